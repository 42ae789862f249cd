/*
 * A tagged logger that writes each message to logcat when DEBUG is set and always queues it for a
 * log4j file write. initLogger points log4j at a rolling file under the given directory. File
 * writes run one at a time, in submission order, on a single-thread executor off the caller's
 * thread. With DEBUG off, the file text is passed through encrypt before it is written.
 */
package com.mobile.voip.sdk.api.utils;

import android.util.Log;

import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class MyLogger {
    private static final String LOG_TAG = "LITTLEC-VOIP-SDK";

    public static final String FILE_NAME = "xxvoip.txt";

    private String tag;

    public static boolean DEBUG = true;

    private static final int MAX_LOG_FILES = 5;

    /**
     * Instances are cached per tag, so getLogger returns the same object for a repeated tag.
     */
    private static Hashtable<String, MyLogger> loggerCache = new Hashtable<>();

    static ExecutorService executor = Executors.newFixedThreadPool(1);

    public static synchronized void initLogger(boolean debug, final String path) {
        Log.e("fileutil", "initlogger");

        DEBUG = debug;
        Log.e("fileutil", "start initlogger");
        try {
            File directory = new File(path);
            // Creates the directory chain if it is missing; mkdirs returns false, without
            // throwing, when the directory already exists.
            directory.mkdirs();
            LogConfigurator logConfigurator = new LogConfigurator();
            logConfigurator.setUseFileAppender(true);
            logConfigurator.setRootLevel(Level.DEBUG);
            logConfigurator.setPriority(Priority.DEBUG);
            logConfigurator.setLevel("org.apache", Level.DEBUG);

            logConfigurator.setFileName(path + File.separator + FILE_NAME);
            // Each file holds up to 3 × 1024 × 1024 = 3,145,728 bytes, and the backup count is
            // MAX_LOG_FILES − 1 = 4.
            logConfigurator.setMaxFileSize(1024 * 1024 * 3);
            logConfigurator.setMaxBackupSize(MAX_LOG_FILES - 1);
            // [%t:%r] 为线程信息，[%p] 为日志等级
            logConfigurator.setFilePattern("%-d{yyyy-MM-dd HH:mm:ss} [%t:%r]-[%p]-[%-20c] %m%n");
            logConfigurator.configure();
            Log.e("fileutil", "log  configured");
        } catch (Exception e) {
            // Configuration errors are only printed to logcat, and the app keeps running without
            // the configuration from this call.
            Log.e("fileutil", Log.getStackTraceString(e));
        }

    }

    public static MyLogger getLogger(String tag) {
        MyLogger logger = null;
        if ((logger = loggerCache.get(tag)) == null) {
            logger = new MyLogger(tag);
            loggerCache.put(tag, logger);
        }
        return logger;
    }

    public MyLogger(String tag) {
        this.tag = tag;
    }

    private static void submitTask(Runnable task) {
        executor.submit(task);
    }

    /**
     * 在单线程中将日志写入本地文件
     */
    private void logMessage(final String message, final String level, final Throwable e) {

        // Only the task is queued here, so the file write happens after this method returns;
        // exceptions thrown by the task are captured in the discarded Future and never reach the
        // caller.
        submitTask(new Runnable() {

            @Override
            public void run() {
                try {
                    // 非调试模式下日志加密后写入本地文件
                    if (e == null) {
                        (Logger.getLogger(tag)).debug(DEBUG ? message : encrypt(message));
                    } else {
                        if (DEBUG) {
                            (Logger.getLogger(tag)).debug(message, e);
                        } else {
                            (Logger.getLogger(tag)).debug(encrypt(message), e);
                        }
                    }

                } catch (OutOfMemoryError memoryError) {
                    // Reports the error through e(String, Throwable), which queues a new task on
                    // the same executor rather than running recursively here.
                    e("", memoryError);
                }
            }
        });
    }

    // 每个字符偏移5的简单加密
    public static String encrypt(String source) {
        // Adds 5 to every char code, so "abc" becomes "fgh"; the char cast wraps codes past
        // 0xFFFF, so 0xFFFE becomes 3.
        StringBuffer result = new StringBuffer();
        char[] temp = source.toCharArray();
        for (int i = 0; i < temp.length; i++) {
            result.append((char) (temp[i] + 5));
        }
        return result.toString();
    }

    public void v(String msg) {
        if (DEBUG) {
            Log.v(LOG_TAG,
                    "{Thread:" + Thread.currentThread().getName() + "}" + "[" + tag + ":] " + msg);
        }
        // The file write is queued whether or not DEBUG is set; DEBUG only controls logcat output
        // and whether the file gets plain or shifted text.
        logMessage(msg, "DEBUG", null);
    }

    public void d(String msg) {
        if (DEBUG) {
            Log.d(LOG_TAG,
                    "{Thread:" + Thread.currentThread().getName() + "}" + "[" + tag + ":] " + msg);
        }
        logMessage(msg, "DEBUG", null);
    }

    public void i(String msg) {
        if (DEBUG) {
            Log.i(LOG_TAG,
                    "{Thread:" + Thread.currentThread().getName() + "}" + "[" + tag + ":] " + msg);
        }
        logMessage(msg, "info", null);
    }

    public void w(String msg) {
        // 警告信息，此信息表示可能存在错误
        if (DEBUG) {
            Log.w(LOG_TAG,
                    "{Thread:" + Thread.currentThread().getName() + "}" + "[" + tag + ":] " + msg);
        }
        logMessage(msg, "warn", null);
    }

    public void e(String msg) {

        if (DEBUG) {
            Log.e(LOG_TAG,
                    "{Thread:" + Thread.currentThread().getName() + "}" + "[" + tag + ":] " + msg);
        }
        logMessage(msg, "error", null);
    }

    /**
     * 打印异常堆栈信息
     *
     * @param e 异常
     */
    public void e(Throwable e) {
        // Sends the stack trace text through e(String), so it reaches logcat and the file as a
        // plain error message.
        e(Log.getStackTraceString(e));
    }

    public void w(String msg, Throwable e) {
        // 警告信息，此信息表示可能存在错误
        if (DEBUG) {
            Log.w(LOG_TAG,
                    "{Thread:" + Thread.currentThread().getName() + "}" + "[" + tag + ":] " + msg);
            // The stack trace goes to standard error only in debug mode; the throwable is still
            // passed on to the file write.
            e.printStackTrace();
        }
        logMessage(msg, "warn", e);
    }

    /**
     * 错误信息
     *
     * @param msg 信息
     * @param e 错误信息
     */
    public void e(String msg, Throwable e) {

        if (DEBUG) {
            Log.e(LOG_TAG,
                    "{Thread:" + Thread.currentThread().getName() + "}" + "[" + tag + ":] " + msg);
            e.printStackTrace();
        }
        logMessage(msg, "error", e);
    }
}
