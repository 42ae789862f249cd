/*
 * Header view for a SmartRefresh layout: it inflates one image view and, each time the layout
 * reports the PullDownToRefresh state, loads an animated GIF into it through GlideUtils without
 * caching. The header translates with the content, ignores colour, drag and horizontal callbacks,
 * and on finish stops any running frame animations and returns at once.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.GlideUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 自定义的SmartRefresh头部加载控件
 */

public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {

    private ImageView headerImage;

    private boolean animating = false;
    private AnimationDrawable loadingAnimation;
    private AnimationDrawable finishAnimation;

    public CustomRefreshHeader(Context context) {
        this(context, null);
    }

    public CustomRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout to the header itself, so the returned
        // view is this and the image lookup searches the new children.
        View headerView = View.inflate(context, R.layout.widget_custom_refresh_header, this);
        headerImage = (ImageView) headerView.findViewById(R.id.iv_refresh_header);
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }


    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header together with the pulled content as the spinner offset
        // changes.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /**
     * Stops whichever of the two animations is running and clears the animating flag; returning 0
     * asks the layout for no extra delay before it finishes.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {

        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        if (finishAnimation != null && finishAnimation.isRunning()) {
            finishAnimation.stop();
        }
        animating = false;
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only PullDownToRefresh acts: the GIF is loaded again on every entry into that state, and
        // every other state leaves the image as it is.
        switch (newState) {
            case None:
                break;
            case PullDownToRefresh:
                GlideUtils.loadGifWithoutCache(getContext(),headerImage,R.drawable.public_refreshgif);
                break;
            case Refreshing:
                break;
            case ReleaseToRefresh:
                break;
            case RefreshFinish:
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

}
