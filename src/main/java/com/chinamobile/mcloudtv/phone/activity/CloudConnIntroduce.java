/*
 * Shows the activity_cloud_connect layout, whose top title bar's left action closes the page; the
 * other lifecycle hooks do nothing.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.view.View;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;

public class CloudConnIntroduce extends BasePhoneActivity {

    TopTitleBar titleBar;

    @Override
    public int getContentLayout() {
        return R.layout.activity_cloud_connect;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        titleBar = (TopTitleBar) findViewById(R.id.top_title_bar);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
        // The title bar's left click is the only exit wired here, and it simply finishes the
        // activity.
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClickEvent(View v) {

    }
}
