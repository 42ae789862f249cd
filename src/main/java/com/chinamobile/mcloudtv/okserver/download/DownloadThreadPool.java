/*
 * Lazily builds a single XExecutor for downloads on the first getExecutor call, using
 * double-checked locking on the class. It uses a PriorityBlockingQueue and rejects overflow with
 * AbortPolicy.
 */
package com.chinamobile.mcloudtv.okserver.download;

import com.chinamobile.mcloudtv.okserver.task.PriorityBlockingQueue;
import com.chinamobile.mcloudtv.okserver.task.XExecutor;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool downloads run in: one at a time, the highest priority first.
 */
public class DownloadThreadPool {

    /**
     * The queue is unbounded, so a ThreadPoolExecutor only adds threads up to this core size, and
     * extra tasks wait in the queue instead.
     */
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 5;
    private XExecutor executor;

    public XExecutor getExecutor() {
        if (executor == null) {
            synchronized (DownloadThreadPool.class) {
                if (executor == null) {
                    executor = new XExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.HOURS,
                            new PriorityBlockingQueue<Runnable>(), Executors.defaultThreadFactory(),
                            new ThreadPoolExecutor.AbortPolicy());
                }
            }
        }
        return executor;
    }
}
