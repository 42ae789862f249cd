/*
 * Lets a user invite family members to a family cloud album, either by sharing a WeChat
 * mini-program link or by picking phone numbers from contacts. Both buttons set the static
 * inviteMode, pass permission and network checks, then query the cloud's members. The member
 * result is stored in cloudMemberList and used to request a member-count limit. The limit callback
 * then chooses: below the limit, contacts mode opens InvitePhoneNumActivity for a result and
 * WeChat mode requests an invite link; otherwise a limit dialog opens. Numbers picked in contacts
 * mode are filtered against existing members and added, and success opens the result page.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.PhotoMember;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.request.WechatInvitationReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomPermissionDeniedDialog;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.presenter.InviteFamilyPresenter;
import com.chinamobile.mcloudtv.phone.presenter.ModifyPhotoAlbumPresenter;
import com.chinamobile.mcloudtv.phone.util.ConstactUtil;
import com.chinamobile.mcloudtv.phone.util.NoDoubleClickListener;
import com.chinamobile.mcloudtv.phone.util.WxShareUtil;
import com.chinamobile.mcloudtv.phone.view.InviteFamilyView;
import com.chinamobile.mcloudtv.phone.view.ModifyPhotoAlbumView;
import com.chinamobile.mcloudtv.record.LogUploadUtils;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 邀请家人界面，支持微信邀请和通讯录邀请，
 * 通过inviteMode标志区分不同的邀请模式
 * 本页面可从创建相册页面或电子相册详情页面进入
 */
public class InviteFamilyActivity extends BasePhoneActivity implements InviteFamilyView {

    /**
     * Request code for InvitePhoneNumActivity; onActivityResult matches it before adding the
     * returned contacts.
     */
    private static final int INVITE_PHONE_REQUEST_CODE = 0;
    private static final int CONTACTS_PERMISSION_REQUEST_CODE = 2000;//通讯录权限请求
    /**
     * Extra key used both to read existing members from the incoming intent and to forward them to
     * InvitePhoneNumActivity.
     */
    public static final String ALBUM_PHOTO_MEMBER = "album_photo_member";
    public static final String CLOUD_INFO = "cloud_info";
    public static final String NICk_NAME = "nick_name";
    /**
     * Extra key under which InvitePhoneNumActivity returns the selected phone numbers as a
     * serializable list.
     */
    public static final String CONTACTS_LIST = "contacts_list";
    public static final String FROM_WHERE = "from_where";
    public static final String ALBUM_INFO = "album_info";
    /**
     * Values of the FROM_WHERE extra; afterInitView picks the title layout from them, and any
     * other value, including the default -1, keeps the layout defaults.
     */
    public static final int FROM_CREATE_ALBUM = 2;
    public static final int FROM_DETAIL = 1;
    /**
     * Static, so it outlives this activity; getInviteLinkSuc sets it to true when the WeChat share
     * call reports success.
     */
    public static boolean flag;

    private TopTitleBar titleBar;
    private TextView rightTitleText;
    private TextView invitationText;
    private TextView inviteDescText;
    private LinearLayout wxShareButton;
    private LinearLayout contactsShareButton;
    private String albumName;
    private AlbumLoadingView loadingView;
    private String cloudId;
    /**
     * Existing album members from the intent. They are used to drop already-added numbers and are
     * passed on to the phone picker. Null when there is no intent or no such extra.
     */
    private ArrayList<CloudMember> albumPhotoMembers;
    /**
     * Kept so getInviteLinkSuc can later read the ALBUM_INFO extra.
     */
    private Intent intent;
    private TextView cancelInviteText;
    private ImageView leftIconView;
    /**
     * Filled by the queryCloudMember callback and compared with the limit. While it is still null,
     * the limit check falls through to the limit dialog.
     */
    private ArrayList<CloudMember> cloudMemberList;
    private FamilyAlbumNetService mFANetService;

    /**
     * -1 means the FROM_WHERE extra was missing; it is also what gets written to shared
     * preferences in that case.
     */
    private int from = -1;
    private FamilyCloud familyCloud = null;
    private String nickName = "";
    /**
     * Static, so the mode is shared across instances; it is read only in the
     * queryPhotoMemberCntLimit callback to pick the next step.
     */
    private static int inviteMode = 0;// 1表示邀请微信中的好友  0表示邀请通讯录中的好友
    private ModifyPhotoAlbumPresenter modifyAlbumPresenter;
    private InviteFamilyPresenter inviteFamilyPresenter;
    /**
     * Static reference to the latest instance, assigned in beforeInitView.
     */
    public static InviteFamilyActivity instance = null;
    /**
     * View callback given to both presenters. Only the loading, no-network, member-query,
     * member-added and limit callbacks do anything; the rest are empty.
     */
    ModifyPhotoAlbumView modifyPhotoAlbumView = new ModifyPhotoAlbumView() {
        @Override
        public void showLoadView(String tip) {
            // The tip argument is ignored; the fixed wait-loading string is always shown.
            loadingView.showLoading(getString(R.string.tip_wait_loading));
        }

        @Override
        public void hideLoadingView() {
            loadingView.hideLoading();
        }

        @Override
        public void showNotNetView() {
            MessageHelper.showInfo(BootApplication.getAppContext(), BootApplication.getAppContext().getResources().getString(R.string.tip_not_network), Toast.LENGTH_LONG);
        }

        @Override
        public void modifyPhotoAlbumNameSuccess(ModifyCloudPhotoRsp modifyCloudPhotoRsp) {

        }

        @Override
        public void modifyPhotoAlbumNameFailed(String message) {

        }

        @Override
        public void modifyPhotoAlbumName(String modifyName) {

        }

        @Override
        public void deletePhotoMember(String id) {

        }

        @Override
        public void refreshMember(List<PhotoMember> infoList) {

        }


        @Override
        public void exitAlbumSuccess() {

        }

        @Override
        public void modifyPhotoMemberNickNameSuccess() {

        }

        @Override
        public void modifyPhotoMemberIsTvHideSuccess() {

        }

        @Override
        public void modifyShowTV(boolean isShow) {

        }

        @Override
        public void deletePhotoMember(List<CommonAccountInfo> photoMembers) {

        }

        @Override
        public void deleteAlbumSuccese() {

        }

        @Override
        public void setThemeDateSuccess() {

        }

        @Override
        public void modifyFamilyCloudSuccess() {

        }

        @Override
        public void queryCloudMember(QueryCloudMemberRsp queryCloudMemberRsp) {
            // Stores the members before asking for the limit, so the limit callback has a count to
            // compare. If familyCloud is null, no limit is requested and the flow stops here.
            cloudMemberList = queryCloudMemberRsp.getCloudMemberList();
            if (familyCloud != null) {
                modifyAlbumPresenter.queryPhotoMemberCntLimit(familyCloud.getCommonAccountInfo());
            }
        }

        @Override
        public void addPhotoMemberSucess(AddCloudMemberRsp addCloudMemberRsp) {
            // Finishing after the result page starts means Back from that page does not return to
            // this screen.
            Intent intent = new Intent(InviteFamilyActivity.this, InviteFamilyResultActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void queryPhotoMemberCntLimit(int photoMemberCntLimit) {
            // Strict less-than: with 9 members and a limit of 10 the invite continues, while with
            // 10 members the limit dialog opens.
            if (cloudMemberList != null && cloudMemberList.size() < photoMemberCntLimit) {
                if (inviteMode == 0) {
                    Intent intent = new Intent(InviteFamilyActivity.this, InvitePhoneNumActivity.class);
                    intent.putExtra(ALBUM_PHOTO_MEMBER, albumPhotoMembers);
                    startActivityForResult(intent, INVITE_PHONE_REQUEST_CODE);
                } else {
                    requestInviteLink();
                }
            } else {
                // The limit notice is a separate activity that receives its title and body text
                // through extras.
                Intent intent5 = new Intent(InviteFamilyActivity.this, CreateFanilyCloudLimitDialog.class);
                intent5.putExtra("title", getString(R.string.authority_tips_text6));
                intent5.putExtra("content1", getString(R.string.authority_tips_text5));
                startActivity(intent5);
            }
        }

        @Override
        public void showFamilyDelete() {

        }

        @Override
        public void queryContentListSuc() {

        }

        @Override
        public void queryContentInfoCountSuc(QueryContentInfoRsp rsp) {

        }

        @Override
        public void queryContentInfoCountFailed(String error) {

        }
    };
    /**
     * 检测通讯录权限，进入邀请电话号码界面
     */
    private void checkContactsBeforeInvite() {
        // With contacts present, opens the picker when the rationale flag is true, or the denied
        // dialog when it is false. With no contacts, shows a toast.
        // shouldShowRequestPermissionRationale is true only after an earlier denial without "don't
        // ask again", and false both before the first request and after a permanent denial.
        Map<String, String> systemContactInfos = ConstactUtil.getSystemContactInfos(this);
        boolean whetherToHint = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_CONTACTS);
        if (systemContactInfos.size() > 0 && whetherToHint) {
            Intent intent3 = new Intent(this, InvitePhoneNumActivity.class);
            intent3.putExtra(ALBUM_PHOTO_MEMBER, albumPhotoMembers);
            startActivityForResult(intent3, INVITE_PHONE_REQUEST_CODE);
            return;
        }
        if (systemContactInfos.size() > 0 && !whetherToHint) {
            showPermissionDeniedDialog();
            return;
        }
        MessageHelper.showInfo(this, "通讯录中没有可邀请的家人");
    }


    @Override
    public int getContentLayout() {
        return R.layout.activity_invite_family;
    }

    @Override
    public void beforeInitView() {
        instance = this;
        intent = getIntent();
        if (intent != null) {
            // The nickname fallback order is: intent extra, then this cloud's nickname, then the
            // global cloud from CommonUtil, then an empty string.
            familyCloud = (FamilyCloud) intent.getSerializableExtra(CLOUD_INFO);
            nickName = intent.getStringExtra(NICk_NAME);
            if (TextUtils.isEmpty(nickName)) {
                nickName = familyCloud.getCloudNickName() == null ? CommonUtil.getFamilyCloud().getCloudNickName() : familyCloud.getCloudNickName();
                if (TextUtils.isEmpty(nickName)) {
                    nickName = "";
                }
            }
            // cloudId and albumName come from the intent's FamilyCloud; the request and share
            // paths later rely on them.
            cloudId = familyCloud.getCloudID();
            albumName = familyCloud.getCloudName();
            albumPhotoMembers = (ArrayList<CloudMember>) intent.getSerializableExtra(ALBUM_PHOTO_MEMBER);
            // Passing from as the default keeps -1 when the extra is absent.
            from = intent.getIntExtra(FROM_WHERE, from);
        } else {
            // This local variable shadows the field, so in this branch the field familyCloud stays
            // null and only cloudId and albumName are filled from the global cloud.
            FamilyCloud familyCloud = CommonUtil.getFamilyCloud();
            if (familyCloud == null) {
                this.cloudId = "";
                this.albumName = "";
            } else {
                this.cloudId = familyCloud.getCloudID();
                this.albumName = familyCloud.getCloudName();
            }
            this.albumPhotoMembers = null;
        }
        // Persists the entry source, or -1 when absent, in shared preferences under this key.
        SharedPrefManager.putInt("wx_invite_after_created_album", from);

    }


    @Override
    public void initView() {
        loadingView = new AlbumLoadingView(this);
        titleBar = findViewById(R.id.act_invite_family_title_bar);
        rightTitleText = titleBar.findViewById(R.id.right_title_tv);
        leftIconView = titleBar.findViewById(R.id.left_icon_iv);
        cancelInviteText = findViewById(R.id.cancle_invite);
        invitationText = findViewById(R.id.tv_invitation_text);
        inviteDescText = findViewById(R.id.tv_invite_desc);
        wxShareButton = findViewById(R.id.btn_wx_share);
        contactsShareButton = findViewById(R.id.btn_contacts_share);
        rightTitleText.setOnClickListener(this);
        // Both presenters receive modifyPhotoAlbumView, so their member and limit callbacks land
        // in that one anonymous object.
        modifyAlbumPresenter = new ModifyPhotoAlbumPresenter(modifyPhotoAlbumView, InviteFamilyActivity.this, this);
        inviteFamilyPresenter = new InviteFamilyPresenter(modifyPhotoAlbumView, InviteFamilyActivity.this, this);
        leftIconView.setOnClickListener(this);
        /**
         * 微信邀请
         */
        wxShareButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                LogUploadUtils.recordInviteWechatLog(getApplicationContext());
                inviteMode = 1;// 邀请微信中的好友
                SharedPrefManager.putString("invite_target", "inviteWX");
                checkNetworkThenQueryMembers();
            }
        });
        /**
         *
         * 通讯录邀请
         */
        contactsShareButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                LogUploadUtils.recordInviteContactLog(getApplicationContext());
                inviteMode = 0;// 邀请通讯录中的好友
                SharedPrefManager.putString("invite_target", "invitepContacts");
                checkContactsPermissionAndInvite();
            }
        });
    }

    @Override
    public void afterInitView() {
        if (StringUtil.isEmpty(albumName)) {
            invitationText.setText(getResources().getString(R.string.modify_photo_album_invitation_bak));
        } else {
            // With a name, the text is the invitation string followed by the name in 《》 marks;
            // without one, a fixed fallback text is used.
            String invitationText4 = getResources().getString(R.string.modify_photo_album_invitation).concat("《").concat(albumName).concat("》");
            invitationText.setText(invitationText4);
        }


        // Entered from album creation: the back icon is hidden and the right title text becomes
        // the cancel action. Both texts are overwritten, replacing the album-name text set above.
        if (from == FROM_CREATE_ALBUM) {
            leftIconView.setVisibility(View.GONE);
            rightTitleText.setText(getResources().getString(R.string.modify_photo_album_invitation_cancle));
            rightTitleText.setVisibility(View.VISIBLE);
            rightTitleText.setTextColor(getResources().getColor(R.color.invite_cancle));
            invitationText.setText(getString(R.string.modify_photo_album_invitation4));
            inviteDescText.setText(getString(R.string.modify_photo_album_invitation5));
        } else if (from == FROM_DETAIL) {
            rightTitleText.setVisibility(View.GONE);
            leftIconView.setVisibility(View.GONE);
            invitationText.setText(getString(R.string.modify_photo_album_invitation4));
            inviteDescText.setText(getString(R.string.modify_photo_album_invitation5));
            cancelInviteText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void bindListener() {
        // The title-bar views get their listeners in initView; only the cancel text is bound here.
        cancelInviteText.setOnClickListener(this);
    }


    @Override
    public void onClickEvent(View view) {
        // Every exit path reports RESULT_OK to the caller; only cancel_invite also records the
        // no-invite log.
        switch (view.getId()) {
            case R.id.right_title_tv:
            case R.id.left_icon_iv:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.cancle_invite:
                LogUploadUtils.recordNoInviteLog(getApplicationContext());
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 请求邀请链接
     */
    private void requestInviteLink() {
        // Checks the network again right before the link request, because this runs from the limit
        // callback, not from the button.
        if (!NetworkUtil.checkNetwork(this)) {
            MessageHelper.showInfo(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
        } else {
            UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
            // A stored user_info and a non-empty cloudId are both required; otherwise the
            // invitation-failed toast is shown and no request is sent.
            if (userInfo == null || StringUtil.isEmpty(cloudId)) {
                MessageHelper.showInfo(this, getResources().getString(R.string.invitation_fail), Toast.LENGTH_LONG);
                return;
            }
            CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
            WechatInvitationReq req = new WechatInvitationReq();
            req.setCommonAccountInfo(commonAccountInfo);
            req.setCloudID(cloudId);
            inviteFamilyPresenter.getInviteLink(req);
        }
    }


    /**
     * 通讯录邀请权限检测
     */
    private void checkContactsPermissionAndInvite() {
        // Runtime permissions exist only from Android M (API 23). Below that, permissions are
        // granted at install, so the member query runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                // A cancel from PermissionUtil is treated like a denial and shows the same denied
                // dialog.
                PermissionUtil.getContactsPermission(this, CONTACTS_PERMISSION_REQUEST_CODE, new PermissionUtil.LaunchCacel() {
                    @Override
                    public void cancel() {
                        showPermissionDeniedDialog();
                    }
                });
            } else {
                checkNetworkThenQueryMembers();
            }
        } else {
            checkNetworkThenQueryMembers();
        }
    }

    /**
     * 短信邀请或加入通讯录邀请权限检测回调
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CONTACTS_PERMISSION_REQUEST_CODE:
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkNetworkThenQueryMembers();
                } else {
                    showPermissionDeniedDialog();
                }
                break;
            default:
                break;
        }
    }

    private void checkNetworkThenQueryMembers() {
        if (!NetworkUtil.checkNetwork(this)) {
            MessageHelper.showInfo(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
        } else {
            queryCloudMembers();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case INVITE_PHONE_REQUEST_CODE://短信邀请或者加入通讯录邀请
                // Any result other than RESULT_OK, such as the user backing out of the picker,
                // adds nobody.
                if (resultCode == RESULT_OK) {
                    addSelectedContacts(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 添加通讯录中选择的用户或者短信邀请的用户
     *
     * @param data data
     */
    private void addSelectedContacts(Intent data) {
        // Removes numbers that already belong to the album. For example, if the picker returns [A,
        // B] and A is an existing member, only [B] is sent. List.remove(Object) drops one
        // occurrence per existing member.
        List<String> contactsList = (List<String>) data.getSerializableExtra(CONTACTS_LIST);
        if (albumPhotoMembers != null) {
            for (CloudMember member : albumPhotoMembers) {
                String mobile = member.getCommonAccountInfo().getAccount();
                if (contactsList.contains(mobile)) {
                    contactsList.remove(mobile);
                }
            }
        }
        // The cloud ID is taken from familyCloud here, not from the cloudId field.
        modifyAlbumPresenter.addCloudMember(contactsList, familyCloud.getCloudID());
    }

    /**
     * Rejects an exact account match with an existing member, then checks the number's format
     * before the add request.
     */
    private void addMemberByPhone(String phoneNum) {
        if (albumPhotoMembers != null) {
            for (CloudMember photoMember : albumPhotoMembers) {
                if (photoMember.getCommonAccountInfo().getAccount().equals(phoneNum)) {
                    MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_there_need_add_album_members, Toast.LENGTH_LONG);
                    return;
                }
            }
        }
        //验证手机号是否合法
        if (CommonUtil.checkMobileNumber(phoneNum)) {
            modifyAlbumPresenter.addCloudMember(phoneNum, familyCloud.getCloudID());
        } else {
            MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_please_enter_the_correct_mobile_number, Toast.LENGTH_LONG);
        }
    }

    private void showPermissionDeniedDialog() {
        CustomPermissionDeniedDialog deniedDialog = new CustomPermissionDeniedDialog(this, R.style.CustomDialog);
        deniedDialog.show();
    }

    /**
     * 获取邀请链接失败
     */
    @Override
    public void getInviteLinkFail() {
        // Runs when the presenter cannot get an invite link; only a toast is shown and the screen
        // stays open.
        MessageHelper.showInfo(BootApplication.getAppContext(), getResources().getString(R.string.invitation_fail), Toast.LENGTH_LONG);
    }

    /**
     * 获取邀请链接成功
     * option:发起分享
     *
     * @param validePeriod 有效时间
     * @param inviteCode   邀请码
     */
    @Override
    public void getInviteLinkSuc(String inviteCode, String invitationLink, int validePeriod) {
        //分享为空处理
        if (StringUtil.isEmpty(invitationLink) || StringUtil.isEmpty(inviteCode)) {
            MessageHelper.showInfo(BootApplication.getAppContext(), getResources().getString(R.string.invitation_fail), Toast.LENGTH_LONG);
            return;
        }
        // For a link L and code C, the result is "L?invitationCode=C".
        String completeLink = invitationLink.concat("?invitationCode=").concat(inviteCode);

        //将validePeriod值转换为小时---此处单位为小时
        validePeriod = Math.round(validePeriod / 60 / 60);
        SharedPrefManager.putInt("invite_valide_period", validePeriod);
        if (StringUtil.isEmpty(albumName)) {
            // The default name is used only in the description; the title reads the cloud name
            // from familyCloud directly.
            albumName = getResources().getString(R.string.default_album_name);//相册名称
        }
        Log.i("MiniProgNickName", nickName);
        // The nickname from beforeInitView is replaced here by CommonUtil's nickname; the earlier
        // value only reaches the first log line.
        nickName = CommonUtil.getNicKName();
        Log.i("MiniProgNickName", nickName + "xxsdaf");
        //拼接标题：昵称 + 邀请文案 + 相簿名称；描述：描述文案 + 相册名称
        String title = nickName.concat(getResources().getString(R.string.modify_photo_album_invitation_wx_title1)).concat(familyCloud.getCloudName()).concat(getResources().getString(R.string.modify_photo_album_invitation_wx_title3));
        String description = getResources().getString(R.string.modify_photo_album_invitation_wx_description1).concat(albumName).concat(getResources().getString(R.string.modify_photo_album_invitation_wx_description2));
        // The mini-program path carries the validity in hours, the invite code, the cloud ID and a
        // fixed source tag as query parameters.
        String miniProgramPath = "pages/port/index?type=invitation&validePeriod=".concat("" + validePeriod)
                + "&invitationCode=".concat(inviteCode).concat("&cloudID=").concat(familyCloud.getCloudID()).concat("&source=androidApp");
        // This local flag shadows the static field; the static one is set only when the share call
        // returns true.
        boolean flag = WxShareUtil.WxMiniProgramShare(BootApplication.getAppContext(), completeLink, miniProgramPath, title, description);

        if (flag) {
            InviteFamilyActivity.flag = true;
            // With ALBUM_INFO in the launching intent, the album is stored and the success page is
            // flagged to show; without it, the flag is stored as false.
            AlbumInfo albumInfo = (AlbumInfo) intent.getSerializableExtra(ALBUM_INFO);
            if (albumInfo == null) {
                SharedPrefManager.putBoolean("invite_success_page_show", false);
            } else {
                SharedPrefManager.putObject("album_info", albumInfo);
                SharedPrefManager.putBoolean("invite_success_page_show", true);
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, the same as the explicit exit controls.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * 显示创建亲情相簿失败
     */
    @Override
    public void showFamilyCloudFail(String error) {
        // Shows the presenter's error text as-is in a long toast.
        MessageHelper.showInfo(this, error, Toast.LENGTH_LONG);
    }


    /**
     * This queries the first page of up to 1000 members of the cloud identified by the cloudId
     * field, which comes from the intent when one is present. The limit check then
     * counts only that page.
     */
    private void queryCloudMembers(){
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(1);
        pageInfo.setPageSize(1000);
        inviteFamilyPresenter.queryCloudMember(cloudId, 0, pageInfo);
    }

}
