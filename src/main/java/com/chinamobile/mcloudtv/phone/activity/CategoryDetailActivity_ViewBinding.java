/*
 * Looks up the activity's five bound views by ID under a root view and stores them in its fields;
 * unbind sets those fields back to null. The one-argument constructor uses the window's decor view
 * as the root, so it must run after the content view is set. A missing view or a view of the wrong
 * type makes the lookup throw.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.view.CustomizeStateLayout;

/**
 * 系统分类详情页
 *
 */

public class CategoryDetailActivity_ViewBinding implements Unbinder {
    private CategoryDetailActivity target;

    @UiThread
    public CategoryDetailActivity_ViewBinding(CategoryDetailActivity target) {
        // The decor view covers the whole window, so every ID in the content layout can be found
        // under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CategoryDetailActivity_ViewBinding(CategoryDetailActivity target, View source) {
        // Keeps the activity only so that unbind can clear its fields later.
        this.target = target;
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mIvBack'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
        target.mIRecyclerView = Utils.findRequiredViewAsType(source, R.id.irv_location_album_detail, "field 'mIRecyclerView'", IRecyclerView.class);
        target.mCustomizeStateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mCustomizeStateLayout'", CustomizeStateLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryDetailActivity target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvTitle = null;
        target.mRlTitleBar = null;
        target.mIRecyclerView = null;
        target.mCustomizeStateLayout = null;
    }
}
