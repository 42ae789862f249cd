/*
 * Extends ThreadPoolExecutor with a list of OnAllTaskEndListener callbacks. afterExecute notifies
 * them through a main-looper Handler, so listeners run on the main thread even though tasks end on
 * pool threads. Every ended task posts onTaskEnd. onAllTaskEnd is posted as well when the ending
 * task is the only active one and the queue is empty.
 */
package com.chinamobile.mcloudtv.okserver.task;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool that tells its listeners, on the main thread, when its last task has ended and
 * nothing is left queued.
 */
public class XExecutor extends ThreadPoolExecutor {

    public interface OnAllTaskEndListener {
        void onAllTaskEnd();

        /** Each task, as it ends. */
        void onTaskEnd(Runnable task);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets listeners be added or removed from any thread while a posted notification
     * loop is iterating over them.
     */
    private final List<OnAllTaskEndListener> allTaskEndListeners = new CopyOnWriteArrayList<>();

    public XExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                     BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    public void addOnAllTaskEndListener(OnAllTaskEndListener listener) {
        allTaskEndListeners.add(listener);
    }

    public void removeOnAllTaskEndListener(OnAllTaskEndListener listener) {
        allTaskEndListeners.remove(listener);
    }

    @Override
    protected void afterExecute(final Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // Posted rather than called directly because afterExecute runs on the worker thread; r is
        // the runnable the pool ran.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnAllTaskEndListener listener : allTaskEndListeners) {
                    listener.onTaskEnd(r);
                }
            }
        });
        // This task is still counted as active here, hence 1.
        if (getActiveCount() == 1 && getQueue().size() == 0) {
            // Example: one running task and an empty queue give a count of 1, so this is posted;
            // with a second task still running the count is 2 and nothing is posted. The check
            // runs now on the pool thread, but listeners run later on the main thread, so a task
            // queued in between may already be running.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (OnAllTaskEndListener listener : allTaskEndListeners) {
                        listener.onAllTaskEnd();
                    }
                }
            });
        }
    }
}
