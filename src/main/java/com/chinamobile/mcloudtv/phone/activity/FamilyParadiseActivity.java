/*
 * Shows the current account's AR entries in a two-column grid and opens the matching AR screen
 * when an entry is tapped. beforeInitView asks FamilyParadisePresenter for the list, and the
 * answer comes back through queryArListSuccess or queryArListFail. The result fills arInfoList,
 * the same list object that initView handed to FamilyParadiseAdapter. afterInitView first shows a
 * disclaimer that must be accepted once. After that it may show a guide dialog, depending on a
 * per-account flag in SharedPrefManager. The tips icon opens a help web page in
 * ExpansionSpaceActivity.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Config;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArListRsp;
import com.chinamobile.mcloudtv.phone.adapter.FamilyParadiseAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.FamilyParadiseContract;
import com.chinamobile.mcloudtv.phone.customview.PhoneCustomDialog;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.dialog.GuideFamilyParadiseDialog;
import com.chinamobile.mcloudtv.phone.presenter.FamilyParadisePresenter;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 家庭乐园
 */

public class FamilyParadiseActivity extends BasePhoneActivity implements FamilyParadiseContract.view {

    /**
     * Prefix of a per-account preference key; the current account string is appended, so each
     * account keeps its own guide flag. This class only reads that flag.
     */
    public static final String IS_FIRST_LUANCH_AR_GAME = "is_first_luanch_ar_game";
    private ImageView                       tipsIcon;
    private FamilyParadisePresenter         presenter;
    private FamilyParadiseAdapter           adapter;
    /**
     * Shared with the adapter: it is cleared and refilled in place, never replaced, so the
     * reference the adapter got in initView stays the live data.
     */
    private List<QueryArListRsp.DataBean.ArInfoListBean> arInfoList   = new ArrayList<>();
    /**
     * Routes a tap by the item's arId. Only two arId values open a screen; a tap on any other item
     * does nothing.
     */
    private FamilyParadiseAdapter.OnFamilyParadiseItemClickListener itemClickListener =
            new FamilyParadiseAdapter.OnFamilyParadiseItemClickListener() {
                @Override
                public void onItemClick(QueryArListRsp.DataBean.ArInfoListBean bean, int position) {
                    // TextUtils.equals returns false for a null arId, so such an item matches
                    // neither branch instead of throwing.
                    if (TextUtils.equals("20190123", bean.arId)) {
                        openArDraw();
                    } else if (TextUtils.equals("20190710", bean.arId)) {
                        openSmartSquirrel();
                    }
                }
            };
    private IRecyclerView                   recyclerView;
    private PhoneCustomDialog               disclaimerDialog;

    @Override
    public int getContentLayout() {
        return R.layout.phone_family_paradise;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every item each time the screen comes back to the foreground, for example after
        // an AR screen closes. The null check covers a resume before initView has built the
        // adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeInitView() {
        presenter = new FamilyParadisePresenter(this, this);
        // The query starts before the views exist. queryArListSuccess calls adapter.setDatas, so a
        // result must not arrive before initView has created the adapter.
        presenter.queryArList(CommonUtil.getCommonAccountInfo().getAccount());
    }
    @Override
    public void initView() {
        tipsIcon = findViewById(R.id.iv_family_paradise_tv_tips);
        adapter = new FamilyParadiseAdapter(this, arInfoList, itemClickListener);
        recyclerView = findViewById(R.id.rv_family_paradise);
        // Two columns per row. Pull-to-refresh and load-more are switched off because the list is
        // fetched only once, in beforeInitView.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setIAdapter(adapter);
        TopTitleBar topTitleBar = findViewById(R.id.family_paradise_tiptitlebar);
        topTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void afterInitView() {
        // If the disclaimer was accepted earlier, go straight to the guide check. Otherwise show
        // the disclaimer, and its button runs the same guide check after recording acceptance.
        if (SharedPrefManager.getBoolean("is_agree_familyparadise_disclaimer", false)) {
            // 用于记录用户是否已经查看过家庭乐园引导图
            if (!SharedPrefManager.getBoolean(IS_FIRST_LUANCH_AR_GAME + CommonUtil
                    .getCommonAccountInfo().getAccount(), false)) {
                // Shown only while the per-account flag is false. This class never sets the flag,
                // so the guide keeps appearing until other code stores true under that key.
                GuideFamilyParadiseDialog dialog = new GuideFamilyParadiseDialog(this);
                dialog.show();
            }
        } else {
            disclaimerDialog = DialogUtil.createDisclaimerDialog(this,
                    getResources().getString(R.string.disclaimer_title),
                    getResources().getString(R.string.disclaimer_content),
                    R.string.i_know_icon,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            disclaimerDialog.dismiss();
                            // Persisting acceptance here means later visits take the first branch
                            // and skip the disclaimer entirely.
                            SharedPrefManager.putBoolean("is_agree_familyparadise_disclaimer", true);
                            // 用于记录用户是否已经查看过家庭乐园引导图
                            if (!SharedPrefManager.getBoolean(IS_FIRST_LUANCH_AR_GAME + CommonUtil
                                    .getCommonAccountInfo().getAccount(), false)) {
                                GuideFamilyParadiseDialog dialog = new GuideFamilyParadiseDialog
                                        (FamilyParadiseActivity.this);
                                dialog.show();
                            }
                        }
                    });
            // Not cancelable, so back or an outside touch cannot close it. The only way past is
            // the button, which is also what records acceptance.
            disclaimerDialog.setCancelable(false);
            disclaimerDialog.show();
        }
    }

    @Override
    public void bindListener() {
        // Only the tips icon goes through onClickEvent; grid taps use itemClickListener and the
        // title bar has its own listener.
        tipsIcon.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View viewId) {
        int id = viewId.getId();
        switch (id) {
            case R.id.iv_family_paradise_tv_tips:
                // Opens the help page titled feedback_question4 with the TV help URL, the same
                // page FeedbackActivity opens for question4.
                Intent intent = new Intent(this, ExpansionSpaceActivity.class);
                intent.putExtra("key_from", 0);
                intent.putExtra("key_has_head", true);
                intent.putExtra("key_title", getString(R.string
                        .app_name));
                intent.putExtra("key_title", getString(R.string
                        .feedback_question4));
                intent.putExtra("key_url", Config.HELP.TV.getUrl());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 功能描述：打开AR智能松鼠
     */
    private void openSmartSquirrel() {
        Intent intent = new Intent(this, ARSmartSquirrelActivity.class);
        startActivity(intent);
    }

    /**
     * 功能描述：打开动态画画
     */
    private void openArDraw() {
        Intent intent = new Intent(this, ARDrawActivity.class);
        startActivity(intent);
    }

    @Override
    public void queryArListSuccess(QueryArListRsp rsp) {
        // A missing or empty list leaves the current items untouched rather than clearing the
        // grid.
        if (rsp.data != null && rsp.data.arInfoList != null && rsp.data.arInfoList.size() > 0) {
            arInfoList.clear();
            arInfoList.addAll(rsp.data.arInfoList);
            // Items are shown in the reverse of the response order; a response of [A, B, C]
            // displays C, B, A.
            Collections.reverse(arInfoList);
            adapter.setDatas(arInfoList);
        }
    }

    @Override
    public void queryArListFail(String exception) {
        // On failure the grid keeps whatever it already showed; only a long toast is displayed.
        MessageHelper.showInfo(this, getResources().getString(R.string.query_ar_list_or_gift_fail), Toast.LENGTH_LONG);
    }
}
