// Stand-in for the bundled analytics SDK's WTOptImageCache (part missing from the tree): images of
// optimize factors, fetched over HTTP in the background and kept in memory by URL.
package com.calnenix.mobile.analytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class WTOptImageCache {
    private static final Map<String, Bitmap> images = new ConcurrentHashMap<String, Bitmap>();

    abstract class IDownloadCompletionCallback {
        public abstract void completeBlock(boolean success);
    }

    /** The image if it has been fetched, else null. */
    static Bitmap getImage(URL url) {
        return images.get(url.toString());
    }

    static void loadImage(final URL url, final IDownloadCompletionCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = images.get(url.toString());
                if (bitmap == null) {
                    try {
                        InputStream in = url.openStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                        if (bitmap != null) {
                            images.put(url.toString(), bitmap);
                        }
                    } catch (Exception e) {
                        WTLog.d("Image not fetched " + url + ": " + e.getMessage());
                    }
                }
                callback.completeBlock(bitmap != null);
            }
        }).start();
    }
}
