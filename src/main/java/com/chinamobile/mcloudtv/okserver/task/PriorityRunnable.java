package com.chinamobile.mcloudtv.okserver.task;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A runnable with a priority: in a {@link PriorityBlockingQueue} a higher priority runs first, and
 * runnables of equal priority run in the order they were queued.
 */
public class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    public final int priority;
    /**
     * Taken from a shared counter when the runnable is created, so equal priorities run in
     * creation order.
     */
    private final long sequence = SEQUENCE.getAndIncrement();
    private final Runnable runnable;

    public PriorityRunnable(int priority, Runnable runnable) {
        this.priority = priority;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        if (priority != other.priority) {
            // Higher runs first: priority 5 against 1 gives -1. Comparing rather than subtracting
            // keeps extreme values from overflowing.
            return priority > other.priority ? -1 : 1;
        }
        return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
    }
}
