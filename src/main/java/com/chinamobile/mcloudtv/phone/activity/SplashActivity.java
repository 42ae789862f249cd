/*
 * Shows a stored splash advert image with a six-second skip countdown, then routes to the guide,
 * main or phone-login screen. afterInitView reads the saved image path and either shows the image
 * and starts an AdCountDownTimer or routes at once. The timer's ticks record remainingSeconds and
 * its end calls goToNextPage. onStop cancels the timer once the app process is no longer
 * foreground, and onStart builds a new timer from remainingSeconds, so the countdown resumes
 * rather than restarting. goToNextPage picks the target from the first-launch flag, a saved token
 * checked against an expiry window, and the stored user info.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.bumptech.glide.Glide;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.record.LogContentUploader;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

/**
 * 闪屏页
 */
public class SplashActivity extends BasePhoneActivity implements
        View.OnClickListener {
    private ImageView adImageView;// 广告图
    private TextView countdownTextView;
    private SplashActivity.AdCountDownTimer adCountDownTimer;
    private RelativeLayout bottomContainer;// 底部容器
    /**
     * Whole seconds left as of the last tick. It stays 0 until the first tick, and onStart reads 0
     * as nothing to resume.
     */
    private long remainingSeconds;// 剩余时间，单位秒
    private boolean hasNetwork;// 是否有网络
    /**
     * Read from preferences in initView. When true, goToNextPage opens the guide page whatever the
     * login state.
     */
    private boolean isFirstLaunch = true;// 是否第一次启动应用
    /**
     * Set in onStop from isRunningForeground, so it only turns false when the whole app is in the
     * background. That drives onStart to resume or skip the countdown.
     */
    private boolean isForeground = true;// 是否处于前台

    @Override
    protected void onStart() {
        super.onStart();
        if (!isForeground) {
            if (remainingSeconds != 0) { //默认初始化时,剩余时间最初为0,否则算是处理App切至后台情况
                // Resumes with the seconds left: 3 seconds left gives a 3000 ms timer ticking
                // every 1000 ms.
                adCountDownTimer = new AdCountDownTimer(remainingSeconds * 1000, 1000);
                adCountDownTimer.start();
            } else {
                // No seconds were recorded, or the last tick had under one second left (900 ms
                // gives 0), so the next page opens instead.
                goToNextPage();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checks the app process, not this activity, so opening another screen of this app keeps
        // isForeground true and leaves the timer running.
        isForeground = isRunningForeground();
        if (!isForeground) {
            adCountDownTimer.cancel();
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_splash;
    }

    @Override
    public void beforeInitView() {
        //沉浸状态栏
        CommonUtil.resetSystemBar(this, false);
    }

    @Override
    public void initView() {
        // Defaults to true when the key has never been stored.
        isFirstLaunch = SharedPrefManager.getBoolean("is_first_launch_v_1_4", true);
        adImageView = (ImageView) findViewById(R.id.phone_iv_ad);
        countdownTextView = (TextView) findViewById(R.id.phone_ad_countdown);
        bottomContainer = (RelativeLayout) findViewById(R.id.rl_bottom_container);
    }

    @Override
    public void afterInitView() {
        //启动广告页面,展示时间六秒
        String adImagePath = SharedPrefManager.getString("splash_ad_dir_key", "");
        // No ad image path is stored, so the splash routes at once and no timer is started.
        if (StringUtil.isEmpty(adImagePath)) {
            goToNextPage();
        } else {
            // On API 23 and above, without the storage read permission the ad is skipped rather
            // than shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                goToNextPage();
            } else {
                // showAdImage routes away by itself when the file is missing or does not decode.
                showAdImage(adImagePath);
            }
            // The ad runs for six seconds, with a tick every second to update the skip label. No
            // timer starts when the next page has already been opened instead of the ad.
            if (!isFinishing()) {
                adCountDownTimer = new AdCountDownTimer(6000, 1000);
                adCountDownTimer.start();
            }
        }
    }

    @Override
    public void bindListener() {
        adImageView.setOnClickListener(this);
        //点击跳转
        countdownTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToNextPage();
                // Cancelling keeps onFinish from opening the next page a second time.
                adCountDownTimer.cancel();
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            //进入广告页面
            case R.id.phone_iv_ad:
                // The ad link opens a web page, so with no network only a message is shown and the
                // countdown keeps running.
                hasNetwork = NetworkUtil.checkNetwork(BootApplication.getAppContext());
                if (hasNetwork) {
                    String adVedioPath = SharedPrefManager.getString("launch_ad_link", "");
                    // With no stored link, the tap is still counted for analytics but nothing
                    // opens and the countdown continues.
                    if (!StringUtil.isEmpty(adVedioPath)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("advert_link", adVedioPath);
                        goNext(AdvertWebActivity.class, bundle, this);
                        // The timer is stopped so it cannot route away from the ad page when it
                        // ends.
                        adCountDownTimer.cancel();
                    }
                    // 添加启动广告页的埋点
                    MobclickAgent.onEvent(BootApplication.getAppContext(), "Advert_OnClick", "客户端启动");
                } else {    // 没网络
                    MessageHelper.showInfo(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the timer so it cannot open another page after Back has closed the splash.
        adCountDownTimer.cancel();
        finish();
    }

    /**
     * Counts down the ad display, updating the skip label on each tick and routing when time runs
     * out. As an inner class it writes the activity's remainingSeconds and countdownTextView
     * directly.
     */
    class AdCountDownTimer extends CountDownTimer {       //广告倒计时

        public AdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            goToNextPage();
        }

        @Override
        public void onTick(long l) {
            //计时过程
            if (0l == l) {
                if (null != adCountDownTimer) {
                    adCountDownTimer.cancel();
                }
                goToNextPage();
            } else {
                // Truncates to whole seconds: 5400 ms left gives 5, so the label reads 跳过, then 5s
                // on the next line.
                remainingSeconds = l / 1000;
                countdownTextView.setText("跳过\n" + remainingSeconds + "s");
            }
        }
    }

    /**
     * 调整底部容器的高度
     */
    private void adjustBottomContainerHeight() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
        // A quarter of the screen height at full width: a 1920 px screen gives 480 px.
        params.height = ScreenUtils.getScreenHeight(this) / 4;
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        bottomContainer.setLayoutParams(params);
    }

    /**
     * 展示广告图片
     */
    private void showAdImage(String adImagePath) {
        if (!StringUtil.isEmpty(adImagePath)) {
            File startImage = new File(adImagePath);
            if (startImage.isFile()) {
                // The decode only confirms the file is a readable bitmap, and Glide then loads the
                // file itself. Every failure along the way routes straight to the next page.
                Bitmap image = BitmapFactoryInstrumentation.decodeFile(startImage.getAbsolutePath());
                if (image != null) {
                    Glide.with(SplashActivity.this)
                            .load(startImage)
                            .into(adImageView);
                } else {
                    goToNextPage();
                }
            } else {
                goToNextPage();
            }
        } else {
            goToNextPage();
        }
    }

    /**
     * 跳转到下一个页面，如果用户没有登录过,则跳到登录页面，否则跳转至主页. 若是第一次登录应用，则跳转至引导页面
     */
    private void goToNextPage() {
        // A first launch always goes to the guide, with no token check.
        if (isFirstLaunch) {
            goNext(GuideActivity.class, null, this);
        } else {
            String token = SharedPrefManager.getString("token", "");
            // An expired token comes back empty, which sends the user to the login page.
            token = validateToken(token);
            UserInfo userInfo = CommonUtil.getUserInfo();
            if (!StringUtil.isEmpty(token) && null != userInfo) {
                String account = userInfo.getCommonAccountInfo().getAccount();
                // Sets the auth header from the saved token and account before the main page
                // opens.
                CommonUtil.setAuthorizationHeader(token, account);
                goNext(MainActivity.class, null, this);
                uploadLaunchLog();  //上传日志,采集启动应用量
            } else {
                goNext(PhoneNumberLoginActivity.class, null, this);
            }
        }
    }

    private void uploadLaunchLog() {
        // Sends one launch log record of event type "4", with its default fields filled from this
        // context.
        LogContentUploader launchLogger = LogContentUploader.newBuilder()
                .setEventType("4")
                .setDefault(this)
                .build();
        launchLogger.send();
    }

    /**
     * 验证token有效性
     *
     * @param token token值
     * @return 有效的token
     */
    private String validateToken(String token) {
        // Times are in seconds. loginTime comes from the current_expire_tiem key and is 0 when
        // that key is absent.
        if (!StringUtil.isEmpty(token)) {
            //token有效时间,默认30天
            long currentTime = System.currentTimeMillis() / 1000;
            long loginTime = SharedPrefManager.getLong("current_expire_tiem", 0);
            long expiretime = SharedPrefManager.getLong("expiretime", 0);
            if (expiretime == 0) {
                // A stored expiry of 0 falls back to 2,592,000 seconds (30 days).
                expiretime = 30 * 24 * 60 * 60;
            }
            // With loginTime 1,000,000 and the default expiry, the token holds until currentTime
            // reaches 3,592,000. With no stored login time (0), any present-day time counts as
            // expired.
            if (currentTime - loginTime >= expiretime) { //token已过期
                token = "";
            }
        }
        return token;
    }

    /**
     * Returns true only when a process listed at foreground importance has the same name as this
     * application's process.
     */
    public boolean isRunningForeground() {
        boolean isInForeground = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcess.processName.equals(BootApplication.getAppContext().getApplicationInfo().processName)) {
                    TvLogger.d("EntryActivity isRunningForeGround");
                    isInForeground = true;
                    break;
                }
            }
        }
        if (!isInForeground) {
            TvLogger.d("EntryActivity isRunningBackGround");
        }

        return isInForeground;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back opens the next page with the timer stopped before the default key
                    // handling runs.
                    adCountDownTimer.cancel();
                    goToNextPage();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
