/*
 * Downloads images over HTTP into bitmaps, saves bitmaps to disk and loads them back, and reports
 * each outcome through the three listener interfaces and ImageError codes. The instance method
 * download runs one AsyncTask per URL on the thread-pool executor. It keeps a set of URLs in
 * flight so a second request for the same URL is refused, and one shared OnImageLoaderListener
 * receives every download result. writeToDisk checks the target file on the calling thread before
 * compressing and writing in the background. readFromDiskAsync wraps the synchronous readFromDisk
 * in a task whose result is delivered in onPostExecute.
 */
package com.d.lib.aster.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Instances hold the download state; the disk helpers are static and need no instance.
 */
public class BasicImageDownloader {
    final String TAG = getClass().getSimpleName();
    /** use a hashset so we do not try to download the same image multiple times */
    Set<String> mUrlsInProgress = new HashSet<>();
    /**
     * Set once by the constructor and shared by every download started from this instance.
     */
    OnImageLoaderListener mImageLoaderListener;

    /**
     * Constructor
     *
     * @param listener Listener that is called when a download was completed with either success or failure
     */
    public BasicImageDownloader(@NonNull OnImageLoaderListener listener) {
        mImageLoaderListener = listener;
    }

    /**
     * A directory path, an existing file when shouldOverwrite is false, or a file that cannot be
     * deleted, given a parent directory or created is each rejected with its own error code before
     * any background work starts; these checks and their error callbacks run on the calling
     * thread.
     */
    public static void writeToDisk(@NonNull File imageFile, @NonNull Bitmap image, @NonNull OnBitmapSaveListener listener,
                                   @NonNull Bitmap.CompressFormat format, boolean shouldOverwrite) {
        if (imageFile.isDirectory()) {
            listener.onBitmapSaveError(new ImageError("the specified path points to a directory, should be a file").setErrorCode(ImageError.ERROR_IS_DIRECTORY));
            return;
        }

        if (imageFile.exists()) {
            if (!shouldOverwrite) {
                listener.onBitmapSaveError(new ImageError("file already exists, write operation cancelled").setErrorCode(ImageError.ERROR_FILE_EXISTS));
                return;
            } else if (!imageFile.delete()) {
                listener.onBitmapSaveError(new ImageError("could not delete existing file, most likely the write permission was denied").setErrorCode(ImageError.ERROR_PERMISSION_DENIED));
                return;
            }
        }

        // Parent directories are created before createNewFile, which cannot create a file whose
        // parent is missing.
        File parent = imageFile.getParentFile();
        if (!parent.exists() && !parent.mkdirs()) {
            listener.onBitmapSaveError(new ImageError("could not create parent directory").setErrorCode(ImageError.ERROR_PERMISSION_DENIED));
            return;
        }

        try {
            // The empty file is created up front so that permission problems are reported
            // synchronously, before the background task is started.
            if (!imageFile.createNewFile()) {
                listener.onBitmapSaveError(new ImageError("could not create file").setErrorCode(ImageError.ERROR_PERMISSION_DENIED));
                return;
            }
        } catch (IOException e) {
            listener.onBitmapSaveError(new ImageError(e).setErrorCode(ImageError.ERROR_GENERAL_EXCEPTION));
            return;
        }

        // Only doInBackground is overridden, so onBitmapSaved and the error callbacks below are
        // called on the background thread, not the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Quality 100 is passed to compress, and the whole encoded image is buffered in
                // memory before it is written in one call.
                if (image.compress(format, 100, byteArrayOutputStream)) {
                    byte[] bitmapData = byteArrayOutputStream.toByteArray();

                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(imageFile);
                        fileOutputStream.write(bitmapData);
                        fileOutputStream.flush();
                        listener.onBitmapSaved();
                    } catch (FileNotFoundException e) {
                        listener.onBitmapSaveError(new ImageError(e).setErrorCode(ImageError.ERROR_GENERAL_EXCEPTION));
                    } catch (IOException e) {
                        listener.onBitmapSaveError(new ImageError(e).setErrorCode(ImageError.ERROR_GENERAL_EXCEPTION));
                    } finally {
                        try {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        } catch (IOException e) {
                            // A failure to close is reported even if onBitmapSaved was already
                            // called, so a listener can receive both callbacks for one save.
                            listener.onBitmapSaveError(new ImageError(e).setErrorCode(ImageError.ERROR_GENERAL_EXCEPTION));
                        }
                    }
                } else {
                    listener.onBitmapSaveError(new ImageError("Failed to save the bitmap to disk").setErrorCode(ImageError.ERROR_GENERAL_EXCEPTION));
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reads a bitmap from the specified File synchronously
     *
     * @param imageFile the source file
     * @return the bitmap or null if imageFile was no file or an IOException occurred
     */
    public static Bitmap readFromDisk(@NonNull File imageFile) {
        // A missing path or a directory returns null without attempting to decode.
        if (!imageFile.exists() || imageFile.isDirectory()) {
            return null;
        }

        // The decode result can itself be null when the file content is not a decodable image.
        return BitmapFactoryInstrumentation.decodeFile(imageFile.getAbsolutePath());
    }

    /**
     * Reads a bitmap from the specified File asynchronously
     *
     * @param imageFile the source file
     * @param listener  listener which will be called on completion
     */
    public static void readFromDiskAsync(@NonNull File imageFile, @NonNull final OnImageReadListener listener) {
        // The absolute path is passed as the task parameter and turned back into a File in the
        // background.
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap bitmap = null;
                try {
                    bitmap = readFromDisk(new File(params[0]));
                } finally {
                    // Returning from finally hands back whatever bitmap was read, and null if
                    // reading threw.
                    return bitmap;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // onPostExecute runs on the main thread, so the listener is called there, and a
                // null bitmap from any cause becomes onReadFailed.
                if (bitmap != null) {
                    listener.onImageRead(bitmap);
                } else
                    listener.onReadFailed();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageFile.getAbsolutePath());
    }

    /**
     * Downloads an image specified by an url
     *
     * @param imageUrl to url
     * @param mutable  true to indiciate that the bitmap must be mutable
     */
    public void download(@NonNull String imageUrl, boolean mutable) {
        // The check here and the add in onPreExecute both happen on the calling thread before
        // executeOnExecutor returns, so a repeat call for the same URL made right afterwards only
        // logs a warning, and that caller gets no callback.
        if (mUrlsInProgress.contains(imageUrl)) {
            Log.w(TAG, "a download for this url is already running, "
                    + "no further download will be started");
            return;
        }
        // error is assigned in the background and read in onPostExecute, which AsyncTask runs
        // after doInBackground has finished.
        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
            private ImageError error;
            @Override
            protected void onPreExecute() {
                mUrlsInProgress.add(imageUrl);
            }

            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap = null;
                try {
                    URL url = new URL(imageUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // The connect timeout is 10 seconds and the read timeout is 20 seconds.
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setReadTimeout(20000);
                    int responseCode = urlConnection.getResponseCode();
                    // Any status other than 200 becomes ERROR_INVALID_FILE without the body being
                    // read.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        Log.d(TAG, "response ok");

                        InputStream is = urlConnection.getInputStream();
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        try {
                            byte[] buffer = new byte[65535];
                            int len;
                            int prog = 0;
                            int total = 0;
                            // prog counts bytes since the last progress call and total counts all
                            // bytes; with reads of 40000 and 30000 bytes, prog reaches 70000,
                            // publishProgress fires and prog resets to 0, dropping the 4465 bytes
                            // above the threshold.
                            while ((len = is.read(buffer)) != -1) {
                                prog += len;
                                total += len;
                                if (prog >= 65535) {
                                    prog = 0;
                                    publishProgress();
                                }
                                os.write(buffer, 0, len);
                            }
                            os.flush();
                            Log.d(TAG, "Downloaded " + total + " bytes");

                            byte[] bytes = os.toByteArray();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The bitmap is always decoded with inMutable set; decodeByteArray
                            // yields null when the bytes are not an image, and that reaches
                            // onPostExecute as a null result.
                            options.inMutable = true;
                            bitmap = BitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length, options);
                        } finally {
                            // Both streams are closed even when reading or decoding throws.
                            os.close();
                            is.close();
                        }
                    } else {
                        error = new ImageError("invalid response code from the server");
                        error.setErrorCode(ImageError.ERROR_INVALID_FILE);
                    }
                } catch (MalformedURLException e) {
                    error = new ImageError(e);
                    error.setErrorCode(ImageError.ERROR_GENERAL_EXCEPTION);
                } catch (IOException e) {
                    error = new ImageError(e);
                    error.setErrorCode(ImageError.ERROR_GENERAL_EXCEPTION);
                } finally {
                    // Returning in finally makes the method yield bitmap, null on any failure, and
                    // discards any exception still propagating.
                    return bitmap;
                }
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                Log.d(TAG, "Image download in progress");
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The URL is released before the listener is notified, so onComplete or onError
                // may request the same URL again.
                mUrlsInProgress.remove(imageUrl);
                if (bitmap != null) {
                    mImageLoaderListener.onComplete(bitmap);
                } else {
                    // error holds whatever doInBackground assigned, and it is assigned only for a
                    // non-200 status or a caught exception.
                    mImageLoaderListener.onError(error);
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public interface OnBitmapSaveListener {
        void onBitmapSaved();

        void onBitmapSaveError(ImageError error);
    }

    public interface OnImageLoaderListener {
        void onProgressChange(int percent);

        void onComplete(Bitmap result);

        void onError(ImageError error);
    }

    public interface OnImageReadListener {
        void onImageRead(Bitmap bitmap);

        void onReadFailed();
    }

    /**
     * Carries a message plus one of the ERROR_ codes; if setErrorCode is never called, errorCode
     * stays 0, the same value as ERROR_INVALID_FILE.
     */
    public static final class ImageError extends Throwable {
        public static final int ERROR_GENERAL_EXCEPTION = -1;
        public static final int ERROR_INVALID_FILE = 0;
        public static final int ERROR_DECODE_FAILED = 1;
        public static final int ERROR_FILE_EXISTS = 2;
        public static final int ERROR_PERMISSION_DENIED = 3;
        public static final int ERROR_IS_DIRECTORY = 4;
        private int errorCode;

        public ImageError(@NonNull String message) {
            super(message);
        }

        /**
         * Copies the message, cause and stack trace of e instead of keeping e itself as the cause.
         */
        public ImageError(@NonNull Throwable e) {
            super(e.getMessage(), e.getCause());
            this.setStackTrace(e.getStackTrace());
        }

        /**
         * Returns this so that construction and setting the code can be chained, as writeToDisk
         * does.
         */
        public ImageError setErrorCode(int code) {
            errorCode = code;
            return this;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
