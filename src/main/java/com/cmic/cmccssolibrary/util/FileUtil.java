/*
 * Provides file helpers. One pair copies an asset or a file into a directory under the same name.
 * Another pair finds the first asset or file whose name contains a substring, and a last helper
 * clears a directory tree. The copy methods create the destination directory if needed and
 * overwrite an existing target. They stream in 1 KB chunks through copyStream, close both streams
 * via closeQuietly, and report success as a boolean instead of throwing.
 */
package com.cmic.cmccssolibrary.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    public static boolean copyAsset(Context context, String filename, String destDir) {
        boolean result = false;

        Log.d("FileUtil", filename + " filaname  " + destDir + " destDir");

        if (!TextUtils.isEmpty(filename)) {
            AssetManager manager = context.getAssets();

            InputStream in = null;
            OutputStream out = null;
            File outFile;

            try {
                File destDirFile = new File(destDir);
                // If the directory cannot be created, the method returns false before any stream
                // is opened.
                if (!destDirFile.exists() && !destDirFile.mkdirs()) {
                    LogUtil.error("FileUtil", "文件夹创建失败 " + destDirFile.getAbsolutePath());
                    closeQuietly(in, out);
                    return result;
                }

                in = manager.open(filename);
                outFile = new File(destDir, filename);
                out = new FileOutputStream(outFile);

                copyStream(in, out);

                // Set only after the whole stream is copied; any exception, including a missing
                // asset, leaves the result false.
                result = true;
            } catch (Exception e) {
                LogUtil.error("FileUtil", e.getMessage());
            } finally {
                closeQuietly(in, out);
            }
        }

        return result;
    }

    public static boolean copyFile(String srcDir, String filename, String destDir) {
        boolean result = false;
        // A null or empty argument, or a missing source file, returns false without touching the
        // disk.
        if (!TextUtils.isEmpty(srcDir) && !TextUtils.isEmpty(filename) && !TextUtils.isEmpty(destDir)) {
            File srcFile = new File(srcDir, filename);
            if (srcFile.exists()) {
                File destDirFile = new File(destDir);
                if (!destDirFile.exists() && !destDirFile.mkdirs()) {
                    LogUtil.error("FileUtil", "文件夹创建失败 " + destDirFile.getAbsolutePath());
                } else {
                    InputStream in = null;
                    OutputStream out = null;

                    try {
                        in = new FileInputStream(srcFile);

                        File destFile = new File(destDir, filename);
                        out = new FileOutputStream(destFile);

                        copyStream(in, out);

                        result = true;
                    } catch (FileNotFoundException e) {
                        LogUtil.error("FileUtil", e.getMessage());
                    } catch (IOException e) {
                        LogUtil.error("FileUtil", e.getMessage());
                    } finally {
                        closeQuietly(in, out);
                    }
                }
            }
        }
        return result;
    }

    private static void closeQuietly(InputStream in, OutputStream out) {
        try {
            if (in != null) {
                in.close();
            }

            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies until read returns -1. It neither flushes nor closes, so callers must close both
     * streams.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[1024];
        int length;

        while ((length = in.read(buf)) != -1) {
            out.write(buf, 0, length);
        }
    }

    /**
     * Searches only top-level asset names. It returns the first name containing the substring in
     * listing order, or null if none matches or listing fails.
     */
    public static String findAsset(Context context, String nameContains) {
        AssetManager manager = context.getAssets();

        try {
            for (String name : manager.list("")) {
                if (name.contains(nameContains)) {
                    return name;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the first entry, in listing order, whose name contains the substring and does not
     * end with ".zip". It returns null when path is not an existing directory or nothing matches.
     */
    public static String findFile(String path, String nameContains) {
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            for (String name : file.list()) {
                if (name.contains(nameContains) && !name.endsWith(".zip")) {
                    return name;
                }
            }
        }
        return null;
    }

    /**
     * Deletes every file under path recursively but leaves the directories themselves in place. It
     * returns false when a file directly in path fails to delete; failures inside subdirectories
     * do not change the result. A missing path returns true.
     */
    public static boolean deleteDirectory(String path) {
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();

            for (File item : files) {
                if (item.isDirectory()) {
                    deleteDirectory(item.getAbsolutePath());
                } else {
                    if (!item.delete()) {
                        LogUtil.error("FileUtil", "文件删除失败" + item.getAbsolutePath());
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
