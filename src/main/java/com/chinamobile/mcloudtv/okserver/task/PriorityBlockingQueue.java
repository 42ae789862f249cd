package com.chinamobile.mcloudtv.okserver.task;

import java.util.Comparator;

/**
 * The task queue of the transfer pools: {@link PriorityRunnable}s by priority, then first come first
 * served; other runnables after them in order of arrival.
 */
public class PriorityBlockingQueue<E> extends java.util.concurrent.PriorityBlockingQueue<E> {

    private static final Comparator<Object> ORDER = new Comparator<Object>() {
        @Override
        public int compare(Object a, Object b) {
            if (a instanceof PriorityRunnable && b instanceof PriorityRunnable) {
                return ((PriorityRunnable) a).compareTo((PriorityRunnable) b);
            }
            // A PriorityRunnable always sorts before any other runnable.
            if (a instanceof PriorityRunnable) return -1;
            if (b instanceof PriorityRunnable) return 1;
            return 0;
        }
    };

    public PriorityBlockingQueue() {
        // 11 is only the starting capacity, the JDK default. The queue grows without bound.
        super(11, ORDER);
    }
}
