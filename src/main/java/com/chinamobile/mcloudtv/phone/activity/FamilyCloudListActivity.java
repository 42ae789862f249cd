/*
 * Shows the user's family clouds in a pull-to-refresh list, with a footer row for creating a new
 * one, and runs every load through FamilyCloudPresenter, whose callbacks (list success or failure,
 * content-list success, loading and no-network hooks) update this screen. The list is requested
 * after setup, on each resume, on pull, from the retry button, and when the create or modify
 * screens return RESULT_OK. Each successful load also refreshes the current family cloud cached in
 * CommonUtil. Tapping an item opens the modify screen, while the adapter's checkbox callback posts
 * a change event and closes this screen with RESULT_OK.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.adapter.FamilyCloudAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.presenter.FamilyCloudPresenter;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;
import com.chinamobile.mcloudtv.phone.view.FamilyCloudView;
import com.chinamobile.mcloudtv.record.LogUploadUtils;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.ui.component.MyDividerItemDecoration;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FamilyCloudListActivity extends BasePhoneActivity implements FamilyCloudView {
    /**
     * Request code for the create screen, also used when the guide screen is launched, so both
     * results take the same branch in onActivityResult.
     */
    private static final int CREATE_FAMILY_CLOUD_REQUEST = 111;
    /**
     * 0x6e is 110, distinct from 111, so onActivityResult can tell a returning modify screen from
     * a create screen.
     */
    private static final int MODIFY_FAMILY_CLOUD = 0x6e;
    /**
     * Static handle to the instance, set in beforeInitView; nothing in this class resets it.
     */
    public static FamilyCloudListActivity finishActivity;

    private IRecyclerView mIRecyclerView;
    private FamilyCloudPresenter familyCloudPresenter;
    private FamilyCloudAdapter familyCloudAdapter;
    private View createFooterView;
    private AlbumLoadingView loadingView;
    private View networkErrorView;
    private TopTitleBar mTopTitleBar;

    private LinearLayoutManager layoutManager;

    @Override
    public int getContentLayout() {
        return R.layout.phone_act_family_cloud_list;
    }

    @Override
    public void beforeInitView() {
        finishActivity = this;
        // The presenter gets this activity twice: once as the context and once as the
        // FamilyCloudView that receives its callbacks.
        familyCloudPresenter = new FamilyCloudPresenter(this, this);
    }

    @Override
    public void initView() {
        mTopTitleBar = (TopTitleBar) findViewById(R.id.act_family_cloud_list_title_bar);
        mIRecyclerView = (IRecyclerView) findViewById(R.id.family_cloud_list_recycler_view);
        // The footer is inflated against a throwaway LinearLayout with attachToRoot false, so its
        // layout params resolve without adding it anywhere; bindListener later attaches it as the
        // list footer.
        createFooterView = LayoutInflater.from(this).inflate(R.layout.phone_item_create_family_cloud, new LinearLayout(this), false);
        createFooterView.findViewById(R.id.create_family_cloud).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreateFamilyCloud();
            }
        });
        networkErrorView = findViewById(R.id.network_error);
        findViewById(R.id.refresh_data_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is swapped back in before retrying, because showNotNetView hides it
                // behind the error panel.
                networkErrorView.setVisibility(View.GONE);
                mIRecyclerView.setVisibility(View.VISIBLE);
                familyCloudPresenter.queryFamilyCloud("");
            }
        });
        loadingView = new AlbumLoadingView(this);
        //refresh的事件的监听
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                familyCloudPresenter.queryFamilyCloud("");
            }
        });
    }

    /**
     * Opens the guide screen and finishes this one straight away; it is used only when the last
     * family cloud has been left.
     */
    private void openGuideToCreateFamilyCloud() {
        Intent intent = new Intent(this, GuideUserToCreateFamilyCloudActivity.class);
        startActivityForResult(intent, CREATE_FAMILY_CLOUD_REQUEST);
        finish();
    }

    private void openCreateFamilyCloud() {
        LogUploadUtils.recordFamilyManageCreateFamilyLog(getApplicationContext());
        Intent intent = new Intent(this, CreateFamilyCloudActivity.class);
        startActivityForResult(intent, CREATE_FAMILY_CLOUD_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens change nothing here, so no reload happens.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case MODIFY_FAMILY_CLOUD:
                // The "is_exit_album" flag from the modify screen, together with isLastFamilyCloud
                // captured when the item was tapped, decides whether the user is sent to the guide
                // screen. This step expects the result intent to be non-null.
                if (data.getBooleanExtra("is_exit_album", false)) {
                    if (isLastFamilyCloud) {
                        openGuideToCreateFamilyCloud();
                    }
                }
                // The list reloads on every OK result from the modify screen, whether or not the
                // user left the cloud.
                familyCloudPresenter.queryFamilyCloud("");
                break;
            case CREATE_FAMILY_CLOUD_REQUEST:
                // A new cloud reloads the list and the content list and sends the broadcast; this
                // case then falls into default, which only breaks.
                familyCloudPresenter.queryFamilyCloud("");
                familyCloudPresenter.queryContentList();
                sendFamilyCloudChangedBroadcast();
            default:
                break;
        }
    }

    /**
     * Sends a broadcast with action "change_family_cloud", the same string posted on EventBus when
     * the current cloud is switched.
     */
    private void sendFamilyCloudChangedBroadcast() {
        Intent intent = new Intent();
        intent.setAction("change_family_cloud");
        sendBroadcast(intent);
    }

    private int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    @Override
    public void afterInitView() {
        // First load. onResume queries again, so starting the screen can issue two requests.
        familyCloudPresenter.queryFamilyCloud("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        familyCloudPresenter.queryFamilyCloud("");
    }

    @Override
    public void bindListener() {
        // The adapter starts with null data, and queryFamilyCloudListSuccess later supplies the
        // list through setData.
        familyCloudAdapter = new FamilyCloudAdapter(this, null);
        layoutManager = new LinearLayoutManager(this);
        mIRecyclerView.setLayoutManager(layoutManager);
        mIRecyclerView.addFooterView(createFooterView);
        MyDividerItemDecoration dividerItemDecoration = new MyDividerItemDecoration(this,
                layoutManager.getOrientation(), false);
        Drawable mDivider = ContextCompat.getDrawable(this, R.drawable.divider_horizontal);
        dividerItemDecoration.setDrawable(mDivider);
        mIRecyclerView.addItemDecoration(dividerItemDecoration);
        mIRecyclerView.setIAdapter(familyCloudAdapter);
        familyCloudAdapter.setMemberClickListener(new FamilyCloudAdapter.onMemberClickListener() {
            @Override
            public void onClickMember(int position) {
                // A second tap inside DoubleUtils' fast-click window is ignored, so one tap opens
                // one modify screen.
                if (!DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(FamilyCloudListActivity.this, ModifyFamilyCloudActivity.class);
                    intent.putExtra("family_cloud", (Serializable) familyCloudAdapter.getData().get(position));
                    // Stored in the field so onActivityResult can still tell, after the modify
                    // screen returns, whether this was the only cloud. For example, an adapter
                    // count of 1 gives true.
                    isLastFamilyCloud = familyCloudAdapter.getItemCount() == 1;
                    intent.putExtra("last_family_cloud", isLastFamilyCloud);
                    startActivityForResult(intent, MODIFY_FAMILY_CLOUD);
                }
            }

            @Override
            public void onClickCheckbox() {
                MessageHelper.showInfo(FamilyCloudListActivity.this, "\u5207\u6362\u6210\u529f", Toast.LENGTH_SHORT);
                // 切换成功之后查询一次内容
                familyCloudPresenter.queryContentList();
                // Posts a plain string event; setResult(RESULT_OK) then reports the switch to the
                // caller before this screen closes.
                EventBus.getDefault().post("change_family_cloud");
                setResult(RESULT_OK);
                finish();
            }
        });
        // 标题栏左侧关闭键
        mTopTitleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyCloudListActivity.this.finish();
            }
        });
    }

    @Override
    public void onClickEvent(View view) {

    }

    private boolean isLastFamilyCloud;

    @Override
    public void showLoadView() {
        loadingView.showLoading(getResources().getString(R.string.tip_wait_loading));
    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    @Override
    public void showNotNetView() {
        MessageHelper.showInfo(this, R.string.tip_not_network, Toast.LENGTH_LONG);
        // The list stays hidden until the retry button restores it.
        networkErrorView.setVisibility(View.VISIBLE);
        mIRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void queryFamilyCloudListSuccess(QueryFamilyCloudRsp familyCloudRsp) {
        // Stops the pull-to-refresh indicator whatever the response holds.
        mIRecyclerView.setRefreshing(false);
        ArrayList<FamilyCloud> familyCloudList = new ArrayList<>();
        familyCloudList.addAll(familyCloudRsp.getFamilyCloudList());
        boolean exist = false;
        // Looks for the cached current cloud ID in the new list. With cached ID "A" and list [B,
        // A], A is re-cached and the loop stops. With [B, C] there is no match, so B becomes
        // current below.
        for (FamilyCloud item : familyCloudList) {
            if (item.getCloudID().equals(CommonUtil.getCloudId())) {
                // 将当前正在使用的家庭云更新缓存
                CommonUtil.setFamilyCloud(item);
                exist = true;
                break;
            }
        }
        // 给首个为正在使用的家庭云
        if (!exist) {
            CommonUtil.setFamilyCloud(familyCloudList.get(0));
        }
        familyCloudAdapter.setData(familyCloudList);
    }

    @Override
    public void queryFamilyCloudListFail() {
        // The refresh indicator is stopped too, so the user can pull to try again.
        MessageHelper.showInfo(this, "\u52a0\u8f7d\u5bb6\u5ead\u5931\u8d25", Toast.LENGTH_LONG);
        mIRecyclerView.setRefreshing(false);
    }

    @Override
    public void queryContentListSuc() {
        // 发出切换成功的更新内容列表通知
        EventBus.getDefault().post("change_family_cloud_music_path");
    }
}
