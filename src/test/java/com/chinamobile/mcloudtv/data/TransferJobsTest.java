/*
 * End-to-end transfer tests against the test server. One checks that a download queued through
 * DownLoadUtils lands in FILE_PATH with the exact bytes. The other checks that an upload paused
 * mid-body resumes from the offset the server reports. The upload test swaps OkGo's private client
 * for one whose interceptor stalls the first upload body twice. It steps that body forward with
 * two semaphores and puts the original client back in finally.
 */
package com.chinamobile.mcloudtv.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.okserver.OkUpload;
import com.chinamobile.mcloudtv.okserver.upload.UploadTask;
import com.chinamobile.mcloudtv.upload.DownLoadUtils;
import com.chinamobile.mcloudtv.upload.FileUploadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {

    @Test
    public void downloadSavesTheServersBytesInTheFileFolder() throws Exception {
        String folder = Data.folder("13800000601");
        byte[] data = Data.bytes(70000);
        String contentID = Data.put(folder, "report.pdf", data);
        // the user allows downloads over mobile data (the test device has no Wi-Fi)
        SharedPrefManager.putBoolean("download_setting_flag", true);
        // the request the file list builds for a tapped file
        GetDownloadFileURLReq req = new GetDownloadFileURLReq();
        req.setContentID(contentID);
        req.setPath(folder);
        req.setContentName("report.pdf");
        req.setCloudType(1);
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setCatalogType(3);
        req.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        req.contentSize = (long) data.length;
        DownLoadUtils.getInstance().addDownTask(req, DownLoadUtils.FILE_PATH);

        String user = CommonUtil.getUserInfo().getUserID();
        // Waits for exactly one finished record for this user; a second one would keep the wait
        // going.
        TestServer.waitFor(() -> DownloadManager.getInstance().getFinished(user).size() == 1);
        Progress done = DownloadManager.getInstance().getFinished(user).get(0);
        // The saved path must be FILE_PATH joined with the content name.
        assertEquals(new File(DownLoadUtils.FILE_PATH, "report.pdf").getPath(), done.filePath);
        assertArrayEquals(data, Files.readAllBytes(new File(done.filePath).toPath()));
    }

    @Test
    public void pausedUploadResumesFromWhatTheServerReceived() throws Exception {
        String folder = Data.folder("13800000602");
        byte[] data = Data.bytes(300000);
        File file = Data.localFile("video.bin", data);
        SharedPrefManager.putBoolean("uoload_setting_flag", true);
        // A slow network: the first upload request halts at 64 KB and at 128 KB until the test goes on.
        Semaphore halted = new Semaphore(0);
        // The interceptor releases halted at each stop, and the test releases go to let the body
        // continue.
        Semaphore go = new Semaphore(0);
        // The interceptor appends from OkHttp's threads while the test thread reads, so a
        // copy-on-write list is used.
        List<String> ranges = new CopyOnWriteArrayList<>();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        Field f = OkGo.class.getDeclaredField("okHttpClient");
        f.setAccessible(true);
        // The client field is private, so it is replaced through reflection. newBuilder keeps the
        // existing settings and only adds the interceptor.
        f.set(OkGo.getInstance(), client.newBuilder().addInterceptor(haltFirstUpload(ranges, halted, go)).build());
        try {
            FileUploadUtils.getInstance().startUpload(Collections.singletonList(Data.uploadInfo(file, folder)));
            // The first halt comes after 64 KB has been written.
            TestServer.waitFor(halted::tryAcquire);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));   // past the progress refresh interval
            // Lets the body run on to its second stop at 128 KB.
            go.release();
            // The second halt plus a nonzero currentSize shows the progress callback ran between
            // the stops.
            TestServer.waitFor(() -> halted.tryAcquire() && task(file).progress.currentSize > 0);
            UploadTask<?> task = task(file);
            assertEquals(Progress.LOADING, task.progress.status);
            assertTrue(task.progress.fraction > 0 && task.progress.fraction < 1);

            task.pause();   // the pause button of the transfer list
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            // The writer is still blocked at 128 KB; releasing it lets the paused task wind down
            // so the server's count can be read.
            go.release();
            TestServer.waitFor(() -> task.progress.status == Progress.PAUSE && received(task.progress.taskId) > 0);
            // The server's pgs value, not the client's progress, is the offset the resume must
            // start from.
            long offset = received(task.progress.taskId);
            // The offset must be below the total, otherwise the resume would have nothing left to
            // send.
            assertTrue(offset < data.length);

            FileUploadUtils.getInstance().continueStart(task.progress, task);   // the resume button
            TestServer.waitFor(() -> task.progress.status == Progress.FINISH);
            // Index 1 is the resumed request, since only upload requests are recorded. If the
            // server held 131072 bytes, the header would be "bytes=131072-300000".
            assertEquals("bytes=" + offset + "-" + data.length, ranges.get(1));
            JsonObject content = Data.contents(folder).get(0).getAsJsonObject();
            assertArrayEquals(data, Data.download(content));
        } finally {
            // Two permits cover both possible stops, so a failure before either release cannot
            // leave an OkHttp thread blocked in go.acquire.
            go.release(2);
            // Restores the original client so later tests do not inherit the interceptor.
            f.set(OkGo.getInstance(), client);
        }
    }

    /**
     * Matches on filePath and returns null until the upload task has been registered.
     */
    private static UploadTask<?> task(File file) {
        for (UploadTask<?> t : OkUpload.getInstance().getTaskMap().values()) {
            if (file.getPath().equals(t.progress.filePath)) return t;
        }
        return null;
    }

    /** Bytes the server holds for the upload task's file. */
    private static long received(String taskID) throws Exception {
        JsonObject task = new JsonObject();
        task.addProperty("taskID", taskID);
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        list.add(task);
        JsonObject q = new JsonObject();
        q.add("taskList", list);
        return Data.call("getSyncUploadTaskInfo", q).getAsJsonArray("uploadTaskInfos").get(0).getAsJsonObject()
                .getAsJsonArray("fileUploadInfos").get(0).getAsJsonObject().get("pgs").getAsLong();
    }

    /** Records the Range of each upload request; the first one halts at 64 KB and 128 KB until go is released. */
    private static Interceptor haltFirstUpload(List<String> ranges, Semaphore halted, Semaphore go) {
        return chain -> {
            okhttp3.Request r = chain.request();
            // Only paths containing /upload/ are recorded or slowed; every other call passes
            // straight through.
            if (!r.url().encodedPath().contains("/upload/")) return chain.proceed(r);
            ranges.add(r.header("Range"));
            // Only the first upload request is slowed; later ones still have their Range recorded
            // but pass unchanged.
            if (ranges.size() > 1) return chain.proceed(r);
            RequestBody body = r.body();
            // Type and length are delegated so the wrapped request sends the same headers as the
            // original.
            RequestBody slow = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() throws IOException {
                    return body.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink out = Okio.buffer(new ForwardingSink(sink) {
                        long sent;
                        int stops;

                        @Override
                        public void write(Buffer source, long byteCount) throws IOException {
                            super.write(source, byteCount);
                            sent += byteCount;
                            // Stops when sent first reaches 65536 and then 131072, and never more
                            // than twice. With 8192-byte writes, that is after the 8th and the
                            // 16th write.
                            if (sent >= 65536 * (stops + 1) && stops < 2) {
                                stops++;
                                // Flushing before blocking pushes the bytes written so far toward
                                // the server before the test reads progress.
                                super.flush();
                                halted.release();
                                try {
                                    // Blocks OkHttp's writing thread until the test releases go.
                                    // An interrupt becomes an IOException, which fails the
                                    // request.
                                    go.acquire();
                                } catch (InterruptedException e) {
                                    throw new IOException(e);
                                }
                            }
                        }
                    });
                    body.writeTo(out);
                    // The buffered wrapper can still hold a tail of the body; it is flushed into
                    // the real sink.
                    out.flush();
                }
            };
            // Keeps the original method and swaps in the slowed body.
            return chain.proceed(r.newBuilder().method(r.method(), slow).build());
        };
    }
}
