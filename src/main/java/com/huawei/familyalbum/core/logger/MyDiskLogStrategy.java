/*
 * Writes log text to numbered CSV files on disk off the caller's thread. log only posts a Message,
 * with the priority in what and the text in obj, to the supplied handler. LogFileHandler then
 * appends each text, on its looper's thread, to the current file in its folder. It moves to a new
 * file once the latest one reaches the size limit. Because all writes run on one looper, they are
 * serialized in the order they were posted.
 */
package com.huawei.familyalbum.core.logger;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.orhanobut.logger.LogStrategy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class MyDiskLogStrategy implements LogStrategy {

    private final Handler handler;

    public MyDiskLogStrategy(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void log(int priority, String tag, String message) {
        // The tag is dropped; only the message text reaches the file, and handleMessage casts obj
        // to String.
        handler.sendMessage(handler.obtainMessage(priority, message));
    }

    static class LogFileHandler extends Handler {

        /**
         * Compared against File.length, so the limit is in bytes.
         */
        private final int maxFileSize;
        private final String folder;

        LogFileHandler(Looper looper, String folder, int maxFileSize) {
            super(looper);
            this.folder = folder;
            this.maxFileSize = maxFileSize;
        }

        @Override
        public void handleMessage(Message msg) {
            String content = (String) msg.obj;
            FileWriter fileWriter = null;
            // The file is chosen again for each message, so a file can pass the limit by up to one
            // message before the next one rolls over.
            File logFile = findLogFile(folder, "mcalbum-logs");
            try {
                fileWriter = new FileWriter(logFile, true);
                appendText(fileWriter, content);
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                if (fileWriter != null) {
                    try {
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (IOException e1) { /* fail silently */ }
                }
            }
        }

        private void appendText(FileWriter fileWriter, String text) throws IOException {
            fileWriter.append(text);
        }

        private File findLogFile(String folderName, String fileName) {
            File folder = new File(folderName);

            if (!folder.exists()) {
                folder.mkdirs();
            }

            int newFileCount = 0;

            File newFile = new File(folder, String.format("%s_%s.csv", fileName, newFileCount));

            File existingFile = null;

            // Scans upward from index 0. Example: if _0 and _1 exist, existingFile becomes _1 and
            // newFile becomes _2; _1 is returned while it is under maxFileSize, otherwise _2. With
            // no files at all, _0 is returned.
            while (newFile.exists()) {
                existingFile = newFile;
                newFileCount++;
                newFile = new File(folder, String.format("%s_%s.csv", fileName, newFileCount));
            }
            if (existingFile != null) {
                if (existingFile.length() < maxFileSize) {
                    return existingFile;
                }
            }

            return newFile;
        }
    }
}
