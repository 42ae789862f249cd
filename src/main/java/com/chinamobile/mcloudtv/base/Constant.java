package com.chinamobile.mcloudtv.base;

/**
 * Addresses and fixed request values.
 *
 * Every server address below is built from one setting, the system property "mcloud.server"
 * (default "http://127.0.0.1:18080/", the stand-in server on this machine), read once when this
 * class loads. gENV is null, so Config's static block picks no environment and leaves these
 * addresses as they are.
 */
public class Constant {

    /** Base of every server address, always ending in "/". */
    public static final String SERVER = normalize(System.getProperty("mcloud.server", "http://127.0.0.1:18080/"));

    /** No preset environment: Config then keeps the addresses built from SERVER. */
    public static Config.ENV gENV = null;

    /**
     * The static fields initialize in text order. SERVER must stay declared above these, or they
     * would start with "null".
     */
    public static String BASE_HOST_URL = SERVER + "andAlbum/openApi/";
    public static String AD_BASE_URL = SERVER + "mcmm/api/IAdvert";
    /** No trailing slash: callers append "/static/images/...". */
    public static String DEFAULT_COVER_URL = SERVER.substring(0, SERVER.length() - 1);
    public static String BASE_EXPANSION_SPACE_URL = SERVER + "home/memberCenter";
    public static String BASE_ATYPREFECTURE_URL = SERVER + "activity/activityArea";
    public static String BASE_WEI_GO_URL = SERVER + "home/landing";
    public static String BASE_TASK_URL = SERVER + "home/task";
    public static String BASE_TASK_NONET_URL = SERVER + "portal/taskCenter/noNetwork.html";
    public static String BASE_TASK_HELP_URL = SERVER + "portal/taskCenter/taskCenterHelp.html";
    /**
     * Bare SERVER, including its trailing slash.
     */
    public static String TASK_STATUS_URL = SERVER;
    public static String ADD_TERMINAL_BINGDINFO_URL = SERVER;
    public static String BASE_CHECK_VERSION_URL = SERVER;
    public static String TV_DRAINAGE_H5_URL = SERVER + "home/help?doc=tv";
    public static String TASK_CENTER_RED_DOT = SERVER + "taskApi/album/operate/task/";
    public static String UPLOAD_EVENT = SERVER + "taskApi/album/operate/event/";
    public static String HELP_BASE_URL = SERVER;
    public static String FAMILY_MEMORIES_URL = SERVER + "static/html/memory.html";
    public static String BASE_PROTOCOL_URL = SERVER + "static/html/privacy.html";
    /**
     * The same address as BASE_COLLECTION_URL.
     */
    public static String BASE_CATEGORY_URL = SERVER + "esbo/fwdApi/";
    public static String BASE_COLLECTION_URL = SERVER + "esbo/fwdApi/";
    /** No trailing slash: callers append "/Mcloud/account/destroy.jsp...". */
    public static String CANCEL_ACCOUNT = DEFAULT_COVER_URL;
    public static String PRINTING_URL = SERVER + "activity/printing";

    /** Catalog path of the family albums; an album's catalog is this plus its photo ID. */
    public static final String ALBUM_PATH = "00019700101000000001/00019700101000000085/";
    /** Catalog path used as copy and download target of an album's contents. */
    public static final String ALBUM_PATH_DESTCATALOGID = "00019700101000000071/00019700101000000085/";
    /** Catalog of the users' head pictures. */
    public static final String PERSON_ICON_PATH = "00019700101000000001/00019700101000000094";
    /** Prefix of a personal-cloud content path when it is copied into an album. */
    public static final String COPY_CONT_TO_PHOTO_DIR = "00019700101000000001/";

    /** Seconds. */
    public static final int REQUEST_TIME_OUT = 30;
    public static final int READ_TIME_OUT = 30;
    public static final int WRITE_TIME_OUT = 30;

    public static final String clientType = "1";
    public static final String cpid = "familyalbum";
    public static final String xhuaweichannedSrc = "10000000";
    public static final String xmmSource = "0";
    public static final String xUserAgent = "android|mcloudalbum|phone";
    public static final String xSvcType = "1";
    /** The first character is replaced by the current network type when sent. */
    public static final String xDeviceInfo = "0||android|mcloudalbum";
    /** Appended to the web views' user agent. */
    public static final String UserAgent = " mCloudAlbum";

    public static final String loginMode = "0";
    public static final String UAMLoginMode = "1";
    public static final String pinTypeUAM = "13";
    public static final String smsreqType = "3";
    public static final String smsMode = "0";
    public static final String lang = "zh_CN";
    /** Prefix of the SMS code before it is hashed. */
    public static final String DOMAIN = "mcloud";

    private static String normalize(String server) {
        return server.endsWith("/") ? server : server + "/";
    }
}
