/*
 * Collects string constants of two kinds: keys for stored values and event names. The keys cover
 * ad data, feature switches, guide, consent and permission flags, and login, family-cloud and
 * backup state; the event names come after the click-statistics heading. The final fields are
 * compile-time constants, so other classes copy each literal in when they are compiled, and a
 * changed value reaches them only after they are recompiled. A value saved under one string is
 * found again only under the identical string, so the spelling and case of existing values must
 * stay as written. The three backup-setting keys lack final, so they can be reassigned at run time
 * and cannot be used as switch labels.
 */
package com.chinamobile.mcloudtv.bean;

/**
 * Holds only static fields, each set to a literal; it has no methods and computes nothing.
 */
public class PrefConstants {

    /**
     * 广告
     */
    public static final String LAUNCH_AD_IMG_URL_KEY = "launch_ad_img_url";
    /**
     * The launch group has four parallel keys: image URL, MD5, link and local path. The dialog and
     * banner groups repeat these under their own prefixes, and their values end in _key while the
     * launch values do not.
     */
    public static final String LAUNCH_AD_MD5_KEY = "launch_ad_md5";
    public static final String LAUNCH_AD_LINK_KEY = "launch_ad_link";
    public static final String LAUNCH_AD_LOCAL_PATH_KEY = "launch_ad_local_path";
    /**
     * SPLASH_AD_DIR_KEY and LAUNCH_AD_DIR_KEY are separate keys with unrelated values, so reading
     * one never returns what was saved under the other.
     */
    public static final String SPLASH_AD_DIR_KEY = "splash_ad_dir_key";
    public static final String LAUNCH_AD_DIR_KEY = "launch_ad_dir";

    public static final String DIALOG_AD_IMG_URL_KEY = "dialog_ad_img_url_key";
    public static final String DIALOG_AD_MD5_KEY = "dialog_ad_md5_key";
    public static final String DIALOG_AD_LINK_KEY = "dialog_ad_link_key";
    public static final String DIALOG_AD_LOCAL_PATH_KEY = "dialog_ad_local_path_key";

    public static final String BANNER_AD_IMG_URL_KEY = "banner_ad_img_url_key";
    public static final String BANNER_AD_MD5_KEY = "banner_ad_md5_key";
    public static final String BANNER_AD_LINK_KEY = "banner_ad_link_key";
    public static final String BANNER_AD_LOCAL_PATH_KEY = "banner_ad_local_path_key";

    /**
     * Only the banner group has a count key; the launch and dialog groups have none.
     */
    public static final String BANNER_AD_COUNT_KEY = "banner_ad_count_key";

    public static final String WX_INVITE_AFTER_CREATED_ALBUM="wx_invite_after_created_album";
    public static final String SHOW_INVITATION="show_invitation";
    public static final String ADVERT_DIALOG_SHOWED = "advert_dialog_showed";



    /**
     * These two numbered values share the splash_ad_dir_ prefix and are distinct from
     * SPLASH_AD_DIR_KEY, whose value ends in _key.
     */
    public static final String SPLASH_AD_DIR_1 = "splash_ad_dir_1";
    public static final String SPLASH_AD_DIR_2 = "splash_ad_dir_2";
    /**
     * Its value has no launch_ad_ prefix, so lookups go by 'isundercarriage' alone.
     */
    public static final String LAUNCH_AD_ISUNDERCARRIAGE = "isundercarriage";

    /**
     * Feature-switch keys start here. Most of their values begin with cfg_, but
     * CFG_BABY_PHOTO_COVER's value is 'baby_photo_cover' without it.
     */
    public static final String CFG_JINGDONG_WEI_GO = "cfg_jingdong_wei_go";// 京东微购，赢好礼活动控制开关
    public static final String CFG_VIDEO_CALL = "cfg_video_call";// 高清视频通话控制开关
    public static final String CFG_BABY_PHOTO_COVER = "baby_photo_cover"; // 萌娃照片集，封面入口主键
    public static final String CFG_AI_ALBUM = "cfg_ai_album"; // 智能相册，智能相册入口主键
    public static final String CFG_AR = "cfg_ar";
    public static final String CFG_CLOUD_MOVE = "cfg_cloud_move"; // 移动云，服务号配置主键
    public static final String CFG_CLOUD_CONNECT = "cfg_cloud_connect"; // 云连接，服务号配置主键
    public static final String CFG_VIDEO = "cfg_video";//视频扫描活动
    /**
     * Shares its suffix with the first cfg_ key above but starts with rc_, so the two are separate
     * entries.
     */
    public static final String RC_JINGDONG_WEI_GO = "rc_jingdong_wei_go";
    /**
     * Both values end in 'phoot', not 'photo', and lookups must use them as written; only the
     * temp_ prefix separates the two.
     */
    public static final String CLOUD_PHOTO = "cloud_phoot";
    public static final String TEMP_CLOUD_PHOTO = "temp_cloud_phoot";
    public static final String IS_CHECKED_VERSION = "is_checked_version";
    public static final String PLAY_SLIDE_CURRENT_MUSIC_PLAY_MODE = "play_slide_current_music_play_mode";// 播放器存放音乐循环类型

    public static final String CHANGE_FAMILY_CLOUD = "change_family_cloud"; // 切换家庭云
    public static final String PRIVATE_CLOUD_ID = "private_cloud_id"; // 个人云id
    /**
     * Differs from FAMILY_CLOUD_MUSIC_PATH further down only by the change_ prefix, so each key
     * holds its own value.
     */
    public static final String CHANGE_FAMILY_CLOUD_MUSIC_PATH = "change_family_cloud_music_path";

    //检查版本更新

    public static final String SAVED_VERSION_CODE = "saved_version_code";
    public static final String IS_SHOW_NOTIFICATION = "is_show_notification";
    public static final String UAM_LOGIN = "uam_login";
    public static final String IS_FIRST_REQUEST_AUTHORITY = "is_first_request_authority";
    /**
     * The value is only 'dialog_show' and lacks the version-check wording of the name, so no other
     * key in the same store may reuse that text.
     */
    public static final String CHECK_VERSION_DIALOG_SHOW = "dialog_show";
    //设置标记
    public static final String DOWNLOAD_SETTING_FLAG = "download_setting_flag";
    //设置标记
    public static final String UPLOAD_SETTING_FLAG = "uoload_setting_flag";
    /**
     * The upload flag above is stored under 'uoload_setting_flag', and lookups must match that
     * spelling rather than the constant's name.
     */
    public static final String PLAY_SETTING_FLAG = "play_setting_flag";
    public static final String BACK_TO_CREATE_FAMILY_CLOUD_ACT = "back_to_create_family_cloud_act";
    /**
     * The version text is part of the value. Changing it creates a new key, so a flag saved under
     * the old string is no longer read and its default applies.
     */
    public static final String GUIDE_VIEW_STATUS = "guide_view_status_v1.4";
    public static final String EXIT_LOGIN = "exit_login";
    public static final String STOP_MUSIC_PLAYING = "stop_music_playing";
    public static final String GUIDE_UPLOAD_CONTENT = "guide_upload_content";
    public static final String GUIDE_CREATE_ALBUM = "guide_create_album";
    public static final String GUIDE_LEFT_MENU_INVITE = "guide_left_menu_invite";
    public static final String GUIDE_VIEW_CLOSED = "guide_view_closed";
    public static final String IS_AGREE_PRIVACY_TREATY = "is_agree_privacy_treaty";
    public static final String IS_AGREE_SERVER_TERM = "is_agree_server_term";
    public static final String INVITE_SUCCESS_PAGE_SHOW = "invite_success_page_show";
    /**
     * The value is spelled 'valide', as in the name; keep it so that entries saved earlier still
     * match.
     */
    public static final String INVITE_VALIDE_PERIOD = "invite_valide_period";
    public static final String INVITE_TARGET = "invite_target";
    public static final String FAMILY_CLOUD_LIST = "family_cloud_list";
    public static final String PHONE_NUMBER_LOGIN = "phone_number_login";
    public static final String ACCOUNT_PASSWORD_LOGIN = "account_password_login";
    public static final String USER_IMAGE = "user_image";
    public static final String USER_FAMILY_NAME = "user_family_name";
    public static final String USER_BENEFITS = "user_benefits";
    /**
     * The value 'birthDayChange' is mixed case, and string keys compare case-sensitively, so
     * 'birthdaychange' would be a different key.
     */
    public static final String BIRTHDAYCHANGE = "birthDayChange";
    public static final String FAMILY_CLOUD = "family_cloud";
    /**
     * The bare value 'version' must stay distinct from every other key in the same store,
     * including 'client_version' and 'saved_version_code'.
     */
    public static final String VERSION = "version";
    public static final String GUIDE_TV_SCREEN = "guide_tv_screen";
    public static final String HAS_CONTENT_CACHE_DATA = "has_content_cache_data";
    /**
     * These are permission keys. Combined ones such as audio_camera_permission and
     * camera_save_permission are separate entries and are not derived from the single ones.
     */
    public static final String AUDIO_CAMERA_PERMISSION = "audio_camera_permission";
    public static final String LOGIN_PERMISSION = "login_permission";
    public static final String AUDIO_PERMISSION = "audio_permission";
    public static final String CAMERA_PERMISSION = "camera_permission";
    public static final String SAVE_PERMISSION = "save_permission";
    public static final String CAMERA_SAVE_PERMISSION = "camera_save_permission";
    public static final String CONTACTS_PERMISSION = "contacts_permission";
    public static final String LOCATION_PERMISSION = "location_permission";
    public static final String GUIDE_CURRENT_FAMILY_NAME = "guide_current_family_name";
    /**
     * The bare value 'token' is used by no other constant here, and it must stay unique in the
     * same store.
     */
    public static final String TOKEN = "token";
    public static final String HAS_CLOSED_BACKUP_FLOATING_DIALOG = "has_closed_backup_floating_dialog";
    public static final String LAST_BACKUP_FLOATING_DIALOG_SHOW_TIME = "last_backup_floating_dialog_show_time";
    public static final String NICK_NAME = "nick_name";
    public static final String VIEW_ORIGINAL_PHOTO = "view_Original_Photo";
    public static final String QUERY_ALBUM_SUCCESS = "query_album_success";
    public static final String QUERY_ALBUM_FAIL = "query_album_fail";
    public static final String CLIENT_VERSION = "client_version";
    public static final String PROV_CODE = "prov_code";
    /**
     * 'expiretime' has no underscore, while the next key's value is 'current_expire_tiem'; both
     * are matched as written.
     */
    public static final String EXPIRE_TIME = "expiretime";
    public static final String CURRENT_EXPIRE_TIME = "current_expire_tiem";
    public static final String NEW_ADD_PHOTOS = "new_add_photos";
    public static final String USER_SPACE = "user_space";
    public static final String GUIDE_ALBUM_DETAIL_PLAY_SLIDE = "guide_album_detail_play_slide";
    public static final String IS_HAS_NULL_FAMILY_CLOUD_INFO = "is_has_null_family_cloud_info";
    public static final String IS_REFRESH_FAMILY_CLOUD_INFO = "is_refresh_family_cloud_info";
    /**
     * This value and the next end with an underscore, which is part of the string, so code that
     * appends text to them gets keys that begin with it.
     */
    public static final String VIDEO_OPERATE_GIUDE = "video_operate_giude_";
    public static final String FAMILY_REMEMBER_NEW = "family_remember_new_";
    public static final String EXIT_SLID_PLAY = "exit_slid_play";
    public static final String PRIVATE_PHOTO_ID = "private_photo_id";
    public static final String CLIENT_ID = "clientID";
    public static final String LAST_NOTIFICATION_TIME = "last_notification_time";
    public static final String USER_INFO = "user_info";
    public static final String NOTIFICATION_ID = "notification_id";
    /**
     * The version text in this value and the next two is part of each key. Changing it starts a
     * fresh entry, so saved state under the old string is no longer read.
     */
    public static final String IS_FIRST_LAUNCH = "is_first_launch_v_1_4";
    public static final String GUIDE_VIEW_STATUS_FAMILY_CLOUD_HOME = "guide_view_status_family_cloud_home_v2.0";
    public static final String ALBUM_DETAIL_GUIDE_VIEW_STATUS = "album_detail_guide_view_status_v1.4";
    /**
     * The two disclaimer keys are independent, and their values match the names in lower case.
     */
    public static final String IS_AGREE_FAMILYPARADISE_DISCLAIMER = "is_agree_familyparadise_disclaimer";
    public static final String IS_AGREE_ZHINENGTOUPING_DISCLAIMER = "is_agree_zhinengtouping_disclaimer";

    public static final String USER_NAME = "user_name";
    public static final String ALBUM_INFO = "album_info";
    public static final String ALBUM_COVER_URL = "album_cover_url";

    // 家庭云重命名和家庭云人数改变
    public static final String update_FAMILY_NAME_AND_MEMBER = "change_family_name_and_member";

    /**
     * FAMILY_CLOUD_MUSIC_PATH, CHANGE_FAMILY_CLOUD_MUSIC_PATH and FAMILY_CLOUD_MUSIC_LOAD_PATH are
     * three separate keys; the last one's value is just 'music_load_path'.
     */
    public static final String FAMILY_CLOUD_MUSIC_PATH = "family_cloud_music_path";

    public static final String FAMILY_CLOUD_MUSIC_LOAD_PATH = "music_load_path";
    /**
     * This value is upper case. So is the value of the catalog ID key below, which spells CATELOG
     * unlike its name, and both are matched as written.
     */
    public static final String FAMILY_CLOUD_PHOTO_PATH = "FAMILY_CLOUD_PHOTO_PATH";
    //家庭云电影系统路径
    public static final String FAMILY_CLOUD_MOVIE_PATH = "family_cloud_movie_path";

    // wifi下备份
    public static String WIFI_BACKUP_SETTING_FLAG = "wifi_backup_setting_flag";
    // 移动网络下备份
    public static String MOBILE_BACKUP_SETTING_FLAG = "mobile_backup_setting_flag";
    // 上次备份设置
    public static String LAST_BACKUP_SETTING_FLAG = "last_backup_setting_flag";
    // 家庭云文件目录ID
    public static final String FAMILY_CLOUD_FILE_CATALOG_ID = "FAMILY_CLOUD_FILE_CATELOG_ID";

    // 电视投屏引导
    public static final String TV_DRAINAGE = "tv_drainage";
    // 电视投屏封面
    public static final String TV_DRAINAGE_COVER = "tv_drainage_cover";

    /**
     * 点击统计事件
     */
    public static final String UM_MESSAGE_CLICK_ACTIVITY = "Andriod.Message.Click.Activity";//消息中心页面活动消息tab点击
    /**
     * Event names from here on follow Andriod.Page.Click.Target. The 'Andriod' spelling is part of
     * each value, so a corrected spelling would be a different event name.
     */
    public static final String UM_MESSAGE_CLICK_NEWS = "Andriod.Message.Click.News";//消息中心页面新闻消息tab点击
    public static final String UM_MESSAGE_CLICK_INVITATION = "Andriod.Message.Click.Invitation";//消息中心页面邀请消息tab点击
    /**
     * The family park entry sits under Discovery, while the later discovery click entry sits under
     * HomePage, so match these by value and not by the constant's prefix.
     */
    public static final String UM_DISCOVERY_CLICK_FAMILY_PARK = "Andriod.Discovery.Click.FamilyPark";//首页家庭乐园点击
    public static final String UM_DISCOVERY_CLICK_SHOPPING = "Andriod.Discovery.Click.Shopping";//首页赢好礼点击
    public static final String UM_HOMEPAGE_CLICK_LASTWEEK = "Andriod.HomePage.Click.LastWeek";//首页上周回忆点击
    public static final String UM_HOMEPAGE_CLICK_LASTMONTH = "Andriod.HomePage.Click.LastMonth";//首页上月回忆点击
    public static final String UM_HOMEPAGE_CLICK_UPLOAD = "Andriod.HomePage.Click.Upload";//首页传照片点击
    public static final String UM_HOMEPAGE_CLICK_FAMILY_ALBUM = "Andriod.HomePage.Click.FamilyAlbum";//首页家庭相册点击
    public static final String UM_HOMEPAGE_CLICK_FACE = "Andriod.HomePage.Click.Face";//首页人脸tab点击
    public static final String UM_HOMEPAGE_CLICK_FILE_PAGE = "Andriod.HomePage.Click.FilePage";//首页查看云空间点击
    public static final String UM_HOMEPAGE_CLICK_FAMILY_MEMORY = "Andriod.HomePage.Click.FamilyMemory";//首页家庭记忆点击
    public static final String UM_HOMEPAGE_CLICK_CREATE_ALBUM = "Andriod.HomePage.Click.CreateAlbum";//首页创建相册点击
    /**
     * The last segment here is 'FamilyManagement', although the name ends in MANAGE.
     */
    public static final String UM_HOMEPAGE_CLICK_FAMILY_MANAGE = "Andriod.HomePage.Click.FamilyManagement";//首页家庭管理点击
    public static final String UM_HOMEPAGE_CLICK_MUSIC_PAGE = "Andriod.HomePage.Click.MusicPage";//首页音乐tab的点击
    public static final String UM_HOMEPAGE_CLICK_UPLOAD_PHOTO = "Andriod.HomePage.Click.UploadPhoto";//主页上传菜单照片点击
    public static final String UM_HOMEPAGE_CLICK_UPLOAD_FROM_MCLOUD = "Andriod.HomePage.Click.UploadFromMcloud";//主页上传菜单照片fomMCloud点击
    public static final String UM_HOMEPAGE_CLICK_UPLOAD_VIDEO = "Andriod.HomePage.Click.UploadVideo";//主页上传菜单视频点击
    public static final String UM_HOMEPAGE_CLICK_UPLOAD_MUSIC = "Andriod.HomePage.Click.UploadMusic";//主页上传菜单音乐点击
    public static final String UM_HOMEPAGE_CLICK_UPLOAD_FILE = "Andriod.HomePage.Click.UploadFile";//主页上传菜单文件点击
    public static final String UM_HOMEPAGE_CLICK_TRANSFER_LIST = "Andriod.HomePage.Click.TransferList";//主页上传区查看传输列表点击
    /**
     * These two share their last segments with the FamilyManage entries below; only the middle
     * page segment, FamilyDetail, tells them apart.
     */
    public static final String UM_FAMILY_DETAIL_CLICK_INVITE_MEMBER = "Andriod.FamilyDetail.Click.InviteMember";//进入的家庭详情邀请成员图标点击数
    public static final String UM_FAMILY_DETAIL_CLICK_SWITCH_FAMILY = "Andriod.FamilyDetail.Click.SwitchFamily";//进入的某个家庭详情切换家庭图标点击数
    /**
     * These three values are plain non-ASCII labels, not dotted ids, and the source file must be
     * compiled with its actual encoding or the strings change.
     */
    public static final String UM_DIALOG_ADVERT = "客户端弹窗";
    public static final String UM_LAUNCH_ADVERT = "客户端启动";
    public static final String UM_BANNER_ADVERT = "客户端banner";
    /**
     * The name starts with UM_DISCOVERY_, but the value sits under HomePage like the other home
     * page entries.
     */
    public static final String UM_DISCOVERY_CLICK_DISCOVERY = "Andriod.HomePage.Click.Discovery";//点击“发现”

    // 点击家庭云相关统计
    public static final String UM_FAMILY_MANAGE_CLICK_MY_FAMILY="Andriod.FamilyManage.Click.MyFamily"; // 点击进入我的家庭云
    public static final String UM_FAMILY_MANAGE_CLICK_OTHERS_FAMILY="Andriod.FamilyManage.Click.OthersFamily"; // 点击进入我加入的家庭云
    public static final String UM_FAMILY_MANAGE_CLICK_CREATE_FAMILY="Andriod.FamilyManage.Click.CreateFamily"; // 点击创建家庭云
    public static final String UM_FAMILY_MANAGE_CLICK_INVITE_MEMBER="Andriod.FamilyManage.Click.InviteMember"; // 点击邀请成员的入口
    public static final String UM_FAMILY_MANAGE_CLICK_SWITCH_FAMILY="Andriod.FamilyManage.Click.SwitchFamily"; // 点击切换家庭的入口

    /**
     * On the default page, each invite value ends in Invitation, and the contact entry uses
     * PhoneInvitation rather than a word for contacts.
     */
    public static final String UM_DEFAULT_CLICK_CREATE_FAMILY ="Andriod.DefaultPage.Click.CreateFamily"; // 默认页面-点击创建家庭
    public static final String UM_DEFAULT_CLICK_INVITE_WECHAT ="Andriod.DefaultPage.Click.WechatInvitation"; // 默认页面-点击微信邀请成员
    public static final String UM_DEFAULT_CLICK_INVITE_CONTACT ="Andriod.DefaultPage.Click.PhoneInvitation"; // 默认页面-点击通讯录邀请成员
    public static final String UM_DEFAULT_CLICK_NO_INVITE ="Andriod.DefaultPage.Click.NoInvitation"; // 默认页面-点击暂无邀请

    /**
     * 'Advert_OnClick' uses an underscore and has no platform prefix, unlike the dotted names
     * around it.
     */
    public static final String UM_ADVERT_CLICK_EVENT = "Advert_OnClick";//广告点击事件

    public static final String UM_ALBUM_CLICK_SWITCH_SORT = "Andriod.Album.Click.SwitchSort";//公共相册相册详情-点击切换排序
    public static final String UM_ALBUM_CLICK_PLAY_SLIDE_SHOW="Andriod.Album.Click.PlaySlideShow"; // //公共相册相册详情-点击播放幻灯片
    public static final String UM_ALBUM_CLICK_UPLOAD="Andriod.Album.Click.Upload"; // //公共相册相册详情-点击上传
    public static final String UM_ALBUM_CLICK_VIEW_PHOTO="Andriod.Album.Click.ViewPhoto"; // //公共相册相册详情-点击查看大图

    public static final String UM_BACKUP_CLICK_WIFISWITCH="Andriod.BackUp.Click.WifiSwitch"; // //设置-自动备份-wifi下，打开关开
    public static final String UM_BACKUP_CLICK_4GSWITCH="Andriod.BackUp.Click.4gSwitch"; // //设置-自动备份-移动网络下，打开关开
    public static final String UM_BACKUP_CLICK_BACKUP_ALBUM="Andriod.BackUp.Click.BackUpAlbum"; // //设置-自动备份-我的备份相册

        public static final String UM_ME_CLICK_VIP="Andriod.Me.Click.VIP"; // //我的-点击VIP
    public static final String UM_ME_CLICK_BACKUP="Andriod.Me.Click.BackUp"; // //我的-点击一键备份
    public static final String UM_ME_CLICK_TASKCENTER="Andriod.Me.Click.TaskCenter"; // //我的-点击任务中心
    public static final String UM_ME_CLICK_PRIZECENTER="Andriod.Me.Click.PrizeCenter"; // //我的-点击奖品中心

    /**
     * The names lack the UM_ prefix, but the values follow the same Me.Click pattern. The success
     * value is the enter value plus '.Finish', so a prefix match on the first also matches the
     * second.
     */
    public static final String ACCOUNT_CANCEL_ENTER = "Andriod.Me.Click.CancelAccout"; // //注销-进入注销页
    public static final String ACCOUNT_CANCEL_SUCCESS = "Andriod.Me.Click.CancelAccout.Finish"; // //注销-确认注销成功

}
