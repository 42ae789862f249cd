/*
 * Shows the family cloud's dynamic feed as a paged list and lets the user invite members. Each
 * load builds a `PageInfo` and asks `DynamicFragmentPresenter` for a page of 50. The success
 * callback reads that same stored `PageInfo` to tell a first page from a later one and to set up
 * the load-more footer. A feed click is debounced, then either looks up the album or fetches a
 * file URL; the matching callbacks open the album or picture screen. Inviting runs as a chain:
 * contacts permission, then a member query, then a member-limit query, then the contact picker or
 * an invite link, then `onActivityResult` sends the picked numbers that are not already members.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AddPhotoMemberRequestMessage;
import com.chinamobile.mcloudtv.bean.net.common.AlbumDetailDataBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.DynamicInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.WechatInvitationReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryDynamicInfoListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryInvitationMsgRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.interfaces.HomeRefresh;
import com.chinamobile.mcloudtv.phone.activity.AlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.CheckPictureActivity;
import com.chinamobile.mcloudtv.phone.activity.InfoActivity;
import com.chinamobile.mcloudtv.phone.activity.InviteFamilyResultActivity;
import com.chinamobile.mcloudtv.phone.activity.InvitePhoneNumActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneAlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.adapter.DynamicListAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.contract.InvitationMessageListContract;
import com.chinamobile.mcloudtv.phone.customview.CustomPermissionDeniedDialog;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.presenter.DynamicFragmentPresenter;
import com.chinamobile.mcloudtv.phone.presenter.InvitationMessageListPresenter;
import com.chinamobile.mcloudtv.phone.util.ConstactUtil;
import com.chinamobile.mcloudtv.phone.util.WxShareUtil;
import com.chinamobile.mcloudtv.phone.view.DynamicFragmentView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.view.LazyFragmentPagerAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view for two presenters: the dynamic presenter drives the feed and member queries,
 * the invitation presenter drives invite links and single adds. The `HomeRefresh` and `Laziable`
 * roles let the host reload or lazily create it.
 */
public class DynamicFragment extends BasePhoneFragemnt implements HomeRefresh,InvitationMessageListContract.view, DynamicFragmentView, LazyFragmentPagerAdapter.Laziable{

    /**
     * Intent extra key under which the current `cloudMemberList` is passed to
     * `InvitePhoneNumActivity`.
     */
    public static final String ALBUM_PHOTO_MEMBER = "album_photo_member";
    /**
     * Adds one phone number to the current family cloud through the invitation presenter, but only
     * when `CommonUtil.checkMobileNumber` accepts it. Any other input, including an empty string,
     * shows the "enter a correct number" toast instead. `readContactPhone` calls it with spaces
     * and hyphens already removed.
     */
    private void addMemberByPhone(String mobile) {
        // 检测添加手机号码是否正确
        if (CommonUtil.checkMobileNumber(mobile)) {
            invitationPresenter.addCloudMember(mobile, CommonUtil.getFamilyCloud().getCloudID());
        } else {
            MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_please_enter_the_correct_mobile_number, Toast.LENGTH_LONG);
        }
    }
    /**
     * Request code for the contact picker; `onActivityResult` only processes results carrying this
     * code.
     */
    private static final int CONTACT_PICK_REQUEST_CODE = 0;
    /**
     * Minimum gap in milliseconds between two feed clicks that are acted on.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Request code matched in `onRequestPermissionsResult` for the contacts permission prompt.
     */
    private static final int CONTACTS_PERMISSION_REQUEST_CODE = 2000;
    private DynamicFragmentPresenter dynamicPresenter;
    private DynamicListAdapter dynamicAdapter; // 数据列表适配器
    /**
     * Members of the current cloud from the latest member query; null until the first response
     * arrives. The limit check counts it, and `addPickedContacts` uses it to drop numbers that
     * already belong to members.
     */
    private ArrayList<CloudMember> cloudMemberList;
    /**
     * The page most recently requested. Every load replaces it, so the success callback always
     * compares against the latest request. A page number of 1 means a fresh list, and load-more
     * asks for this page number plus one.
     */
    private PageInfo pageInfo;
    private boolean hasNetwork;
    public static final int REFRESH_ONLY = -10;
    private UniversalLoadMoreFooterView loadMoreFooter; // 列表分页加载部件
    // 云相册相关
    private AlbumInfo albumInfo;
    /**
     * Feed entry of the last accepted click; `getFileWatchUrlSuc` reads its catalog and cloud IDs.
     */
    private DynamicInfo selectedDynamic;
    /**
     * Intent extra key for the list of phone number strings returned by the picker.
     */
    public static final String CONTACTS_LIST = "contacts_list";
    private AlbumLoadingView loadingView;
    private InvitationMessageListPresenter invitationPresenter;
    /**
     * Set to true after an invite link was handed to the share utility. Because it is static and
     * public, it lives beyond this instance.
     */
    public static boolean flag;
    private IRecyclerView mIRecyclerView;
    private View networkErrorView;

    /**
     * Static mode read in `queryPhotoMemberCntLimit`: 0 opens the contact picker, any other value
     * requests a share link.
     */
    private static int inviteMode = 0; // 0-通过通讯录邀请 1-通过微信邀请

    /**
     * 最近点击动态时间
     */
    private long lastClickTime = 0;
    @Override
    public int getContentLayout() {
        return R.layout.phone_fragment_dynamic;
    }

    @Override
    public void beforeInitView() {
        // Created before the views, so every later callback can show or hide the same loading
        // overlay.
        loadingView = new AlbumLoadingView(getActivity());
    }

    @Override
    public void initView() {
        // The list lookup and layout manager setup run only while `mIRecyclerView` is still null,
        // so repeated calls keep the existing list and footer.
        if(mIRecyclerView == null) {
            mIRecyclerView = (IRecyclerView) mRootView.findViewById(R.id.dynamic_list);
            mIRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            loadMoreFooter = (UniversalLoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        }
        networkErrorView = findViewById(R.id.network_error);
        // Retry hides the error view, shows the list again and reloads the first page of 50.
        findViewById(R.id.refresh_data_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrorView.setVisibility(View.GONE);
                mIRecyclerView.setVisibility(View.VISIBLE);
                loadDynamicInfoList(1,50);
            }
        });
    }

    @Override
    public void afterInitView() {
        // 初始化presenter
        dynamicPresenter = new DynamicFragmentPresenter(this, getContext());
        // Both presenters must exist before any load; `onRefresh` checks `dynamicPresenter` for
        // null for that reason.
        invitationPresenter = new InvitationMessageListPresenter(getActivity(), this);
        hasNetwork = NetworkUtil.checkNetwork(BootApplication.getAppContext());
        // 初始化适配器
        dynamicAdapter = new DynamicListAdapter();
        mIRecyclerView.setIAdapter(dynamicAdapter);
        // Turns on the refresh indicator; `stopRefreshing` turns it off when a feed query returns.
        mIRecyclerView.setRefreshing(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Stores the new `PageInfo` in the field before querying, because `queryDynamicInfoSeccuss`
     * reads it back. For example, load-more after page 2 stores pageNum 3 and pageSize 50.
     */
    private void loadDynamicInfoList(int pageNum, int pageSize) {

        pageInfo = new PageInfo();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(pageSize);

        dynamicPresenter.queryDynamicInfoList(pageInfo);
    }

    @Override
    public void bindListener() {
        // Makes this fragment the adapter's click listener; `onClickEvent` receives item views
        // whose tag holds a `DynamicInfo`.
        dynamicAdapter.setDynamicInfoListListenter(this);
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1 with 50 items.
                loadDynamicInfoList(1,50);
            }
        });
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads only when the footer allows it. The next page number comes from the last
                // stored request, so after page 2 it asks for page 3.
                if (loadMoreFooter.canLoadMore()) {

                    loadMoreFooter.setVisibility(View.VISIBLE);
                    loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                    loadDynamicInfoList(pageInfo.getPageNum()+1,50);
                }
            }
        });
    }

    /**
     * 处理动态点击事件
     * @param msg
     */
    private void handleDynamicClick(DynamicInfo msg) {
        // Only entries whose catalog type is 1 react; a null entry or a null catalog type is
        // ignored. Dynamic types 1 and 2 look up the album, whose result arrives at `hasAlbum` or
        // `loadFail`. Types 4 and 5 fetch a viewing URL, and every other type does nothing.
        if (msg != null && msg.getCatalogType() != null && msg.getCatalogType().intValue() == 1) {
            switch (msg.getDynamicType()) {
                case 1:
                case 2:
                    dynamicPresenter.queryAlbumCloud(msg.getCloudID(),msg.getCatalogID());
                    break;
                case 4:
                case 5:
                    loadFileWatchUrl(msg);
                    break;
                default:
                    break;
            }

        }
    }

    private void loadFileWatchUrl(DynamicInfo dynamic) {
        // The overlay shown here is hidden by `getFileWatchUrlSuc` or `getFileWatchUrlFail`. The
        // request uses the first element of the entry's content list and a path built from a fixed
        // prefix plus the catalog ID.
        loadingView.showLoading(getResources().getString(R.string.net_loading));
        dynamicPresenter.getFileWatchURL(dynamic.getDynamicCont().get(0),"00019700101000000001/00019700101000000085/"+dynamic.getCatalogID(),dynamic.getCloudID());
    }

    private void stopRefreshing(){
        mIRecyclerView.setRefreshing(false);
    }


    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_dynamic_list:
                // Debounce: if a click was accepted at 5000 ms, a click at 5800 ms is ignored
                // because 800 is not greater than 1000, and one at 6001 ms is handled. Only
                // accepted clicks move `lastClickTime`.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    DynamicInfo ds = (DynamicInfo) v.getTag();
                    // Saved before handling, because the file URL callback needs this entry later.
                    selectedDynamic = ds;
                    handleDynamicClick(ds);
                }
                break;
        }
    }

    /**
     * 获取邀请家人的链接
     */
    private void requestInviteLink() {
        // Needs a network connection, the stored user info and a non-empty cloud ID; missing
        // either of the last two shows the invitation-failed toast. The presenter answers through
        // `getInviteLinkSuc` or `getInviteLinkFail`.
        if (!NetworkUtil.checkNetwork(getActivity())) {
            MessageHelper.showInfo(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
        } else {
            UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
            String cloudID = CommonUtil.getFamilyCloud().getCloudID();
            if (userInfo == null || StringUtil.isEmpty(cloudID)) {
                MessageHelper.showInfo(getActivity(), getResources().getString(R.string.invitation_fail), Toast.LENGTH_LONG);
                return;
            }

            // 邀请链接
            CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
            WechatInvitationReq req = new WechatInvitationReq();
            req.setCommonAccountInfo(commonAccountInfo);
            req.setCloudID(cloudID);
            invitationPresenter.getInviteLink(req);
        }

    }

    /**
     * 检测联系人权限, 6.0以及以上需要进行权限判断
     */
    private void checkContactsPermission() {
        // Runtime permission checks apply only from API 23 on; older versions go straight to the
        // member query. When the permission is missing, `PermissionUtil` asks for it, cancelling
        // shows the denied dialog, and the answer comes back in `onRequestPermissionsResult`.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtil.getContactsPermission(getActivity(),
                        CONTACTS_PERMISSION_REQUEST_CODE, new PermissionUtil.LaunchCacel() {

                            @Override
                            public void cancel() {
                                showPermissionDeniedDialog();
                            }
                        });
            } else {
                queryCloudMember();
            }
        } else {
            queryCloudMember();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CONTACTS_PERMISSION_REQUEST_CODE:
                // An empty result array, as when the prompt is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadingView.showLoading(getString(R.string.tip_wait_loading));
                    queryCloudMember();
                } else {
                    showPermissionDeniedDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the first 100 members of the current cloud and passes 0 as given; the answer arrives
     * at `queryCloudMember(QueryCloudMemberRsp)`. Without a network connection only a toast is
     * shown, and without a family cloud nothing happens.
     */
    private void queryCloudMember() {
        if (!NetworkUtil.checkNetwork(getActivity())) {
            MessageHelper.showInfo(getActivity(), getString(R.string.no_internet), Toast.LENGTH_LONG);
        } else {
            PageInfo pageInfo = new PageInfo();
            pageInfo.setPageNum(1);
            pageInfo.setPageSize(100);
            if (CommonUtil.getFamilyCloud() != null){
                dynamicPresenter.queryCloudMember(CommonUtil.getFamilyCloud().getCloudID(),
                        0, pageInfo);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case CONTACT_PICK_REQUEST_CODE:
                // Only `RESULT_OK` is processed; a cancelled picker changes nothing.
                if (resultCode == Activity.RESULT_OK) {
                    addPickedContacts(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * @description
     *      添加选中的联系人到列表中，根据phoneNum，排除已邀请的联系人
     * @param intent
     */
    private void addPickedContacts(Intent intent) {
        // Removes picked numbers that equal an existing member's account, then sends the rest. For
        // example, picks [A, B] with member A sends [B]. `List.remove(Object)` drops only the
        // first match, so a number picked twice still goes once. The reply arrives at
        // `addPhotoMemberSucess`.
        List<String> phoneStrList = (List<String>) intent
                .getSerializableExtra(CONTACTS_LIST);

        if (cloudMemberList != null ){
            for (CloudMember e : cloudMemberList) {
                String memberAccount = e.getCommonAccountInfo().getAccount();
                if (phoneStrList.contains(memberAccount)) {
                    phoneStrList.remove(memberAccount);
                }
            }

        }
        dynamicPresenter.addCloudMember(phoneStrList,CommonUtil.getFamilyCloud().getCloudID());
    }

    /**
     * Reads one picked contact from the returned URI: its name, its has-phone flag and its ID. It
     * then walks that contact's phone rows and adds the chosen number. Any exception along the way
     * shows the permission denied dialog.
     */
    private void readContactPhone(Intent data) {
        try {

            // 得到ContentProvider返回的Cursor
            Uri uri = data.getData();
            Cursor cursor = (Cursor) getActivity().managedQuery(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
                // 取得联系人姓名
                int tmpNum1 = cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                String name = cursor.getString(tmpNum1); // 取得联系人姓名
                String num1str = ContactsContract.Contacts.HAS_PHONE_NUMBER;
                int num1 = cursor.getColumnIndex(num1str);

                String hasPN = cursor.getString(num1);
                // The has-phone column holds "1" or "0" as a string; it is mapped to "true" or
                // "false" and then parsed into a boolean.
                hasPN = hasPN.equalsIgnoreCase("1") ? "true" : "false";
                num1str = ContactsContract.Contacts._ID;
                num1 = cursor.getColumnIndex(num1str);
                String id = cursor.getString(num1);
                boolean hasPhone = Boolean.parseBoolean(hasPN);
                if (hasPhone) {
                    // The selection matches phone rows by the contact ID concatenated into the
                    // query string.
                    Cursor phonecursor = getActivity().getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = " + id, null, null);

                    String phoneNumber = null;
                    while (phonecursor.moveToNext()) {
                        int columnIndex = phonecursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        phoneNumber = phonecursor.getString(columnIndex);
                        // Stops at the first number that passes the mobile check once spaces are
                        // removed; hyphens are only stripped later, in the `addMemberByPhone`
                        // call.
                        if (CommonUtil.checkMobileNumber(phoneNumber
                                .replaceAll(" ", ""))) {
                            break;
                        }

                    }
                    phonecursor.close();

                    // If no row passed the check, `phoneNumber` still holds the last row read, and
                    // `addMemberByPhone` rejects it with a toast. It stays null only when the
                    // contact had no phone rows.
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        addMemberByPhone(phoneNumber
                                .replaceAll(" ", "").replace("-", ""));
                    }
                }else{
                    TvLogger.d("该联系人没有手机号码");
                    MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_modify_contant_not_phoneNumber, Toast.LENGTH_LONG);
                    return;
                }


            }
        } catch (Exception e) {
            showPermissionDeniedDialog();
        }
    }

    /**
     * @description <无读取联系人权限时的提示窗口>
     */
    private void showPermissionDeniedDialog() {
        CustomPermissionDeniedDialog deniedDialog = new CustomPermissionDeniedDialog(getActivity(),
                R.style.CustomDialog);
        deniedDialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }





    @Override
    public void queryDynamicInfoSeccuss(QueryDynamicInfoListRsp rsp) {
        // The response can arrive after the fragment is detached; returning early avoids using a
        // null activity.
        if (getActivity() == null) {
            return;
        }
        // `hideInfoTip` casts the host to `InfoActivity`, so this fragment must live inside that
        // activity.
        hideInfoTip();
        List<DynamicInfo> list = rsp.getDynamicInfoList();
        // A null list is passed as an empty one; the flag is true only for page 1, so the adapter
        // can tell a fresh first page from a later one.
        dynamicAdapter.setDynamicInfoList(list != null ? list : new ArrayList<DynamicInfo>(), pageInfo.getPageNum()==1);
        stopRefreshing();
        // Fewer than 50 items marks the end and hides the footer, so 30 items gives `THE_END`.
        // Exactly 50 items, or a null list, keeps the footer visible with status `GONE`.
        if(list!= null && list.size()<50) {
            loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
            loadMoreFooter.setVisibility(View.GONE);
        }
        else {
            loadMoreFooter.setVisibility(View.VISIBLE);
            loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        }
        // A null dynamicInfoList is treated as an empty one. An empty first page swaps the list
        // footer for the "no dynamic message" view, and any other result removes that footer again.
        if ((list == null || list.size() == 0) && pageInfo.getPageNum()==1) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_dynamicmessage,null);
            mIRecyclerView.removeFootView();
            mIRecyclerView.addFooterView(v);
            mIRecyclerView.setBackgroundResource(R.color.white);
        } else {
            mIRecyclerView.removeFootView();
            mIRecyclerView.setBackgroundResource(R.color.white);
        }

    }

    public void hideInfoTip() {
        // Looks up the tab strip on the host activity and hides the message marker of tab index 0.
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) ((InfoActivity) getActivity()).findViewById(R.id.info_viewpager_indercat);
        slidingTabLayout.hideMsg(0);
    }

    @Override
    public void queryDynamicInfoFail(String errorMsg) {
        // Clears both the loading overlay and the pull-to-refresh indicator after a failed feed
        // query.
        loadingView.hideLoading();
        stopRefreshing();

    }

    /**
     * Empty callbacks required by the two view interfaces; this screen takes no action on them.
     */
    @Override
    public void hideLoadview() {

    }

    @Override
    public void setItemClick(int type, boolean checked) {

    }

    @Override
    public void notifyListView(List<AddPhotoMemberRequestMessage> addPhotoMemberRequestMessages) {

    }

    @Override
    public void onResultError(String errorMsg) {

    }

    @Override
    public void notifyListView(QueryInvitationMsgRsp rsp) {

    }

    @Override
    public void dealRequestMsgSeccuss() {

    }

    @Override
    public void dealRequestMsgFail(String errorMsg) {

    }

    @Override
    public void getInviteLinkFail() {
        MessageHelper.showInfo(BootApplication.getAppContext(), getResources().getString(R.string.invitation_fail), Toast.LENGTH_LONG);
    }

    @Override
    public void getInviteLinkSuc(String invitationCode, String link) {
        // 通过微信邀请
        if (StringUtil.isEmpty(link) || StringUtil.isEmpty(invitationCode)) {
            MessageHelper.showInfo(BootApplication.getAppContext(), getResources().getString(R.string.invitation_fail),
                    Toast.LENGTH_LONG);
            return;
        }

        // Example: link "L" and code "C" give "L?invitationCode=C".
        String url = link.concat("?invitationCode=").concat(invitationCode);
        String cloudName = CommonUtil.getFamilyCloud().getCloudName();
        // An empty cloud name falls back to the default album name in the share title and
        // description.
        if (StringUtil.isEmpty(cloudName)) {
            cloudName = getResources().getString(R.string.default_album_name);
        }

        // 微信分享页面的标题和描述信息
        String title = getResources().getString(R.string.modify_photo_album_invitation_wx_title1)
                .concat(cloudName).concat(getResources().getString(R.string.modify_photo_album_invitation_wx_title2));

        String desc = getResources().getString(R.string.modify_photo_album_invitation_wx_description1)
                .concat(cloudName).concat(getResources().getString(R.string.modify_photo_album_invitation_wx_description2));

        // `flag` and the "invite_success_page_show" preference change only when the share utility
        // reports success.
        boolean shareFlag = WxShareUtil.WxUrlShare(BootApplication.getAppContext(), url , title, desc);
        if (shareFlag) {
            flag = true;
            SharedPrefManager.putBoolean("invite_success_page_show", false);
        }
    }

    @Override
    public void showNotNetTips() {

    }

    @Override
    public void showLoadView(String mesg) {
    }

    @Override
    public void addPhotoMemberSucess(AddCloudMemberRsp addCloudMemberRsp) {

        startActivity(new Intent(getActivity(), InviteFamilyResultActivity.class));
    }

    @Override
    public void showNotNetView() {
        //网络未连接
        MessageHelper.showInfo(getActivity(), R.string.tip_not_network, Toast.LENGTH_LONG);
        // Swaps the list for the error view; the retry button in `initView` swaps them back.
        networkErrorView.setVisibility(View.VISIBLE);
        mIRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void queryCloudMember(QueryCloudMemberRsp rsp) {
        // Stores the member list first, because `queryPhotoMemberCntLimit` needs it. It then asks
        // for the limit with the cloud's account info; without a family cloud the chain stops
        // here.
        cloudMemberList = rsp.getCloudMemberList();

        if (CommonUtil.getFamilyCloud() != null)
            dynamicPresenter.queryPhotoMemberCntLimit(CommonUtil.getFamilyCloud().getCommonAccountInfo());

    }
    @Override
    public void queryPhotoMemberCntLimit(int limit) {

        // With a limit of 10, 9 members continues the invite and 10 members opens the limit
        // dialog. A null member list also opens the dialog.
        if (cloudMemberList != null && cloudMemberList.size() < limit) {

            if (inviteMode == 0) {
                Intent intent = new Intent(getActivity(), InvitePhoneNumActivity.class);
                // The member list travels as a serializable `ArrayList` extra.
                intent.putExtra(ALBUM_PHOTO_MEMBER, cloudMemberList);
                startActivityForResult(intent, CONTACT_PICK_REQUEST_CODE);
            } else {
                requestInviteLink();
            }
        } else {
            // 弹出对话框提示超过成员数量
            Intent intent = new Intent(getActivity(), CreateFanilyCloudLimitDialog.class);
            intent.putExtra("title", getString(R.string.authority_tips_text6));
            intent.putExtra("content1", getString(R.string.authority_tips_text5));
            startActivity(intent);

        }

    }


    /**
     * 隐藏加载圈
     */
    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    /**
     * 通过联系人添加家人
     */
    private void inviteFromContacts() {
        // The rationale flag is read before listing contacts. If contacts exist, the picker opens.
        // If none are found, a false flag shows the denied dialog and a true flag shows a "no
        // contacts to invite" toast.
        boolean shouldShowPermissionDesc = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_CONTACTS);

        Map<?, ?> contacts = ConstactUtil.getSystemContactInfos(getActivity());
        if (contacts.size() > 0) {
            Intent intent = new Intent(getActivity(), InvitePhoneNumActivity.class);
            intent.putExtra(ALBUM_PHOTO_MEMBER, cloudMemberList);
            startActivityForResult(intent, CONTACT_PICK_REQUEST_CODE);
        } else {
            if (!shouldShowPermissionDesc) {
                // 未通过权限申请，提醒打开权限
                showPermissionDeniedDialog();
            } else {
                MessageHelper.showInfo(getActivity(), "通讯录中没有可邀请的家人");
            }

        }
    }

    @Override
    public void onRefresh() {
        // The presenter is null until `afterInitView`; the check keeps a refresh from the host
        // that arrives earlier from failing.
        if (dynamicPresenter != null) {
            loadDynamicInfoList(1,50);
        }
    }




    @Override
    public void hasAlbum(AlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
        Intent intent = null;
        // Theme 1 opens `AlbumDetailActivity` and any other theme opens
        // `PhoneAlbumDetailActivity`, both receiving the album under the "Album" extra.
        if(this.albumInfo.getTheme() == 1) {
            intent = new Intent(getContext(), AlbumDetailActivity.class);
        }else{
            intent = new Intent(getContext(),PhoneAlbumDetailActivity.class);

        }
        intent.putExtra("Album",this.albumInfo);
        startActivity(intent);
    }
    @Override
    public void loadFail(String errorCode) {
        String msg = "数据错误,请稍后重试";
        // Two specific error codes get their own message; any other code, including null, keeps
        // the generic one.
        if("1809010116".equals(errorCode)){
            msg = "该相册已删除，无法查看";
        }else if("1809012303".equals(errorCode)){
            msg = "该家庭已被删除，无法查看";
        }
        MessageHelper.showInfo(mContext, msg, R.drawable.filemusic_ic_downloadfailed);
    }


    @Override
    public void getFileWatchUrlSuc(GetFileWatchURLRsp rsp) {
        loadingView.hideLoading();
        // The shared cache is cleared before the single converted item is stored, so the viewer
        // sees only this file. That selection is then copied into the `AlbumDetailDataBean`
        // singleton the viewer reads.
        AlbumDetaiCache.getInstance().clearSelectItem();

        CloudContent catalogInfo  = rsp.getCloudContent();
        ArrayList<ContentInfo> contentList =new ArrayList<>();
        contentList.add(toContentInfo(catalogInfo));
        AlbumDetaiCache.getInstance().setSelectItems(contentList,1);

        ArrayList<AlbumDetailItem> duplicateSelectItems = AlbumDetaiCache.getInstance().getSelectItems();
        AlbumDetailDataBean.getInstance().setData(duplicateSelectItems);

        Intent intent = new Intent(getActivity(), CheckPictureActivity.class);
        AlbumInfo albumInfo = new AlbumInfo();
        // The album info is built from the clicked entry's catalog and cloud IDs, plus fixed
        // account values passed as they stand.
        albumInfo.setPhotoID(selectedDynamic.getCatalogID());
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount("1185");
        commonAccountInfo.setAccountType("1");
        albumInfo.setCommonAccountInfo(commonAccountInfo);
        albumInfo.setCloudID(selectedDynamic.getCloudID());
        intent.putExtra("album_info", albumInfo);
        startActivity(intent);
    }

    @Override
    public void getFileWatchUrlFail() {
        loadingView.hideLoading();

        // On failure the viewer still opens, but with the selection cache cleared and the shared
        // data set to null.
        Intent intent = new Intent(getActivity(), CheckPictureActivity.class);
        AlbumDetaiCache.getInstance().clearSelectItem();
        AlbumDetaiCache.getInstance().clear();
        AlbumDetailDataBean.getInstance().setData(null);
        startActivity(intent);
    }


    /**
     * Copies the cloud content fields into a `ContentInfo`. Content type and size arrive as
     * strings and are parsed, so a null or non-numeric value throws `NumberFormatException`.
     * Update and upload time both take the last update time, and sign and modifier both take the
     * modifier.
     */
    private ContentInfo toContentInfo(CloudContent content) {
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setContentID(content.getContentID());
        contentInfo.setContentName(content.getContentName());
        contentInfo.setContentType(Integer.parseInt(content.getContentType()));
        contentInfo.setContentSuffix(content.getContentSuffix());
        contentInfo.setContentSize(Long.parseLong(content.getContentSize()));
        contentInfo.setCreateTime(content.getCreateTime());
        contentInfo.setUpdateTime(content.getLastUpdateTime());
        contentInfo.setUploadTime(content.getLastUpdateTime());
        contentInfo.setThumbnailURL(content.getThumbnailURL());
        contentInfo.setBigthumbnailURL(content.getBigthumbnailURL());
        contentInfo.setParentCatalogId(content.getParentCatalogID());
        contentInfo.setPresentLURL(content.getPresentLURL());
        contentInfo.setPresentHURL(content.getPresentHURL());
        contentInfo.setPresentURL(content.getPresentURL());
        contentInfo.setSign(content.getModifier());
        contentInfo.setContentDesc(content.getContentDesc());
        contentInfo.setModifier(content.getModifier());
        return contentInfo;
    }
}
