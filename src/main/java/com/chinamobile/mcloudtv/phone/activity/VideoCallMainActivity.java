/*
 * Runs the video-call home screen, with a family address book page and a call records page shown
 * under a sliding tab strip. After the views are built, it logs the signed-in account into VoIP.
 * On the first resume it checks microphone and camera permission. The results of any permission
 * dialog come back through onRequestPermissionsResult, keyed by the PICK_ request codes. The back
 * button closes the screen, and the TV button opens the TV scan screen.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.adapter.CloudHomeViewPageAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.fragment.VideoCallAddressFragment;
import com.chinamobile.mcloudtv.phone.fragment.VideoCallRecordsFragment;
import com.chinamobile.mcloudtv.phone.util.VoIPUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.mobile.voip.sdk.callback.VoIPLoginCallBack;

import java.util.ArrayList;
import java.util.List;

public class VideoCallMainActivity extends BasePhoneActivity {

    private static String TAG = VideoCallMainActivity.class.getSimpleName();

    private SlidingTabLayout tabLayout;

    private ViewPager viewPager;

    private CloudHomeViewPageAdapter pageAdapter;

    private List<Fragment> fragments;

    /**
     * Tab labels in page order, so entry i labels fragments entry i; both lists must keep the same
     * length and order.
     */
    private final String[] titles = {"家庭通讯录", "通话记录"};

    /**
     * Starts true so the permission check runs on the first onResume only; later resumes, such as
     * returning from the scan screen, skip it.
     */
    private boolean firstResume = true;

    /**
     * Request codes handed to the permission helper and matched in onRequestPermissionsResult; the
     * PICK_ALL result is read as two entries.
     */
    public static final int PICK_MIC = 1;

    public static final int PICK_CAMERA = 2;

    public static final int PICK_ALL = 3;

    @Override
    public int getContentLayout() {
        return R.layout.phoen_activity_video_call;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        // Both views must be looked up here because afterInitView dereferences them; if it ran
        // first they would be null.
        viewPager = (ViewPager) findViewById(R.id.video_call_view_page);
        tabLayout = (SlidingTabLayout) findViewById(R.id.video_call_view_slidingtablayout);
        initSystemBar();
    }

    @Override
    public void afterInitView() {
        fragments = new ArrayList<>();
        fragments.add(new VideoCallAddressFragment());
        fragments.add(new VideoCallRecordsFragment());
        // A limit of 3 is above the two pages, so neither fragment is destroyed and recreated when
        // switching tabs.
        viewPager.setOffscreenPageLimit(3);
        pageAdapter = new CloudHomeViewPageAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pageAdapter);
        // The strip takes its tabs and titles from the pager's adapter, so it is bound only after
        // setAdapter.
        tabLayout.setViewPager(viewPager);
        // Login is tied to view setup rather than onResume, so it is attempted once per activity
        // instance.
        loginVoIP();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(firstResume){
            firstResume = false;
            checkPermissions();
        }
    }

    /**
     * 初始化系统栏
     */
    private void initSystemBar() {
        View systemBar = findViewById(R.id.layout_system_bar);
        LinearLayout ll_system_bar = (LinearLayout)systemBar.findViewById(R.id.ll_system_bar);
        int systemBarHeight;
        // On API 19 and above the spacer row is made visible and sized to the height CommonUtil
        // reports; below that it keeps the visibility its layout declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ll_system_bar.setVisibility(View.VISIBLE);
            systemBarHeight = CommonUtil.getSystemBarHeight();
            // The cast holds only while the spacer's parent is a LinearLayout; another parent type
            // would throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_system_bar.getLayoutParams();
            layoutParams.height = systemBarHeight;
            ll_system_bar.setLayoutParams(layoutParams);
        }
    }

    private void loginVoIP() {
        // Without account info no login is attempted; both callback outcomes are only logged, so
        // the screen behaves the same whether login succeeds or fails.
        if (CommonUtil.getCommonAccountInfo() != null) {
            VoIPUtil.doLogin(CommonUtil.getCommonAccountInfo().getAccount(), new VoIPLoginCallBack() {

                @Override
                public void onLoginSuccess() {
                    TvLogger.i("tag", "onLoginSuccess");
                }

                @Override
                public void onLoginFailed(int errcode) {
                    TvLogger.i("tag", "onLoginFailed");
                }
            });
        }
    }

    @Override
    public void bindListener() {
        findViewById(R.id.iv_video_call_back).setOnClickListener(this);
        findViewById(R.id.tv_video_call_tv).setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_video_call_back:
                goBack();
                break;
            case R.id.tv_video_call_tv:
                openScanTv();
                break;
            default:
                break;
        }
    }

    private void openScanTv() {
        Intent intent = new Intent(this, VideoCallScanTvActivity.class);
        startActivity(intent);
    }

    private void goBack() {
        finish();
    }


    /**
     * 检测是否有录音,相机权限
     */
    private void checkPermissions() {
        // Each permission is checked separately so exactly one request is chosen: both missing
        // asks for both under PICK_ALL, otherwise only the missing one; with both granted nothing
        // is requested.
        int permissionRecord = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);
        int permissionCamera = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (permissionRecord != PackageManager.PERMISSION_GRANTED && permissionCamera != PackageManager.PERMISSION_GRANTED) {
            // The cancel callback shows the failure message if the helper reports cancellation;
            // the outcome of a shown system dialog arrives in onRequestPermissionsResult instead.
            PermissionUtil.getAudioAndCameraPermission(this, PICK_ALL, new PermissionUtil.LaunchCacel(){
                @Override
                public void cancel() {
                    MessageHelper.showInfo(VideoCallMainActivity.this, getResources().getString(R.string.open_auth_fail), Toast.LENGTH_LONG);
                }
            });
        }else if (permissionRecord != PackageManager.PERMISSION_GRANTED){
            PermissionUtil.getAudioPermission(this, PICK_MIC, new PermissionUtil.LaunchCacel(){
                @Override
                public void cancel() {
                    MessageHelper.showInfo(VideoCallMainActivity.this, getResources().getString(R.string.open_mac_fail), Toast.LENGTH_LONG);
                }
            });
        }else if (permissionCamera != PackageManager.PERMISSION_GRANTED){
            PermissionUtil.getCameraPermission(this, PICK_CAMERA, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(VideoCallMainActivity.this, getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes other than the three PICK_ values fall through with no message.
        switch (requestCode) {
            case PICK_MIC:
                //通过对话框授权录音权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_mac_success), Toast.LENGTH_SHORT);
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_mac_fail), Toast.LENGTH_LONG);
                }
                break;
            case PICK_CAMERA:
                // An empty grantResults array counts as denial, so a request interrupted before
                // the user answers shows the failure message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_camera_success), Toast.LENGTH_SHORT);
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
                break;
            case PICK_ALL:
                // Success needs both the first and second entries granted; granting just one of
                // the two shows the general failure message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_auth_success), Toast.LENGTH_SHORT);
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_auth_fail), Toast.LENGTH_LONG);
                }
                break;
        }
    }

}
