/*
 * Shows the signed-in account on the personal tab and routes its entries to other screens. The
 * presenter is built in beforeInitView and the views are found in initView. afterInitView fills in
 * the account number from locally stored account info without any request. Each onResume sends a
 * user-info request and a membership request through the presenter. Their results come back
 * through getUserInfoSuccess and getVipInfoSuccess, which update the nickname, head picture and
 * membership label, while clicks on the seven entries map one-to-one to activities.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ServiceDiskInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.MemberShipInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.TaskStatusRsq;
import com.chinamobile.mcloudtv.phone.activity.AboutUsActivity;
import com.chinamobile.mcloudtv.phone.activity.BackUpDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.ExpansionSpaceActivity;
import com.chinamobile.mcloudtv.phone.activity.FeedbackActivity;
import com.chinamobile.mcloudtv.phone.activity.PersonalInfomationActivity;
import com.chinamobile.mcloudtv.phone.activity.TransferManagerActivity;
import com.chinamobile.mcloudtv.phone.activity.UploadSettingActivity;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.presenter.PersonalCenterPresenter;
import com.chinamobile.mcloudtv.phone.view.PersonalCenterView;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * "Me" tab of the home screen: the account's head picture, nickname, number and membership,
 * and the entries to personal info, expansion space, transfer list, backup, settings, feedback
 * and about. User info and membership are fetched again each time the tab comes back.
 */
public class PersonalFragment extends BasePhoneFragemnt implements PersonalCenterView {

    /**
     * Created in beforeInitView and used from onResume, so it must exist before the first resume.
     */
    private PersonalCenterPresenter presenter;
    private ImageView headImage;
    private TextView nicknameText;
    private TextView accountText;
    private TextView vipText;

    @Override
    public int getContentLayout() {
        return R.layout.phone_fragment_personal;
    }

    @Override
    public void beforeInitView() {
        presenter = new PersonalCenterPresenter(mContext, this, Constant.TASK_STATUS_URL);
    }

    @Override
    public void initView() {
        headImage = (ImageView) findViewById(R.id.personal_head_image);
        nicknameText = (TextView) findViewById(R.id.personal_nickname);
        accountText = (TextView) findViewById(R.id.personal_account);
        vipText = (TextView) findViewById(R.id.personal_vip);
    }

    @Override
    public void bindListener() {
        // Registers the fragment itself as the listener for each entry; onClickEvent handles
        // exactly these seven ids.
        int[] entries = {R.id.personal_head_layout, R.id.personal_expansion_space, R.id.personal_transfer,
                R.id.personal_backup, R.id.personal_setting, R.id.personal_feedback, R.id.personal_about};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void afterInitView() {
        // Only the account number is set here; without stored account info the field stays as the
        // layout left it.
        CommonAccountInfo accountInfo = CommonUtil.getCommonAccountInfo();
        if (accountInfo != null) {
            accountText.setText(accountInfo.getAccount());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonAccountInfo accountInfo = CommonUtil.getCommonAccountInfo();
        // No stored account means no requests at all, so the tab keeps whatever it showed before.
        if (accountInfo == null) {
            return;
        }
        // The request takes a list; here it holds just the current account.
        List<CommonAccountInfo> accounts = new ArrayList<>();
        accounts.add(accountInfo);
        GetUserInfoReq req = new GetUserInfoReq();
        req.setCommonAccountInfoList(accounts);
        req.setService(1);
        presenter.getUserInfo(req);
        // Both requests go out on every resume, so returning to the tab refreshes the nickname,
        // head picture and membership.
        presenter.getVipInfo();
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        Class<?> target;
        if (id == R.id.personal_head_layout) {
            target = PersonalInfomationActivity.class;
        } else if (id == R.id.personal_expansion_space) {
            target = ExpansionSpaceActivity.class;
        } else if (id == R.id.personal_transfer) {
            target = TransferManagerActivity.class;
        } else if (id == R.id.personal_backup) {
            target = BackUpDetailActivity.class;
        } else if (id == R.id.personal_setting) {
            target = UploadSettingActivity.class;
        } else if (id == R.id.personal_feedback) {
            target = FeedbackActivity.class;
        } else if (id == R.id.personal_about) {
            target = AboutUsActivity.class;
        } else {
            // An id outside the seven starts nothing.
            return;
        }
        startActivity(new Intent(getActivity(), target));
    }

    @Override
    public void getUserInfoSuccess(ServiceDiskInfo diskInfo, UserInfo userInfo) {
        // A reply can arrive after the fragment has left its activity; checking isAdded keeps it
        // from touching views or starting a Glide load then.
        if (userInfo == null || !isAdded()) {
            return;
        }
        // An empty or null nickname keeps the previous text instead of blanking it.
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            nicknameText.setText(userInfo.getNickname());
        }
        // Cropped to a circle; the default head shows while loading and when the load fails.
        Glide.with(this).load(userInfo.getUserImageURL())
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.personal_default_head)
                        .error(R.drawable.personal_default_head))
                .into(headImage);
    }

    @Override
    public void getVipInfoSuccess(List<MemberShipInfo> memberShipInfo) {
        if (!isAdded()) {
            return;
        }
        // Only the first membership entry counts: for example, an empty list, or a first entry
        // without a level name, hides the label rather than leaving an old one visible.
        if (memberShipInfo != null && !memberShipInfo.isEmpty() && memberShipInfo.get(0).getMemberLvName() != null) {
            vipText.setText(memberShipInfo.get(0).getMemberLvName());
            vipText.setVisibility(View.VISIBLE);
        } else {
            vipText.setVisibility(View.GONE);
        }
    }

    /**
     * A failed user-info request changes nothing on screen, and the remaining callbacks below do
     * nothing in this tab.
     */
    @Override
    public void getUserInfoFail(String errCode) {
    }

    @Override
    public void setUserInfoSuccess(String userName) {
    }

    @Override
    public void setUserInfoFail(String errCode) {
    }

    @Override
    public void clearCacheSuccess(String result) {
    }

    @Override
    public void getCacheSizeSuccess(String cacheSize) {
    }

    @Override
    public void checkVersionSuccess(CheckVersionRsp data) {
    }

    @Override
    public void checkVersionFail(String failMessage) {
    }

    @Override
    public void checkTaskStatusSuc(TaskStatusRsq data) {
    }

    @Override
    public void checkTaskStatusFail(String failMessage) {
    }

    @Override
    public void clearAlbumCacheView(int clearResult, String sizeText) {
    }

    @Override
    public void installApk() {
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {
    }
}
