package com.chinamobile.mcloudtv.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the slide-show screens: setContentLayout sets the layout, then the subclass finds its
 * views (initView) and loads its data (initData).
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The order matters. The layout must be set before initView looks up views, and initData runs
     * last so it can fill them.
     */
    protected void setContentLayout(int layoutResId) {
        setContentView(layoutResId);
        initView();
        initData();
    }

    public abstract void initView();

    public abstract void initData();
}
