/*
 * Lazily builds one XExecutor for upload tasks and forwards add and remove requests to it,
 * ignoring null tasks. The core size set through setCorePoolSize is read only when the executor is
 * first built, so it must be set before the first execute, remove or getExecutor call. Later
 * changes have no effect on an executor that already exists.
 */
package com.chinamobile.mcloudtv.okserver.upload;

import com.chinamobile.mcloudtv.okserver.task.PriorityBlockingQueue;
import com.chinamobile.mcloudtv.okserver.task.XExecutor;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 描    述：任务线程池
 */
public class UploadThreadPool
{
    private static final int    MIN_POOL_SIZE   = 1; // 核心线程数：即允许同时上传的最小任务数
    private static final int    MAX_POOL_SIZE   = 5; // 最大线程数：即允许同时上传的最大任务数（相当于队列满之后任务的最大总数）
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.HOURS; // 空闲线程存活时间单位
    private XExecutor       executor;       // 线程池执行器
    private int             corePoolSize    = MIN_POOL_SIZE; // 设置线程池核心线程数（即允许同时上传的最大任务数）

    public XExecutor getExecutor()
    {
        // Double-checked creation: the outer test skips the lock once the executor is built, and
        // the inner test under the class lock stops two threads from each building one.
        if (executor == null)
        {
            synchronized (UploadThreadPool.class)
            {
                if (executor == null)
                {
                    // 实例化线程池，设置基本参数
                    executor = new XExecutor(corePoolSize, MAX_POOL_SIZE, 1, KEEP_ALIVE_UNIT,
                        new PriorityBlockingQueue(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
                }
            }
        }
        return executor;
    }

    public void setCorePoolSize(int size)
    {
        // Clamps the size into 1..5, e.g. 0 or -3 becomes 1, 3 stays 3, 9 becomes 5.
        this.corePoolSize = size <= 0 ? MIN_POOL_SIZE : size <= MAX_POOL_SIZE ? size : MAX_POOL_SIZE;
    }

    /**
     * 添加上传任务
     */
    public void execute(Runnable task)
    {
        if (task != null)
        {
            getExecutor().execute(task);
        }
    }

    public void remove(Runnable task)
    {
        if (task != null)
        {
            getExecutor().remove(task);
        }
    }

}
