/*
 * Streams one file to a server as a chunked HTTP POST on whatever thread runs it, resuming from a
 * saved byte offset. run() opens the connection, skips the bytes already sent, writes the rest in
 * 200 KB pieces and posts the shared UploadInfoBean on EventBus as progress changes. The bean's
 * position, flags and state are written back through UploadManager on stop, success and failure. A
 * stop() call from another thread is seen between chunks. handleRetry does not restart the upload
 * itself; it only reports the attempt count to the optional listener.
 */
package cn.weldabex.updownloadlib.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UploadTask implements Runnable {
    private final String TAG = "UploadTask";
    /**
     * Used both as the read buffer size and as the chunk length for chunked streaming, so each
     * file read maps to one HTTP chunk.
     */
    private final int BUFFER_SIZE = 1024 * 200;
    /**
     * Read timeout of 60 seconds; the connect timeout below is 5 seconds.
     */
    private final int READ_TIME_OUT = 1000 * 60;
    private final int CONNECT_TIMEOUT = 1000 * 5;

    /**
     * Callbacks run on the thread executing run(). onUploadStart comes first. On success,
     * onSuccess is followed by onReUpload with count 0, and on failure onFail is followed by the
     * same. A retry sends only onReUpload with the new count, and a stop sends only onStop.
     */
    public interface UploadTaskListener {
        void onSuccess(UploadInfoBean uploadInfoBean);

        void onFail(UploadInfoBean uploadInfoBean);

        void onUploadStart(UploadInfoBean uploadInfoBean);

        void onReUpload(UploadInfoBean uploadInfoBean, int reUploadCount);

        void onStop(UploadInfoBean uploadInfoBean);
    }

    private UploadInfoBean uploadInfoBean;
    private String url;
    private UploadTaskListener listener;
    private long fileSize;
    /**
     * Byte offset into the file reached so far; it starts at the bean's saved start position and
     * grows by each chunk actually written.
     */
    private long currentUploadPosition;
    private String filePath;
    /**
     * Set by stop(), possibly from another thread, and read once per chunk and again when choosing
     * between retry and failure.
     */
    private boolean stopped;
    private UploadManager uploadManager;
    private DataOutputStream outputStream;
    private InputStream fileInputStream;
    private HttpURLConnection conn;
    private InputStream responseStream;
    private BufferedReader responseReader;
    /**
     * Progress percent, time and position of the last progress event, used by updateProgress to
     * throttle events and compute speed.
     */
    private int lastProgress = 0;
    private long lastTime;
    private long lastPosition;
    /**
     * Attempt counter: it is seeded by setUploadTaskListener, raised by handleRetry and reset to 0
     * on success or final failure.
     */
    private int retryCount = 0;
    private Context mContext;
    private Map<String, String> headers;
    private String fileName;

    public UploadInfoBean getUploadInfoBean() {
        return uploadInfoBean;
    }

    public UploadTask(UploadInfoBean uploadInfoBean) {
        this.uploadInfoBean = uploadInfoBean;
        uploadManager = UploadManager.getInstance();
        currentUploadPosition = uploadInfoBean.getCurrentStartPos();
        final File file = new File(uploadInfoBean.getFilePath());
        // The file length is the denominator for the progress percent. An empty file is treated as
        // 1 byte so the division in updateProgress never divides by zero.
        fileSize = file.length();
        if (fileSize == 0) {
            fileSize = 1;
        }
        Log.i(TAG, file.toString());
    }


    public void setUploadTaskListener(UploadTaskListener uploadTaskListener, int retryCount, Context context) {
        this.listener = uploadTaskListener;
        //同一个文件支持上传失败重试几次
        this.retryCount = retryCount;
        this.mContext = context;

    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void stop() {
        stopped = true;
    }

    /**
     * 更新上传到哪个位置
     *
     * @param uploadInfoBean
     */
    private void saveUploadInfo(UploadInfoBean uploadInfoBean) {
        uploadManager.updateUploadInfo(uploadInfoBean);
    }


    /**
     * 更新进度以及上传的位置
     */
    private void updateProgress() {

        // The percent uses integer division, so 1,000,000 of 3,000,000 bytes gives 33.
        int curProgress = (int) (currentUploadPosition * 100 / fileSize);
        long curTime = System.currentTimeMillis();
        long betweenTime = curTime - lastTime;

        // An event fires only when the whole percent rises or at least a second has passed, which
        // limits EventBus traffic to roughly one post per percent step.
        if (lastProgress < curProgress || betweenTime >= 1000) {
            // Elapsed time is floored to whole seconds with a minimum of 1. For example, 409,600
            // bytes in 1,500 ms gives time 1 and a speed of 409,600 bytes per second.
            long time = betweenTime / 1000;
            if (time == 0) {
                time = 1;
            }
            int speed = (int) ((currentUploadPosition - lastPosition) / time);
            lastPosition = currentUploadPosition;
            lastTime = curTime;
            uploadInfoBean.setSpeed(speed);
            uploadInfoBean.setProgress(curProgress);
            lastProgress = curProgress;
            Log.d(TAG, "speed: " + speed + "     progress： " + curProgress);

            // Once stopped, progress is still recorded on the bean but no longer broadcast.
            if (!stopped) {
                EventBus.getDefault().post(uploadInfoBean);
            }
        }
    }

    @Override
    public void run() {
        Log.e(TAG, "start upload：" + uploadInfoBean.getUrl());
        // onUploadStart fires even when the no-upload branch below finishes the task at once.
        if (listener != null) {
            listener.onUploadStart(uploadInfoBean);
        }
        //无需上传时直接修改任务状态为 已完成
        if (!uploadInfoBean.isNeedUpload()) {
            uploadInfoBean.setProgress(100);
            //发出消息，更新页面进度等状态
            EventBus.getDefault().post(uploadInfoBean);
            uploadInfoBean.setFinished(true);
            uploadInfoBean.setState(true);
            uploadManager.updateUploadInfo(uploadInfoBean);
            return;
        }
        url = uploadInfoBean.getUrl();
        filePath = uploadInfoBean.getFilePath();
        // The name after the last slash goes into the Content-Type header. A path without a slash
        // yields the whole path, because lastIndexOf returns -1.
        fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());

        outputStream = null;
        conn = null;

        File f = new File(filePath);

        try {
            conn = (HttpURLConnection) HttpInstrumentation.openConnection((new URL(url)).openConnection());

            conn.setConnectTimeout(CONNECT_TIMEOUT);

            //读取超时
            conn.setReadTimeout(READ_TIME_OUT);
            // Chunked mode streams the body without buffering the whole file in memory and without
            // needing a Content-Length up front.
            conn.setChunkedStreamingMode(BUFFER_SIZE);

            //允许输入输出流
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");

            //设置传送的contentSize范围:  当前位置--文件最后
            String bytesRange = "bytes=" + uploadInfoBean.getCurrentStartPos() + "-" + f.length();

            conn.setRequestProperty("Range", bytesRange);
            conn.setRequestProperty("Content-Type", "" + "*/*" + ";name=" + fileName);
            conn.setRequestProperty("Transfer-Encoding", "chunked");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setRequestProperty("contentSize", "" + (f.length()));

            //上传任务id
            conn.setRequestProperty("UploadtaskID", uploadInfoBean.getTaskId());
            // Caller headers are applied last, so a key repeated here replaces the default set
            // above.
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            //获取输出流
            this.outputStream = new DataOutputStream(conn.getOutputStream());
            //获取输入流
            fileInputStream = new FileInputStream(new File(filePath));
            // Skipping the bytes already sent is what makes resume work; the read loop then starts
            // at currentUploadPosition.
            fileInputStream.skip(currentUploadPosition);

            int length = -1;
            byte[] buffer = new byte[BUFFER_SIZE];
            this.lastTime = System.currentTimeMillis();
            while ((length = fileInputStream.read(buffer)) != -1) {
                //如果执行了停止，则更新下断点位置，保存进入数据库，并直接返回
                if (stopped) {
                    uploadInfoBean.setCurrentStartPos(currentUploadPosition);
                    uploadInfoBean.setFinished(true);
                    uploadInfoBean.setState(false);
                    uploadInfoBean.setStopByFront(true);
                    saveUploadInfo(uploadInfoBean);

                    if (listener != null) {
                        listener.onStop(uploadInfoBean);
                    }

                    return;
                }

                //准备写入输出流
                currentUploadPosition += length;
                uploadInfoBean.setCurrentStartPos(currentUploadPosition);

                //从 buffered 中将数据写出到流中
                this.outputStream.write(buffer, 0, length);
                updateProgress();
            }

            //flush流信息，关闭输出流
            this.outputStream.flush();
            this.outputStream.close();
            //主动获取服务器返回的信息
            try {
                // A 200 response counts as success and its body is only logged. Any other code, or
                // an exception while reading, counts as one retry attempt.
                int code = this.conn.getResponseCode();
                this.responseStream = conn.getInputStream();
                this.responseReader = new BufferedReader(new InputStreamReader(this.responseStream, "UTF-8"));
                Log.e(TAG, "Upload Result Code" + code);
                if (code == 200) {
                    StringBuilder result = new StringBuilder();
                    for (String line = this.responseReader.readLine(); line != null; line = this.responseReader.readLine()) {
                        result.append(line);
                    }

                    //上传成功
                    Log.e(TAG, result.toString());
                    handleSuccess();
                } else {
                    Log.e(TAG, "result " + code);
                    //上传失败或者中断,
                    handleRetry();
                }
            } catch (Exception e) {
                e.printStackTrace();
                handleRetry();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // An error before the response is read counts as a retry only while a network is
            // reported available. Without one, or without a Context, the task fails at once.
            if (checkNetwork()) {
                handleRetry();
            } else {
                handleFailure();
            }
        } finally {
            // Resources are closed in this order even after the early return on stop; each field
            // is nulled after closing.
            try {
                if (responseReader != null) {
                    this.responseReader.close();
                    this.responseReader = null;
                }
                if (this.responseStream != null) {
                    this.responseStream.close();
                    this.responseStream = null;
                }
                if (this.fileInputStream != null) {
                    this.fileInputStream.close();
                    this.fileInputStream = null;
                }

                if (this.conn != null) {
                    this.conn.disconnect();
                    this.conn = null;
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
        }
    }

    /**
     * 检测网络连接
     *
     * @return
     */
    public boolean checkNetwork() {
        // Returns false when no Context was given, which makes connection errors go straight to
        // handleFailure.
        if (mContext == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 上传完成
     */
    private void handleSuccess() {
        // The counter is reset before notifying, so the onReUpload call that follows always
        // reports 0.
        retryCount = 0;
        if (uploadInfoBean != null) {
            uploadInfoBean.setFinished(true);
            uploadInfoBean.setState(true);
            saveUploadInfo(uploadInfoBean);
            if (listener != null) {
                listener.onSuccess(uploadInfoBean);
                listener.onReUpload(uploadInfoBean, retryCount);
            }
            Log.i("MultiUPloader", "fileName:" + uploadInfoBean.getFilePath() + "上传成功");
        }
    }

    /**
     * 尝试重试
     */
    private void handleRetry() {
        retryCount++;
        // Only the fourth consecutive retry still notifies the listener; the fifth, or any retry
        // after stop(), turns into a failure.
        if (retryCount < 5 && !stopped) {
            if (listener != null) {
                Log.e("MultiUPloader", "onReUpload" + retryCount + "次");
                listener.onReUpload(uploadInfoBean, retryCount);
            }
        } else {
            handleFailure();
        }
    }

    /**
     * 上传失败保存
     */
    private void handleFailure() {
        retryCount = 0;
        uploadInfoBean.setFinished(true);
        // A failure that follows stop() is saved with state true and marked as stopped by the
        // front end; otherwise state is false.
        if (stopped) {
            uploadInfoBean.setState(true);
            uploadInfoBean.setIsStopByFront(true);
        } else {
            uploadInfoBean.setState(false);
        }

        // The reached offset is saved so a later task can resume from it through the Range header
        // and skip().
        uploadInfoBean.setCurrentStartPos(currentUploadPosition);
        saveUploadInfo(uploadInfoBean);
        if (listener != null) {
            listener.onFail(uploadInfoBean);
            listener.onReUpload(uploadInfoBean, retryCount);
        }
        Log.i("MultiUPloader", "fileName:" + uploadInfoBean.getFilePath() + "上传失败");
    }

    /**
     * 追加文本到文件
     *
     * @param text
     */
    public static void saveTextToFile(String text) {
        // Appends the text and a newline to album_log.txt in the external storage root, creating
        // the file first if it is absent.
        File file = new File(Environment.getExternalStorageDirectory(), "album_log.txt");

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file, true);
            fileWriter.write(text);
            fileWriter.write("\n");
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
