/*
 * Downloads one URL into a file under a parent directory, as a Callable run on DownloadManager's
 * executor. call runs execute, which sends a probe GET and reports the start. It then either
 * begins a fresh single-block transfer or resumes from a state-2 block row stored under the task
 * id. RangeWorker does the ranged read into a RandomAccessFile, saves its position to the database
 * on stop, error or end, and posts progress to the UI thread. There updateProgress turns the byte
 * count into a percent and reports completion once. The activity is used only to post listener
 * calls to its UI thread.
 */
package cn.weldabex.updownloadlib.download;

import android.app.Activity;
import android.util.Log;

import cn.weldabex.updownloadlib.beans.DownloadInfoBean;
import cn.weldabex.updownloadlib.db.DbLogic;
import cn.weldabex.updownloadlib.util.FileUtils;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public class Downloader implements Callable<String> {
    private static final String TAG = "Downloader";

    /**
     * Read from the probe GET's Content-Length, which is -1 when the header is absent. A value of
     * 0 is raised to 1 so that updateProgress can divide by it.
     */
    private long contentLength;
    /**
     * Bytes written in this run plus, on a resume, the bytes already in the file. RangeWorker adds
     * to it under the Downloader monitor.
     */
    private long downloadedTotal;
    /**
     * Set by stop from another thread and read in RangeWorker's loop after each buffer.
     */
    private boolean stopped = false;
    private DownLoadConfig downLoadConfig = DownLoadConfig.getDownLoadConfig();

    /**
     * The last percent reported; updateProgress posts a new value only when it is higher.
     */
    private int progress = 0;
    private DownloadListener downloadListener;
    private String downloadUrl;
    private String taskId;
    private String fileName;
    private String parentPath;
    private String groupId;
    /**
     * Set by RangeWorker's constructor from the block row and passed to onCompleted.
     */
    private String localPath;
    private Activity mContext;
    private DbLogic dbLogic;
    private DownloadManager.TaskManageListener manageListener;
    /**
     * Prevents a second completion report, since both updateProgress and RangeWorker's
     * unknown-length path can post one.
     */
    private boolean completed;

    /**
     * @param activity activity
     * @param groupId  当此下载列表
     * @param taskId   专属id 唯一 标识id
     * @param fileUrl  文件url
     * @param fileName  文件名称
     * @param filepaths 存储路径
     */
    public Downloader(Activity activity, String groupId, String taskId, String fileUrl, String filepaths,String fileName) {
        mContext = activity;
        dbLogic = new DbLogic();
        downloadUrl = fileUrl;
        this.taskId = taskId;
        parentPath = filepaths;
        // This must run before generateUniqueFileName, which checks for existing files at
        // parentPath plus the name.
        if (!parentPath.endsWith("/")){
            parentPath = parentPath + "/";
        }

        //生成 唯一 名称
        this.fileName = generateUniqueFileName(fileName);
        this.groupId = groupId;

        init();
    }

    public Downloader(Activity activity, String groupId, String fileUrl,String fileName) {
        // The group id doubles as the task id, and the file goes to the configured directory.
        this(activity, groupId, groupId, fileUrl, DownLoadConfig.getDownLoadConfig().getLocalFilePath(),fileName);
    }

    /**
     * 生成唯一 文件名称
     */
    private String generateUniqueFileName(String oldFileName) {
        String extension = null;
        String name = null;
        // A name without a dot is returned unchanged, even if a file with that name already
        // exists.
        if (oldFileName.lastIndexOf(".") == -1) return oldFileName;

        extension = oldFileName.substring(oldFileName.lastIndexOf("."), oldFileName.length());
        name = oldFileName.substring(0, oldFileName.lastIndexOf("."));
        // When i is 0 the given name is tried; after that "(i)" goes before the last dot. For
        // "a.txt", with a.txt and a(1).txt both present, the result is a(2).txt.
        for (int i = 0; i < Integer.MAX_VALUE; i++) {

            if (i == 0) {
                if (!FileUtils.exists(parentPath + oldFileName)) {
                    return oldFileName;
                }
            } else {
                String tmpName = name + "(" + i + ")" + extension;
                if (!FileUtils.exists(parentPath + tmpName)) {
                    oldFileName = tmpName;
                    break;
                }
            }
        }
        return oldFileName;
    }


    private void runOnUiThread(Runnable runnable) {
        mContext.runOnUiThread(runnable);
    }

    public void execute(final String downloadUrl) {
        this.downloadUrl = downloadUrl;
        try {
            // This first GET only checks the status and reads the length; the bytes themselves
            // come from RangeWorker's own ranged request.
            final HttpURLConnection connection = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(downloadUrl).openConnection());
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            connection.connect();
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                if (downloadListener != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onDownloadStart(taskId);
                        }
                    });
                }

                // An interrupt from cancel(true) during this pause lands in the catch below and
                // records a failed row.
                Thread.sleep(1000);

                contentLength = connection.getContentLength();

                // With an empty body, updateProgress would otherwise divide by zero.
                if (contentLength == 0) {
                    contentLength = 1;
                }

                //获取 下载信息  如果 失败 且state 为2 那么 就找到以下载的块信息了 再次获取 所有的块
                DownloadInfoBean downloadInfo = dbLogic.findFailedDownloadInfoByFileId(taskId);
                if (downloadInfo == null) {
                    startDownload(connection);
                } else {
                    // A stored path is used when present. Rows written by the catch below carry no
                    // local path, so those fall back to parentPath plus fileName.
                    File file = downloadInfo.getLocalPath() != null ? new File(downloadInfo.getLocalPath()) : new File(parentPath, fileName);
                    // When the partial file is gone, the stale row is dropped and a fresh download
                    // starts, but only if a listener is set.
                    if (!file.exists()){
                        if (downloadListener!=null){
                            dbLogic.deleteDownloadInfo(downloadInfo);
                            startDownload(connection);
                        }
                    }else{
                        // resumeDownload opens its own ranged connection and runs synchronously,
                        // so this probe connection is closed after it returns.
                        resumeDownload(downloadInfo);
                        connection.disconnect();
                    }
                }
            } else {
                // For a non-200 status, the task is removed and onError gets the server's response
                // message on the UI thread. Without a listener, nothing is reported or removed
                // here.
                if (downloadListener != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                IOException e = new IOException(connection.getResponseMessage());
                                manageListener.onRemoveTask(taskId);
                                downloadListener.onError(taskId, e);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (final Exception e) {
            // Any exception records a finished state-2 row under the task id.
            // findFailedDownloadInfoByFileId returns that row on the next run, which then takes
            // the resume branch.
            DownloadInfoBean bean = new DownloadInfoBean();
            bean.setFileId(taskId);
            bean.setFinished(true);
            bean.setState(2);
            bean.setGroupId(groupId);
            dbLogic.saveDownloadInfo(bean);
            e.printStackTrace();
            if (downloadListener != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        manageListener.onRemoveTask(taskId);
                        downloadListener.onError(taskId, e);
                    }
                });
            }
        }
    }

    /**
     * Resets the counters and flags for a run; the constructor calls it.
     */
    private void init() {

        contentLength = 0;
        downloadedTotal = 0l;
        progress = 0;
        stopped = false;
        completed = false;
    }

    /**
     * 从头开始下载文件
     *
     * @param connection you should send a get request
     */
    private void startDownload(HttpURLConnection connection) throws IOException {
        // 记录下载总的字节数
        downloadedTotal = 0;
        // 创建本地文件
        File file = new File(parentPath, fileName);
        // Mode "rwd" writes file content synchronously to storage. The file is pre-sized when the
        // length is known.
        RandomAccessFile raf = new RandomAccessFile(file, "rwd");
        if (contentLength > 0) {
            raf.setLength(contentLength);
        }
        // 计算每个块该下载的开始位置和结束位置（只有一块）
        long blockSize = contentLength / 1;
        // The probe connection is closed before RangeWorker opens its own.
        connection.disconnect();
        for (int threadid = 0; threadid < 1; threadid++) {

            long startIndex = threadid * blockSize;
            long endIndex = (threadid + 1) * blockSize;
            if (threadid == 0)
                endIndex = contentLength;

            // Both position arguments are startIndex, which is 0, and the end is contentLength, so
            // the whole body is one block.
            DownloadInfoBean downloadInfo = new DownloadInfoBean(threadid, startIndex, endIndex, startIndex);
            downloadInfo.setLocalPath(file.getAbsolutePath());
            // State 3 marks a block that has started but that RangeWorker has not yet saved as
            // done or failed.
            downloadInfo.setState(3);
            downloadInfo.setGroupId(groupId);
            downloadInfo.setFileId(taskId);
            // The row is stored before the transfer, so a block record exists while bytes are
            // being written.
            dbLogic.saveDownloadInfo(downloadInfo);
            // 进行分块下载
            new RangeWorker(downloadUrl, downloadInfo).run();
        }
    }

    /**
     * 断点续传
     *
     */
    private void resumeDownload(DownloadInfoBean downloadInfo) {
        // Counts the bytes already on disk so the percent resumes where it left off. A block at
        // position 3000 that started at 0 restarts at 60% of a 5000-byte length.
        downloadedTotal = downloadInfo.getCurrentPosition() - downloadInfo.getVeryfirstPosition();
        new RangeWorker(downloadUrl, downloadInfo).run();
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void SetManageListener(DownloadManager.TaskManageListener manageListener) {
        this.manageListener = manageListener;
    }

    public void stop() {
        stopped = true;
    }


    /**
     * Runs on the UI thread, posted by RangeWorker after each buffer.
     */
    private void updateProgress() {

        // The integer percent of bytes so far, so 2500 of 5000 gives 50. A post happens only when
        // the percent rises, so there is at most one post per percent value.
        long percent = (downloadedTotal * 100 / contentLength);
        if (progress < percent) {
            progress = (int) percent;
            Log.d(TAG, "downloadedTotal:" + downloadedTotal + "    contentLenght:" + contentLength + "    progress:  " + progress);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (downloadListener != null) {
                        downloadListener.onProgress(taskId, progress);
                    }
                }
            });
        }

        // Completion is reported when the bytes reach the length or the percent hits 100, and only
        // for a positive length.
        if (contentLength > 0 && (downloadedTotal >= contentLength || progress == 100)) {
            Log.d(TAG, "downloadedTotal:" + downloadedTotal + "    contentLenght:" + contentLength);
            if (downloadListener != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    synchronized public void run() {
                        if (!completed) {
                            // The task leaves the manager's list before the listener hears about
                            // completion.
                            manageListener.onRemoveTask(taskId);
                            try {
                                downloadListener.onCompleted(taskId,localPath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            completed = true;
                        }
                    }
                });
            }
        }
    }

    @Override
    public String call() throws Exception {
        // Returns null; the caller learns the outcome only through the listener.
        execute(downloadUrl);
        return null;
    }


    /**
     * Downloads one block row's byte range into the local file on the calling thread. It keeps
     * currentOffset so the row can be saved for a later resume.
     */
    class RangeWorker {
        // 当前线程需要下载链接中指定块的文件，code
        private String fileUrl = null;
        // 线程开始下载的位置
        private long currentPosition;
        /**
         * The position reached so far, which saveState writes as the row's current position.
         */
        private long currentOffset;
        // 线程结束下载的位置
        private long endPosition;
        // 本地保存
        private String fileName;
        // 记录下第一次线程下载的位置
        private long veryfirstPosition;
        private DownloadInfoBean downloadInfo;
        private int threadId;

        public RangeWorker(String fileUrl, DownloadInfoBean downloadInfo) {
            this.threadId = downloadInfo.getThreadId();
            this.fileUrl = fileUrl;
            this.currentPosition = downloadInfo.getCurrentPosition();
            this.currentOffset = this.currentPosition;
            this.endPosition = downloadInfo.getEndPosition();
            this.veryfirstPosition = downloadInfo.getVeryfirstPosition();
            this.downloadInfo = downloadInfo;
            // Sets the outer localPath that onCompleted receives.
            localPath = downloadInfo.getLocalPath();
        }

        /**
         * Writes the offset and the given state back into the same row object. Finished is set to
         * true whatever the state.
         */
        private void saveState(int state) {
            downloadInfo.setThreadId(threadId);
            downloadInfo.setCurrentPosition(currentOffset);
            downloadInfo.setEndPosition(endPosition);
            downloadInfo.setVeryfirstPosition(veryfirstPosition);
            downloadInfo.setGroupId(groupId);
            downloadInfo.setState(state);
            downloadInfo.setFinished(true);
            dbLogic.saveDownloadInfo(downloadInfo);
        }

        public void run() {
            RandomAccessFile randomAccessFile = null;
            InputStream is = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(fileUrl).openConnection());
                // Requests from the saved position onward, for example "bytes=3000-5000". With no
                // known end, the range is left open as "bytes=3000-".
                connection.setRequestProperty("Range", "bytes=" + currentPosition + "-" + (endPosition > 0 ? String.valueOf(endPosition) : ""));
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5 * 1000);
                connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
                connection.setRequestProperty("connection", "keep-alive");
                connection.connect();
                is = connection.getInputStream();
                randomAccessFile = new RandomAccessFile(downloadInfo.getLocalPath(), "rwd");
                // Seeks to the same offset the range starts at, so each byte lands at its position
                // in the file.
                randomAccessFile.seek(currentPosition);
                byte[] buffer = new byte[1024 * 100];
                int length = 0;
                currentOffset = currentPosition;
                while ((length = (is.read(buffer))) != -1) {
                    randomAccessFile.write(buffer, 0, length);
                    // Locks the Downloader, the same monitor other writers of this total would
                    // use.
                    synchronized (Downloader.this) {
                        downloadedTotal += length;
                    }
                    currentOffset = currentOffset + length;
                    // One progress post per buffer of up to 100 KB.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    });
                    // The flag is checked after each write, so a stop saves state 2 at a buffer
                    // boundary and the next run resumes from there.
                    if (stopped) {
                        saveState(2);
                        randomAccessFile.close();
                        return;
                    }
                }
                randomAccessFile.close();
                // State 1 marks the block done, which is the state findAllDownloadedInfoByFileId
                // selects.
                saveState(1);
                // With an empty body or an unknown length, updateProgress does not report
                // completion, so it is reported here instead.
                if (connection.getContentLength() <= 0 && downloadListener != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        synchronized public void run() {
                            if (!completed) {
                                manageListener.onRemoveTask(taskId);
                                try {
                                    downloadListener.onCompleted(taskId,localPath);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                completed = true;
                            }
                        }
                    });
                }
            } catch (final Exception e) {
                // The offset reached is saved with state 2, so the row qualifies for a resume.
                saveState(2);
                if (downloadListener != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onError(taskId, e);
                        }
                    });
                }
                e.printStackTrace();
                Log.d(TAG, "thread " + threadId + " error:" + e.toString());
                Log.d(TAG, downloadInfo.toString());
            } finally {
                // Runs after every outcome, including a stop, so the manager drops the task even
                // when the listener was told nothing.
                manageListener.onRemoveTask(taskId);
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
