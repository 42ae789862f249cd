// Stand-in for the log helper of the app's OkGo fork (not served): each line goes to logcat and is
// appended to okgo_log.txt in the app's files folder, so transfer logs survive the process.
package com.lzy.okgo.utils;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtilsFile {

    private static final long MAX_SIZE = 2 * 1024 * 1024;

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
        write("V", tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        write("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        write("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        write("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        Context context = OkGo.getInstance().getContext();
        if (context == null) return;
        File file = new File(context.getFilesDir(), "okgo_log.txt");
        if (file.length() > MAX_SIZE) file.delete();
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        } finally {
            IOUtils.closeQuietly(writer);
        }
    }
}
