// Stand-in for RxFFmpeg's RxFFmpegSubscriber (not served): the progress and outcome callbacks of one command.
package io.microshow.rxffmpeg;

public abstract class RxFFmpegSubscriber {

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);
}
