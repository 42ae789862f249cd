/*
 * Reacts to content change notifications: when the changed URI's text contains "images", it logs
 * the event and calls the listener given to setOnChangeListener, so that listener must be set
 * before the observer is registered.
 */
package com.chinamobile.mcloudtv.backup.albumobserver;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

public class PhotoContentObserver extends ContentObserver {

    private OnPhotoChangeListener listener;

    /**
     * The handler picks the thread that onChange runs on.
     */
    public PhotoContentObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri)
    {
        super.onChange(selfChange, uri);
        if(uri.toString().contains("images")){
            Log.e("rjan","图库有新图片 selfChange: "+ selfChange+",uri: "+ uri);
            listener.onPhotoChange();
        }

    }

    public void setOnChangeListener(OnPhotoChangeListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoChangeListener {
        void onPhotoChange();
    }
}
