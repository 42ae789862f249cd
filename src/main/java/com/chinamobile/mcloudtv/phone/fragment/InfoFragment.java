/*
 * Builds a three-page tabbed pager of child fragments and keeps unread badges on its first two
 * tabs. initView finds the pager and tab strip, afterInitView creates the pages and binds the
 * adapter, and bindListener reacts to page changes. Those later steps rely on the views found in
 * initView. When a page is selected, positions 1 and 2 record a usage log, and the selected
 * fragment is refreshed through HomeRefresh.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.interfaces.HomeRefresh;
import com.chinamobile.mcloudtv.phone.adapter.CloudHomeViewPageAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.record.LogUploadUtils;
import com.chinamobile.mcloudtv.view.LazyViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息首页View
 */

public class InfoFragment extends BasePhoneFragemnt {

    private LazyViewPager infoViewPager;

    private CloudHomeViewPageAdapter infoPagerAdapter;

    /**
     * Pages in tab order; index 0 holds the new-activity page, 1 the dynamic page, 2 the invite
     * page. onPageSelected indexes into this list by pager position.
     */
    private List<Fragment> infoFragments;

    private SlidingTabLayout infoTabLayout;

    @Override
    public int getContentLayout() {
        return R.layout.phone_fragment_main_info;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {

        infoViewPager = mRootView.findViewById(R.id.cloud_info_view_page);

        infoTabLayout = mRootView.findViewById(R.id.info_viewpager_indercat);
    }

    @Override
    public void afterInitView() {

        infoFragments = new ArrayList<>();

        NewActivityFragment activityFragment = new NewActivityFragment();
        DynamicFragment dynamicFragment = new DynamicFragment();
        InviteFragment inviteFragment = new InviteFragment();

        // The add order must match pageTitles, because the adapter pairs each fragment with the
        // title at the same index.
        infoFragments.add(activityFragment);
        infoFragments.add(dynamicFragment);
        infoFragments.add(inviteFragment);

        String[] pageTitles = { "活动", "动态", "邀请" };
        // Uses the child fragment manager, so the pages are owned by this fragment.
        infoPagerAdapter = new CloudHomeViewPageAdapter(getChildFragmentManager(), infoFragments, pageTitles);
        infoViewPager.setAdapter(infoPagerAdapter);
        infoTabLayout.setViewPager(infoViewPager);
    }

    /**
     * Rounds dp times screen density to the nearest pixel for positive input: 10dp at density 1.5
     * gives 15.5 and truncates to 15, while at 2.0 it gives 20.5 and becomes 20.
     */
    protected int dp2px(float dp) {
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Controls the number badge on tab 1; zero hides it, and any other value shows that count with
     * a fixed offset.
     */
    public void setMessageRedTipsNum(int num) {
        if (num == 0) {
            infoTabLayout.hideMsg(1);
        } else {
            infoTabLayout.showMsg(1, num);
            infoTabLayout.setMsgMargin(1, -10, 10);
        }
    }

    /**
     * Controls the dot on tab 0: true hides it, and false shows a dot shifted by a fixed margin
     * and sized to 10dp when its MsgView exists.
     */
    public void setMessageRedTips(boolean hasRedTips) {
        if (hasRedTips) {
            infoTabLayout.hideMsg(0);
        } else {
            infoTabLayout.showDot(0);
            infoTabLayout.setMsgMargin(0, -5, 5);
            MsgView rtv = infoTabLayout.getMsgView(0);
            if (rtv != null) {
                UnreadMsgUtils.setSize(rtv, dp2px(10));
            }
        }
    }

    @Override
    public void bindListener() {

        infoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    //记录动态界面被点击的次数
                    LogUploadUtils.recordMessageNewsLog(getActivity());
                } else if (position == 2) {
                    //记录邀请界面被点击的次数
                    LogUploadUtils.recordMessageInvitationLog(getActivity());
                }

                // Every page in infoFragments must implement HomeRefresh, or this cast throws
                // ClassCastException when that page is selected.
                HomeRefresh fragment = (HomeRefresh) infoFragments.get(infoViewPager.getCurrentItem());
                fragment.onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClickEvent(View view) {

    }
}
