/*
 * Lists the family cloud's members, followed by the phone's system contacts, in one list, and
 * starts video calls or sends invites from it. Members come from the presenter's query. Whether
 * that query succeeds or fails, the code then reads system contacts, and only the contact-read
 * callbacks hand the combined contentList to the adapter and stop the pull-to-refresh spinner.
 * Tapping a member's call button opens a VideoCallDialog whose buttons report back to
 * onClickEvent, which uses the member stored by setCloudMember when the dialog was opened. A
 * failed contact read asks for permission again, and a grant reloads the contacts.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.VideoContacts;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.phone.adapter.VideoCallAddressAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.contract.VideoCallAddressContract;
import com.chinamobile.mcloudtv.phone.customview.CustomPermissionDeniedDialog;
import com.chinamobile.mcloudtv.phone.dialog.VideoCallDialog;
import com.chinamobile.mcloudtv.phone.presenter.VideoCallAddressPresenter;
import com.chinamobile.mcloudtv.phone.util.VoIPUtil;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoCallAddressFragment extends BasePhoneFragemnt implements VideoCallAddressContract.view {

    private static final String TAG = VideoCallAddressFragment.class.getSimpleName();

    private IRecyclerView recyclerView;
    private AlbumLoadingView loadingView;
    private View errorView;
    private VideoCallAddressAdapter adapter;
    private VideoCallAddressPresenter presenter;
    /**
     * Read once in beforeInitView; when it is null, no member query or invite is ever sent and a
     * refresh only stops the spinner.
     */
    private FamilyCloud familyCloud;
    private View refreshButton;
    private VideoCallDialog callDialog;
    /**
     * The member last picked from the list; the dialog's phone and TV buttons and makeCallSuccess
     * all read it, so it is stored before the dialog is shown.
     */
    private CloudMember cloudMember;
    /**
     * Mixed list handed to the adapter: the member-section title string, the CloudMember items,
     * then the contacts title string and the VideoContacts items, in that order.
     */
    private List<Object> contentList;
    // 0 = phone, 1 = tv
    private int callMode = 0;

    /**
     * Ties the contacts permission request made in readContactsFail to its result in
     * onRequestPermissionsResult.
     */
    private static final int CONTACTS_PERMISSION_REQUEST_CODE = 2000;

    private void setCloudMember(CloudMember member) {
        this.cloudMember = member;
    }

    private CloudMember getCloudMember() {
        return cloudMember;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_video_call_address;
    }

    @Override
    public void beforeInitView() {
        familyCloud = CommonUtil.getFamilyCloud();
        contentList = new ArrayList<Object>();
        // Presenter results come back through this fragment's VideoCallAddressContract.view
        // callbacks.
        presenter = new VideoCallAddressPresenter(this.getActivity(), this);
    }

    @Override
    public void initView() {
        // The null check keeps an already found list view and its layout manager when initView
        // runs again.
        if (recyclerView == null) {
            recyclerView = (IRecyclerView) mRootView.findViewById(R.id.address_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
        }
        loadingView = new AlbumLoadingView(getActivity());
        errorView = mRootView.findViewById(R.id.layout_load_err);
        // The refresh button lives inside the error layout, which starts hidden until
        // showNotNetView makes it visible.
        refreshButton = errorView.findViewById(R.id.btn_refresh_hecaiyun);
        errorView.setVisibility(View.GONE);

    }

    @Override
    public void afterInitView() {
        // The adapter is created here, so bindListener, which registers this fragment on it, must
        // run after afterInitView.
        adapter = new VideoCallAddressAdapter(getActivity());
        recyclerView.setIAdapter(adapter);
        // 获取彩云会员列表
        if (familyCloud != null) {
            loadCloudMembers();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void bindListener() {
        // This fragment handles clicks on the refresh button and on every adapter row button; all
        // of them arrive in onClickEvent and are told apart by view id.
        refreshButton.setOnClickListener(this);
        adapter.setItemOnClickListener(this);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadCloudMembers();
            }
        });

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh_hecaiyun:
                // Without a connection the query isn't sent and only a long message is shown.
                if (!CommonUtil.isNetWorkConnected(getActivity())) {
                    String tipNoNet = CommonUtil.getStringRes(R.string.video_call_notnet_tips);
                    showMessage(tipNoNet, Toast.LENGTH_LONG);
                    return;
                }
                loadCloudMembers();
                break;
            case R.id.btn_vc_contacts_invite:
                // Row buttons carry their item in the view tag: a VideoContacts for invites, a
                // CloudMember for call buttons.
                VideoContacts contacts = (VideoContacts) v.getTag();
                inviteContact(contacts);
                break;
            case R.id.btn_ad_vc_addrs_calltv:
                CloudMember member = (CloudMember) v.getTag();
                setCloudMember(member);
                // The member is stored even when null, which makes the later dialog calls return
                // early in callPhone or callTv.
                if (member != null) {
                    showCallDialog(member);
                }
                break;
            case R.id.btn_ad_vc_addrs_tv_calltv:
                // This button skips the dialog and calls the member's TV straight away;
                // dismissCallDialog does nothing if no dialog was ever opened.
                callMode = 1;
                CloudMember member_tv = (CloudMember) v.getTag();
                setCloudMember(member_tv);
                callTv(member_tv);
                dismissCallDialog();
                break;
            case R.id.to_call_phone:
                callMode = 0;
                // Uses the member saved when the dialog was opened, since the dialog button's own
                // tag isn't read.
                callPhone(getCloudMember());
                dismissCallDialog();
                break;
            // This case has no break and falls into default, which only breaks, so the behaviour
            // is the same as with one. It goes through callTv, so the number sent carries the
            // "0101" prefix and the type is "tv".
            case R.id.to_call_tv:
                callMode = 1;
                callTv(getCloudMember());
                dismissCallDialog();
            default:
                break;
        }
    }

    private void dismissCallDialog() {
        if (callDialog != null) {
            callDialog.dismiss();
        }
    }

    private void showCallDialog(CloudMember member) {
        // When the fragment is detached no dialog opens, though the chosen member has already been
        // stored.
        if (getActivity() != null) {
            callDialog = new VideoCallDialog(getActivity(), member);
            callDialog.setDialogOnClickListener(this);
            callDialog.show();
        }
    }

    /**
     * Requests page 1 with a default PageInfo; without a family cloud it only stops refreshing.
     */
    private void loadCloudMembers() {
        if (familyCloud == null) {
            stopRefreshing();
            return;
        }
        presenter.queryCloudMember(familyCloud.getCloudID(), 1, new PageInfo());
    }

    private void callPhone(CloudMember member) {
        if (member == null) {
            return;
        }
        // The member's plain account goes out with type "phone", while callTv prefixes the same
        // account.
        presenter.makeCall(member.getCommonAccountInfo().getAccount(), 1, "phone");
    }

    private void callTv(CloudMember member) {
        if (member == null) {
            return;
        }
        // For an account "123" the number sent is "0101123".
        String iptvNumber = "0101" + member.getCommonAccountInfo().getAccount();
        presenter.makeCall(iptvNumber, 1, "tv"
        );
    }

    private void fillCommonAccountInfo() {
        new CloudMember().setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
    }

    private void loadSystemContacts() {
        presenter.readSystemContacts();
    }

    private void showMessage(String msg, int length) {
        MessageHelper.showInfo(this.getActivity(), msg, length);
    }

    private void inviteContact(VideoContacts contacts) {
        // No invite is sent without a tagged contact or a family cloud.
        if (contacts == null || familyCloud == null) {
            return;
        }
        presenter.inviteContactMember(contacts.getAccount(), familyCloud.getCloudID());
    }

    @Override
    public void showNotNetView() {
        errorView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showContentView() {
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void queryCloudMemberFail(String msg) {
        // A failed member query still loads system contacts, so the list shows whatever
        // contentList already holds, which is empty on first load.
        loadSystemContacts();
    }

    @Override
    public void queryCloudMemberSuccess(QueryCloudMemberRsp queryCloudMemberRsp) {
        ArrayList<CloudMember> cloudMemberList = queryCloudMemberRsp.getCloudMemberList();
        // The list that the adapter returns from resetAlbumMembers, not the raw response list, is
        // what gets shared and placed in contentList.
        List<CloudMember> list = adapter.resetAlbumMembers(cloudMemberList);
        // share the member list with VoIPUtil
        VoIPUtil.setCloudMemberList(list);

        // Clearing first rebuilds the member section from scratch; the adapter isn't updated until
        // the contact read that follows finishes.
        contentList.clear();
        contentList.add(getActivity().getResources()
                .getString(R.string.video_call_address_title1));
        for (CloudMember cloudMember : list) {
            contentList.add(cloudMember);
        }
        loadSystemContacts();
        showContentView();
    }

    @Override
    public void makeCallSuccess(int type, String iptvNumber) {
        // Relies on the cloudMember stored by the click that placed the call; if none was stored,
        // no call screen starts.
        if (cloudMember != null) {
            String account = cloudMember.getCommonAccountInfo().getAccount();
            // The account is prefixed only when the second argument is exactly "tv", matching the
            // number callTv dialled; for account "123" that gives "0101123", otherwise the plain
            // account is used.
            if ("tv".equals(iptvNumber)) {
                account = "0101" + account;
            }
            VoIPUtil.startInComing1V1Call(getActivity(), type, account, false);
        }
    }

    @Override
    public void makeCallFail(int code) {
        String msg = "呼叫视频失败";
        showMessage(msg, Toast.LENGTH_LONG);
    }

    @Override
    public void showLoadView(String message) {
        if (loadingView != null) {
            loadingView.showLoading(message);
        }
    }

    @Override
    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    @Override
    public void readContactsFail(String msg) {
        // A failed read is treated as missing permission: the permission is requested again, and
        // cancelling shows the denied dialog.
        PermissionUtil.getContactsPermission(this.getActivity(),
                CONTACTS_PERMISSION_REQUEST_CODE, new PermissionUtil.LaunchCacel() {

                    @Override
                    public void cancel() {
                        showPermissionDeniedDialog();
                    }
                });
        // The list is still published, so the member section appears without contacts.
        adapter.setDataList(contentList);
        stopRefreshing();
    }

    @Override
    public void readContactsSuccess(List<VideoContacts> contactsList) {
        // 系统联系人列表
        String contactsTitle = getActivity().getResources().getString(R.string.video_call_address_title2);
        // Earlier contacts are cut off from their title to the end, so a repeated read doesn't
        // stack a second contacts section; with [title1, m1, m2, title2, c1] the index is 3,
        // leaving [title1, m1, m2] before the new title and contacts are appended.
        int contactsIndex = contentList.indexOf(contactsTitle);
        if (contactsIndex >= 0) {
            contentList.subList(contactsIndex, contentList.size()).clear();
        }
        contentList.add(contactsTitle);
        for (VideoContacts contacts : contactsList) {
            contentList.add(contacts);
        }
        adapter.setDataList(contentList);
        stopRefreshing();
    }

    private void stopRefreshing() {
        recyclerView.setRefreshing(false);
    }

    @Override
    public void inviteContactMemberFail(String msg) {
        showMessage(msg, Toast.LENGTH_LONG);
    }

    @Override
    public void inviteContactMemberSuccess(String msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CONTACTS_PERMISSION_REQUEST_CODE:

                // An empty result array counts as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On grant the contacts are read again, which republishes the list through
                    // readContactsSuccess.
                    loadSystemContacts();
                } else {
                    showPermissionDeniedDialog();
                }
                break;
            default:
                break;
        }

    }

    private void showPermissionDeniedDialog() {
        CustomPermissionDeniedDialog dialog = new CustomPermissionDeniedDialog(getActivity(),
                R.style.CustomDialog);
        dialog.show();
    }
}
