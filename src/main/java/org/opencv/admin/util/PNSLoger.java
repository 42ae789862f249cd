/*
 * Logging facade that sends messages to logcat and also appends each one to a dated file on
 * external storage. Every public log call takes the time at the call site. Most calls write to
 * logcat only when both enabled and isDebug allow it, and every call submits a file-write task to
 * a single daemon thread. That thread does all the file work: choosing the day's file, creating
 * the directory, trimming old files and appending the formatted line, so writes never overlap and
 * keep submission order. The file copy is written whether or not logcat output is enabled.
 */
package org.opencv.admin.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

// 统一的log,目前只支持打印到文件/logcat
public class PNSLoger {

    public final static String TAGOUT = "OUT_LOG";
    public final static String TAGDEF = "DEV_LOG";
    public final static String MUST_TAG = "Ar_MUST";
    private final static String DEFAULT_TAG = "AR_LOG";
    /**
     * Appended to the external storage root and followed by the package name set through
     * setPkgName to form the log directory.
     */
    final static String SDK_LOG_DIR = "/.139/photosdk/";
    static final String LOG_SUFFIX = ".log";

    /**
     * Together with isDebug this gates only logcat output; file writes ignore both.
     */
    static boolean enabled = true;

    /**
     * SimpleDateFormat is not thread-safe; it is used only inside writeToFile, which runs on the
     * single log thread.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd  HH:mm:ss.SSS");

    /**
     * Holds the timestamp text of the most recent line written to a file.
     */
    private static String lastLogLine = null;

    // 专门用于写日志到本地的线程执行器，防止并发写入文件导致的文件操作错误
    private static ExecutorService logExecutor = Executors
            .newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "PNS log Processor");
                    t.setDaemon(true);
                    return t;
                }
            });

    public static AtomicBoolean isDebug = new AtomicBoolean(true);

    /**
     * Consulted only by d, where a listed tag suppresses both logcat and file output.
     */
    private static List<String> filteredTags = new ArrayList<String>();

    private PNSLoger() {
    }

    private static boolean isDebugEnabled() {
        return isDebug.get();
    }

    public static void setEnable(boolean f) {
        isDebug.set(f);
    }

    private static String getDefaultTag(StackTraceElement ste) {
        return PNSLoger.DEFAULT_TAG;
    }

    private static void enqueueWrite(final String tag, final String msg,
                                     final Throwable tr, final long millis) {
        if (logExecutor != null) {
            // submit captures any runtime exception from the task in the returned Future, which is
            // discarded here, so only the IOException handling inside writeToFile reports
            // failures.
            logExecutor.submit(createWriteTask(tag, msg, tr, millis));
        }
    }

    private static Runnable createWriteTask(final String tag, final String msg,
                                            final Throwable tr, final long millis) {
        return new Runnable() {
            @Override
            public void run() {
                writeToFile(tag, msg, tr, millis);
            }
        };
    }

    /**
     * Skips the enabled, isDebug and tag-filter checks, and writes the file line under the
     * caller's own tag without the bracketed prefix.
     */
    public static void mustShowMsg(String tag, String msg) {
        Log.d(tag, msg, null);
        enqueueWrite(tag, msg, null, System.currentTimeMillis());
    }

    private static String pkgName = "";

    private static boolean isFiltered(String tag) {
        return filteredTags.contains(tag);
    }

    public static void d(String tag, String msg) {
        if (isFiltered(tag)) {
            return;
        }
        logDebugAt(tag, msg, System.currentTimeMillis(), getCallerElement());
    }

    /**
     * Same as d but without the tag filter; it still logs at debug level.
     */
    public static void v(String tag, String msg) {
        logDebug(tag, msg, System.currentTimeMillis(), getCallerElement());
    }

    private static void logDebug(String tag, String msg, long millis,
            StackTraceElement stackElement) {
        if (enabled && isDebugEnabled()) {
            Log.d(tag, msg, null);
        }
        // The file line is filed under DEFAULT_TAG with the caller's tag moved into the message,
        // e.g. d("X", "hi") is written as the time followed by " [AR_LOG][X] hi".
        enqueueWrite(DEFAULT_TAG, formatMessage(tag, msg), null, millis);
    }

    private static void logDebugAt(String tag, String msg, long millis,
            StackTraceElement stackElement) {
        if (enabled && isDebugEnabled()) {
            Log.d(tag, msg, null);
        }
        enqueueWrite(DEFAULT_TAG, formatMessage(tag, msg), null, millis);
    }

    public static void w(String tag, String msg) {
        logWarn(tag, msg, null, getCallerElement(), System.currentTimeMillis());
    }

    private static void logWarn(String tag, String msg, Throwable tr,
            StackTraceElement callerElement, long millis) {
        if (enabled && isDebugEnabled()) {
            Log.w(tag, msg, tr);
        }
        enqueueWrite(DEFAULT_TAG, formatMessage(tag, msg), tr, millis);
    }

    public static void e(String tag, String msg) {
        logError(tag, msg, null, getCallerElement(), System.currentTimeMillis());
    }

    public static void e(String tag, String msg, Throwable tr) {
        logError(tag, msg, tr, getCallerElement(), System.currentTimeMillis());
    }

    private static void logError(String tag, String msg, Throwable tr,
            StackTraceElement stackElement, long currentTime) {
        if (enabled && isDebugEnabled()) {
            Log.e(tag, msg, tr);
        }
        enqueueWrite(DEFAULT_TAG, formatMessage(tag, msg), tr, currentTime);
    }

    // 写到文件——由私有线程操作该方法，避免并发导致的io操作错误
    private static void writeToFile(String tag, String msg, Throwable tr,
            long millis) {
        
        FileWriter fw = null;
        try {

            Date loggerTime = new Date(millis);
            // Names the file after the entry's own date rather than the time of writing, so a line
            // queued just before midnight lands in that day's file.
            String fileName = DateUtil.format(loggerTime, "yyyy-MM-dd") + LOG_SUFFIX;

            // When external storage is not mounted, the entry is dropped and only a logcat warning
            // remains.
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                // The mounted check above makes getSDRootFile return the storage directory here;
                // with pkgName empty, the files go straight into the photosdk directory.
                String dirPath = getSDRootFile() + SDK_LOG_DIR
                        + getPkgName();
                File f = new File(dirPath);

                // 目录已存在时需要删除文件的判断
                if (!f.exists()) {
                    f.mkdirs();
                } else {
                    // Trimming runs on every write into an existing directory, before today's file
                    // is opened, so the first write of a new day can leave six files until the
                    // next write trims again.
                    trimOldLogs(f, LOG_SUFFIX);
                }

                File logFile = new File(dirPath, fileName);
                // Passing true opens the file in append mode, so entries accumulate through the
                // day.
                fw = new FileWriter(logFile, true);
                lastLogLine = dateFormat.format(loggerTime);

                fw.write(lastLogLine + " [" + tag + "]" + msg
                        + formatThrowable(tr) + "\n");

                fw.flush();
            } else {
                Log.w(DEFAULT_TAG, "sdcard error");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.w(DEFAULT_TAG, e.getMessage());
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    Log.e(DEFAULT_TAG, "ex:" + e);
                }
            }
        }
    }

    private static final int MAX_LOG_FILE_COUNT = 5;

    /**
     * Keeps the MAX_LOG_FILE_COUNT files whose names sort last and deletes the rest. Arrays.sort
     * orders Files by path, and with date-named files the oldest days come first, so with 7 files
     * the first 2 are deleted.
     */
    private static void trimOldLogs(File f, final String suffix) {
        if (f == null || !f.exists())
            return;

        // 获取日志文件
        File logFiles[] = f.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String fileName) {
                return fileName.endsWith(LOG_SUFFIX);
            }
        });

        // 按文件名排序
        Arrays.sort(logFiles);

        // 删除多余的旧日志文件
        if (logFiles.length > MAX_LOG_FILE_COUNT) {
            for (int ii = 0; ii < (logFiles.length - MAX_LOG_FILE_COUNT); ++ii) {
                File file = logFiles[ii];
                if (!file.getName().endsWith(suffix)) {
                    continue;
                }

                file.delete();
            }
        }
    }

    private static StackTraceElement getCallerElement() {
        return null;
    }

    static String formatMessage(String tag, String msg) {
        StringBuffer sb = new StringBuffer();
        sb.append("[").append(tag).append("]").append(" ").append(msg);

        return sb.toString();
    }

    /**
     * Appends only the exception message, not its stack trace; a null throwable contributes
     * nothing.
     */
    static String formatThrowable(Throwable t) {
        if (t == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[Exception]:").append(t.getMessage());
        return sb.toString();
    }

    static String getPkgName() {
        return pkgName;
    }

    public static void setPkgName(String pkg) {
        pkgName = pkg;
    }

    /**
     * Returns null when isStorageAvailable rejects the current state.
     */
    public static File getSDRootFile() {
        return isStorageAvailable() ? Environment.getExternalStorageDirectory()
                : null;
    }

    private static final boolean isStorageAvailable() {
        final String state = Environment.getExternalStorageState();
        // Any state other than the four listed, including MEDIA_MOUNTED, counts as available.
        return !state.equals(Environment.MEDIA_REMOVED)
                && !state.equals(Environment.MEDIA_UNMOUNTABLE)
                && !state.equals(Environment.MEDIA_UNMOUNTED)
                && !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    /**
     * 打印List
     */
    public static <T> void logList(String tag, List<T> list) {
        // Each element becomes a separate d call and so a separate line; the first carries "list
        // start:{" and the last a closing "}". A single-element list takes only the first branch
        // and never gets the closing brace, and an empty list logs nothing.
        if (null == list) {
            return;
        }

        int size = list.size();
        for (int ii = 0; ii < size; ++ii) {
            if (ii == 0) {
                d(tag, "list start:{" + list.get(ii));
            } else if (ii == (size - 1)) {
                d(tag, list.get(ii) + "}");
            } else {
                d(tag, "" + list.get(ii));
            }
        }
    }

    public static <T> void logArray(String tag, T[] array) {
        if (null == array) {
            return;
        }

        int arraysize = array.length;
        // Logs the length first, then the elements with the same brace rules as logList.
        d(tag, "arraysize=" + arraysize);
        for (int ii = 0; ii < arraysize; ++ii) {
            if (ii == 0) {
                d(tag, "array start:{" + array[ii]);
            } else if (ii == (arraysize - 1)) {
                d(tag, array[ii] + "}");
            } else {
                d(tag, "" + array[ii]);
            }
        }
    }
}
