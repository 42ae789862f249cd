/*
 * Holds one application-wide key-value store built on AbstractPreference, whose mSettings reader
 * and mEditor writer are also handed to the OpSetting and OpOnline operation groups. Callers
 * obtain it through getIns and then use either the typed put/get pairs here, keyed by Keys
 * constants, or the two groups. Every put method writes through mEditor and then calls save, so
 * values are saved one key at a time. Getters fall back to a fixed default when a key is absent:
 * empty text, true for first-run flags, false for login and 0 for time.
 */
package com.d.lib.aster.utils.preference;

import android.content.Context;
import android.text.TextUtils;

import com.d.lib.aster.utils.preference.operation.OpOnline;
import com.d.lib.aster.utils.preference.operation.OpSetting;

import java.util.HashSet;
import java.util.Set;

/**
 * 首选项保存管理类
 */
public class Preferences extends AbstractPreference {
    /**
     * Volatile so that a thread which sees a non-null INSTANCE in getIns also sees the fully
     * constructed object.
     */
    private static volatile Preferences INSTANCE = null;
    private OpSetting opSetting;
    private OpOnline opOnline;

    private Preferences(Context context) {
        super(context);
        initOps();
    }

    /**
     * Must run after super(context) so that mSettings and mEditor exist. Both groups receive the
     * same reader and editor as this instance.
     */
    private void initOps() {
        opSetting = new OpSetting(mSettings, mEditor);
        opOnline = new OpOnline(mSettings, mEditor);
    }

    /**
     * Only the context from the first call is used to build the instance, and contexts passed
     * later are ignored.
     */
    public static Preferences getIns(Context context) {
        if (INSTANCE == null) {
            synchronized (Preferences.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Preferences(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 设置
     */
    public OpSetting optSetting() {
        return opSetting;
    }

    /**
     * 网络模块和local模块相关
     */
    public OpOnline optOnline() {
        return opOnline;
    }

    /**
     * 清除用户相关数据
     */
    public void clearUserData(String account) {
        // Data is wiped only when a different account is given. For example, stored account a and
        // argument b clears everything, while the first-start flag is read beforehand and written
        // back so it survives.
        if (!TextUtils.equals(account, getAccount())) {
            boolean isFirst = getIsFirst();
            clearAllData();
            putIsFirst(isFirst);
        }
    }

    /**
     * 保存String类型值键值对
     */
    public void putValue(String key, String url) {
        // Each setter stores one key and saves at once.
        mEditor.putString(key, url);
        save();
    }

    /**
     * 根据Key得到对应的值
     */
    public String getValue(String key) {
        // An absent key gives an empty string, so a missing value looks the same as a stored empty
        // one.
        return mSettings.getString(key, "");
    }

    /**
     * 保存字符串集合
     */
    public void putStringSet(String key, Set<String> integers) {
        mEditor.putStringSet(key, integers);
        save();
    }

    /**
     * 得到字符串集合
     */
    public Set<String> getStringSet(String key) {
        // The empty HashSet is returned only when the key is absent; otherwise the stored set
        // comes back.
        Set<String> hashSet = new HashSet<>();
        return mSettings.getStringSet(key, hashSet);
    }

    /**
     * 保存是否第一启动
     */
    public void putIsFirst(boolean isFirst) {
        mEditor.putBoolean(Keys.KEY_IS_FIRST, isFirst);
        save();
    }

    /**
     * 是否第一启动
     */
    public boolean getIsFirst() {
        // Defaults to true so that a fresh install counts as a first start.
        return mSettings.getBoolean(Keys.KEY_IS_FIRST, true);
    }

    /**
     * 保存是否登录
     */
    public void putIsLogin(boolean isLogin) {
        mEditor.putBoolean(Keys.KEY_IS_LOGIN, isLogin);
        save();
    }

    /**
     * 获取存储的登录状态
     */
    public boolean getIsLogin() {
        return mSettings.getBoolean(Keys.KEY_IS_LOGIN, false);
    }

    /**
     * 保存IMEI
     */
    public void putIMEI(String imei) {
        mEditor.putString(Keys.KEY_IMEI, imei);
        save();
    }

    /**
     * 从保存中获取IMEI
     */
    public String getIMEI() {
        return mSettings.getString(Keys.KEY_IMEI, "");
    }

    /**
     * 保存账号信息
     */
    public void putAccount(String account) {
        mEditor.putString(Keys.KEY_ACCOUNT, account);
        save();
    }

    /**
     * 获取保存的账号信息
     */
    public String getAccount() {
        return mSettings.getString(Keys.KEY_ACCOUNT, "");
    }

    /**
     * 保存是否第一次打开应用
     */
    public void putIsFirstOpenApp(Boolean isFirstOpenApp) {
        // A null argument fails on unboxing, because the editor takes a primitive boolean.
        mEditor.putBoolean(Keys.KEY_IS_FIRST_OPEN_APP, isFirstOpenApp);
        save();
    }

    /**
     * 是否第一次打开应用
     */
    public Boolean getIsFirstOpenApp() {
        return mSettings.getBoolean(Keys.KEY_IS_FIRST_OPEN_APP, true);
    }

    /**
     * authToken保存
     */
    public void putAuthToken(String authToken) {
        mEditor.putString(Keys.KEY_AUTH_TOKEN, authToken);
        save();
    }

    /**
     * 获取authToken
     */
    public String getAuthToken() {
        return mSettings.getString(Keys.KEY_AUTH_TOKEN, "");
    }

    /**
     * 保存频道选项信息
     */
    public void putChannelRecord(String channelRecord) {
        mEditor.putString(Keys.KEY_CHANNEL_RECORD, channelRecord);
        save();
    }

    /**
     * 获取保存的频道选项信息
     */
    public String getChannelRecord() {
        return mSettings.getString(Keys.KEY_CHANNEL_RECORD, "");
    }

    public void putDate(String format) {
        mEditor.putString(Keys.KEY_DATE, format);
        save();
    }

    public String getDate() {
        return mSettings.getString(Keys.KEY_DATE, "");
    }

    /**
     * 保存url
     */
    public void putUrl(String url) {
        mEditor.putString(Keys.KEY_URL, url);
        save();
    }

    /**
     * 获取url
     */
    public String getUrl() {
        return mSettings.getString(Keys.KEY_URL, "");
    }

    /**
     * 保存更新时间
     */
    public void putUpdateDate(String updatedAt) {
        mEditor.putString(Keys.KEY_UPDATE_DATE, updatedAt);
        save();
    }

    /**
     * 获取更新时间
     */
    public String getUpdateDate() {
        return mSettings.getString(Keys.KEY_UPDATE_DATE, "");
    }

    /**
     * 保存是否第一次获取频道
     */
    public void putIsFirstGetChannel(boolean isFirst) {
        mEditor.putBoolean(Keys.KEY_IS_FIRST_GET_CHANNEL, isFirst);
        save();
    }

    /**
     * 获取是否第一次获取频道
     */
    public boolean getIsFirstGetChannel() {
        return mSettings.getBoolean(Keys.KEY_IS_FIRST_GET_CHANNEL, true);
    }

    /**
     * 保存时间
     */
    public void putTime(long time) {
        mEditor.putLong(Keys.KEY_TIME, time);
        save();
    }

    /**
     * 获取保存的时间
     */
    public long getTime() {
        // Returns 0 when no time has been stored yet.
        return mSettings.getLong(Keys.KEY_TIME, 0);
    }

    /**
     * 存储模板版本信息
     */
    public void putVersion(String version) {
        mEditor.putString(Keys.KEY_MOVIE_VERSION, version);
        save();
    }

    /**
     * 得到模板版本信息
     */
    public String getVersion() {
        return mSettings.getString(Keys.KEY_MOVIE_VERSION, "");
    }

    /**
     * 存储模板路径信息
     */
    public void putDir(String dir) {
        mEditor.putString(Keys.KEY_MOVIE_DIR, dir);
        save();
    }

    /**
     * 得到模板路径信息
     */
    public String getDir() {
        return mSettings.getString(Keys.KEY_MOVIE_DIR, "");
    }
}
