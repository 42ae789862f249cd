// Stand-in for RxFFmpeg's RxFFmpegInvoke (not served): there is no native ffmpeg; a command runs synchronously, writes the
// output file it names (its last argument) with the bytes of its -i inputs in place of encoding them, reports full progress and finishes.
package io.microshow.rxffmpeg;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * runCommand concatenates every existing -i input file into the path given as the last argument,
 * but only when that path's parent directory exists. Otherwise nothing is written, yet progress
 * and finish are still reported.
 */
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
        File output = new File(command[command.length - 1]);
        if (output.getParentFile() != null && output.getParentFile().isDirectory()) {
            try (OutputStream out = new FileOutputStream(output)) {
                for (int i = 0; i + 1 < command.length; i++) {
                    File input = new File(command[i + 1]);
                    if ("-i".equals(command[i]) && input.isFile()) {
                        out.write(Files.readAllBytes(input.toPath()));
                    }
                }
            } catch (IOException e) {
                subscriber.onError(e.getMessage());
                return;
            }
        }
        subscriber.onProgress(100, 0);
        subscriber.onFinish();
    }

    public void exit() {
        // Commands run synchronously and finish at once, so none is left running.
    }
}
