/*
 * A pull-to-refresh header for the irecyclerview RefreshTrigger callbacks. It shows a static
 * refresh icon when a pull starts or the header resets, and swaps in an animated GIF loaded
 * through GlideUtils while refreshing. The move, release and complete callbacks change nothing.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aspsine.irecyclerview.RefreshTrigger;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.GlideUtils;

public class UniversalRefreshHeadView extends RelativeLayout implements RefreshTrigger {

    private int mHeight;

    private ImageView successImage;

    public UniversalRefreshHeadView(Context context) {
        this(context, null);
    }

    public UniversalRefreshHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalRefreshHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.phone_layout_universal_refresh_head_view, this);
        successImage = (ImageView) findViewById(R.id.ivSuccess);
    }

    @Override
    public void onStart(boolean automatic, int headerHeight, int finalHeight) {
        mHeight = headerHeight;
        // Resetting the image here replaces any GIF left from an earlier refresh.
        successImage.setImageResource(R.drawable.public_refresh);
    }

    @Override
    public void onMove(boolean finished, boolean automatic, int moved) {

    }

    @Override
    public void onRefresh() {
        // Falls back to the application context when the view has none; any exception from loading
        // is printed and swallowed, so the static icon stays in place.
        try {
            if (getContext() != null) {
                GlideUtils.loadGifWithoutCache(getContext(), successImage, R.drawable.public_refreshgif);
            } else {
                GlideUtils.loadGifWithoutCache(BootApplication.getAppContext(), successImage, R.drawable.public_refreshgif);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReset() {
        successImage.setImageResource(R.drawable.public_refresh);
    }
}
