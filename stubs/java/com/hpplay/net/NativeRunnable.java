// Stand-in for the Lelink (hpplay) casting SDK's NativeRunnable (SDK part, not served): runs
// doInBackground on a worker thread as soon as it is built, then hands the result and the task id
// to the ExecuteResultCallBack, if any, on the main thread.
package com.hpplay.net;

import android.os.Handler;
import android.os.Looper;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.utils.LeLog;

public abstract class NativeRunnable {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public NativeRunnable(final ExecuteResultCallBack callBack, final int taskId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    result = doInBackground();
                } catch (Exception e) {
                    LeLog.w("NativeRunnable", e);
                }
                if (callBack != null) {
                    final Object r = result;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResult(r, taskId);
                        }
                    });
                }
            }
        }, "NativeRunnable-" + taskId).start();
    }

    public abstract Object doInBackground();
}
