/*
 * Lists local files off the main thread through one shared instance. A single-thread executor runs
 * each load, and the Future of the latest load is kept so that a new load or cancel can interrupt
 * it first. A folder listing is sorted with folders first, then by name, ignoring case; a full
 * listing walks every sub-folder and keeps only files. The recursive walk stops when its thread is
 * interrupted, and deliver then reports nothing, so a replaced load does not call its listener
 * after that point.
 */
package com.chinamobile.mcloudtv.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Lists local files on a worker thread: one folder's entries (folders first, then by name), or
 * every file below a root for searching. Hidden entries are skipped. A new load or cancel() stops
 * the one running; results come back on the worker thread.
 */
public class FileLoader {

    public interface LoadFileListener {
        void onLoadFileFinished(List<FileInfo> dataSet, String path);
    }

    private static final FileLoader INSTANCE = new FileLoader();

    /**
     * One worker thread, so loads run one after another in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Future<?> running;

    public static FileLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void cancel() {
        if (running != null) {
            // Interrupts the worker if this load is still running; a load that has already
            // finished is unaffected.
            running.cancel(true);
            running = null;
        }
    }

    public synchronized void loadFileByPath(final String path, final LoadFileListener listener) {
        cancel();
        running = executor.submit(new Runnable() {
            @Override
            public void run() {
                List<FileInfo> list = new ArrayList<>();
                // listFiles returns null for a path that is not a readable folder, which gives an
                // empty list rather than an error.
                File[] children = new File(path).listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (!child.isHidden()) {
                            list.add(toInfo(child));
                        }
                    }
                }
                Collections.sort(list, new Comparator<FileInfo>() {
                    @Override
                    public int compare(FileInfo a, FileInfo b) {
                        if (a.getItemType() != b.getItemType()) {
                            // Folders (1) sort before files (0): folder a against file b gives 0 -
                            // 1 = -1.
                            return b.getItemType() - a.getItemType();
                        }
                        return a.getFileName().compareToIgnoreCase(b.getFileName());
                    }
                });
                deliver(list, path, listener);
            }
        });
    }

    public synchronized void loadAllFile(final File root, final LoadFileListener listener) {
        cancel();
        running = executor.submit(new Runnable() {
            @Override
            public void run() {
                List<FileInfo> list = new ArrayList<>();
                collect(root, list);
                deliver(list, root.getPath(), listener);
            }
        });
    }

    private static void collect(File dir, List<FileInfo> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Checked for each entry, so a cancelled deep search stops early; deliver then drops
            // the partial list.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            if (child.isHidden()) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(toInfo(child));
            }
        }
    }

    private static void deliver(List<FileInfo> list, String path, LoadFileListener listener) {
        // A task interrupted before this point reports nothing, and a null listener is skipped.
        if (!Thread.currentThread().isInterrupted() && listener != null) {
            listener.onLoadFileFinished(list, path);
        }
    }

    private static FileInfo toInfo(File file) {
        FileInfo info = new FileInfo();
        info.setFileName(file.getName());
        info.setFilePath(file.getAbsolutePath());
        info.setItemType(file.isDirectory() ? FileInfo.TYPE_FOLDER : FileInfo.TYPE_FILE);
        // Folders get size 0 rather than the value length gives for a directory.
        info.setFileSize(file.isDirectory() ? 0 : file.length());
        info.setDate(file.lastModified());
        return info;
    }
}
