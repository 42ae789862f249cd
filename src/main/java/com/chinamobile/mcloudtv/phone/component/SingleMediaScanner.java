/*
 * Asks the media scanner to index one file. The constructor connects, the connected callback
 * requests the scan, and the completion callback disconnects and notifies the listener.
 * releaseConnection lets the owner drop the connection early; because it clears the field, a later
 * completion callback skips the second disconnect.
 */
package com.chinamobile.mcloudtv.phone.component;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class SingleMediaScanner implements
        MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection connection;
    private File mFile;
    private ScanListener listener;

    public SingleMediaScanner(Context context, File f, ScanListener listener) {
        this.listener = listener;
        mFile = f;
        connection = new MediaScannerConnection(context, this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner work out the type from the file extension.
        connection.scanFile(mFile.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (connection != null) {
            connection.disconnect();
        }
        if (listener != null) {
            listener.onScanFinish();
        }
    }

    public void releaseConnection() {
        if (connection == null) {
            return;
        }
        connection.disconnect();
        connection = null;
    }

    public interface ScanListener {
        void onScanFinish();
    }
}
