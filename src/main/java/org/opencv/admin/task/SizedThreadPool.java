/*
 * A fixed-size thread pool whose executor is created on first use and rebuilt after shutdown or
 * termination. It has the same unbounded queue and drop-on-rejection policy as LazyThreadPool.
 * Core and maximum size both equal the constructor argument, so that many tasks run at once and
 * the rest wait in order.
 */
package org.opencv.admin.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SizedThreadPool {

    private ThreadPoolExecutor pool;
    private int corePoolSize;
    private int maxPoolSize;

    /**
     * A size of zero or less is not checked here; ThreadPoolExecutor rejects it with
     * IllegalArgumentException on the first execute, submit or remove.
     */
    public SizedThreadPool(int size) {
        corePoolSize = size;
        maxPoolSize = size;
    }

    private void ensurePool() {
        // Double-checked creation: the unlocked test skips the lock once a live pool exists, and
        // the locked test keeps two threads from each building one.
        if (pool == null || pool.isShutdown() || isTerminated()) {
            synchronized (SizedThreadPool.class) {
                if (pool == null || pool.isShutdown() || isTerminated()) {
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();
                    RejectedExecutionHandler rejectedExecutionHandler = new ThreadPoolExecutor.DiscardPolicy();

                    // The 5000 ms keep-alive never takes effect, because core and maximum size are
                    // equal and core threads are not allowed to time out.
                    pool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 5000, unit, workQueue, threadFactory, rejectedExecutionHandler);
                }
            }
        }
    }

    public void execute(Runnable task) {
        ensurePool();
        pool.execute(task);
    }

    public Future<?> submit(Runnable task) {
        ensurePool();
        return pool.submit(task);
    }

    public void remove(Runnable task) {
        ensurePool();
        pool.remove(task);
    }

    public void shutdown() {
        if (pool != null)
            pool.shutdown();
    }

    public boolean isTerminated() {
        return pool != null && pool.isTerminated();
    }
}
