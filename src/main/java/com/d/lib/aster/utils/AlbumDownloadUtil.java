/*
 * Downloads or copies files into an albumMovie folder on external storage, on a single background
 * thread, so jobs run one after another in the order queued. download() fetches a template zip
 * into the template's folder, records its material folder and version in Preferences, unzips it
 * and deletes the zip. downloadPic() copies one picture into a named folder. Both use fetch(),
 * which streams into the target file through copy() and reports progress on the worker thread.
 * Success and failure are posted to the main thread through failed() and the onMainThread()
 * wrapper.
 */
package com.d.lib.aster.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.d.lib.aster.utils.preference.Preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches movie material into the albumMovie folder of external storage, one file at a time:
 * template material zips (unzipped into &lt;id&gt;/material) and the photos of a movie (into
 * workSpace). Progress is reported from the worker thread, success and failure on the main
 * thread.
 */
public class AlbumDownloadUtil {
    private static final String TAG = "albumMovie";
    /**
     * A single shared instance, so every caller uses one queue and one HTTP client.
     */
    private static final AlbumDownloadUtil INSTANCE = new AlbumDownloadUtil();

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public static AlbumDownloadUtil get() {
        return INSTANCE;
    }

    private static File root() {
        return new File(Environment.getExternalStorageDirectory(), "albumMovie");
    }

    /**
     * Downloads a template's material zip and unzips it. Remembers the material folder under the
     * template id and the version under "&lt;id&gt;_version", which FaMovieKit compares later.
     */
    public void download(final Context context, final String url, final String id, final String fileName,
                         final String version, final OnDownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The zip goes to <root>/<id>/<fileName> and its contents to <root>/<id>/material.
                File dir = new File(root(), id);
                File zip = new File(dir, fileName);
                String materialDir = new File(dir, "material").getPath();
                Preferences preferences = Preferences.getIns(context);
                try {
                    fetch(url, zip, listener);
                } catch (IOException e) {
                    Log.e(TAG, "material download failed: " + e.getMessage());
                    // A failed download is reported both to the movie callback, with its error
                    // code, and to the listener. The preferences are left untouched.
                    SingleMovieCallback.getInstance().onCreateFail(AlbumErrorCode.AlbumMovieErrorCode_DownloadMaterialFail);
                    failed(listener);
                    return;
                }
                // The folder and version are stored before unzipping, so on an unzip failure only
                // the version has to be reset.
                preferences.putValue(id, materialDir);
                preferences.putValue(id + "_version", version);
                try {
                    // unzipFile gets the wrapper, so its success and failure reports reach the
                    // listener on the main thread while progress stays on this thread.
                    FileUtils.unzipFile(zip.getPath(), materialDir, onMainThread(listener));
                } catch (IOException e) {
                    Log.e(TAG, "material unzip failed: " + e.getMessage());
                    // Forget the version so the next attempt downloads again.
                    preferences.putValue(id + "_version", "");
                    SingleMovieCallback.getInstance().onCreateFail(AlbumErrorCode.AlbumMovieErrorCode_UnZipMaterialFail);
                    failed(listener);
                } finally {
                    // The zip is deleted whether unzipping worked or not, leaving only the
                    // unpacked material.
                    zip.delete();
                }
            }
        });
    }

    /**
     * Fetches one photo (URL or local path) into the folder dir, whose path is remembered under
     * the key dir ("workSpace" is where the movie is made).
     */
    public void downloadPic(final Context context, final String url, final String dir, final String fileName,
                            final OnDownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File folder = new File(root(), dir);
                // The folder path is stored under the key dir before fetching, so it is recorded
                // even if the fetch fails.
                Preferences.getIns(context).putValue(dir, folder.getPath());
                try {
                    fetch(url, new File(folder, fileName), listener);
                    onMainThread(listener).onDownloadSuccess();
                } catch (IOException e) {
                    Log.e(TAG, "picture download failed: " + e.getMessage());
                    failed(listener);
                }
            }
        });
    }

    /**
     * Copies url into target: http(s) through OkHttp, anything else as a local file path.
     */
    private void fetch(String url, File target, OnDownloadListener listener) throws IOException {
        // A null url fails as an IOException, so callers handle it like any other failed fetch.
        if (url == null) {
            throw new IOException("no url");
        }
        File parent = target.getParentFile();
        if (!parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // Only http and https go over the network. Any other string is opened as a local file, and
        // a missing file throws FileNotFoundException, which is an IOException.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                // contentLength() is -1 when the server sends no length, and in that case copy()
                // reports no progress.
                copy(response.body().byteStream(), response.body().contentLength(), target, listener);
            } finally {
                response.close();
            }
        } else {
            File source = new File(url);
            copy(new FileInputStream(source), source.length(), target, listener);
        }
    }

    private static void copy(InputStream in, long length, File target, OnDownloadListener listener) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            int lastProgress = -1;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                done += count;
                // Progress is reported only when the length is known, and only when the whole
                // percent changes. With 1,000,000 bytes, after a full first read of 65,536 bytes,
                // 6,553,600 / 1,000,000 gives 6.
                if (length > 0) {
                    int progress = (int) (done * 100 / length);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onDownloading(progress);
                    }
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Posts onDownloadFailed to the main thread; both the download paths and the wrapper use it.
     */
    private void failed(final OnDownloadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed();
            }
        });
    }

    /**
     * Wraps a listener so success and failure are posted to the main thread, while progress is
     * forwarded directly on the calling thread.
     */
    private OnDownloadListener onMainThread(final OnDownloadListener listener) {
        return new OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadSuccess();
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {
                listener.onDownloading(progress);
            }

            @Override
            public void onDownloadFailed() {
                failed(listener);
            }
        };
    }
}
