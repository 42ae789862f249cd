/*
 * Runs the cloud-space home screen of the phone app: a ViewPager holding album, music and file
 * child fragments that is kept in step with a sliding tab strip, plus a header showing the current
 * family cloud's name, member count and invite row. Family-cloud data is read afresh from
 * CommonUtil each time rather than stored here, and EventBus events refresh the name, the member
 * count and whether the invite row is shown. Tapping the invite row asks CloudHomePresenter for
 * the member limit; the presenter answers through queryPhotoMemberCntLimitView, which compares
 * that limit with the count parsed from the header text and then opens the invite screen or a
 * limit dialog. The top bar's scan icon starts a QR capture activity, and onActivityResult sends
 * the scanned text to TV-login confirmation, the expansion-space screen or a tip dialog.
 * beforeInitView must run before afterInitView, because the adapter is built from the fragments
 * list.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.interfaces.HandleBack;
import com.chinamobile.mcloudtv.interfaces.HomeRefresh;
import com.chinamobile.mcloudtv.phone.activity.AIScreenSettingActivity;
import com.chinamobile.mcloudtv.phone.activity.ConfirmLoginTvActivity;
import com.chinamobile.mcloudtv.phone.activity.ExpansionSpaceActivity;
import com.chinamobile.mcloudtv.phone.activity.InviteFamilyActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.activity.ModifyFamilyCloudActivity;
import com.chinamobile.mcloudtv.phone.adapter.CloudHomeViewPageAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.customview.CustomTipDialog;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.home.HomeFragment;
import com.chinamobile.mcloudtv.phone.home.contract.CloudHomeContract;
import com.chinamobile.mcloudtv.phone.home.event.FamilyClountEvent;
import com.chinamobile.mcloudtv.phone.home.event.UpdateEvent;
import com.chinamobile.mcloudtv.phone.home.presenter.CloudHomePresenter;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.record.LogUploadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面云空间的相册、音乐、文件fragment
 */
public class CloudHomeFragment extends BasePhoneFragemnt implements HandleBack, HomeRefresh, CloudHomeContract.view {
    /**
     * Page index here is also the index into fragments and the value compared with the tab
     * constants below.
     */
    private ViewPager viewPager;
    private CloudHomePresenter presenter;
    private SlidingTabLayout slidingTabLayout;
    private TopTitleBar topTitleBar;
    /**
     * Child pages in page order; each one is cast to HomeRefresh when refreshed, so any entry that
     * does not implement it causes a ClassCastException.
     */
    private List<Fragment> fragments;
    /**
     * These indices must match the order in which beforeInitView adds pages: 0 album, 1 music, 2
     * file.
     */
    private final int defaultTab = 0;
    private final int albumTab = 0;
    private final int musicTab = 1;
    private final int fileTab = 2;
    private CloudHomeViewPageAdapter viewPageAdapter;
    private static final String TAG = "CloudHomeFragment";
    private TextView cloudNameTv;
    /**
     * Built on the first unrecognised scan result and reused with new text after that.
     */
    private CustomTipDialog tipDialog;

    @BindView(R.id.family_header_icon_iv)
    ImageView mHeaderIconIv;
    @BindView(R.id.family_name_tv)
    TextView familyNameTv;
    @BindView(R.id.family_member_count_tv)
    TextView familyMemberCountTv;
    @BindView(R.id.add_fimaly_member_iv)
    ImageView addFimalyMemberIv;
    @BindView(R.id.invitation_rl)
    RelativeLayout invitationRl;
    @BindView(R.id.family_cloud_rl)
    RelativeLayout familyCloudRl;

    public CloudHomeFragment() {
    }

    /**
     * Filled only by queryCloudMemberSuc, which appends and never clears, then handed to the
     * invite screen as is.
     */
    private ArrayList<CloudMember> cloudMembers = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The presenter gets this fragment as its view, so its results come back through
        // queryPhotoMemberCntLimitView, queryCloudMemberSuc and the fail callbacks.
        presenter = new CloudHomePresenter(this, mContext);
    }

    @Override
    public int getContentLayout() {
        return R.layout.phone_fragment_main_cloud_home;
    }

    @Override
    public void beforeInitView() {
        // Built before the view exists because afterInitView passes this list to the adapter.
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new MusicFragment());
        fragments.add(new FileFragment());
    }

    @Override
    public void initView() {
        // These four views are looked up by hand from mRootView and are not bound by ButterKnife.
        topTitleBar = mRootView.findViewById(R.id.top_title_bar);
        viewPager = mRootView.findViewById(R.id.cloud_home_view_page);
        cloudNameTv = mRootView.findViewById(R.id.cloud_name);
        slidingTabLayout = mRootView.findViewById(R.id.viewpager_indercat);
    }

    @Override
    public void afterInitView() {
        // With three pages, a limit of 2 keeps both off-screen pages alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        String[] titles = {"相册", "音乐", "文件"};
        // Titles are matched to fragments by index; the adapter uses the activity's fragment
        // manager.
        viewPageAdapter = new CloudHomeViewPageAdapter(getActivity().getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(viewPageAdapter);
        slidingTabLayout.setViewPager(viewPager);
        setFamilyName();
        TvLogger.i(TAG, "changeFamilyCloud-afterInitView--" + isCloudTypeOne(CommonUtil.getFamilyCloud()));

        // A family cloud of type 1 hides the invite row; changeFamilyCloud applies the same rule
        // when the cloud changes.
        if (isCloudTypeOne(CommonUtil.getFamilyCloud())) {
            invitationRl.setVisibility(View.GONE);
        } else {
            invitationRl.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 刷新昵称
     */
    private void setFamilyName() {
        FamilyCloud familyCloud = CommonUtil.getFamilyCloud();
        TvLogger.i(TAG, "setFamilyName:familyCloud" + familyCloud);
        // With no family cloud, or one with an empty id, the header falls back to the text "我".
        if (familyCloud == null || TextUtils.isEmpty(familyCloud.getCloudID())) {
            familyNameTv.setText("我");
        } else {
            TvLogger.i(TAG, "setFamilyName:" + familyCloud.getCloudName());
            familyNameTv.setText(familyCloud.getCloudName());
        }
    }

    /**
     * 显示相册fragment
     */
    public void showAlbumFargment() {
        if (viewPager != null) {
            // Page 0 is the album page.
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void bindListener() {
        // Clicks on both top-bar icons are routed to onClickEvent through this fragment.
        topTitleBar.setRightClickEvent(this);
        topTitleBar.setRightAddedClickEvent(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the user swipes instead of tapping a tab.
                slidingTabLayout.setCurrentTab(position);

                if (position == musicTab) {
                    LogUploadUtils.recordHomePageMusicPageLog(getActivity());
                } else if (position == fileTab) {
                    LogUploadUtils.recordHomePageFilePageLog(getActivity());
                }

                // The album-visible flag on MainActivity's static instance is set to true only
                // when page 0 is chosen while the cloud home itself is visible; any other page
                // sets it to false.
                if (position == defaultTab && MainActivity.mainActivity != null && MainActivity.mainActivity.getCloudHomeFragmnetVisiable()) {
                    MainActivity.mainActivity.setAlbumFragmnetVisiable(true);
                } else if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity.setAlbumFragmnetVisiable(false);
                }
                ((HomeRefresh) fragments.get(viewPager.getCurrentItem())).onRefresh();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        invitationRl.setOnClickListener(this);
        familyNameTv.setOnClickListener(this);
        familyMemberCountTv.setOnClickListener(this);
        mHeaderIconIv.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.right_icon_iv:
                // Without camera permission it asks for it with request code 0 and returns;
                // onRequestPermissionsResult then opens the scanner if the permission is granted.
                int checkState = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                if (checkState != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtil.getCameraPermission(getActivity(), 0, new PermissionUtil.LaunchCacel() {
                        @Override
                        public void cancel() {
                            MessageHelper.showInfo(getActivity(), R.string.open_camera_fail, Toast.LENGTH_LONG);
                        }
                    });
                    return;
                }
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // Request code 0 links the scanned text to case 0 in onActivityResult.
                startActivityForResult(intent, 0);
                break;
            case R.id.right_added_icon_iv:
                Intent aiScreenSettingIntent = new Intent(getActivity(), AIScreenSettingActivity.class);
                startActivity(aiScreenSettingIntent);
                break;
            case R.id.invitation_rl:
                // With no family cloud it shows a failure toast and does not query the presenter.
                if (CommonUtil.getFamilyCloud() == null) {
                    MessageHelper.showInfo(mContext,
                            R.string.modify_photo_album_invite_failure, Toast.LENGTH_LONG);
                    break;
                }
                // The limit comes back later through queryPhotoMemberCntLimitView, which goes on
                // to toInviteFamilyCloud.
                presenter.queryPhotoMemberCntLimit(CommonUtil.getFamilyCloud().getCommonAccountInfo());
                break;
            case R.id.family_member_count_tv:
            case R.id.family_name_tv:
            case R.id.family_header_icon_iv:
                FamilyCloud familyCloud = CommonUtil.getFamilyCloud();
                // Header taps do nothing unless a family cloud with a non-empty id is set.
                if (familyCloud == null || TextUtils.isEmpty(familyCloud.getCloudID())) {
                    return;
                }
                List<FamilyCloud> familyCouds = CommonUtil.getfamilyCloudList();
                Intent intent1 = new Intent(getContext(), ModifyFamilyCloudActivity.class);
                intent1.putExtra("family_cloud", familyCloud);
                // last_family_cloud is true when exactly one cloud exists or the list is null;
                // with 3 clouds it is false.
                if (familyCouds != null) {
                    intent1.putExtra("last_family_cloud", familyCouds.size() == 1 ? true : false);
                } else {
                    intent1.putExtra("last_family_cloud", true);
                }

                // Started from the activity, so the result for code 101 goes to the activity's
                // onActivityResult and not to this fragment's directly.
                getActivity().startActivityForResult(intent1, 101);
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 matches the PermissionUtil request; it checks the permission again instead of
        // reading grantResults.
        if (requestCode == 0) {
            TvLogger.i(TAG, "onRequestPermissionsResult---");
            int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            if (result == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, 0);
            } else {
                MessageHelper.showInfo(getContext(), R.string.open_camera, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        Log.v("dbgtag", "CloudFragment" + "-onRefresh");
        // The title is changed only for a non-empty cloud name; otherwise the old text stays.
        if (cloudNameTv != null) {
            if (CommonUtil.getFamilyCloud() != null) {
                if (!StringUtil.isEmpty(CommonUtil.getFamilyCloud().getCloudName()))
                    cloudNameTv.setText(CommonUtil.getFamilyCloud().getCloudName());
            }

        }
        // The bounds check keeps an out-of-range page index from reaching fragments.get.
        if (viewPager != null && viewPager.getCurrentItem() < fragments.size()) {
            ((HomeRefresh) fragments.get(viewPager.getCurrentItem())).onRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 is handled before the resultCode check, so it runs on cancel too, and it expects
        // a non-null family cloud.
        if (requestCode == 10) {
            cloudNameTv.setText(CommonUtil.getFamilyCloud().getCloudName());
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //处理扫描结果（在界面上显示）
                case 0:
                    // The scanner puts its decoded text under the "result" extra; an empty result
                    // is ignored.
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    if (!TextUtils.isEmpty(result)) {
                        // Text containing "guid" leads to TV-login confirmation, text containing
                        // "memberCenter" opens expansion space, and any other text is shown as a
                        // toast and in the tip dialog.
                        if (result.indexOf("guid") != -1) {
                            Intent intentConfurm = new Intent(getActivity(), ConfirmLoginTvActivity.class);
                            // The three values are parsed only when both other keys are present;
                            // otherwise everything after the last "guid=" becomes GUID and the
                            // other two extras are empty.
                            if (result.indexOf("channelSrc") != -1 && result.indexOf("mmSource") != -1) {
                                // The guid runs from just after the last "guid=" (5 characters) up
                                // to "&channelSrc"; with "x?guid=ab&channelSrc=c&mmSource=d" this
                                // yields "ab", then "c" (after 12-character "&channelSrc="), then
                                // "d" (after 10-character "&mmSource="). Each value ends at the
                                // next of the other keys after it, or at the end of the text.
                                String guid = paramValue(result, result.lastIndexOf("guid=") + 5, "&channelSrc", "&mmSource");
                                // channelSrc ends at the nearest "&mmSource" or "&guid=" after it.
                                String channelSrc = paramValue(result, result.indexOf("&channelSrc=") + 12, "&mmSource", "&guid=");
                                String mmSource = paramValue(result, result.indexOf("&mmSource=") + 10, "&guid=", "&channelSrc");
                                intentConfurm.putExtra("GUID", guid);
                                intentConfurm.putExtra("channelSrc", channelSrc);
                                intentConfurm.putExtra("mmSource", mmSource);
                            } else {
                                // For "x?guid=ab", lastIndexOf gives 2, plus 5 is 7, so GUID is
                                // "ab".
                                intentConfurm.putExtra("GUID", result.substring(result.lastIndexOf("guid=") + 5));
                                intentConfurm.putExtra("channelSrc", "");
                                intentConfurm.putExtra("mmSource", "");
                            }
                            startActivity(intentConfurm);
                        } else if (result.indexOf("memberCenter") != -1) {
                            Intent expansionSpaceIntent = new Intent(getActivity(), ExpansionSpaceActivity.class);
                            expansionSpaceIntent.putExtra("key_from", 1);
                            expansionSpaceIntent.putExtra("key_has_head", false);
                            startActivity(expansionSpaceIntent);
                        } else {
                            MessageHelper.showInfo(getContext(), result, Toast.LENGTH_LONG);
                            // Unrecognised text appears twice, once as a long toast and once in
                            // the reusable tip dialog.
                            showTipDialog(result);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Returns s from start up to the earliest end marker found at or after start, or to the end of
     * s. For s "a=1&b=2&c=3", start 2 and markers "&c", "&b", the matches are at 7 and 3, so it
     * returns "1". start must lie between 0 and s.length(), or substring throws
     * StringIndexOutOfBoundsException.
     */
    private static String paramValue(String s, int start, String... ends) {
        int end = s.length();
        for (String e : ends) {
            int i = s.indexOf(e, start);
            if (i != -1 && i < end) {
                end = i;
            }
        }
        return s.substring(start, end);
    }

    public void showTipDialog(String msg) {
        // The first call builds and shows the dialog; later calls show the same dialog with the
        // new message.
        if (tipDialog == null) {
            tipDialog = new CustomTipDialog(getActivity(), msg);
            tipDialog.show();
        } else {
            tipDialog.show(msg);
        }
    }

    @Override
    public boolean onBack() {
        // Back is passed to the page now shown; a page that is not a HandleBack makes this return
        // false.
        Fragment fragment = viewPageAdapter.getCurrentPrimaryItem();
        if (fragment == null || !(fragment instanceof HandleBack)) {
            return false;
        } else {
            return ((HandleBack) fragment).onBack();
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Registered in onCreate and unregistered here, so a recreated view keeps receiving events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * The name is refreshed on every event, but the count text changes only when
     * isUpdateMemberCount is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFamilyMemberCount(FamilyClountEvent event) {
        String memberCount = event.getFamilyMemberCount();
        setFamilyName();
        if (!event.isUpdateMemberCount) {
            if (TextUtils.isEmpty(memberCount)) {
                // Clearing the text also makes toInviteFamilyCloud do nothing, since it needs
                // non-empty text.
                familyMemberCountTv.setVisibility(View.GONE);
                familyMemberCountTv.setText("");
            } else {
                familyMemberCountTv.setVisibility(View.VISIBLE);
                // Shown as "(n)"; toInviteFamilyCloud removes the parentheses again to get n.
                familyMemberCountTv.setText("(" + memberCount + ")");
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setInvitationButtonState(UpdateEvent updateEvent) {
        // The invite row shows only if the event's state is true and
        // CommonUtil.isQinQingWangFamilyCloud() is false.
        if (updateEvent.isState() && !CommonUtil.isQinQingWangFamilyCloud()) {
            invitationRl.setVisibility(View.VISIBLE);
        } else {
            invitationRl.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the count from the header text by removing every non-digit, so "(5)" becomes 5. With a
     * limit of 6 it invites, and with a limit of 5 it opens the limit dialog. Non-empty text with
     * no digits makes parseInt throw NumberFormatException.
     */
    public void toInviteFamilyCloud(int MEMBERLIMIT) {
        String memberCount = familyMemberCountTv.getText().toString();
        if (!TextUtils.isEmpty(memberCount)) {
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(memberCount);
            int intMemberCount = Integer.parseInt(m.replaceAll(""));
            LogUtilsFile.i("toInviteFamilyCloud:", "memberCounts:" + intMemberCount);
            if (intMemberCount < MEMBERLIMIT) {
                inviteFamilyMember();
            } else {
                Intent intent = new Intent(mContext, CreateFanilyCloudLimitDialog.class);
                intent.putExtra("title", getString(R.string.authority_tips_text4));
                FamilyCloud familyCloud = CommonUtil.getFamilyCloud();
                if (familyCloud != null) {
                    // Whether the user owns the cloud decides which button label and message the
                    // limit dialog shows; with no family cloud both extras are left out.
                    if (familyCloud.getMyCloud()) {
                        intent.putExtra("toOpenVip", getString(R.string.create_family_limit_text5));
                        intent.putExtra("content1", getString(R.string.authority_tips_text17));
                    } else {
                        intent.putExtra("toOpenVip", getString(R.string.authority_tips_album_count_limit_user_btn_text));
                        intent.putExtra("content1", getString(R.string.authority_tips_text18));
                    }

                }
                startActivity(intent);
            }
        }
    }

    /**
     * The invite is logged first; an empty or missing cloud id then shows a failure toast instead
     * of opening the screen.
     */
    private void inviteFamilyMember() {
        LogUploadUtils.recordFamilyManageInviteMemberLog(getContext());
        String cloudId = "";
        if (CommonUtil.getFamilyCloud() != null) {
            cloudId = CommonUtil.getFamilyCloud().getCloudID();
        }
        if (StringUtil.isEmpty(cloudId)) {
            MessageHelper.showInfo(mContext,
                    R.string.modify_photo_album_invite_failure, Toast.LENGTH_LONG);
        } else {
            Intent intent = new Intent(mContext, InviteFamilyActivity.class);
            intent.putExtra("nick_name", CommonUtil.getNicKName());
            // Passes the members collected so far by queryCloudMemberSuc.
            intent.putExtra("album_photo_member", cloudMembers);
            intent.putExtra("cloud_info", CommonUtil.getFamilyCloud());
            startActivity(intent);
        }

    }

    /**
     * 在成员列表中查找当前用户的昵称，找不到时使用家庭云中的昵称
     */
    private String findMyNickName(List<CloudMember> cloudMembers) {
        String nickName = CommonUtil.getFamilyCloud().getCloudNickName();
        for (CloudMember cloudMember : cloudMembers) {
            if (cloudMember.getCommonAccountInfo().getAccount().
                    equals(CommonUtil.getUserInfo().getCommonAccountInfo().getAccount())) {
                nickName = cloudMember.getCloudNickName();
                break;
            }
        }
        return nickName;
    }

    @Override
    public void showLoadView(String tag) {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showNotNetView() {
        // The network-error text is read from resources through the application context.
        MessageHelper.showInfo(BootApplication.getAppContext(),
                BootApplication.getAppContext().getResources().getString(R.string.tip_not_network), Toast.LENGTH_LONG);

    }

    @Override
    public void queryPhotoMemberCntLimitView(int memberCountLimit) {
        toInviteFamilyCloud(memberCountLimit);
    }

    @Override
    public void queryFamilyMemberCountFail(String errorMsg) {
        MessageHelper.showInfo(getContext(), errorMsg, Toast.LENGTH_LONG);
    }

    @Override
    public void queryCloudMemberSuc(QueryCloudMemberRsp queryCloudMemberRsp) {
        // A null member list is skipped; otherwise its members are appended to cloudMembers.
        List<CloudMember> cloudMemberList = queryCloudMemberRsp.getCloudMemberList();
        if (null != cloudMemberList) {
            cloudMembers.addAll(cloudMemberList);
        }
    }

    @Override
    public void queryCloudMemberFail() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeFamilyCloud(String s) {
        TvLogger.i(TAG, "changeFamilyCloud---" + isCloudTypeOne(CommonUtil.getFamilyCloud()));
        if (isCloudTypeOne(CommonUtil.getFamilyCloud())) {
            invitationRl.setVisibility(View.GONE);
        } else {
            invitationRl.setVisibility(View.VISIBLE);
        }
    }

    private boolean isCloudTypeOne(FamilyCloud familyCloud) {
        // getCloudType is checked for null before comparing with 1, which keeps the boxed value
        // from throwing on unboxing; only type 1 returns true.
        if (familyCloud != null && familyCloud.getCloudType() != null && familyCloud.getCloudType() == 1) {
            return true;
        }
        return false;
    }
}
