/*
 * Builds one shared XExecutor for backup work on first use and forwards non-null runnables to it
 * for running or removal. The executor has a core size clamped to between 1 and 5, a maximum of 5
 * threads, a one-hour keep-alive and a PriorityBlockingQueue. setCorePoolSize only matters if it
 * is called before the first getExecutor call.
 */
package com.chinamobile.mcloudtv.backup;

import com.chinamobile.mcloudtv.okserver.task.PriorityBlockingQueue;
import com.chinamobile.mcloudtv.okserver.task.XExecutor;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>描述：备份并发线程池</p>
 */
public class BackUpThreadPool {
    private static final int defaultCorePoolSize = 1;
    private static final int maxPoolSize = 5;
    private static final TimeUnit keepAliveUnit = TimeUnit.HOURS;
    private XExecutor executor;
    private int corePoolSize = defaultCorePoolSize;

    public BackUpThreadPool() {
    }

    /**
     * The executor is built under the class lock on the first call, so a core size set after that
     * has no effect on it.
     */
    public XExecutor getExecutor() {
        if (executor == null) {
            synchronized (BackUpThreadPool.class) {
                if (executor == null) {
                    // Threads above the core count may idle for one hour before exiting, and any
                    // rejected submission goes to AbortPolicy, which throws.
                    executor = new XExecutor(corePoolSize, maxPoolSize, 1, keepAliveUnit, new PriorityBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
                }
            }
        }
        return executor;
    }

    /**
     * corePoolSize
     *
     * @param corePoolSize 核心线程数
     */
    public void setCorePoolSize(int corePoolSize) {
        // Out-of-range values are clamped: for example, 0 becomes 1 and 8 becomes 5.
        if (corePoolSize <= 0) corePoolSize = defaultCorePoolSize;
        if (corePoolSize > maxPoolSize) corePoolSize = maxPoolSize;
        this.corePoolSize = corePoolSize;
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            getExecutor().execute(runnable);
        }
    }

    public void remove(Runnable runnable) {
        if (runnable != null) {
            getExecutor().remove(runnable);
        }
    }
}
