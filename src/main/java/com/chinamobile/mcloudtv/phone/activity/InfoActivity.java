package com.chinamobile.mcloudtv.phone.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.fragment.InfoFragment;

/**
 * Message screen: hosts InfoFragment (activities, dynamics and invitations tabs, whose pages
 * reach its tab strip through this activity). The home page passes "isOldMessage" (no new
 * dynamics) and "totalCount" (pending invitations) to set the tab badges.
 */
public class InfoActivity extends BasePhoneActivity {

    /**
     * Protected so subclasses can reach the fragment.
     */
    protected InfoFragment infoFragment;

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_info;
    }

    @Override
    public void beforeInitView() {
    }

    @Override
    public void initView() {
        // commitNow attaches the fragment at once, so it and its view pager exist by onPostCreate.
        infoFragment = new InfoFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.info_fragment_container, infoFragment)
                .commitNow();
    }

    @Override
    public void bindListener() {
        ((TopTitleBar) findViewById(R.id.info_title_bar)).setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void afterInitView() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment's views exist once the activity has started.
        infoFragment.setMessageRedTips(getIntent().getBooleanExtra("isOldMessage", true));
        infoFragment.setMessageRedTipsNum(getIntent().getIntExtra("totalCount", 0));
        // The pager lives in the fragment's layout and is found through the activity; subclasses
        // choose the first page here.
        selectStartPage((ViewPager) findViewById(R.id.cloud_info_view_page));
    }

    /** Page shown first; the message screen starts on its first tab. */
    protected void selectStartPage(ViewPager pager) {
    }

    @Override
    public void onClickEvent(View v) {
    }
}
