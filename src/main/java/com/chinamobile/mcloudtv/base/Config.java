/*
 * Holds app-wide constants such as storage paths, cache directory names, a storage threshold and
 * logging flags, and writes one environment's set of server URLs into Constant's static fields
 * when the class is first initialized. The environment is copied from Constant.gENV into gEnv
 * before the static block runs, because field initializers and static blocks execute in textual
 * order. The static block picks the branch matching gEnv and assigns the URLs there. Other classes
 * see these URLs only after Config has been initialized; before that they read Constant's own
 * values. The nested HELP enum builds help links from Constant.HELP_BASE_URL, so it depends on
 * that block having already run.
 */
package com.chinamobile.mcloudtv.base;

import android.os.Environment;

import java.io.File;

public class Config {

    /**
     * Read once, when the class is initialized. Assigning gEnv later does not rerun the static
     * block, so Constant's URLs stay those of the starting environment.
     */
    public static ENV gEnv = Constant.gENV;

    public static final String APP_CACHE_DIR = "mcAlbumTV"; // sdcard下的目录名
    /**
     * Only the value 1 turns ISLOGGER on, and any other value turns it off. Within this class,
     * only the static block reads it.
     */
    private static int DEBUG = 1;
    /**
     * Derived in the static block from DEBUG. It is not final, so callers can still change it at
     * run time after initialization.
     */
    public static boolean ISLOGGER;
    /**
     * Works like DEBUG: only 1 makes ISLOGGERTOFILE true.
     */
    private  static int loggerToFileFlag = 1;
    public static boolean ISLOGGERTOFILE;

    /**
     * Each constant joins Constant.HELP_BASE_URL to a relative path once, when HELP is first
     * initialized, so later changes to that base are not seen. Touching HELP does not by itself
     * initialize Config, so Config's static block must already have run for the links to use the
     * selected environment's base.
     */
    public enum HELP {
        /**
         * The path has no leading slash, so it relies on the base ending in one, as every branch
         * of the static block sets it. For example, a base of B/ gives B/home/faq?doc=download.
         */
        DOWNLOAD(Constant.HELP_BASE_URL + "home/faq?doc=download"),
        FAMILY(Constant.HELP_BASE_URL + "home/faq?doc=family"),
        INVITE(Constant.HELP_BASE_URL + "home/faq?doc=invite"),
        TV(Constant.HELP_BASE_URL +"home/faq?doc=tv"),
        VIP(Constant.HELP_BASE_URL + "home/faq?doc=vip");
        /**
         * Not final, because setUrl can replace it after construction.
         */
        private String url;

        HELP(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Changes the single shared enum constant, so every later getUrl call anywhere in the
         * process returns the new value.
         */
        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * 获取SDCard地址
     */
    public static final String SDCARD_PATH = Environment
            .getExternalStorageDirectory().getPath()
            + "/" + APP_CACHE_DIR;
    public static final String DATA_PATH = "/giftList/giftList/com.chinamobile.mcloudtv";

    public static final String MAIN_IMAGE_CACHE = "imgCache";
    public static final String SMALL_IMAGE_CACHE = "simgCache";

    /**
     * Equals 10 × 1024 × 1024.
     */
    public static final long LOW_STORAGE_THRESHOLD = 10485760L;

    /**
     * 静态常量定义
     */
    public static final String FILESPARATOR = File.separator;
    /**
     * Taken from the system property once, at class initialization.
     */
    public static final String NEWLINE = System.getProperty("line.separator");
    /**
     * Built on SDCARD_PATH. For example, with external storage at /storage/emulated/0 it resolves
     * to /storage/emulated/0/mcAlbumTV/download/ followed by the file name.
     */
    public static final String APK_PATH = SDCARD_PATH + "/download/FamilyAlbumTv.apk";

    /**
     * Unlike SDCARD_PATH, it has no app subdirectory and is not final, so it can be reassigned at
     * run time.
     */
    public static String SDCARD_ROOT_PATH = Environment
            .getExternalStorageDirectory().getPath();

    static {
        // DEBUG and loggerToFileFlag already hold their initial values here, because their
        // initializers come earlier in the class. Both are 1, so both flags start true.
        ISLOGGER = DEBUG == 1;
        ISLOGGERTOFILE = loggerToFileFlag == 1 ;

        // The branches compare with ==, so a null gEnv matches none of them and all of Constant's
        // URL fields keep their own values, without throwing.
        if (gEnv == ENV.XIANWANG) {
            //线上使用。

            Constant.BASE_HOST_URL = "https://album-api.example/andAlbum/openApi/";
            Constant.AD_BASE_URL = "https://ads.example/mcmm/api/IAdvert";
            Constant.DEFAULT_COVER_URL = "https://tv-portal.example";
            //电视端会员中心页
            Constant.BASE_EXPANSION_SPACE_URL = "https://tv-portal.example/home/memberCenter";
            //电视端地市对应的活动专区
            Constant.BASE_ATYPREFECTURE_URL = "https://tv-portal.example/activity/activityArea";
            //微备份引导页
            Constant.BASE_WEI_GO_URL = "https://tv-portal.example/home/landing";
            //任务中心。
            Constant.BASE_TASK_URL = "https://tv-portal.example/home/task";

            //无网络页面。
            Constant.BASE_TASK_NONET_URL = "https://portal.example:7070/portal/taskCenter/noNetwork.html";
            //任务中心. 使用帮助
            Constant.BASE_TASK_HELP_URL = "https://portal.example:7071/portal/taskCenter/taskCenterHelp.html";


            Constant.TASK_STATUS_URL = "https://ads.example/";
            Constant.ADD_TERMINAL_BINGDINFO_URL = "http://notify.example:5159/"; //添加终端信息

            //版本更新地址
            Constant.BASE_CHECK_VERSION_URL = "https://version.example";




            Constant.TV_DRAINAGE_H5_URL = "https://tv-portal.example/home/help?doc=tv";

            //任务红点。
            Constant.TASK_CENTER_RED_DOT = "https://tv-portal.example/taskApi/album/operate/task/";
            //上传事件。
            Constant.UPLOAD_EVENT = "https://tv-portal.example/taskApi/album/operate/event/";
            //帮助地址基地址。
            Constant.HELP_BASE_URL = "https://tv-portal.example/";

            //时空相册。
            Constant.FAMILY_MEMORIES_URL = "https://tv-portal.example/static/html/memory.html";
            //新用户引导隐私协议
            Constant.BASE_PROTOCOL_URL = "https://tv-portal.example/static/html/privacy.html";

            // In this branch the category base and the collection base are the same address.
            Constant.BASE_CATEGORY_URL = "https://album-api.example:5219/esbo/fwdApi/";

            //家庭相册集合
            Constant.BASE_COLLECTION_URL = "https://album-api.example:5219/esbo/fwdApi/";

            // Only the XIANWANG and LIANTIAO branches assign CANCEL_ACCOUNT; the others leave it
            // as Constant defines it.
            Constant.CANCEL_ACCOUNT = "https://portal.example";

        } else if (gEnv == ENV.LIANTIAO) {
            //联调使用
            Constant.BASE_HOST_URL = "http://203.0.113.10:2242/andAlbum/openApi/";
            // All four branches after XIANWANG assign this same advert base.
            Constant.AD_BASE_URL = "http://203.0.113.20:80/mcmm/api/IAdvert";
            Constant.DEFAULT_COVER_URL = "http://203.0.113.10:2391/home";
            //电视端会员中心页

            Constant.BASE_EXPANSION_SPACE_URL = "http://tv-landing.example:2391/home/memberCenter";
            //电视端地市对应的活动专区
            Constant.BASE_ATYPREFECTURE_URL = "http://wap.example/portal/albumprize/getprize.jsp";
            //微备份引导页
            Constant.BASE_WEI_GO_URL = "http://tv-landing.example:2391/home/landing";

            //任务中心。
            Constant.BASE_TASK_URL = "http://203.0.113.10:2391/home/task";

            //无网络页面。
            Constant.BASE_TASK_NONET_URL = "http://wap.example/portal/taskCenter/noNetwork.html";
            //任务中心. 使用帮助
            Constant.BASE_TASK_HELP_URL = "http://wap.example/portal/taskCenter/taskCenterHelp.html";


            Constant.TASK_STATUS_URL = "http://wap.example/";
            Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:2560/"; //添加终端信息

            //版本更新地址
            Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";

            Constant.TV_DRAINAGE_H5_URL = "http://203.0.113.10:2412/home/help?doc=tv";

            //任务红点。
            Constant.TASK_CENTER_RED_DOT = "http://203.0.113.10:2412/taskApi/album/operate/task/";

            //上传事件。
            Constant.UPLOAD_EVENT = "http://203.0.113.10:2412/taskApi/album/operate/event/";
            //帮助地址基地址。
            Constant.HELP_BASE_URL = "http://203.0.113.10:2412/";

            //时空相册。
            Constant.FAMILY_MEMORIES_URL = "http://203.0.113.10:2412/static/html/memory.html";

            //新用户引导隐私协议
            Constant.BASE_PROTOCOL_URL = "http://tv-landing.example:2391/static/html/privacy.html";

            // N5 also assigns the category and collection bases, but TIYAN and JINGXIANG assign
            // neither, so in those environments both keep Constant's own values.
            Constant.BASE_CATEGORY_URL = "http://203.0.113.10:2656/esbo/fwdApi/";
            Constant.CANCEL_ACCOUNT = "https://portal.example:11443";
            //家庭相册集合
            Constant.BASE_COLLECTION_URL = "http://203.0.113.10:2656/esbo/fwdApi/";

        } else if (gEnv == ENV.N5) {
            //n5
            Constant.BASE_HOST_URL = "http://203.0.113.10:2375/andAlbum/openApi/";
            // Compared with LIANTIAO, this branch moves the API host, the portal pages and the
            // terminal-info address to other ports, and it does not set CANCEL_ACCOUNT.
            Constant.AD_BASE_URL = "http://203.0.113.20:80/mcmm/api/IAdvert";
            Constant.DEFAULT_COVER_URL = "http://203.0.113.10:2412/home";
            //电视端会员中心页
            Constant.BASE_EXPANSION_SPACE_URL = "http://tv-landing.example:2412/home/memberCenter";
            //电视端地市对应的活动专区
            Constant.BASE_ATYPREFECTURE_URL = "http://wap.example/portal/albumprize/getprize.jsp";
            //微备份引导页
            Constant.BASE_WEI_GO_URL = "http://tv-landing.example:2412/home/landing";

            //任务中心。
            Constant.BASE_TASK_URL = "http://203.0.113.10:2412/home/task";

            //无网络页面。
            Constant.BASE_TASK_NONET_URL = "http://wap.example/portal/taskCenter/noNetwork.html";
            //任务中心. 使用帮助
            Constant.BASE_TASK_HELP_URL = "http://wap.example/portal/taskCenter/taskCenterHelp.html";


            Constant.TASK_STATUS_URL = "http://wap.example/";
            Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:5221/"; //添加终端信息

            //版本更新地址
            Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";

            Constant.TV_DRAINAGE_H5_URL = "http://203.0.113.10:2412/home/help?doc=tv";

            //任务红点。
            Constant.TASK_CENTER_RED_DOT = "http://203.0.113.10:2412/taskApi/album/operate/task/";

            //上传事件。
            Constant.UPLOAD_EVENT = "http://203.0.113.10:2412/taskApi/album/operate/event/";
            //帮助地址基地址。
            Constant.HELP_BASE_URL = "http://203.0.113.10:2412/";

            //时空相册。
            Constant.FAMILY_MEMORIES_URL = "http://203.0.113.10:2412/static/html/memory.html";

            //新用户引导隐私协议
            Constant.BASE_PROTOCOL_URL = "http://tv-landing.example:2391/static/html/privacy.html";

            Constant.BASE_CATEGORY_URL = "http://203.0.113.10:2656/esbo/fwdApi/";

            //家庭相册集合
            Constant.BASE_COLLECTION_URL = "http://203.0.113.10:2656/esbo/fwdApi/";

        } else if (gEnv == ENV.TIYAN) {
            // TIYAN has its own hosts for the API, the cover and the member-center page, but uses
            // the same task, help, event and version addresses as N5.
            Constant.BASE_HOST_URL = "http://203.0.113.30:8081/andAlbum/openApi/";
            Constant.AD_BASE_URL = "http://203.0.113.20:80/mcmm/api/IAdvert";
            Constant.DEFAULT_COVER_URL = "http://203.0.113.31:8070/home";
            //电视端会员中心页
            Constant.BASE_EXPANSION_SPACE_URL = "http://203.0.113.31:8070/home/memberCenter";
            //电视端地市对应的活动专区
            Constant.BASE_ATYPREFECTURE_URL = "http://wap.example/portal/albumprize/getprize.jsp";
            //微备份引导页
            Constant.BASE_WEI_GO_URL = "http://tv-landing.example:2412/home/landing";

            //任务中心。
            Constant.BASE_TASK_URL = "http://203.0.113.10:2412/home/task";

            //无网络页面。
            Constant.BASE_TASK_NONET_URL = "http://wap.example/portal/taskCenter/noNetwork.html";
            //任务中心. 使用帮助
            Constant.BASE_TASK_HELP_URL = "http://wap.example/portal/taskCenter/taskCenterHelp.html";


            Constant.TASK_STATUS_URL = "http://wap.example/";
            Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:5159/"; //添加终端信息

            //版本更新地址
            Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";

            Constant.TV_DRAINAGE_H5_URL = "http://203.0.113.10:2412/home/help?doc=tv";

            //任务红点。
            Constant.TASK_CENTER_RED_DOT = "http://203.0.113.10:2412/taskApi/album/operate/task/";

            //上传事件。
            Constant.UPLOAD_EVENT = "http://203.0.113.10:2412/taskApi/album/operate/event/";
            //帮助地址基地址。
            Constant.HELP_BASE_URL = "http://203.0.113.10:2412/";

            //时空相册。
            Constant.FAMILY_MEMORIES_URL = "http://203.0.113.10:2412/static/html/memory.html";

            //新用户引导隐私协议
            Constant.BASE_PROTOCOL_URL = "http://tv-landing.example:2391/static/html/privacy.html";

        } else if (gEnv == ENV.JINGXIANG) {
            // Apart from BASE_HOST_URL, every URL this JINGXIANG branch assigns matches the TIYAN
            // branch.
            Constant.BASE_HOST_URL = "http://203.0.113.10:2544/andAlbum/openApi/";
            Constant.AD_BASE_URL = "http://203.0.113.20:80/mcmm/api/IAdvert";
            Constant.DEFAULT_COVER_URL = "http://203.0.113.31:8070/home";
            //电视端会员中心页
            Constant.BASE_EXPANSION_SPACE_URL = "http://203.0.113.31:8070/home/memberCenter";
            //电视端地市对应的活动专区
            Constant.BASE_ATYPREFECTURE_URL = "http://wap.example/portal/albumprize/getprize.jsp";

            //微备份引导页
            Constant.BASE_WEI_GO_URL = "http://tv-landing.example:2412/home/landing";

            //任务中心。
            Constant.BASE_TASK_URL = "http://203.0.113.10:2412/home/task";

            //无网络页面。
            Constant.BASE_TASK_NONET_URL = "http://wap.example/portal/taskCenter/noNetwork.html";

            //任务中心. 使用帮助
            Constant.BASE_TASK_HELP_URL = "http://wap.example/portal/taskCenter/taskCenterHelp.html";


            Constant.TASK_STATUS_URL = "http://wap.example/";
            Constant.ADD_TERMINAL_BINGDINFO_URL = "http://203.0.113.10:5159/"; //添加终端信息

            //版本更新地址
            Constant.BASE_CHECK_VERSION_URL = "http://203.0.113.10:2398";

            Constant.TV_DRAINAGE_H5_URL = "http://203.0.113.10:2412/home/help?doc=tv";

            //任务红点。
            Constant.TASK_CENTER_RED_DOT = "http://203.0.113.10:2412/taskApi/album/operate/task/";

            //上传事件。
            Constant.UPLOAD_EVENT = "http://203.0.113.10:2412/taskApi/album/operate/event/";
            //帮助地址基地址。
            Constant.HELP_BASE_URL = "http://203.0.113.10:2412/";

            //时空相册。
            Constant.FAMILY_MEMORIES_URL = "http://203.0.113.10:2412/static/html/memory.html";

            //新用户引导隐私协议
            Constant.BASE_PROTOCOL_URL = "http://tv-landing.example:2391/static/html/privacy.html";
        }
    }


    /**
     * Each value has its own branch in Config's static block. The active value comes from
     * Constant.gENV when the class is initialized.
     */
    public enum ENV {
        XIANWANG, LIANTIAO, N5, TIYAN, JINGXIANG
    }
}
