/*
 * Holds fixed endpoint URLs, client identifiers and the HTTP header names used when building
 * requests.
 */
package com.d.lib.aster.net;

public interface API {
    String PROVINCE_CODE = "0";
    String API_PAPER = "http://papers.example/prod/common/api/papers/prepaper.php";
    String ACCESS_TOKEN = "token";
    String CMS_CLIENT = "003";

    interface movie {
        String rtpType = "http://album.example/albumApi/album/sdk/template/queryList";
    }

    /**
     * Header keys; the interceptors in AppAsterModule fill the CMS-DEVICE, CMS-CLIENT, CMS-SIGN
     * and c-System entries under these names.
     */
    interface CommonHeader {
        String authorization = "Authorization";
        String sign = "sign";
        String time = "time";
        String userAgent = "User-Agent";
        String uid = "uid";
        String channel = "channel";
        String rtp = "rtp";
        String epid = "epid";
        String appName = "app_name";
        String appVersion = "app_version";
        String device = "device";
        String cSystem = "c-System";
        String location = "location";
        String cNetwork = "c-Network";
        String clientVersion = "c-Client-Version";
        String imei = "imei";
        String rom = "rom";
        String platform = "platform";
        String cmsClient = "CMS-CLIENT";
        String cmsDevice = "CMS-DEVICE";
        String cmsSign = "CMS-SIGN";
    }
}
