// Stand-in for umeng share's QueuedWork (not served): only the thread-pool switch the app sets.
package com.umeng.socialize.common;

public class QueuedWork {

    public static boolean isUseThreadPool = true;
}
