package org.opencv.admin.task;

/**
 * Builds the thread pools MatchProcessor uses.
 */
public class PoolFactory {

    /** A fixed pool of size threads; at least one, since an empty config list gives 0. */
    public static SizedThreadPool sizedPool(int size) {
        // Negative sizes become 1 as well.
        return new SizedThreadPool(Math.max(1, size));
    }

    /** A single-thread pool that runs tasks in order. */
    public static LazyThreadPool lazyPool() {
        return new LazyThreadPool();
    }
}
