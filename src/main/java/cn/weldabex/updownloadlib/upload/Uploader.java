/*
 * Sends form fields and files in a single multipart/form-data POST on a new background thread, and
 * reports start, progress, per-file results, completion and errors on the Activity's UI thread.
 * uploadFile resets the counters and writes each parameter as a text part. It then hands each file
 * to uploadFilePart, which streams it and feeds updateProgress, and finally writes the closing
 * boundary and reads the response. The connection, stream and counters are instance fields shared
 * by these steps and reset at the start of each call. They are written on the worker thread and
 * read by UI-thread runnables.
 */
package cn.weldabex.updownloadlib.upload;

import android.app.Activity;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class Uploader {
    /**
     * One random boundary is created when the class loads and shared by every Uploader instance
     * and request.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString();
    private static final String PREFIX = "--";
    private static final String CRLF = "\r\n";
    private static final String CHARSET = "UTF-8";
    private static final String MULTIPART_TYPE = "multipart/form-data";

    private UploadListener uploadListener;
    private HttpURLConnection conn;
    private DataOutputStream outputStream;

    private Activity activity;
    //当前已经上传的包的总字节数
    private long uploadedBytes = 0;
    //总字节数
    private long totalSize = 0;
    //当前已经上传的文件数
    private int uploadedFileCount = 0;
    //要上传的文件总数
    private int fileCount = 0;
    //上传进度
    private int progress = 0;

    public Uploader(Activity activity) {

        this.activity = activity;
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * 分隔行格式为 “-- boundary_string CRLF”
     * 此处为 “--" + boundary_string + “\r\n“
     * 且必须有 “--” 和 “\r\n" 符号，结束行 也需要
     * “--” + boundary_string + “--“ + “\r\n"
     * 注意此处 ”\r\n“ 对应文件中二进制换行的 ”回车符“ 和”换行符”
     */
    public void uploadFile(final String url, final Map<String, String> params, final Map<String, File> files) {
        // All network work runs on this new thread. Every listener callback is posted back through
        // activity.runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                outputStream = null;
                conn = null;
                //初始化
                uploadedBytes = 0;
                totalSize = 0;
                uploadedFileCount = 0;
                progress = 0;

                // A null file map counts as zero files; uploadFilePart compares against this total
                // when reporting each finished file.
                fileCount = files == null ? 0 : files.size();

                try {
                    // onStart is only queued for the UI thread, so it may run after writing has
                    // already begun.
                    if (uploadListener != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadListener.onStart();
                            }
                        });
                    }

                    URL u = new URL(url);
                    conn = (HttpURLConnection) HttpInstrumentation.openConnection(u.openConnection());
                    conn.setReadTimeout(10000);
                    //允许输入输出流
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("connection", "keep-alive");
                    conn.setRequestProperty("Charsert", "UTF-8");
                    //设置传送的contentType : "multipart/form-data;boundary=xxx"
                    conn.setRequestProperty("Content-Type", MULTIPART_TYPE + ";boundary=" + BOUNDARY);

                    //获取输出流
                    outputStream = new DataOutputStream(conn.getOutputStream());

                    //写入表单参数
                    if (params != null) {
                        StringBuilder sb = new StringBuilder();
                        // Each parameter becomes a text part: "--boundary", CRLF, the headers, a
                        // blank line, the value, then CRLF. All parts are built first and written
                        // in one call.
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            sb.append(PREFIX);
                            sb.append(BOUNDARY);
                            sb.append(CRLF);
                            sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + CRLF);
                            sb.append("Content-Type: text/plain; charset=" + CHARSET + CRLF);
                            sb.append("Content-Transfer-Encoding: 8bit" + CRLF);
                            sb.append(CRLF);
                            sb.append(entry.getValue());
                            sb.append(CRLF);
                        }
                        outputStream.write(sb.toString().getBytes(CHARSET));
                    }
                } catch (final IOException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadListener != null) {
                                uploadListener.onError(e);
                            }
                        }
                    });
                    return;
                }

                // With no file map the thread ends here, after the parameter parts.
                if (files == null) {
                    return;
                }

                // The total is taken from file lengths before any file is read, and it is the
                // denominator for every progress update.
                totalSize = computeTotalSize(files);
                // A failure in one file is reported through onUploadFailed inside uploadFilePart,
                // and the loop goes on with the next file.
                for (final Map.Entry<String, File> entry : files.entrySet()) {
                    uploadFilePart(entry);
                }

                //主动获取服务器返回的信息
                try {
                    // The closing line "--boundary--" CRLF ends the multipart body and is written
                    // once, after all parts.
                    byte[] end_Data = (PREFIX + BOUNDARY + PREFIX + CRLF).getBytes();// 定义最后数据分隔线
                    outputStream.write(end_Data);
                    outputStream.flush();
                    final int responseCode = conn.getResponseCode();
                    final InputStream responseStream = conn.getInputStream();
                    final BufferedReader br = new BufferedReader(new InputStreamReader(responseStream, CHARSET));
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        StringBuilder sb = new StringBuilder();
                        for (String line = br.readLine(); line != null; line = br.readLine()) {
                            sb.append(line);
                        }

                        final String responseBody = sb.toString();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (uploadListener != null) {
                                    uploadListener.onCompleted(responseBody);
                                }
                            }
                        });
                    } else {
                        if (uploadListener != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The error message joins the code and the server's
                                        // message with no separator, for example "404Not Found".
                                        uploadListener.onError(new IOException(responseCode + conn.getResponseMessage()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                    outputStream.close();
                    conn.disconnect();
                } catch (final IOException e) {
                    e.printStackTrace();
                    //失败回调Listener，返回值为IOException
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadListener != null) {
                                uploadListener.onError(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Writes one file part: header, blank line, file bytes, then CRLF. The closing "--boundary--"
     * line is written once, after the last file.
     */
    private void uploadFilePart(Map.Entry<String, File> entry) {
        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX);
        sb.append(BOUNDARY);
        sb.append(CRLF);
        sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + entry.getValue().getName() + "\"" + CRLF);
        sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + CRLF);
        sb.append(CRLF);
        try {
            outputStream.write(sb.toString().getBytes(CHARSET));
            //选择target文件
            InputStream is = new FileInputStream(entry.getValue());
            int bytesRead;
            byte[] buffer = new byte[1024];
            while ((bytesRead = is.read(buffer)) != -1) {
                // Progress is updated before the chunk is written, so the reported percent
                // includes bytes still being sent.
                uploadedBytes += bytesRead;
                updateProgress();
                //将buffer中的内容写入输出流
                outputStream.write(buffer, 0, bytesRead);
            }
            is.close();

            //文件内容之后需要有"\r\n"
            outputStream.write(CRLF.getBytes());
            outputStream.flush();

            if (uploadListener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The counter is incremented inside the UI runnable, so the count reported
                        // follows the order in which these runnables run.
                        uploadListener.onSingleFileUploaded(fileCount, ++uploadedFileCount);
                    }
                });

            }
        } catch (IOException e) {
            e.printStackTrace();
            if (uploadListener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadListener.onUploadFailed(entry.getKey());
                    }
                });
            }
        }
    }

    /**
     * Called only after a read returns bytes, so totalSize is nonzero here whenever file lengths
     * match what is read. For example, files of 300 and 700 bytes give a total of 1000, and
     * reading the first gives 30.
     */
    private void updateProgress() {
        long tempProgress = uploadedBytes * 100 / totalSize;

        // Only a rise in the whole percent triggers a callback, so at most about 100 callbacks are
        // sent per upload, each after a 10 ms pause of the worker thread.
        if (tempProgress > progress) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            progress = (int) tempProgress;
            if (uploadListener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable reads the field when it runs, so it can report a higher
                        // percent than the one that queued it.
                        uploadListener.onProgress(progress);
                    }
                });
            }
        }
    }

    /**
     * Sums the current lengths of all files in the map; a missing file counts as 0 bytes.
     */
    private long computeTotalSize(Map<String, File> files) {
        long result = 0;
        for (Map.Entry<String, File> entry : files.entrySet()) {
            result += entry.getValue().length();
        }
        return result;
    }
}
