/*
 * Shows the activity_addtodevice_not_open layout with a top title bar whose left action finishes
 * the page; all other lifecycle hooks and onClickEvent are empty.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.view.View;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;

public class CloudConnNotOpenActivity extends BasePhoneActivity {

    TopTitleBar titleBar;

    @Override
    public int getContentLayout() {
        return R.layout.activity_addtodevice_not_open;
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
        // Left title bar click closes the page; no other control has a listener.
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
