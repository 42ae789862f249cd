/*
 * Provides the fallback screen FeedbackActivity opens when there is no network. Tapping the i_has
 * view checks the connection again. If online, it opens the FeedbackAPI feedback page, setting the
 * account as the nick when available, and then closes itself. The title bar's back arrow also
 * closes it.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.view.View;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.utils.CommonUtil;

public class FeedbackNotFoundActivity extends BasePhoneActivity {

    private View iHasView;

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_feedback_not_found;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        iHasView = findViewById(R.id.i_has);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
        iHasView.setOnClickListener(this);
        ((com.chinamobile.mcloudtv.phone.customview.TopTitleBar) findViewById(R.id.feedback_not_found_title_bar)).setLeftClickEvent(v -> finish());
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.i_has: {
                // If still offline, the tap does nothing and this screen stays open.
                if (CommonUtil.isNetWorkConnected(this)) {
                    CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
                    if (commonAccountInfo != null) {
                        FeedbackAPI.setUserNick(commonAccountInfo.getAccount());
                    }
                    FeedbackAPI.openFeedbackActivity();
                    // Finishing here keeps this fallback screen out of the back stack behind the
                    // feedback page.
                    finish();
                }
            }
            break;
            default:
                break;
        }
    }
}
