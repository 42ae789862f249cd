/*
 * Callbacks that Downloader posts on the activity's UI thread. The calls Downloader makes pass the
 * task id in the downloadUrl parameter, not the URL.
 */
package cn.weldabex.updownloadlib.download;

import java.io.FileNotFoundException;

/**
 * <pre>
 *  This is 下载回调接口
 * <pre>
 */
public interface DownloadListener {

    void onDownloadStart(String downloadUrl);

    void onProgress(String downloadUrl, int progressValue);

    void onCompleted(String downloadUrl,String localPath) throws FileNotFoundException;

    void onError(String downloadUrl, Throwable t);

    void onFileNotFound(String downloadUrl);
}
