/*
 * Holds the SDK's server endpoints and token in static fields and builds request URLs from them.
 * Setters write addresses through to VoIPSharedPreferences and memory; getters use memory first
 * and reload the stored preference whenever the field is null or empty, so values survive a
 * restart. URL getters join a scheme, the resolved host and a fixed path, many leaving positional
 * %n$s placeholders for the caller's String.format. The live address and token are memory-only.
 */
package com.mobile.voip.sdk.config;

import android.text.TextUtils;

import com.mobile.voip.sdk.constants.VoIPSharedPreferences;

public class VoIPConfig {
    /**
     * Public and mutable; its value at call time ends the server config URL, and it stays empty
     * until something assigns it.
     */
    public static String appkey = "";

    private static String token;
    /*缓存adapter地址*/
    private static String adapterServerAddress;
    /*缓存voip地址*/
    private static String voipServerAddress;
    /*缓存会议地址*/
    private static String conferenceServerAddress;
    /*缓存直播地址*/
    private static String liveServerAddress;
    /*缓存http接口地址*/
    private static String imsHost = "";
    /**上传日志地址*/
    private static String imsLogHost = "";

    /**
     * Drops only the in-memory hosts, so each getter reloads from preferences on its next call;
     * stored preferences, the port, the token and the live address are left as they are.
     */
    public static void clear() {
        adapterServerAddress = null;
        voipServerAddress = null;
        conferenceServerAddress = null;
        imsHost = null;
        imsLogHost = null;
    }

    public static synchronized void setToken(String token) {
        VoIPConfig.token = token;
    }

    public static String getToken() {
        return token;
    }

    /**
     * 设置adapterServer地址
     */
    public static void setAdapterServerAddress(String address) {
        VoIPSharedPreferences.putString("cmcc-im-adapter", address);
        adapterServerAddress = address;
    }

    /**
     * 设置VoIPServer地址
     */
    public static void setVoipServerAddress(String voipAddress, String conferenceAddress) {
        // Runs only while the in-memory adapter field is empty; it checks the field directly, so
        // an adapter address kept only in preferences does not block it, while one set by
        // setAdapterServerAddress does.
        if (TextUtils.isEmpty(adapterServerAddress)) {
            // Expects host:port; "host:5060" splits into ["host", "5060"], so 5060 is persisted as
            // the port and "host" as the voip address, while input without a colon leaves both
            // unchanged.
            if (!TextUtils.isEmpty(voipAddress) && voipAddress.split(":").length > 1) {
                String port = voipAddress.split(":")[1];
                // A non-numeric port throws NumberFormatException here, before anything is stored,
                // so the conference address below is not saved either.
                int portInt = Integer.valueOf(port);
                String host = voipAddress.split(":")[0];
                setPort(portInt);
                VoIPSharedPreferences.putString("cmcc-im-service-voip", host);
                voipServerAddress = host;
            }
            // Stored even when the voip part was skipped, and even when conferenceAddress is null
            // or empty.
            VoIPSharedPreferences.putString("cmcc-im-service-conference", conferenceAddress);
            conferenceServerAddress = conferenceAddress;
        }
    }

    /**
     * 设置直播地址
     */
    public static void setLiveServerAddress(String address) {
        // Not written to preferences, so after a restart getAddressLive returns null until this is
        // called again.
        if (!TextUtils.isEmpty(address)) {
            liveServerAddress = address;
        } else {
            // Null or empty input selects a built-in default host and port.
            liveServerAddress = "203.0.113.10:8084";
        }
    }

    /**
     * 获取adapter地址
     */
    private static String getAdapterAddress() {
        // Empty covers null and ""; if the preference is missing too, "" is cached and the lookup
        // repeats on every call until a real value exists.
        if (TextUtils.isEmpty(adapterServerAddress)) {
            adapterServerAddress = VoIPSharedPreferences.getString("cmcc-im-adapter", "");
        }
        return adapterServerAddress;
    }

    /**
     * 获取voipServer地址
     */
    public static String getAddress1v1() {
        if (TextUtils.isEmpty(voipServerAddress)) {
            voipServerAddress = VoIPSharedPreferences.getString("cmcc-im-service-voip", "");
        }
        return voipServerAddress;
    }

    /**
     * 获取会议服务器地址
     */
    public static String getAddressConfer() {
        if (TextUtils.isEmpty(conferenceServerAddress)) {
            conferenceServerAddress = VoIPSharedPreferences.getString("cmcc-im-service-conference", "");
        }
        return conferenceServerAddress;
    }

    /**
     * 获取直播服务器地址
     */
    public static String getAddressLive() {
        return liveServerAddress;
    }

    /*
     * 拼接获取imshost
     */
    public static String getImsHost() {
        if (TextUtils.isEmpty(imsHost)) {
            imsHost = VoIPSharedPreferences.getString("cmcc-ims-host", "");
        }
        return imsHost;
    }

    /**
     * 获取日志上传地址
     */
    public static String getImsLogHost() {
        if(TextUtils.isEmpty(imsLogHost))
            imsLogHost = VoIPSharedPreferences.getString("cmcc-ims-log", "");
        return imsLogHost;
    }

    public static String getConferenceCreateUrl() {
        return "http://" + getAddressConfer() + "/conference/api/joinConf.action";
    }

    public static String getConferenceMemberStatusUrl() {
        return "http://" + getAddressConfer() + "/conference/api/checkStatus.action";
    }

    public static String getQueryConferenceStatusUrl() {
        return "http://" + getAddressConfer() + "/conference/api/getMeetInfo.action";
    }

    public static String getConferenceEventGetUrl() {
        return "http://" + getAddressConfer() + "/conference/api/clientEvent.action";
    }

    public static String getServerConfigAddress() {
        // Gives "" instead of a half-built URL when no adapter address is known in memory or
        // preferences.
        return TextUtils.isEmpty(getAdapterAddress()) ? "" : "http://" + getAdapterAddress() + "/imadapter/client/params?appkey=" + appkey;
    }

    public static int getPort() {
        // Falls back to 0 when setPort has never run.
        return VoIPSharedPreferences.getPort(0);
    }

    public static int getSTBPort(){
        // Constant, not read from preferences and unaffected by setPort.
        return 5070;
    }

    public static void setPort(int port) {
        VoIPSharedPreferences.putPort(port);
    }

    public static String getAddConferenceMembersUrl() {
        // For String.format: members, accessCode, inviteMember and token fill %1$s to %4$s in that
        // order, inserted as given with no URL encoding.
        return "http://" + getAddressConfer()
                + "/conference/api/operate_addMembers.action?members=%1$s&accessCode=%2$s&inviteMember=%3$s&token=%4$s";
    }

    public static String getKickMembersFromConferenceUrl() {
        return "http://" + getAddressConfer()
                + "/conference/api/operate_delMembers.action?members=%1$s&accessCode=%2$s&creator=%3$s&token=%4$s";
    }

    public static String getChangeHighResolutionUrl() {
        return "http://" + getAddressConfer()
                + "/conference/api/videoReport.action?username=%1$s&token=%2$s&accessCode=%3$s&layout=%4$s&current_member=%5$s";
    }

    public static String getCloseConferenceUrl() {
        return "http://" + getAddressConfer()
                + "/conference/api/close_Meet.action?accessCode=%1$s&creator=%2$s&token=%3$s";
    }

    public static String getSearchOtherConferenceInfoUrl() {
        return "http://" + getAddressConfer()
                + "/conference/api/getOtherMeetInfo.action?members=%1$s&creator=%2$s&token=%3$s";
    }

    public static String getMyConferenceListUrl() {
        return "http://" + getAddressConfer() + "/conference/api/getMyMeetInfo.action?members=%1$s&token=%2$s";
    }

    public static String getLockConferenceUrl() {
        return "http://" + getAddressConfer()
                + "/conference/api/operate_lock.action?accessCode=%1$s&creator=%2$s&lock=%3$s&token=%4$s";
    }

    public static String getMemberMuteUrl() {
        return "http://" + getAddressConfer()
                + "/conference/api/operate_SetMember.action?accessCode=%1$s&members=%2$s&creator=%3$s&mute=%4$s&token=%5$s";
    }

    public static String getLiveCreateUrl() {
        // Uses the memory-only live address, with no preference fallback.
        return "http://" + getAddressLive() + "/api/create_live_stream";
    }

    public static String getLiveCloseUrl() {
        return "http://" + getAddressLive() + "/api/delete_live_stream?app=%1$s&stream=%2$s&appkey=%3$s";
    }

    public static String getLiveQueryLiveUrl() {
        return "http://" + getAddressLive() + "/api/query_live_streams?appkey=%1$s&pages=%2$s&counts=%3$s&online=%4$s";
    }

    public static String getLiveDataUrl() {
        return "http://" + getAddressLive() + "/api/query_livestream_info?appkey=%1$s&app=%2$s&stream=%3$s";
    }

    public static String getLiveAddPraiseUrl() {
        return "http://" + getAddressLive() + "/api/add_praise";
    }

    public static String getRtmpPushUrl() {
        // Push and pull share one template: %1$s is the authority, %2$s and %3$s path segments,
        // %4$s the whole query after the question mark.
        return "rtmp://%1$s/%2$s/%3$s?%4$s";
    }

    public static String getRtmpPullUrl() {
        return "rtmp://%1$s/%2$s/%3$s?%4$s";
    }

    /**
     * 获取获取手机号相关接口
     */
    public static String getTelByIdUrl() {
        // The path is appended with no separator, so the stored ims host must end with a slash; an
        // empty host leaves just the bare path.
        return getImsHost() + "fy/phone/device/public/phone/v2";

    }

    /**
     * 获取联系人名字的相关接口
     */
    public static String getContactNameUrl() {
        return getImsHost() + "fy/phone/device/public/getContactName/v2";

    }

    /*
     * 获取ims信息的接口
     */
    public static String getImsInfoUrl() {
        return getImsHost() + "fy/phone/device/public/ims/v2";
    }

    /*
     * 获取上传文件的接口
     */
    public static String getUploadFileUrl() {
        return getImsLogHost();
    }

    /*
    * 获取联动日志的接口
    */
    public static String getLogLinkAddress() {
        return getImsHost() + "fy/logs/public/log4Sdk/v2";
    }

    /*
     * 获取联动adapter的域名
     */
    public static String getImsAdapterUrl() {
        // Fixed HTTPS endpoint, independent of every stored address and of clear().
        return "https://ims-adapter.example:10444/fy/adapter/device/public/envSettings/v2";
    }
}
