// Stand-in for RxFFmpeg's RxFFmpegInvoke (not served): there is no native ffmpeg; a command runs synchronously, reports full progress and finishes.
package io.microshow.rxffmpeg;

import android.util.Log;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private boolean debug;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void runCommand(String[] command, RxFFmpegSubscriber subscriber) {
        if (debug) {
            Log.d("RxFFmpegInvoke", "ffmpeg " + android.text.TextUtils.join(" ", command));
        }
        subscriber.onProgress(100, 0);
        subscriber.onFinish();
    }
}
