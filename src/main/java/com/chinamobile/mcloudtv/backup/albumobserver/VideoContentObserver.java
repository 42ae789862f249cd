/*
 * Reacts to content change notifications: when the changed URI's text contains "video", it logs
 * the event and calls the listener given to setOnChangeListener. That listener must be set before
 * registration because it is called without a null check.
 */
package com.chinamobile.mcloudtv.backup.albumobserver;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

public class VideoContentObserver extends ContentObserver {

    private OnVideoChangeListener videoChangeListener;

    public VideoContentObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri)
    {
        super.onChange(selfChange, uri);
        // This is a plain substring match on the whole URI text.
        if(uri.toString().contains("video")){
            Log.i("rjan","图库有新视频 selfChange: "+ selfChange+",uri: "+ uri);
            videoChangeListener.onVideoChange();
        }

    }

    public void setOnChangeListener(OnVideoChangeListener videoChangeListener) {
        this.videoChangeListener = videoChangeListener;
    }

    public interface OnVideoChangeListener {
        void onVideoChange();
    }
}
