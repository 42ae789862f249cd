/*
 * Shows the family cloud's invitation messages in a pull-to-refresh list that loads 20 per page
 * through InvitationMessageListPresenter. The presenter answers through notifyListView,
 * onResultError, setItemClick and the dealRequestMsg/getInviteLink callbacks. Tapping a message
 * asks the presenter to accept it, and a confirmed accept posts an InvitationEvent. A second flow
 * runs through albumView and ModifyPhotoAlbumPresenter: it queries the cloud's members, then the
 * member limit, then either opens the phone-number picker or requests a WeChat link. The picker's
 * result is filtered against the stored members and added. The shared state is pageInfo,
 * hasMoreData and cloudMemberList, and both presenters must exist before refresh or paging runs.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AddPhotoMemberRequestMessage;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.PhotoMember;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.InvitationMsg;
import com.chinamobile.mcloudtv.bean.net.json.request.WechatInvitationReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryInvitationMsgRsp;
import com.chinamobile.mcloudtv.interfaces.HomeRefresh;
import com.chinamobile.mcloudtv.phone.activity.InfoActivity;
import com.chinamobile.mcloudtv.phone.activity.InviteFamilyResultActivity;
import com.chinamobile.mcloudtv.phone.activity.InvitePhoneNumActivity;
import com.chinamobile.mcloudtv.phone.adapter.InvitationMessageAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.base.OnItemClickListener;
import com.chinamobile.mcloudtv.phone.contract.InvitationMessageListContract;
import com.chinamobile.mcloudtv.phone.customview.CustomPermissionDeniedDialog;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.home.event.InvitationEvent;
import com.chinamobile.mcloudtv.phone.presenter.InvitationMessageListPresenter;
import com.chinamobile.mcloudtv.phone.presenter.ModifyPhotoAlbumPresenter;
import com.chinamobile.mcloudtv.phone.util.ConstactUtil;
import com.chinamobile.mcloudtv.phone.util.WxShareUtil;
import com.chinamobile.mcloudtv.phone.view.ModifyPhotoAlbumView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.view.LazyFragmentPagerAdapter;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息-邀请页面
 */
public class InviteFragment extends BasePhoneFragemnt implements HomeRefresh, InvitationMessageListContract.view, LazyFragmentPagerAdapter.Laziable {

    private static final int REQUEST_INVITE_PHONE_NUM = 0;

    /**
     * Sentinel passed to setItemClick as a position to mean "only show the refreshing indicator",
     * so it must not collide with any real list index.
     */
    public static final int REFRESH_ONLY = -10;

    /**
     * 云相册成员信息
     */
    public static final String ALBUM_PHOTO_MEMBER = "album_photo_member";

    /**
     * 选中的联系人集合
     */
    public static final String CONTACTS_LIST = "contacts_list";

    private static final int REQUEST_CONTACTS_PERMISSION = 2001;

    /**
     * Set to true once a WeChat share of the invite link has been started successfully; it is
     * public and static, so it outlives this instance.
     */
    public static boolean flag = false;

    /**
     * 邀请类型 0 邀请手机号， 非0 邀请好友
     */
    private static int INVITE_MODE = 0;

    private IRecyclerView recyclerView;
    private AlbumLoadingView loadingView;
    private UniversalLoadMoreFooterView loadMoreFooter;
    private InvitationMessageAdapter invitationAdapter;
    private TopTitleBar titleBar;

    /* 通讯录云相册成员信息 */
    private ArrayList<CloudMember> cloudMemberList;
    /* 是否有更多数据 */
    private boolean hasMoreData;
    /* 当前页码 */
    private int pageIndex = 1;
    /**
     * Reused for every invitation query and holds the last requested page, not the last received
     * one; onLoadMore and notifyListView both read its page number.
     */
    private PageInfo pageInfo = null;

    /* 无网络view */
    private View networkErrorView;

    /* presenter */
    private InvitationMessageListPresenter invitationPresenter;

    /**云相册信息presenter **/
    private ModifyPhotoAlbumPresenter albumPresenter;

    /**
     * Callback target for ModifyPhotoAlbumPresenter. Only loading, no-network, member query,
     * member limit and add-member results do anything here; the other callbacks are left empty.
     */
    ModifyPhotoAlbumView albumView = new ModifyPhotoAlbumView() {

        @Override
        public void showLoadView(String msg) {
            // Ignores msg and always shows the fixed wait text.
            loadingView.showLoading(InviteFragment.this.getString(R.string.tip_wait_loading));
        }

        @Override
        public void hideLoadingView() {
            loadingView.hideLoading();
        }

        @Override
        public void showNotNetView() {
            networkErrorView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        public void modifyFamilyCloudSuccess() {

        }

        @Override
        public void deleteAlbumSuccese() {

        }

        @Override
        public void addPhotoMemberSucess(AddCloudMemberRsp result) {
            startActivity(new Intent(getActivity(), InviteFamilyResultActivity.class));
        }

        @Override
        public void queryCloudMember(QueryCloudMemberRsp result) {
            // Stores the members so queryPhotoMemberCntLimit can compare their count and the
            // picker can exclude them. It then requests the limit only when a family cloud is set,
            // so with none the chain stops here.
            cloudMemberList = result.getCloudMemberList();

            if (CommonUtil.getFamilyCloud() != null) {
                albumPresenter.queryPhotoMemberCntLimit(CommonUtil.getFamilyCloud().getCommonAccountInfo());
            }

        }

        @Override
        public void queryPhotoMemberCntLimit(int limit) {
            // Inviting continues only while the count is under the limit: 5 members with a limit
            // of 6 proceeds, while 6 of 6 opens the limit dialog. A null member list also falls
            // through to the dialog.
            if (cloudMemberList != null && cloudMemberList.size() < limit) {
                if (INVITE_MODE == 0) {
                    Intent intent = new Intent(getActivity(), InvitePhoneNumActivity.class);
                    intent.putExtra(ALBUM_PHOTO_MEMBER, cloudMemberList);
                    startActivityForResult(intent, REQUEST_INVITE_PHONE_NUM);
                } else {
                    requestWechatInviteLink();
                }
            } else {
                // 邀请成员已达上限
                Intent intent = new Intent(getActivity(), CreateFanilyCloudLimitDialog.class);
                intent.putExtra("title", getString(R.string.authority_tips_text6));
                intent.putExtra("content1", getString(R.string.authority_tips_text5));
                startActivity(intent);
            }
        }

        @Override
        public void refreshMember(List<PhotoMember> photoMembers) {

        }

        @Override
        public void deletePhotoMember(String memberId) {

        }

        @Override
        public void deletePhotoMember(List<CommonAccountInfo> photoMemberHostInfo) {

        }

        @Override
        public void modifyPhotoAlbumName(String phototName) {

        }

        @Override
        public void modifyPhotoAlbumNameSuccess(ModifyCloudPhotoRsp result) {

        }

        @Override
        public void modifyPhotoAlbumNameFailed(String errorCode) {

        }

        @Override
        public void modifyShowTV(boolean isShow) {

        }

        @Override
        public void exitAlbumSuccess() {

        }

        @Override
        public void showFamilyDelete() {

        }

        @Override
        public void modifyPhotoMemberIsTvHideSuccess() {

        }

        @Override
        public void modifyPhotoMemberNickNameSuccess() {

        }

        @Override
        public void setThemeDateSuccess() {

        }

        @Override
        public void queryContentListSuc() {

        }

        @Override
        public void queryContentInfoCountSuc(QueryContentInfoRsp result) {

        }

        @Override
        public void queryContentInfoCountFailed(String errorCode) {

        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.phone_fragment_invite;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        // The loading view is created in code rather than found in the layout, so albumView's
        // loading callbacks depend on this running first.
        loadingView = new AlbumLoadingView(getActivity());
        recyclerView = (IRecyclerView) findViewById(R.id.irv_invite);
        networkErrorView = findViewById(R.id.network_error);
        // The retry button restores the list, hides the error view and reloads the first page from
        // scratch.
        findViewById(R.id.refresh_data_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkErrorView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                queryInvitationMessages(1, 20);
            }
        });

        loadMoreFooter = (UniversalLoadMoreFooterView) recyclerView.getLoadMoreFooterView();
    }

    @Override
    public void afterInitView() {

        // Both presenters are created before the adapter because the item click listener below
        // calls invitationPresenter.
        albumPresenter = new ModifyPhotoAlbumPresenter(albumView, getActivity());

        invitationPresenter = new InvitationMessageListPresenter(getActivity(), this);
        // 初始化adapter
        List<InvitationMsg> list = new ArrayList<>();
        invitationAdapter = new InvitationMessageAdapter(getActivity(), list,

                new OnItemClickListener() {

                    @Override
                    public void onItemClick(Object result, int position) {

                        // Guards against a stale position after the collection has been replaced
                        // by a shorter page.
                        if (position < invitationAdapter.getCollection().size()) {
                            InvitationMsg invitationMsg = (InvitationMsg) invitationAdapter.getCollection().get(position);

                            if (invitationMsg != null) {
                                invitationPresenter.dealRequestMsg(position, CommonUtil.getCommonAccountInfo(), invitationMsg.getMsgID(), invitationMsg.getCloudID(), true);
                            }
                        }
                    }
                });

        recyclerView.setIAdapter(invitationAdapter);
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // 设置自动进行刷新
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setStatus(0);
                recyclerView.setRefreshing(true);
            }
        });

        queryInvitationMessages(1, 20);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 查询邀请消息
     */
    private void queryInvitationMessages(int pageNo, int pageSize) {
        // When no family cloud is selected, an empty cloud id is sent instead of null. pageInfo is
        // changed before the request, so the callbacks see the page that was asked for.
        String cloudId = null;

        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }
        pageInfo.setPageNum(pageNo);
        pageInfo.setPageSize(pageSize);

        FamilyCloud familyCloud = CommonUtil.getFamilyCloud();
        if (familyCloud == null) {
            cloudId = "";
        } else {
            cloudId = familyCloud.getCloudID();
        }
        invitationPresenter.queryInvitationMsg(cloudId, pageInfo);
    }

    @Override
    public void bindListener() {

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryInvitationMessages(1, 20);
            }
        });

        // Load-more requests the page after the last one asked for, e.g. page 3 after page 2, and
        // only while the previous page came back full.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMoreData) {
                    loadMoreFooter.setVisibility(View.VISIBLE);
                    loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                    queryInvitationMessages(pageInfo.getPageNum() + 1, 20);
                }
            }
        });
    }

    @Override
    public void onClickEvent(View view) {

        switch (view.getId()) {

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    /**
     * 邀请消息处理刷新
     * position            条目位置
     * isOpreate        是否已经确认处理 true 已经处理； false 取消处理
     */
    @Override
    public void setItemClick(int position, boolean isOpreate) {
        // For REFRESH_ONLY only the indicator is shown; no query is started from here.
        if (position == REFRESH_ONLY) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setStatus(0);
                    recyclerView.setRefreshing(true);
                }
            });
        } else {
            // An out-of-range position skips the accepted flag but still redraws the list. Only a
            // confirmed accept (isOpreate true) broadcasts an InvitationEvent with flag 1 over
            // EventBus.
            if (invitationAdapter.getCollection().size() > position) {
                ((InvitationMsg) invitationAdapter.getCollection().get(position)).setAccepted(isOpreate);
            }
            invitationAdapter.notifyDataSetChanged();

            if (isOpreate) {
                InvitationEvent invitationEvent = new InvitationEvent();
                invitationEvent.flag = 1;
                EventBus.getDefault().post(invitationEvent);
            }
        }
    }

    @Override
    public void notifyListView(List<AddPhotoMemberRequestMessage> msgList) {

    }

    @SuppressLint("ResourceType")
    @Override
    public void notifyListView(QueryInvitationMsgRsp rsp) {
        // A response can arrive after the fragment has been detached; without an activity,
        // inflating and hideInfoTip would fail, so it is dropped.
        if (getActivity() == null) {
            return;
        }

        hideInfoTip();
        recyclerView.setRefreshing(false);

        // 第一页无邀请信息时显示暂无邀请布局
        if (rsp.getInvitationMsgList().size() == 0 && pageInfo.getPageNum() == 1) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_invitationmessage, null);
            recyclerView.removeFootView();
            recyclerView.addFooterView(view);
            invitationAdapter.notifyDataSetChanged();
        } else {
            recyclerView.removeFootView();
            invitationAdapter.notifyDataSetChanged();
        }

        List<InvitationMsg> list = new ArrayList<>();
        // Messages are shown in the reverse of the server's order within each page.
        list.addAll(reverseInvitationMsgList(rsp.getInvitationMsgList()));

        // Page 1 replaces the whole list (refresh), and later pages are appended.
        if (pageInfo.getPageNum() == 1) {
            invitationAdapter.setCollection(list);
        } else {
            invitationAdapter.appendCollection(list);
        }

        // A full page of exactly 20 is taken to mean more may follow: 20 items enable load-more,
        // and 7 disable it and hide the footer half a second later.
        hasMoreData = list.size() == 20;

        if (!hasMoreData) {
            recyclerView.setLoadMoreEnabled(false);

            loadMoreFooter.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                    loadMoreFooter.setVisibility(View.GONE);
                }
            }, 500);
        } else {
            recyclerView.setLoadMoreEnabled(true);
        }
    }

    /**
     * 反转邀请消息列表
     */
    private List<InvitationMsg> reverseInvitationMsgList(List<InvitationMsg> list) {
        // Builds a new list in reverse order, e.g. [a, b, c] becomes [c, b, a]; an empty input
        // gives an empty list, and the input is not changed.
        List<InvitationMsg> temList = new ArrayList<>();

        for (int i = list.size() - 1; i >= 0; i--) {
            temList.add(list.get(i));
        }

        return temList;
    }

    public void hideInfoTip() {
        // The host activity must be an InfoActivity whose layout contains the tab strip, or the
        // cast or the lookup fails; this clears the badge on tab 1.
        SlidingTabLayout infoTabLayout = ((InfoActivity)getActivity()).findViewById(R.id.info_viewpager_indercat);
        infoTabLayout.hideMsg(1);
    }

    @Override
    public void onRefresh() {
        // The presenter is null until afterInitView, so a refresh triggered by the parent pager
        // before setup is ignored.
        if (invitationPresenter != null) {
            queryInvitationMessages(1, 20);
        }
    }

    @Override
    public void onResultError(String resultMsg) {
        // 刷新完成
        recyclerView.setRefreshing(false);
        // After an error, load-more stays off until a later response brings a full page and turns
        // it back on.
        recyclerView.setLoadMoreEnabled(false);
        loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);

        MessageHelper.showInfo(getActivity(), R.string.invitation_list_data_error, Toast.LENGTH_LONG);
    }

    /**
     * 处理邀请信息成功
     */
    @Override
    public void dealRequestMsgSeccuss() {

    }

    @Override
    public void dealRequestMsgFail(String failReason) {

        // Three server result codes each get their own message, with the first one opening the
        // limit dialog; any other code shows the generic accept-failed toast.
        if ("1809011502".equals(failReason)) {
            Intent intent = new Intent(getActivity(), CreateFanilyCloudLimitDialog.class);
            intent.putExtra("title", getString(R.string.authority_tips_text6));
            intent.putExtra("content1", getString(R.string.authority_tips_text14));
            startActivity(intent);
        } else if ("1809111400".equals(failReason)) {
            MessageHelper.showInfo(getActivity(), getActivity().getString(R.string.message_be_overdue), Toast.LENGTH_LONG);
        } else if ("1809010126".equals(failReason)) {
            MessageHelper.showInfo(getActivity(), getActivity().getString(R.string.invitation_list_member_exist), Toast.LENGTH_LONG);
        } else {
            MessageHelper.showInfo(getActivity(), getActivity().getString(R.string.invitation_list_accept_fail), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void getInviteLinkFail() {
        MessageHelper.showInfo(BootApplication.getAppContext(), getResources().getString(R.string.invitation_fail), Toast.LENGTH_LONG);
    }

    @Override
    public void getInviteLinkSuc(String code, String url) {
        // A missing url or code counts as failure. Otherwise the link is url + "?invitationCode="
        // + code, so "U" and "C" give "U?invitationCode=C".
        if (StringUtil.isEmpty(url) || StringUtil.isEmpty(code)) {
            MessageHelper.showInfo(BootApplication.getAppContext(), getResources().getString(R.string.invitation_fail), Toast.LENGTH_LONG);
        } else {
            String invitationUrl = url.concat("?invitationCode=").concat(code);
            // 动态获取相册名称
            String photoName = CommonUtil.getFamilyCloud().getCloudName();
            if(StringUtil.isEmpty(photoName)){
                photoName =  getResources().getString(R.string.default_album_name);
            }
            String title = getResources().getString(R.string.modify_photo_album_invitation_wx_title1).concat(photoName).concat(getResources().getString(R.string.modify_photo_album_invitation_wx_title2));
            String description = getResources().getString(R.string.modify_photo_album_invitation_wx_description1).concat(photoName).concat(getResources().getString(R.string.modify_photo_album_invitation_wx_description2));
            // The flag and the preference are set only when the share call reports success.
            if (WxShareUtil.WxUrlShare(BootApplication.getAppContext(), invitationUrl, title, description)) {
                flag = true;
                SharedPrefManager.putBoolean("invite_success_page_show", false);
            }
        }
    }

    @Override
    public void showLoadView(String msg) {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showNotNetView() {
        networkErrorView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showNotNetTips() {
        MessageHelper.showInfo(BootApplication.getAppContext(), BootApplication.getAppContext().getResources().getString(R.string.tip_not_network), Toast.LENGTH_LONG);
    }

    @Override
    public void addPhotoMemberSucess(AddCloudMemberRsp result) {
        startActivity(new Intent(getActivity(), InviteFamilyResultActivity.class));
    }

    /**
     * 生成微信邀请链接
     */
    private void requestWechatInviteLink() {

        // With no network, a toast is shown and nothing is sent. A missing stored user or cloud id
        // also ends with the invite-failed toast instead of a request.
        if (NetworkUtil.checkNetwork(getActivity())) {
            //获取云相册邀请链接
            UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
            String cloudId = CommonUtil.getFamilyCloud().getCloudID();

            if (userInfo == null || StringUtil.isEmpty(cloudId)) {
                MessageHelper.showInfo(getActivity(), getResources().getString(R.string.invitation_fail), Toast.LENGTH_LONG);
            } else {
                CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
                WechatInvitationReq req = new WechatInvitationReq();
                req.setCommonAccountInfo(commonAccountInfo);
                req.setCloudID(cloudId);
                invitationPresenter.getInviteLink(req);
            }
        } else {
            MessageHelper.showInfo(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
        }
    }

    /**
     * 发起读通讯录权限（6.0以上）
     */
    private void requestContactsPermission() {
        // Below Android 6.0, runtime permissions do not exist, so members are loaded straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) !=
                    PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.getContactsPermission(getActivity(),
                        REQUEST_CONTACTS_PERMISSION, new PermissionUtil.LaunchCacel() {
                            @Override
                            public void cancel() {

                                showPermissionDeniedDialog();
                            }
                        });
            } else {
                loadCloudMembers();
            }
        } else {
            loadCloudMembers();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CONTACTS_PERMISSION:
                // 权限申请结果返回
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 成功,查询通讯录
                    loadCloudMembers();
                } else {
                    // 失败
                    showPermissionDeniedDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查询云相册成员
     */
    private void loadCloudMembers() {
        if (!NetworkUtil.checkNetwork(getActivity()))
        {
            MessageHelper.showInfo(getActivity(), getString(R.string.no_internet), Toast.LENGTH_LONG);
        } else {
            // Fetches the first page of up to 100 members; the result arrives in
            // albumView.queryCloudMember. Without a family cloud nothing is requested.
            PageInfo pageInfo = new PageInfo();
            pageInfo.setPageNum(1);
            pageInfo.setPageSize(100);
            if (CommonUtil.getFamilyCloud() != null) {
                albumPresenter.queryCloudMember(CommonUtil.getFamilyCloud().getCloudID(),
                        0, pageInfo);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_INVITE_PHONE_NUM:
                // Only a confirmed selection from the phone-number picker is handled; a cancelled
                // picker adds nobody.
                if (resultCode == Activity.RESULT_OK) {

                    handleContactsResult(data);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 处理手机号选择结果
     *
     * @param data Intent
     */
    private void handleContactsResult(Intent data) {
        // Removes numbers that are already cloud members before adding the rest. If the picker
        // returns [A, B] and A is a member, only [B] is sent. The extra must be a List<String>, or
        // the unchecked cast fails on use.
        List<String> contactsList = (List<String>) data.getSerializableExtra(CONTACTS_LIST);
        String member = null;
        if (cloudMemberList != null) {
            for (CloudMember cloudMember : cloudMemberList) {
                member = cloudMember.getCommonAccountInfo().getAccount();
                if (contactsList.contains(member)) {
                    contactsList.remove(member);
                }
            }
        }

        albumPresenter.addCloudMember(contactsList,
                CommonUtil.getFamilyCloud().getCloudID());
    }

    private void showPermissionDeniedDialog() {
        CustomPermissionDeniedDialog dialog = new CustomPermissionDeniedDialog(getActivity(),
                R.style.CustomDialog);
        dialog.show();
    }

    /**
     * 检查通许录信息并邀请
     */
    private void checkContactsAndInvite() {
        boolean isShouldShow = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_CONTACTS);
        // A non-empty system contact list opens the picker. With no contacts, a denied-permission
        // dialog is shown when no rationale should be shown; otherwise a toast says there is no
        // one to invite.
        if (ConstactUtil.getSystemContactInfos(getActivity()).size() > 0) {
            // 从通讯录选择邀请跳转
            Intent intent = new Intent(getActivity(), InvitePhoneNumActivity.class);
            intent.putExtra(ALBUM_PHOTO_MEMBER, cloudMemberList);
            startActivityForResult(intent, REQUEST_INVITE_PHONE_NUM);
        } else {
            if (!isShouldShow) {
                showPermissionDeniedDialog();
            } else {
                MessageHelper.showInfo(getActivity(), "通讯录中没有可邀请的家人");
            }
        }
    }
}
