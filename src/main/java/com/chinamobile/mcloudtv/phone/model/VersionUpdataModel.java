/*
 * Wraps one version-check response for the update flow. The constructor copies the version,
 * description and download URL out of the response's client version. `startDownload` saves the APK
 * to the fixed `Config.APK_PATH`, and `installApk` later installs from that same path, so a
 * download must finish before an install makes sense. If the response has no client version, the
 * text fields stay empty strings and `isForceupdate` returns false.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;

import com.chinamobile.mcloudtv.base.Config;
import com.chinamobile.mcloudtv.bean.net.common.ClientVersion;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.phone.presenter.VersionUpdataPresenter;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.download.DownloadCallback;
import com.chinamobile.mcloudtv.utils.download.DownloadRequest;

import java.io.File;

public class VersionUpdataModel {

    private Context mContext;
    private String version = "";
    private String description = "";
    private String downloadUrl = "";
    /**
     * One path shared by download and install, so the two steps always meet at the same file.
     */
    private String apkPath = Config.APK_PATH;
    private ClientVersion clientVersion;

    public VersionUpdataModel(Context context, CheckVersionRsp rsp) {
        mContext = context;
        loadClientVersion(rsp);
    }

    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return description;
    }

    /**
     *
     * @return true forceupdate
     */
    public boolean isForceupdate() {
        boolean b = false;
        // String concatenation turns the value into text (null becomes "null"), so only a value
        // that prints exactly as "1" marks a forced update.
        if (clientVersion != null && "1".equals(clientVersion.getForceupdate() + "")) {
            b = true;
        }
        return b;
    }

    private void loadClientVersion(CheckVersionRsp rsp) {
        // `rsp` must be non-null. When it carries no client version, `version`, `description` and
        // `downloadUrl` keep their "" defaults.
        clientVersion = rsp.getClientVersion();
        if (clientVersion != null) {
            version = clientVersion.getVersion();
            description = clientVersion.getDescription();
            downloadUrl = clientVersion.getUrl();
        }
    }

    public void startDownload(DownloadCallback callback) {
        // Without storage permission no download starts, and the callback gets the failure text
        // "notPermissions" instead.
        if (CommonUtil.isHasStoragePermissions(mContext)) {
            DownloadRequest.download(downloadUrl, new File(apkPath), callback);
        } else {
            callback.onFailure("notPermissions");
        }
    }

    public void installApk(VersionUpdataPresenter.UpdataCallBack back) {
        // `back.callBack()` runs as soon as `CommonUtil.installApk` returns, with no result
        // passed.
        CommonUtil.installApk(mContext, apkPath);
        back.callBack();
    }
}
