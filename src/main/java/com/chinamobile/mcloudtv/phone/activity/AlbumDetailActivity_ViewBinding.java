/*
 * Binds views from an AlbumDetailActivity layout to that activity's fields, and clears them again.
 * The constructor looks up each view by id under a root view, which by default is the window's
 * decor view, and assigns it to the matching field. unbind then drops the stored activity and sets
 * every bound field to null. A binding can be unbound only once.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.view.bottombar.IcloudBottomBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AlbumDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind runs; null afterwards marks the binding as cleared.
     */
    private AlbumDetailActivity activity;

    @UiThread
    public AlbumDetailActivity_ViewBinding(AlbumDetailActivity target) {
        // The decor view is the window's top-level view, so lookups cover the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlbumDetailActivity_ViewBinding(AlbumDetailActivity target, View source) {
        activity = target;

        // A required lookup throws if the id is missing or the view has another type, and its
        // message names the quoted field.
        target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRlRoot'", RelativeLayout.class);
        target.mRefreshBtn = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshBtn'", SmartRefreshLayout.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.mUploadBtn = Utils.findRequiredViewAsType(source, R.id.album_opration, "field 'mUploadBtn'", Button.class);
        target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.icloud_bottom_bar, "field 'mBottomBar'", IcloudBottomBar.class);
        target.mTimeLineBtn = Utils.findRequiredViewAsType(source,R.id.time_line_btn,"field 'mTimeLineBtn'", ImageButton.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mTitleBar'", RelativeLayout.class);
        target.mBackIb = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mBackIb'", ImageButton.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        // This field, like mTimeLine, gets a plain View with no type check.
        target.mNoNetWorkLayout = Utils.findRequiredView(source, R.id.no_internet_layout, "field 'mNoNetWorkLayout'");
        target.mRetryBtn = Utils.findRequiredViewAsType(source, R.id.retry, "field 'mRetryBtn'", RelativeLayout.class);
        target.mTimeLine = Utils.findRequiredView(source, R.id.time_line, "field 'mTimeLine'");

    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumDetailActivity target = activity;
        // A second unbind throws here instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first makes any later unbind fail at the check above.
        activity = null;

        // Nulling the fields drops the activity's references to these views.
        target.mRlRoot = null;
        target.mRefreshBtn = null;
        target.mRecyclerview = null;
        target.mUploadBtn = null;
        target.mBottomBar = null;
        target.mTimeLineBtn = null;
        target.mTitleBar = null;
        target.mBackIb = null;
        target.mTitleTv = null;
        target.mNoNetWorkLayout = null;
        target.mRetryBtn = null;
        target.mTimeLine = null;
    }
}
