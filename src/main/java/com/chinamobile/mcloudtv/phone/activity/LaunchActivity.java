/*
 * Runs the launch screen: it decides where the user goes next and keeps the launch ad cached in
 * the background. navigateNext routes to the guide screen on first launch, once the privacy
 * agreement is accepted. Otherwise it routes to SplashActivity when a cached, non-withdrawn ad
 * file exists, and to login or home when it doesn't. getAdvertInfo, checkAdMD5, checkLocalAdCache,
 * downloadAd and copySplashAd run in a chain on OkHttp and download callbacks, passing state
 * through SharedPrefManager keys. onStart gates navigation on the privacy agreement and, from
 * Android M, on storage permission, and the version-check path can hold navigation behind an
 * update dialog. Handler message 0 is the deferred navigation signal, and launchStep lets that
 * signal navigate only once.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.weldabex.updownloadlib.download.DownLoadConfig;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Config;
import com.chinamobile.mcloudtv.bean.net.common.AdvertInfoBean;
import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryInvitationMsgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.TaskStatusRsq;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFatherActivity;
import com.chinamobile.mcloudtv.phone.customview.DownloadDialogView;
import com.chinamobile.mcloudtv.phone.customview.ProtocalDialog;
import com.chinamobile.mcloudtv.phone.model.AdvertInfoModel;
import com.chinamobile.mcloudtv.phone.presenter.AboutUsPresenter;
import com.chinamobile.mcloudtv.phone.presenter.CheckFamilyCloudPresenter;
import com.chinamobile.mcloudtv.phone.presenter.DiscoveryFragmentPresenter;
import com.chinamobile.mcloudtv.phone.presenter.FestivalPresenter;
import com.chinamobile.mcloudtv.phone.presenter.LaunchPresenter;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.FestivalUtils;
import com.chinamobile.mcloudtv.phone.view.AboutUsView;
import com.chinamobile.mcloudtv.phone.view.LaunchView;
import com.chinamobile.mcloudtv.record.LogContentUploader;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FilesUtil;
import com.chinamobile.mcloudtv.utils.MD5Util;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StorageUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.download.DownloadCallback;
import com.chinamobile.mcloudtv.utils.download.DownloadRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LaunchActivity extends BasePhoneFatherActivity implements AboutUsView, LaunchView {

    /**
     * Scheduled by scheduleVersionCheck, this runs on the Timer's background thread. It only posts
     * message 0, so navigateNext runs through mHandler rather than on the timer thread.
     */
    TimerTask splashTimerTask = new TimerTask() {
        @Override
        public void run() {
            mHandler.sendEmptyMessageDelayed(0, 0);
        }
    };

    /**
     * Returns true only for a non-empty string that Gson's JsonParser accepts. Null or empty input
     * returns false without parsing, and a JsonParseException is logged and also gives false.
     * getAdvertInfo uses this to skip mapping a malformed body, which leaves the stored ad flags
     * as they were.
     */
    public static boolean isGoodJson(String json) {
        boolean result = false;
        if (!StringUtil.isEmpty(json)) {
            try {
                new JsonParser().parse(json);
                result = true;
            } catch (JsonParseException e) {
                TvLogger.e("bad json: ", json);
            }
        }
        return result;
    }

    /**
     * Passed from onStart into checkStoragePermission, and so on to PermissionUtil.
     * onRequestPermissionsResult only takes the granted branch when the result carries this code.
     */
    private final static int PERMISSION_REQUEST_CODE = 100;
    /**
     * Int argument that the version-check paths (resumeVersionCheck, checkVersionSuccess) pass to
     * the permission helpers.
     */
    private final static int PERMISSION_RETRY_DELAY = 1000;
    private String provCode;
    private boolean isSource214;
    /**
     * Cached "is_agree_server_term". Together with isSource214, it decides in beforeInitView
     * whether the server terms screen replaces the normal launch flow.
     */
    private boolean agreeServerTerm;
    /**
     * Makes sure checkTimer is cancelled at most once, whether checkStoragePermission or
     * showLoadDailog gets there first.
     */
    private boolean timerCancelled;
    /**
     * Keeps onStart from showing a second privacy dialog when the activity is restarted before the
     * user has answered the first one.
     */
    private boolean privacyDialogShown;
    private AboutUsPresenter aboutUsPresenter;
    /**
     * Loaded in beforeInitView from "is_first_launch_v_1_4". When true, navigateNext takes the
     * privacy/guide branch and handleVersionResult always shows the non-forced update dialog.
     */
    private boolean isFristLaunch = true;
    private static String versionName;
    private boolean inForeground = true;
    /**
     * 1 means handler-driven navigation hasn't happened yet. The handler raises it to 2, so any
     * later message 0 is ignored; direct calls to navigateNext don't check it.
     */
    private int launchStep = 1;
    private boolean hasNetwork;
    private LaunchPresenter launchPresenter;
    private String apkPath = Config.APK_PATH;
    /**
     * Set when the server reports forceupdate == 1. resumeVersionCheck and the dialog's back key
     * behave differently while it is true.
     */
    private boolean forceupdate = false; //强制更新
    private boolean cpuWorkFlag = false;
    /**
     * Delay returned by getCheckTime once the minimum splash time has already passed, so the timer
     * fires at once.
     */
    private long defaultCheckTime = 0;
    /**
     * Created without an explicit Looper, so it uses the looper of the thread building the
     * activity. Messages with what 0 advance launchStep and navigate, and every other value is
     * ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (launchStep == 1) {
                        launchStep++;
                        navigateNext();
                    }
                    break;
                default:
            }
        }
    };
    private DiscoveryFragmentPresenter discoveryPresenter;
    private FestivalPresenter mFestivalPresenter;
    /**
     * Daemon timer, so a pending task doesn't keep the process alive. scheduleVersionCheck cancels
     * it and replaces it.
     */
    private Timer checkTimer = new Timer(true);
    /**
     * Last version response that had client version info. resumeVersionCheck keeps it so the
     * dialog can be replayed once storage permission is granted.
     */
    private CheckVersionRsp checkVersionRsp;
    private DownloadDialogView downloadDialog;
    /**
     * Set in beforeInitView. getCheckTime measures the elapsed splash time from this moment.
     */
    private long startTime;

    /**
     * First launch: a stored privacy agreement goes straight to GuideActivity, and otherwise a
     * non-cancelable dialog either stores agreement and goes there or finishes the activity. Later
     * launches read "isundercarriage", whose default is true, so a missing flag counts as a
     * withdrawn ad.
     */
    private void navigateNext() {
        if (isFristLaunch) {
            //用户协议
            if (SharedPrefManager.getBoolean("is_agree_privacy_treaty", false)) {
                goNext(GuideActivity.class, null, this);
            } else {
                ProtocalDialog privacyTreatyDialog = DialogUtil.createProtocalCustomDialog(LaunchActivity.this, getResources().getString(R.string.privacy_title), readProtocolText(),
                        R.string.agree_and_continue, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 缓存同意
                                SharedPrefManager.putBoolean("is_agree_privacy_treaty", true);
                                goNext(GuideActivity.class, null, LaunchActivity.this);
                            }
                        }, R.string.disagree_and_exit, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                // Not cancelable, so back or an outside tap can't close it; the user must pick
                // agree or exit.
                privacyTreatyDialog.setCancelable(false);
                privacyTreatyDialog.getWindow().setDimAmount(0);
                privacyTreatyDialog.show();
            }
        } else {
            boolean isundercarriage = SharedPrefManager.getBoolean("isundercarriage", true);
            if (isundercarriage) {
                //点击跳转删除
                SharedPrefManager.putString("launch_ad_local_path", "");
                SharedPrefManager.putString("launch_ad_md5", "");
                routeByToken();
            } else {
                //是否已经缓存好开机广告，缓存好了进入开机广告页面
                String splasg_local_path = SharedPrefManager.getString("splash_ad_dir_key", "");
                // The empty-path check is evaluated first, so an unset key routes by token and
                // never reaches the File tests.
                File file = new File(splasg_local_path);
                if (StringUtil.isEmpty(splasg_local_path) || !file.exists() || !file.isFile()) {
                    routeByToken();
                } else {
                    goNext(SplashActivity.class, null, this);
                }
            }
        }
    }

    /**
     * 读取协议内容的方法
     */
    @SuppressWarnings("deprecation")
    private String readProtocolText() {
        // Reads the raw protocol resource as GBK, line by line, and appends "\n" after every line
        // including the last. An IOException part-way returns whatever text was collected so far.
        InputStream is = getResources().openRawResource(R.raw.protocal);
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(is, "gbk");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        // Starts empty, so an empty resource yields "".
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Runs on every start. Without a stored privacy agreement, it shows the dialog once per
     * activity instance. With an agreement, it goes straight to the permission or ad step. Below M
     * with an agreement, onStart doesn't navigate, because beforeInitView already called
     * navigateNext.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!SharedPrefManager.getBoolean("is_agree_privacy_treaty", false)) {
            if (privacyDialogShown) {
                return;
            }
            ProtocalDialog privacyTreatyDialog = DialogUtil.createProtocalCustomDialog(LaunchActivity.this, getResources().getString(R.string.privacy_title), readProtocolText(),
                    R.string.agree_and_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // 缓存同意
                            SharedPrefManager.putBoolean("is_agree_privacy_treaty", true);
                            // From M on, navigation waits for the permission check.
                            // checkStoragePermission navigates at once if permission is granted;
                            // otherwise onRequestPermissionsResult or the PermissionUtil cancel
                            // callback does it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                checkStoragePermission(PERMISSION_REQUEST_CODE);
                            } else {
                                navigateNext();
                                // 构造开机广告相关数据
                                getAdvertInfo(true);
                            }
                        }
                    }, R.string.disagree_and_exit, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            privacyTreatyDialog.setCancelable(false);
            privacyTreatyDialog.getWindow().setDimAmount(0);
            privacyDialogShown = true;
            privacyTreatyDialog.show();
            Log.e("long", "protocalCustomDialog.show()");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkStoragePermission(PERMISSION_REQUEST_CODE);
            } else {
                // 构造开机广告相关数据
                getAdvertInfo(true);
            }
        }
    }

    /**
     * If the app's process is no longer foreground after stopping, the pending message 0 is
     * removed. Navigation then doesn't fire while the user is elsewhere.
     */
    @Override
    protected void onStop() {
        super.onStop();
        inForeground = isRunningForeground();
        if (!inForeground) {
            mHandler.removeMessages(0);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_launch;
    }

    @Override
    public void beforeInitView() {
        agreeServerTerm = SharedPrefManager.getBoolean("is_agree_server_term", false);
        // The getApplicationInfo result is discarded. If it throws NameNotFoundException, the
        // source check is skipped and isSource214 stays false.
        try {
            this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // String concatenation turns even a null source into text, so the equals check never
            // sees null.
            String msg = "" + CommonUtil.getXmmSource(this);
            isSource214 = "214".equals(msg);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        CommonUtil.resetSystemBar(this, false);
        // The server terms path skips all of the cache, festival, navigation and logging setup
        // below.
        if (!agreeServerTerm && isSource214) {
            showServerTerm();
        } else {
            provCode = SharedPrefManager.getString("prov_code", "");
            // Android sets FLAG_ACTIVITY_BROUGHT_TO_FRONT when this activity is launched into an
            // existing task. Finishing here returns the user to that task instead of running the
            // launch flow again.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
            } else {
                // ****************家庭轮播图/定制图信息缓存**************
                SharedPrefManager.putBoolean("is_refresh_family_cloud_info", true);
                CheckFamilyCloudPresenter presenter = new CheckFamilyCloudPresenter(null);
                presenter.refreshLocalFramilyInfo();
                // **********************电视投屏**********************
                SharedPrefManager.putString("keyAiScreen_LelinkServiceInfo", "");
                //*********************节日规则*************************
                if (!CommonUtil.getCurrentDate().equals(SharedPrefManager.getString("NORMAL_FESTIVAL_DATE", ""))) {
                    new FestivalPresenter(this, null).getGloblaFestival(this, "");
                } else {
                    FestivalUtils.prepareNormalFestivalMap();
                }

                isFristLaunch = SharedPrefManager.getBoolean("is_first_launch_v_1_4", true);
                aboutUsPresenter = new AboutUsPresenter(this, (AboutUsView) this);
                startTime = System.currentTimeMillis();
                // Only pre-M devices with an existing agreement navigate here. On M and later,
                // navigation waits for onStart's permission check.
                if (SharedPrefManager.getBoolean("is_agree_privacy_treaty", false) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    navigateNext();
                }
                long time = System.currentTimeMillis();
                long time1 = LogContentUploader.getTime();
                // Whole seconds since LogContentUploader's stored time, by integer division: for
                // example, 125900 ms elapsed gives 125.
                long second = (time - time1) / 1000;
                LogContentUploader.newBuilder().setEventType("1").setDefault(this).setOnlineDuration(second).build().send();
            }
        }
    }

    public void showServerTerm() {
        goNext(ServerTermActivity.class, null, this);
    }

    @Override
    public void initView() {
        // Network state and version name are read once here. versionName is static and goes into
        // the ad request in getAdvertInfo.
        hasNetwork = NetworkUtil.checkNetwork(BootApplication.getAppContext());
        versionName = CommonUtil.getVersionName(LaunchActivity.this);
    }

    @Override
    public void afterInitView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!SharedPrefManager.getBoolean("is_first_request_authority", true)) {
            }
        }
        // The presenter is given a null view and started only for its system config fetch; nothing
        // in this class reads the result.
        discoveryPresenter = new DiscoveryFragmentPresenter(null);
        discoveryPresenter.getSysCfg();
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * Ad slot "3001". When downloadImage is true the image is also checked and downloaded. When false
     * only the URL, link and withdrawn flag are stored. Network failure only logs and leaves the
     * stored flags as they were.
     */
    public void getAdvertInfo(boolean downloadImage) {
        AdvertInfoModel.getInstance().getAdvertInfo("3001", provCode, versionName, CommonUtil.getChannel()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                TvLogger.e("LaunchActivity", "err:load ad picture failed:" + e.getMessage());
            }

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                // A null response is treated as a withdrawn ad.
                if (null == response) {
                    //下架
                    SharedPrefManager.putBoolean("isundercarriage", true);
                } else {
                    // An OkHttp body can be consumed only once, so it is read into a string before
                    // validating and mapping.
                    String responseBody = response.body().string();
                    // Invalid JSON writes no flags at all, so the previous withdrawn state and
                    // URLs stay as they were.
                    if (isGoodJson(responseBody)) {
                        Gson gson = new Gson();
                        AdvertInfoBean aid = gson.fromJson(responseBody, AdvertInfoBean.class);
                        if (aid != null) {
                            List<AdvertInfoBean.AdvertInfosBean> advertInfos = aid.getAdvertInfos();
                            if (advertInfos != null && !advertInfos.isEmpty() && advertInfos.get(0) != null) {
                                String version = advertInfos.get(0).getVersion();
                                //如果返回的版本号大于本地的版本号肯定是错误的，不予正常展示
                                if (!StringUtil.isEmpty(version)
                                    && 1 == CommonUtil.compareVersion(version, CommonUtil.getVersionName(LaunchActivity.this))) {
                                    //下架
                                    SharedPrefManager.putBoolean("isundercarriage", true);
                                } else {
                                    final String imgUrl = advertInfos.get(0).getImgUrl();
                                    String linkUrl = advertInfos.get(0).getLinkUrl();
                                    if (imgUrl == null) {
                                        //下架
                                        SharedPrefManager.putBoolean("isundercarriage", true);
                                    } else {
                                        // The image URL is stored first, and the link is always
                                        // overwritten, with "" when missing. A stale link from an
                                        // earlier ad therefore can't survive.
                                        SharedPrefManager.putString("launch_ad_img_url", imgUrl);
                                        if (!StringUtil.isEmpty(linkUrl)) {
                                            //链接地址
                                            SharedPrefManager.putString("launch_ad_link", linkUrl);
                                        } else {
                                            SharedPrefManager.putString("launch_ad_link", "");
                                        }
                                        SharedPrefManager.putBoolean("isundercarriage", false);
                                        // This callback runs on an OkHttp background thread, so
                                        // checkAdMD5 and every preference write here happen off
                                        // the main thread.
                                        if (downloadImage) {
                                            //还需判断图片
                                            checkAdMD5(imgUrl);
                                        }
                                    }
                                }
                            } else {
                                //下架
                                SharedPrefManager.putBoolean("isundercarriage", true);
                            }
                        } else {
                            //下架
                            SharedPrefManager.putBoolean("isundercarriage", true);
                        }
                    }
                }
            }
        });

    }

    /**
     * 校验广告图片
     *
     * @param imgUrl
     */
    public void checkAdMD5(final String imgUrl) {
        // Downloads the remote image, decodes it to a Bitmap and hashes it with
        // MD5Util.getBitmapMD5_16. A request failure, any exception while decoding or hashing, a
        // missing stored hash or a different stored hash all lead to downloadAd. A matching hash
        // goes on to checkLocalAdCache. If the remote hash is empty while a stored hash exists,
        // nothing further happens.
        AdvertInfoModel.getInstance().getAdBitmap(imgUrl).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadAd(imgUrl);
            }

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                String md5;
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    md5 = MD5Util.getBitmapMD5_16(bitmap);
                } catch (Exception e) {
                    downloadAd(imgUrl);
                    return;
                }

                // "launch_ad_md5" is written by downloadAd's onDone from the saved file, so both
                // sides are hashed from a decoded Bitmap in the same way.
                String md5_s = SharedPrefManager.getString("launch_ad_md5", "");
                if (StringUtil.isEmpty(md5_s)) {
                    downloadAd(imgUrl);
                } else {
                    if (!StringUtil.isEmpty(md5) && !StringUtil.isEmpty(md5_s)) {
                        if (!md5_s.equals(md5)) {
                            downloadAd(imgUrl);
                        } else {
                            checkLocalAdCache(imgUrl, md5);
                        }

                    }
                }
            }
        });

    }

    /**
     * Confirms that the cached file still exists, decodes, and hashes to the remote value. Only an
     * exact match skips the download; an empty path, a missing or non-regular file, or an
     * undecodable image re-downloads.
     */
    private void checkLocalAdCache(String imgUrl, String md5) {
        String filePath = SharedPrefManager.getString("launch_ad_local_path", "");
        if (!StringUtil.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file == null || !file.exists() || !file.isFile()) {
                downloadAd(imgUrl);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap == null) {
                    //bitmap为空，logo图片解析失败
                    downloadAd(imgUrl);
                } else {
                    String local_md5 = MD5Util.getBitmapMD5_16(bitmap);
                    if (!StringUtil.isEmpty(local_md5) && local_md5.equals(md5)) {
                        TvLogger.d("MD5一致,无需下载");
                    } else {
                        downloadAd(imgUrl);
                    }
                }
            }
        } else {
            downloadAd(imgUrl);
        }
    }

    private void downloadAd(final String imgUrl) {
        // The ad directory is fixed on first use as ".nomedia/launchAD" under the disk cache path
        // and remembered in "launch_ad_dir". Later calls reuse that stored path even if the cache
        // path changes.
        final String cachePath = StorageUtil.getDiskCachePath();
        File adDir = null;
        String stringPath = SharedPrefManager.getString("launch_ad_dir", "");
        if ("".equals(stringPath) || StringUtil.isEmpty(stringPath)) {
            adDir = new File(cachePath, ".nomedia/launchAD");
            SharedPrefManager.putString("launch_ad_dir", adDir.getAbsolutePath());
        } else {
            adDir = new File(stringPath);
        }
        // The whole directory is deleted and recreated, so it only ever holds the image being
        // downloaded now.
        if (adDir.exists()) {
            FilesUtil.deleteFile(adDir, true);
        }
        adDir.mkdirs();
        // The file name is the current millis plus the URL's text from its last '.': for example,
        // ".../ad.png" at millis 123456789 gives "123456789.png".
        String type = imgUrl.substring(imgUrl.lastIndexOf("."), imgUrl.length());
        String imgName = System.currentTimeMillis() + type;
        final File outputFile = new File(adDir, imgName);
        DownloadRequest.download(imgUrl, outputFile, new DownloadCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, long total) {

            }

            // A failed download removes the partial file and leaves the ad preferences as they
            // were.
            @Override
            public void onFailure(String error_msg) {
                // 不完全就删除
                FilesUtil.deleteFile(outputFile, true);
            }

            // The local path and its hash are stored only after a complete download. The copy into
            // a splash slot is what makes the ad visible to navigateNext.
            @Override
            public void onDone() {
                String filePath = outputFile.getAbsolutePath();
                SharedPrefManager.putString("launch_ad_local_path", filePath);
                Bitmap localBitmap = BitmapFactory.decodeFile(filePath);
                String md5 = MD5Util.getBitmapMD5_16(localBitmap);
                SharedPrefManager.putString("launch_ad_md5", md5);
                copySplashAd(outputFile);
            }
        });
    }

    /**
     * Alternates between two slot directories, chosen by "splash_ad_dir_1": false writes to
     * splashAD_1 and sets the flag, and the next call writes to splashAD_2 and clears it. Each
     * copy repoints "splash_ad_dir_key", which navigateNext checks, and the other slot's copy
     * isn't touched here.
     */
    private void copySplashAd(File orginPath) {
        String orginName = orginPath.getName();
        String cachePath = StorageUtil.getDiskCachePath();
        if (!SharedPrefManager.getBoolean("splash_ad_dir_1", false)) {
            //判断文件路径存在1，创建存到存到文件1里
            File firstSplashDir = new File(cachePath, ".splash/splashAD_1");
            firstSplashDir.mkdirs();
            File toFirstFile = new File(firstSplashDir, orginName);
            FilesUtil.CopySdcardFile(orginPath.getAbsolutePath(), toFirstFile.getAbsolutePath());
            SharedPrefManager.putBoolean("splash_ad_dir_1", true);
            SharedPrefManager.putBoolean("splash_ad_dir_2", false);
            SharedPrefManager.putString("splash_ad_dir_key", toFirstFile.getAbsolutePath());
        } else {
            //判断文件路径存在2，创建存到存到文件2里
            File secondSplashDir = new File(cachePath, ".splash/splashAD_2");
            secondSplashDir.mkdirs();
            File toSecondFile = new File(secondSplashDir, orginName);
            FilesUtil.CopySdcardFile(orginPath.getAbsolutePath(), toSecondFile.getAbsolutePath());
            SharedPrefManager.putBoolean("splash_ad_dir_1", false);
            SharedPrefManager.putBoolean("splash_ad_dir_2", true);
            SharedPrefManager.putString("splash_ad_dir_key", toSecondFile.getAbsolutePath());

        }

    }

    /**
     * No stored token sends the user to login. A token that filterExpiredToken reports as expired
     * goes through authTokenRefresh, whose callbacks lead to home or login. Any other token goes
     * straight to home.
     */
    private void routeByToken() {
        String token = SharedPrefManager.getString("token", "");
        if (!StringUtil.isEmpty(token)) {
            if (StringUtil.isEmpty(filterExpiredToken(token))) {
                authTokenRefresh(token);
            } else {
                TvLogger.d("tag", "进入主界面");
                enterHome(token);
            }
        } else {
            goNext(PhoneNumberLoginActivity.class, null, this);
        }
    }

    /**
     * 过滤过期的token
     * token20天刷新一次
     */
    private String filterExpiredToken(String token) {
        // An empty token is returned as is; routeByToken handles that case before calling here.
        if (StringUtil.isEmpty(token)) {
            return token;
        }

        long currenttime = System.currentTimeMillis();

        currenttime = currenttime / 1000;
        // "current_expire_tiem" is compared in seconds, and a missing value defaults to 0, which
        // makes any token count as expired. Example: stored 1000000 and now 2800000 differ by
        // 1800000, which is at least 1728000 (20 days), so "" is returned and a refresh follows.
        long expiretime = SharedPrefManager.getLong("current_expire_tiem", 0);
        if (currenttime - expiretime >= 20 * 24 * 3600) {
            return "";
        } else {
            return token;
        }
    }

    /**
     * 检查SD卡读取权限
     */
    private boolean checkStoragePermission(int deleayTime) {
        // 先判断是否有读写的权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // With both read and write granted, it navigates and fetches the ad with image
            // download, then returns false to mean nothing is pending. Otherwise it cancels
            // checkTimer once, asks PermissionUtil for the permissions and returns true.
            // PermissionUtil's cancel callback fetches only the ad metadata and then navigates.
            navigateNext();
            // 构造开机广告相关数据
            getAdvertInfo(true);
            return false;
        } else {
            if (!timerCancelled) {
                timerCancelled = true;
                checkTimer.cancel();
            }
            PermissionUtil.getWriteAndReadPermission(this, deleayTime, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    getAdvertInfo(false);
                    navigateNext();
                }
            });
            return true;
        }
    }

    /**
     * True when either external storage read or write is missing. The int argument plays no part
     * in the result.
     */
    private boolean hasNoStoragePermission(int deleayTime) {
        // 先判断是否有读写的权限
        if (ContextCompat.checkSelfPermission(this,
            Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Navigates and clears "is_first_request_authority" for every result. The download config and
     * image download happen only when this request code reports both permissions granted; any
     * other outcome fetches ad metadata only.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 如果请求被取消了，那么结果数组就是空的
        if (requestCode == PERMISSION_REQUEST_CODE
            && grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            createDownloadConfig();
            // 构造开机广告相关数据
            getAdvertInfo(true);
        } else {
            getAdvertInfo(false);
        }
        navigateNext();
        SharedPrefManager.putBoolean("is_first_request_authority", false);
    }

    /**
     * Without a forced update, posts message 0 to continue navigation. With one, it re-checks
     * storage permission, and only when permission is already granted (false return) does it
     * replay the stored response to show the forced dialog again and log the event.
     */
    private void resumeVersionCheck() {
        if (!forceupdate) {
            mHandler.sendEmptyMessageDelayed(0, 0);
        } else {
            if (!checkStoragePermission(PERMISSION_RETRY_DELAY)) {
                if (checkVersionRsp != null) {
                    handleVersionResult(checkVersionRsp);
                    uploadVersionEvent(checkVersionRsp, false);
                }
            }
        }
    }

    /**
     * 创建下载配置
     */
    private void createDownloadConfig() {
        // Builds a download config with 3 threads, saving under a fixed folder on external
        // storage. The built config isn't kept by this class.
        String stringPath = Environment.getExternalStorageDirectory()
                .getPath() + "/HeJiaXiangCe/Picture";
        /**
         * 创建开启分片下载的
         */
        DownLoadConfig.Builder builder = new DownLoadConfig.Builder();
        builder.setThreadCount(3).setSaveFilePath(stringPath + "/").build();
    }

    public boolean isRunningForeground() {
        BootApplication.getAppContext();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningTaskInfos = am.getRunningAppProcesses();
        // Looks for this app's own process, matched by process name, with IMPORTANCE_FOREGROUND.
        // Any other importance counts as background.
        for (ActivityManager.RunningAppProcessInfo appProcess : runningTaskInfos) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(getApplicationInfo().processName)) {
                TvLogger.d("EntryActivity isRunningForeGround");
                return true;
            }
        }
        TvLogger.d("EntryActivity isRunningBackGround");
        return false;
    }

    private void enterHome(String token) {
        UserInfo mUserInfo;
        mUserInfo = CommonUtil.getUserInfo();
        // Needs both a non-empty token and cached user info. If either is missing, nothing happens
        // and the launch screen stays up.
        if (!StringUtil.isEmpty(token) && mUserInfo != null) {
            // The authorization header is set before MainActivity opens, so requests made there
            // carry this token and account.
            CommonUtil.setAuthorizationHeader(token, mUserInfo.getCommonAccountInfo().getAccount());
            uploadLaunchLog();
            goNext(MainActivity.class, null, this);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-hh:dd:ss");
            String time = sdf.format(System.currentTimeMillis());
            TvLogger.e("BootApplication", time);
        }
    }

    private void uploadLaunchLog() {
        LogContentUploader.newBuilder().setEventType("4").setDefault(this).build().send();
    }

    public String getCurrentTime() {
        // A day-level string used as the "dialog_show" value, which limits the non-forced update
        // dialog to once per day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return sdf.format(date);
    }

    private void authTokenRefresh(String token) {
        // LaunchPresenter reports back through this activity's LaunchView callbacks,
        // authTokenRefreshSuccess or authTokenRefreshFail.
        launchPresenter = new LaunchPresenter(LaunchActivity.this, this);
        launchPresenter.authTokenRefresh(token);
    }

    @Override
    public void authTokenRefreshSuccess(String token) {
        enterHome(token);
    }

    @Override
    public void authTokenRefreshFail(String token, String errorMsg) {
        // A failed refresh drops the user to the login screen with a long toast; the token stays
        // stored.
        MessageHelper.showInfo(LaunchActivity.this, "用户信息已失效，请重新登录", Toast.LENGTH_LONG);
        goNext(PhoneNumberLoginActivity.class, null, this);
        return;
    }

    private void handleVersionResult(CheckVersionRsp response) {
        // A forced update always shows the dialog. Otherwise, after the first launch and once a
        // date has been stored, the dialog appears only if that date differs from today's
        // yyyy-MM-dd. A first launch or a missing date always shows it.
        if (null != response && response.getClientVersion().getForceupdate() == 1) {
            //强制更新
            forceupdate = true;
            showLoadDailog(response);
        } else {
            forceupdate = false;
            Log.e("woyaokk", "isFristLaunch:" + isFristLaunch + "===time:" + SharedPrefManager.getString("dialog_show", null) + "====now:" + getCurrentTime());
            //非第一次安装app,非第一次显示升级dialog
            if (!isFristLaunch && !TextUtils.isEmpty(SharedPrefManager.getString("dialog_show", null))) {
                if (!getCurrentTime().equals(SharedPrefManager.getString("dialog_show", null))) {
                    showLoadDailog(response);
                } else {
                    TvLogger.e("BootApplication", "doUpdataVersion");
                }
            } else {
                //第一次显示dialog
                showLoadDailog(response);
            }
        }
    }

    /**
     * 显示升级dialog
     */
    public void showLoadDailog(final CheckVersionRsp response) {
        // Showing the dialog cancels the splash timer, so navigation now waits for a dialog
        // action. Today's date is stored for the once-per-day rule.
        if (!timerCancelled) {
            timerCancelled = true;
            checkTimer.cancel();
        }
        SharedPrefManager.putString("dialog_show", getCurrentTime());
        // The dialog is built and shown only once per activity instance; later calls only refresh
        // the stored date.
        if (null == downloadDialog) {
            downloadDialog = new DownloadDialogView(this,
                    this, response, forceupdate, "取消", "立即更新");
            downloadDialog
                    .setOnItemClickListenter(new DownloadDialogView.OnItemClickListenter() {

                        @Override
                        public void onLeftItemClick(View v) {
                            // The left item starts the download and logs a version event with the
                            // click flag. The right item and a non-forced back both hide the
                            // dialog and send message 0 to continue navigation.
                            downloadDialog.download();
                            uploadVersionEvent(response, true);
                        }

                        @Override
                        public void onRightItemClick(View v) {
                            downloadDialog.hideDialog();
                            mHandler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onKeyBackClick() {
                            if (forceupdate) {
                                // With a forced update, back ends the whole process instead of
                                // continuing.
                                System.exit(0);
                            } else {
                                downloadDialog.hideDialog();
                                mHandler.sendEmptyMessage(0);
                            }
                        }
                    });
            downloadDialog.showDialog(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1101 with RESULT_OK installs the APK at Config.APK_PATH; every other result
        // is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1101:
                    CommonUtil.installApk(this, apkPath);
                    break;
            }
        }
    }

    private void uploadVersionEvent(CheckVersionRsp response, boolean isClick) {
        // A null response logs a null target version, and a response without ClientVersion logs
        // "". isClick adds an ext entry click=1 to the event.
        String version = null;
        if (null != response) {
            ClientVersion clientVersion = response.getClientVersion();
            if (clientVersion != null) {
                version = clientVersion.getVersion();
            } else {
                version = "";
            }
        }
        long time = System.currentTimeMillis();
        long time1 = LogContentUploader.getTime();
        long second = (time - time1) / 1000;
        LogContentUploader.Builder builder = LogContentUploader.newBuilder()
                .setEventType("2").setDefault(this).setOnlineDuration(second).setDestClientVer(version);
        if (isClick) {
            Map<String, Object> map = new HashMap<>();
            map.put("click", "1");
            builder.setExtInfo(map);
        }
        LogContentUploader contentUploader = builder.build();
        contentUploader.send();
    }


    /**
     * 计划版本显示
     */
    private void scheduleVersionCheck() {
        // Replaces the timer and fires splashTimerTask after getCheckTime(3), which keeps the
        // launch screen up for at least 3 s from startTime. Any exception from scheduling is
        // printed, and the version request below still goes out.
        try {
            checkTimer.cancel();
            checkTimer = new Timer(true);
            //最多延时3秒
            checkTimer.schedule(splashTimerTask, getCheckTime(3));
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isConnected = CommonUtil.isNetWorkConnected(this);
        // The version check is only requested when a network is connected; the presenter calls
        // back checkVersionSuccess or checkVersionFail.
        if (isConnected) {
            int versionCode = CommonUtil.getVersionCode(this);
            if (aboutUsPresenter != null) {
                aboutUsPresenter.checkVersion(versionCode + "", "");
            }
        }

    }


    @Override
    public void checkVersionSuccess(CheckVersionRsp response) {
        // Responses without ClientVersion are ignored. With storage permission, the result is
        // handled and logged now. Without it, only the forced flag is kept, and resumeVersionCheck
        // can show the dialog later from checkVersionRsp.
        if (null != response && null != response.getClientVersion()) {
            checkVersionRsp = response;
            if (!hasNoStoragePermission(PERMISSION_RETRY_DELAY)) {
                handleVersionResult(checkVersionRsp);
                uploadVersionEvent(response, false);
            } else {
                if (response.getClientVersion() != null && response.getClientVersion().getForceupdate() == 1) {
                    forceupdate = true;
                }
            }
        }
    }

    @Override
    public void checkVersionFail(String errorMsg) {
    }

    @Override
    public void installApk() {
    }

    @Override
    public void checkTaskStatusSuc(TaskStatusRsq rsq) {
    }

    @Override
    public void checkTaskStatusFail(String errorMsg) {

    }

    @Override
    public void queryDynamicSuc(boolean isRead) {

    }

    @Override
    public void checkInvatationSuc(QueryInvitationMsgRsp msg) {
    }

    /**
     * Returns the milliseconds left until checktime seconds have passed since startTime, or
     * defaultCheckTime once they have. Example: with checktime 3 and 1200 ms elapsed, 3000 - 1200
     * = 1800; with 4000 ms elapsed it returns 0.
     */
    public Long getCheckTime(int checktime) {
        long currentTime = System.currentTimeMillis();
        long otherTime = checktime * 1000;
        if (currentTime - startTime < otherTime) {
            return Long.valueOf(otherTime - (currentTime - startTime));
        } else {
            return defaultCheckTime;
        }
    }

}
