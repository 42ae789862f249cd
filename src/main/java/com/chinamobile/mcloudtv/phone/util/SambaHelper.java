package com.chinamobile.mcloudtv.phone.util;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

/**
 * Reads and writes a PC's shared folders over SMB (jcifs). Uploads report progress in percent,
 * then finish or error, to the upload listener; stopUpload ends the one running.
 */
public class SambaHelper {

    public interface UploadListener {
        void onProcess(int process);

        void onError();

        void onFinished();
    }

    /**
     * One static listener for all uploads; set it before upload starts.
     */
    private static UploadListener uploadListener;
    /**
     * Volatile, so a stopUpload from another thread is seen by the copy loop.
     */
    private static volatile boolean stopped;

    public static void setUploadListener(UploadListener listener) {
        uploadListener = listener;
    }

    private static SmbFile file(IConfig config, String path) throws IOException {
        // Without a user name the login is anonymous, and domain and password are ignored.
        NtlmPasswordAuthentication auth = TextUtils.isEmpty(config.userName)
                ? NtlmPasswordAuthentication.ANONYMOUS
                : new NtlmPasswordAuthentication(config.domain, config.userName, config.password);
        // anonymous logins browse by whole URLs ("smb://host/share/"), their transfer folder is
        // that URL from its first "/" ("//host/share/"); logged-on ones use paths on the host
        if (path.startsWith("smb://")) {
            return new SmbFile(path, auth);
        }
        if (path.startsWith("//")) {
            return new SmbFile("smb:" + path, auth);
        }
        String host = config.host.endsWith("/") ? config.host.substring(0, config.host.length() - 1) : config.host;
        return new SmbFile("smb://" + host + (path.startsWith("/") ? path : "/" + path), auth);
    }

    /** The entries of a shared folder (directory ends in "/"). */
    public static List<SmbFile> listFiles(IConfig config, String directory) throws IOException {
        return Arrays.asList(file(config, directory).listFiles());
    }

    /**
     * Copies the stream into directory/filename on the share; length (-1 if unknown) drives the
     * progress. The stream is closed afterwards.
     */
    public static void upload(IConfig config, InputStream in, String filename, long length, String directory) {
        // Reset at each start, so a stop sent before upload begins is lost. Only one upload can be
        // stopped at a time.
        stopped = false;
        String dir = directory.endsWith("/") ? directory : directory + "/";
        // Both streams close before onFinished or onError, so in is always closed.
        try (InputStream input = in; OutputStream out = new SmbFileOutputStream(file(config, dir + filename))) {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            int len;
            while ((len = input.read(buffer)) != -1) {
                // Checked after each read. A stop is reported as onError, not onFinished.
                if (stopped) {
                    throw new IOException("upload stopped");
                }
                out.write(buffer, 0, len);
                done += len;
                if (length > 0 && uploadListener != null) {
                    // done * 100 stays in long to avoid overflow, e.g. 32 MB of 128 MB gives 25.
                    // It is called once per 64 KB chunk.
                    uploadListener.onProcess((int) (done * 100 / length));
                }
            }
        } catch (IOException e) {
            if (uploadListener != null) {
                uploadListener.onError();
            }
            return;
        }
        // Reached only when no exception was thrown.
        if (uploadListener != null) {
            uploadListener.onFinished();
        }
    }

    public static void stopUpload() {
        stopped = true;
    }
}
