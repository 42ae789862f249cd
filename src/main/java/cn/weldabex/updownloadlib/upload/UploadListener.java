/*
 * Callbacks follow one request from its start, through byte progress and each finished file, to
 * its outcome: the server's body, a file that failed, or an error.
 */
package cn.weldabex.updownloadlib.upload;

/**
 * What an {@link Uploader} reports, on the UI thread, while it sends one multipart request.
 */
public interface UploadListener {

    void onStart();

    /** Percent (0..100) of all the files' bytes written so far. */
    void onProgress(int progress);

    void onSingleFileUploaded(int position, int totalCount);

    /** The server answered 200 with this body. */
    void onCompleted(String response);

    /** The file sent under this key could not be written. */
    void onUploadFailed(String key);

    void onError(Throwable throwable);
}
