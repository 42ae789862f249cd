/*
 * Keeps a single-thread executor that is created on first use and rebuilt whenever it has been
 * shut down or terminated. Tasks therefore run one at a time in submission order, and the object
 * stays usable after shutdown(). The queue is unbounded, and rejected tasks are dropped silently.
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

public class LazyThreadPool {

    private ThreadPoolExecutor pool;
    private int corePoolSize = 1;
    private int maxPoolSize = 1;

    private void ensurePool() {
        // An unlocked fast path; only the creation step is done under the lock.
        if (pool != null && !pool.isShutdown() && !isTerminated())
            return;

        // Locks on the SizedThreadPool class, so pool creation here and in SizedThreadPool is
        // serialised on one shared lock.
        synchronized (SizedThreadPool.class) {
            if (pool == null || pool.isShutdown() || isTerminated()) {
                TimeUnit unit = TimeUnit.MILLISECONDS;
                BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
                ThreadFactory threadFactory = Executors.defaultThreadFactory();
                RejectedExecutionHandler rejectedExecutionHandler = new ThreadPoolExecutor.DiscardPolicy();

                pool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 5000, unit, workQueue, threadFactory, rejectedExecutionHandler);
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

    /**
     * May build a fresh pool only to remove from its empty queue. Removal affects a task still
     * waiting in the queue, not one already running.
     */
    public void remove(Runnable task) {
        ensurePool();
        pool.remove(task);
    }

    /**
     * Queued tasks still finish, and the next execute, submit or remove creates a new pool.
     */
    public void shutdown() {
        if (pool != null)
            pool.shutdown();
    }

    public boolean isTerminated() {
        return pool != null && pool.isTerminated();
    }
}
