/*
 * Gathers static helpers around state kept in two places. SharedPrefManager holds the user, the
 * family clouds, the backup switches and the request header. Static fields hold the cached header,
 * the click and touch timestamps and the last toast text. Methods without a Context use the
 * application context from BootApplication. The header is built by setAuthorizationHeader, read
 * lazily by getAuthorization, and wiped together with the token and user info when the
 * token-failure dialog sends the user to login.
 */
package com.chinamobile.mcloudtv.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.PrefConstants;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.activity.FilePreviewActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneNumberLoginActivity;
import com.chinamobile.mcloudtv.phone.entity.DeviceInfo;
import com.chinamobile.mcloudtv.phone.home.event.AlbumListEvent;
import com.chinamobile.mcloudtv.phone.util.FileType;
import com.chinamobile.mcloudtv.phone.util.PictureSelector;
import com.chinamobile.mcloudtv.ui.component.AlbumDialogView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's shared helpers: the signed-in user and the current family cloud (kept in
 * SharedPrefManager), backup settings, click throttling, screen sizes, version and channel, and
 * small formatting helpers.
 */
public class CommonUtil {

    /** Description typed for the upload in progress; the upload screens edit it in place. */
    public static String uploadDesc = "";

    /**
     * One Gson instance, reused for parsing the stored cloud list.
     */
    private static final Gson GSON = new Gson();
    /**
     * Main-looper handler that runOnUiThread uses when called off the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Preference key of the stored header; toLogin removes it.
     */
    private static final String AUTHORIZATION = "authorization";
    private static final String LAST_WIFI_BACKUP_TIPS_TIME = "last_wifi_backup_tips_time";
    private static final long FAST_CLICK_INTERVAL = 500L;
    private static final long SERIES_TOUCH_INTERVAL = 1000L;

    /**
     * Both start at 0, so the first isFastClick returns false and the first isSeriesTouch returns
     * true. Each timestamp is shared by every caller in the process.
     */
    private static long lastClickTime;
    private static long lastTouchTime;
    /**
     * Compared by isSameToast; null until the first call.
     */
    private static String lastToast;
    /**
     * In-memory copy of the header; null means it has not yet been read from preferences.
     */
    private static String authorization;

    /**
     * Application context, for the helpers that take no Context.
     */
    private static Context app() {
        return BootApplication.getAppContext();
    }

    // ---- user and family cloud ----

    public static UserInfo getUserInfo() {
        // Whatever SharedPrefManager holds under USER_INFO; toLogin removes it.
        return SharedPrefManager.getObject(PrefConstants.USER_INFO, UserInfo.class);
    }

    public static CommonAccountInfo getCommonAccountInfo() {
        UserInfo userInfo = getUserInfo();
        // A missing user gives null here instead of an exception.
        return userInfo == null ? null : userInfo.getCommonAccountInfo();
    }

    public static FamilyCloud getFamilyCloud() {
        return SharedPrefManager.getObject(PrefConstants.FAMILY_CLOUD, FamilyCloud.class);
    }

    public static void setFamilyCloud(FamilyCloud familyCloud) {
        // Replaces the current cloud that getCloudId and isQinQingWangFamilyCloud read.
        SharedPrefManager.putObject(PrefConstants.FAMILY_CLOUD, familyCloud);
    }

    /** The current family cloud's ID, or "" when none is set. */
    public static String getCloudId() {
        FamilyCloud cloud = getFamilyCloud();
        // Both a missing cloud and a missing ID give "", so callers can build requests without
        // null checks.
        return cloud == null || cloud.getCloudID() == null ? "" : cloud.getCloudID();
    }

    public static List<FamilyCloud> getfamilyCloudList() {
        String json = SharedPrefManager.getString(PrefConstants.FAMILY_CLOUD_LIST, null);
        // Nothing stored yet gives a fresh empty list.
        if (json == null) {
            return new ArrayList<>();
        }
        List<FamilyCloud> list = GSON.fromJson(json, new TypeToken<List<FamilyCloud>>() { }.getType());
        // Gson returns null for a stored JSON null, which also becomes an empty list, so callers
        // can always iterate.
        return list == null ? new ArrayList<FamilyCloud>() : list;
    }

    /** Keeps the response's cloud list; null clears it. */
    public static void setfamilyCloudList(QueryFamilyCloudRsp rsp) {
        // Stores the list itself, not the whole response; a null response stores null.
        SharedPrefManager.putObject(PrefConstants.FAMILY_CLOUD_LIST, rsp == null ? null : rsp.getFamilyCloudList());
    }

    /** Forgets the private (backup) cloud and its album when the cloud is no longer in the list. */
    public static void privateFamilyCloudinFamilyCloudList(List<FamilyCloud> familyCloudList) {
        String privateId = getPrivateCloudId();
        // With no private cloud, or no list to check against, both stored IDs are left untouched.
        if (TextUtils.isEmpty(privateId) || familyCloudList == null) {
            return;
        }
        for (FamilyCloud cloud : familyCloudList) {
            if (privateId.equals(cloud.getCloudID())) {
                return;
            }
        }
        // Example: private ID "A" with clouds ["B", "C"] clears both the cloud ID and the album
        // ID. A list that holds "A" returns at the match instead.
        setPrivateCloudId("");
        setPrivatePhotoId("");
    }

    /** True when the current cloud is a family-net (QinQingWang, type 1) cloud. */
    public static boolean isQinQingWangFamilyCloud() {
        FamilyCloud cloud = getFamilyCloud();
        // The null check comes first because comparing the type with 1 unboxes it.
        return cloud != null && cloud.getCloudType() != null && cloud.getCloudType() == 1;
    }

    public static String getPrivateCloudId() {
        // "" when never set; privateFamilyCloudinFamilyCloudList also writes "" to clear it.
        return SharedPrefManager.getString(PrefConstants.PRIVATE_CLOUD_ID, "");
    }

    public static void setPrivateCloudId(String cloudId) {
        SharedPrefManager.putString(PrefConstants.PRIVATE_CLOUD_ID, cloudId);
    }

    public static String getPrivatePhotoId() {
        return SharedPrefManager.getString(PrefConstants.PRIVATE_PHOTO_ID, "");
    }

    public static void setPrivatePhotoId(String photoId) {
        SharedPrefManager.putString(PrefConstants.PRIVATE_PHOTO_ID, photoId);
    }

    public static String getCloudMusicPath() {
        return SharedPrefManager.getString(PrefConstants.FAMILY_CLOUD_MUSIC_PATH, "");
    }

    public static void setCloudMusicPath(String path) {
        SharedPrefManager.putString(PrefConstants.FAMILY_CLOUD_MUSIC_PATH, path);
    }

    public static String getCloudMoviePath() {
        return SharedPrefManager.getString(PrefConstants.FAMILY_CLOUD_MOVIE_PATH, "");
    }

    public static void setCloudMoviePath(String path) {
        SharedPrefManager.putString(PrefConstants.FAMILY_CLOUD_MOVIE_PATH, path);
    }

    public static CloudPhoto getFirstCloudPhoto() {
        return SharedPrefManager.getObject(PrefConstants.CLOUD_PHOTO, CloudPhoto.class);
    }

    public static void setFirstCloudPhoto(CloudPhoto cloudPhoto) {
        // Uses a separate key from setTempCloudPhoto, so the two photos never overwrite each
        // other.
        SharedPrefManager.putObject(PrefConstants.CLOUD_PHOTO, cloudPhoto);
    }

    public static void setTempCloudPhoto(CloudPhoto cloudPhoto) {
        SharedPrefManager.putObject(PrefConstants.TEMP_CLOUD_PHOTO, cloudPhoto);
    }

    public static String getNicKName() {
        return SharedPrefManager.getString(PrefConstants.NICK_NAME, "");
    }

    /** Stores the signed-in user's nick name in the current cloud, taken from its member list. */
    public static void saveNicKName(List<CloudMember> members) {
        CommonAccountInfo me = getCommonAccountInfo();
        if (members == null || me == null || me.getAccount() == null) {
            return;
        }
        // The first member whose account equals the signed-in one wins. With no match, the old
        // nick name stays.
        for (CloudMember member : members) {
            CommonAccountInfo info = member.getCommonAccountInfo();
            if (info != null && me.getAccount().equals(info.getAccount())) {
                // The nick name is taken from the member entry, not from the account info.
                SharedPrefManager.putString(PrefConstants.NICK_NAME, member.getCloudNickName());
                return;
            }
        }
    }

    /** Members above the basic level; the level is stored under "user_benefits". */
    public static boolean isVipLevel() {
        // A missing value reads as -1, so it and 0 both mean not VIP.
        return SharedPrefManager.getInt(PrefConstants.USER_BENEFITS, -1) > 0;
    }

    /** Builds and keeps the "Basic ph5:account:token" header that requests carry. */
    public static void setAuthorizationHeader(String token, String account) {
        // A null token becomes empty, giving "ph5:account:".
        String credential = "ph5:" + account + ":" + (token == null ? "" : token);
        // NO_WRAP keeps Base64 from adding line breaks, which a header value cannot hold. The
        // bytes use the platform default charset.
        authorization = "Basic " + Base64.encodeToString(credential.getBytes(), Base64.NO_WRAP);
        // Kept both in memory and in preferences so the header survives a restart.
        SharedPrefManager.putString(AUTHORIZATION, authorization);
    }

    public static String getAuthorization() {
        // Reads preferences only once. After that the cached value, even "", is returned until
        // setAuthorizationHeader or toLogin changes it.
        if (authorization == null) {
            authorization = SharedPrefManager.getString(AUTHORIZATION, "");
        }
        return authorization;
    }

    /** Maps a content ID to the local copy of its original picture, read back by the viewers. */
    @SuppressWarnings("unchecked")
    public static void savePictureForCache(String contentId, String localPath) {
        // The whole map is read, changed and written back on each call. A second path for the same
        // content ID replaces the first.
        Map<String, String> map = SharedPrefManager.getObject(PrefConstants.VIEW_ORIGINAL_PHOTO, Map.class);
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(contentId, localPath);
        SharedPrefManager.putObject(PrefConstants.VIEW_ORIGINAL_PHOTO, map);
    }

    /** Asks the album screens to reload their lists. */
    public static void sendAlbumEvent() {
        AlbumListEvent event = new AlbumListEvent();
        event.type = 1;
        EventBus.getDefault().post(event);
    }

    // ---- backup settings ----

    public static boolean getWifiBackupSetting() {
        // Both switches default to off, so isAllowAutoBackUp returns false until one is turned on.
        return SharedPrefManager.getBoolean(PrefConstants.WIFI_BACKUP_SETTING_FLAG, false);
    }

    public static void setWifiBackupSetting(boolean on) {
        SharedPrefManager.putBoolean(PrefConstants.WIFI_BACKUP_SETTING_FLAG, on);
    }

    public static boolean getMobileBackupSetting() {
        return SharedPrefManager.getBoolean(PrefConstants.MOBILE_BACKUP_SETTING_FLAG, false);
    }

    public static void setMobileBackupSetting(boolean on) {
        SharedPrefManager.putBoolean(PrefConstants.MOBILE_BACKUP_SETTING_FLAG, on);
    }

    public static boolean getLastWifiBackupSetting() {
        return SharedPrefManager.getBoolean(PrefConstants.LAST_BACKUP_SETTING_FLAG, false);
    }

    public static void setLastWifiBackupSetting(boolean on) {
        SharedPrefManager.putBoolean(PrefConstants.LAST_BACKUP_SETTING_FLAG, on);
    }

    public static boolean getHasClosedWifiBackupDialog() {
        return SharedPrefManager.getBoolean(PrefConstants.HAS_CLOSED_BACKUP_FLOATING_DIALOG, false);
    }

    public static void setHasClosedWifiBackupDialog(boolean closed) {
        SharedPrefManager.putBoolean(PrefConstants.HAS_CLOSED_BACKUP_FLOATING_DIALOG, closed);
    }

    public static void setLastWifiBackupTipsTime() {
        // Stores the current time; getWifiBackupDialogDiffDays measures from it.
        SharedPrefManager.putLong(LAST_WIFI_BACKUP_TIPS_TIME, System.currentTimeMillis());
    }

    /** Whole days since the backup tip was last closed (a large number if it never was). */
    public static long getWifiBackupDialogDiffDays() {
        // A missing time reads as 0, so the difference becomes days since the epoch.
        long last = SharedPrefManager.getLong(LAST_WIFI_BACKUP_TIPS_TIME, 0);
        // Integer division drops the partial day: a tip closed 36 hours ago gives 129,600,000 /
        // 86,400,000 = 1.
        return (System.currentTimeMillis() - last) / (24L * 60 * 60 * 1000);
    }

    /** Auto backup may run now: on Wi-Fi with the Wi-Fi switch on, or on mobile data with that one on. */
    public static boolean isAllowAutoBackUp(Context context) {
        String type = NetworkUtil.getNetworkType(context);
        if ("1".equals(type)) {
            return getWifiBackupSetting();
        }
        // Any other network type string gives false, whatever the switches say.
        return "2".equals(type) && getMobileBackupSetting();
    }

    // ---- checks and throttling ----

    public static boolean isNetWorkConnected(Context context) {
        // A null context counts as offline.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Eleven digits starting with 1, as mainland mobile numbers are. */
    public static boolean checkMobileNumber(String number) {
        // Example: "10000000000" passes. Ten or twelve digits fail, and so does a leading 0.
        return number != null && number.matches("^1\\d{10}$");
    }

    /** An SMS code: digits only. */
    public static boolean checkDyncCode(String code) {
        // Needs at least one digit, so "" fails; the length is not limited.
        return code != null && code.matches("^\\d+$");
    }

    /** True when this click follows the previous one within half a second. */
    public static boolean isFastClick() {
        return isFastClick(FAST_CLICK_INTERVAL);
    }

    /** True when this click follows the previous one within interval ms. */
    public static synchronized boolean isFastClick(long interval) {
        // The timestamp moves on every call, fast or not. With 500 ms, clicks after a pause at t,
        // t+400 and t+800 give false, true, true, because each is measured from the one before.
        // One timestamp serves every button, so tapping two different views within the window
        // flags the second.
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < interval;
        lastClickTime = now;
        return fast;
    }

    /** True when more than a second has passed since the last call that returned true. */
    public static boolean isSeriesTouch() {
        return isSeriesTouch(SERIES_TOUCH_INTERVAL);
    }

    /** True when more than interval ms have passed since the last call that returned true. */
    public static synchronized boolean isSeriesTouch(long interval) {
        long now = System.currentTimeMillis();
        // The timestamp moves only on a true result. With 1000 ms, calls after a pause at t,
        // t+400, t+800 and t+1200 give true, false, false, true. A gap of exactly 1000 is still
        // false.
        if (now - lastTouchTime > interval) {
            lastTouchTime = now;
            return true;
        }
        return false;
    }

    /** True when msg is the same as the message of the previous call. */
    public static synchronized boolean isSameToast(String msg) {
        // A null message is never the same, but it still replaces the stored one. Alternating "A",
        // "B", "A" gives false every time.
        boolean same = msg != null && msg.equals(lastToast);
        lastToast = msg;
        return same;
    }

    public static boolean isHasStoragePermissions(Context context) {
        // Both the write and the read permission must be granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void openStoragePermissions(Activity activity) {
        // Request code 0 is what the activity's permission result receives.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
    }

    public static boolean isHuaWeiSystem() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** True when className is the top activity of this app's task. */
    public static boolean isActivityTop(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Only the first task is asked for. className must be the full class name, as getClassName
        // returns it.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && className.equals(top.getClassName());
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service; matching is on the full class name.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (serviceName.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when a process of this app is in the foreground. */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process whose name equals the package name counts. A process named with a
            // suffix, such as package:remote, never does.
            if (info.processName.equals(context.getPackageName())
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /** "Add to device" needs the cloud-connect switch of the server config (on unless turned off). */
    public static boolean cloudConnOpened(Context context) {
        // Defaults to open when no config was stored. A closed switch also shows the long message,
        // so callers only need to check the result.
        boolean opened = SharedPrefManager.getBoolean(PrefConstants.CFG_CLOUD_CONNECT, true);
        if (!opened) {
            MessageHelper.showInfo(context, R.string.cloud_connect_closed, Toast.LENGTH_LONG);
        }
        return opened;
    }

    // ---- app info ----

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // "" when the package lookup fails or no name is set.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Null when the package cannot be found; flags 0 asks for no extra details.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The distribution channel from the manifest's UMENG_CHANNEL meta-data ("" if none). */
    public static String getChannel() {
        // Uses the application context, unlike getXmmSource.
        return metaData(app(), "UMENG_CHANNEL");
    }

    /** The MM source ID from the manifest's MM_SOURCE meta-data ("" if none). */
    public static String getXmmSource(Context context) {
        return metaData(context, "MM_SOURCE");
    }

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Manifest values may come back as numbers rather than strings, so String.valueOf
            // turns any value into text. A missing bundle or key gives "".
            Object value = ai.metaData == null ? null : ai.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 1 when version1 is newer than version2, -1 when older, 0 when equal (dot-separated numbers). */
    public static int compareVersion(String version1, String version2) {
        // Example: "1.10" vs "1.9" gives 1, since 10 > 9. "1.2" vs "1.2.0" gives 0, because
        // missing parts count as 0. A null version counts as all zeros.
        String[] a = version1 == null ? new String[0] : version1.split("\\.");
        String[] b = version2 == null ? new String[0] : version2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            // Non-digits are stripped first: "0-rc1" becomes "01", which is 1. "beta" becomes "",
            // which, like a number too large for an int, fails to parse and yields 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A random 16-digit hex string from a SecureRandom, sent with the login requests. */
    public static String getSecureRandom() {
        byte[] bytes = new byte[8];
        // A new SecureRandom is made on every call.
        new SecureRandom().nextBytes(bytes);
        return MD5Util.toHex(bytes);
    }

    // ---- resources and screen ----

    public static String getStringRes(int resId) {
        return app().getString(resId);
    }

    public static String getStringRes(Context context, int resId) {
        return context.getString(resId);
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5 = 28 px.
        return (int) (dp * app().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        // Read on each call, so the value follows the current display metrics.
        return app().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return app().getResources().getDisplayMetrics().heightPixels;
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getDisplayByContext(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Height of the status bar. */
    public static int getSystemBarHeight() {
        return dimen(app(), "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        // Looks the dimension up in the framework package; 0 when the platform defines no such
        // resource.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Draws the activity under a transparent status bar, with dark icons when lightBar is set. */
    public static void resetSystemBar(Activity activity, boolean lightBar) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and bar backgrounds are enabled because
        // setStatusBarColor has no effect otherwise.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN draws content under the status bar, so layouts must leave room
        // themselves, for example with getSystemBarHeight.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Dark icons exist only from Android M; below it, lightBar is ignored.
        if (lightBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Switches the status bar icons to dark (dark true) or light, keeping the other UI flags. */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags so that layout flags set by resetSystemBar are kept. Below
        // M, the flags are written back unchanged.
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void closeKeybord(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused there is no window token to use, so nothing happens.
        if (focus != null) {
            hideKeyboard(activity, focus);
        }
    }

    public static void closeKeybord(EditText editText, Context context) {
        // Uses the EditText's own window token, so it works even when another view has focus.
        hideKeyboard(context, editText);
    }

    private static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs before this returns. Elsewhere it is queued and
        // runs later, so callers cannot rely on either order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static Message buildMessage(int what, Object obj) {
        // Taken from the shared message pool instead of newly allocated.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        return msg;
    }

    // ---- formatting ----

    /** A duration in ms as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String coverMsToTime(long ms) {
        // Parts are truncated, not rounded. 3,725,000 ms is 3725 s, which gives 1 h, 2 m, 5 s and
        // "1:02:05"; 59,999 ms gives "00:59".
        long total = ms / 1000;
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDate() {
        // Uses the device time zone; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** A transfer speed in bytes per second as "x B/s", "x KB/s" or "x MB/s". */
    public static String getBitrateInline(long bytesPerSecond) {
        // Example: 1023 gives "1023B/s", 1536 gives "1.5KB/s" and 1,048,576 gives "1.0MB/s". The
        // unit follows the number with no space.
        if (bytesPerSecond < 1024) {
            // Negative speeds show as 0B/s.
            return Math.max(bytesPerSecond, 0) + "B/s";
        }
        if (bytesPerSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB/s", bytesPerSecond / 1024f);
        }
        return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / (1024f * 1024f));
    }

    public static FileType getFileTypeBySuffix(String suffix) {
        if (suffix == null) {
            return FileType.UNKNOWN;
        }
        // Lowercased and stripped of every dot, so ".JPG" and "jpg" match. "tar.gz" becomes
        // "targz" and falls to UNKNOWN.
        switch (suffix.toLowerCase(Locale.US).replace(".", "")) {
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp": case "heic":
                return FileType.IMG;
            case "pdf":
                return FileType.PDF;
            case "doc": case "docx":
                return FileType.WORD;
            case "xls": case "xlsx":
                return FileType.EXCEL;
            case "ppt": case "pptx":
                return FileType.PPT;
            case "zip": case "rar": case "7z": case "tar": case "gz":
                return FileType.ZIP;
            default:
                return FileType.UNKNOWN;
        }
    }

    /** Wraps each cast device in a DeviceInfo for the device lists. */
    public static List<DeviceInfo> deviceDataChange(List<LelinkServiceInfo> services) {
        // Always returns a list, empty for null input, in the services' order.
        List<DeviceInfo> list = new ArrayList<>();
        if (services != null) {
            for (LelinkServiceInfo service : services) {
                DeviceInfo info = new DeviceInfo();
                info.setLelinkServiceInfo(service);
                list.add(info);
            }
        }
        return list;
    }

    // ---- images ----

    /** The image scaled down and cropped to width x height. */
    public static Bitmap getImageThumbnail(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: 4000x3000 scaled to 200x200 gives min(20, 15) = 15. The decoder then uses the
        // largest power of two not above that, 8, and decodes 500x375 before the centred crop.
        // Zero target sizes are replaced by 1 to avoid dividing by zero. An unreadable file has
        // size 0, so scale is 1, and the null bitmap below gives null.
        int scale = Math.max(1, Math.min(options.outWidth / Math.max(width, 1), options.outHeight / Math.max(height, 1)));
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // OPTIONS_RECYCLE_INPUT frees the decoded bitmap once the crop is made.
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /** A frame of the video (kind as MediaStore.Images.Thumbnails) cropped to width x height. */
    public static Bitmap getVideoThumbnail(String path, int width, int height, int kind) {
        // Null when no frame can be read, and that null is passed on.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    // ---- screens and dialogs ----

    /** Opens the app's picture picker for the mime type; the result comes back with requestCode. */
    public static void openLocalPicture(Activity activity, int mimeType, int requestCode) {
        // mimeType goes both to the gallery and back with the result.
        PictureSelector.create(activity).openGallery(mimeType).forResult(requestCode, mimeType);
    }

    public static void toFilePreview(Context context, CloudContent content) {
        Intent intent = new Intent(context, FilePreviewActivity.class);
        // The content travels in the intent under FilePreviewActivity.CLOUD_CONTENT.
        intent.putExtra(FilePreviewActivity.CLOUD_CONTENT, content);
        context.startActivity(intent);
    }

    /** Opens the file with whatever app handles its type. */
    public static void openFile(Context context, File file) {
        int dot = file.getName().lastIndexOf('.');
        String ext = dot < 0 ? "" : file.getName().substring(dot + 1);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri(context, file), type == null ? "*/*" : type);
        // NEW_TASK lets a non-activity context start the intent. The read grant lets the receiving
        // app open a content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Checked first so that a file no app handles does nothing instead of throwing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri(context, new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Unlike openFile, no handler check is made before starting.
        context.startActivity(intent);
    }

    private static Uri fileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    /** Starts the background call service for the account. */
    public static void startLittlecService(Context context, String account) {
        Intent intent = new Intent(context, com.chinamobile.mcloudtv.service.LittlecService.class);
        intent.putExtra("account", account);
        context.startService(intent);
    }

    /** A one-button notice; the button closes it. */
    public static AlbumDialogView createCommonNoticeDialog(Context context, String content) {
        final AlbumDialogView dialog = new AlbumDialogView(context, content);
        // The left label is set empty; both buttons only close the dialog.
        dialog.resetBtnText("", context.getString(R.string.i_know));
        dialog.setOnItemClickListenter(new AlbumDialogView.OnItemClickListenter() {
            @Override
            public void onLeftItemClick(View view) {
                dialog.hideDialog();
            }

            @Override
            public void onRightItemClick(View view) {
                dialog.hideDialog();
            }
        });
        // Returned unshown; the caller decides when to show it.
        return dialog;
    }

    /** The "sign-in expired" dialog: its button signs the user out and opens the login screen. */
    public static AlbumDialogView createLoginDialogFormTokenFailure(final Context context) {
        final AlbumDialogView dialog = new AlbumDialogView(context, context.getString(R.string.token_failure_tips));
        dialog.resetBtnText(context.getString(R.string.cancel), context.getString(R.string.ok));
        dialog.setOnItemClickListenter(new AlbumDialogView.OnItemClickListenter() {
            @Override
            public void onLeftItemClick(View view) {
                dialog.hideDialog();
            }

            @Override
            public void onRightItemClick(View view) {
                dialog.hideDialog();
                // The dialog is closed first, then the user is signed out and sent to the login
                // screen.
                toLogin(context);
            }
        });
        return dialog;
    }

    public static void showLoginDialogFormTokenFailure(Context context) {
        // Builds a fresh dialog on every call and shows it at once.
        createLoginDialogFormTokenFailure(context).showDialog();
    }

    private static void toLogin(Context context) {
        // Removes the token, the stored user and the stored header. It also nulls the cache so
        // that getAuthorization reads preferences again.
        SharedPrefManager.removeValue(PrefConstants.TOKEN);
        SharedPrefManager.removeValue(PrefConstants.USER_INFO);
        SharedPrefManager.removeValue(AUTHORIZATION);
        authorization = null;
        Intent intent = new Intent(context, PhoneNumberLoginActivity.class);
        // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return to the signed-in
        // screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
