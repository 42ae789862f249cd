/*
 * Records user clicks by sending one event key to two sinks: Umeng's MobclickAgent, always called
 * with the application context from BootApplication, and the app's own LogContentUploader, called
 * with the caller's context. Each record method hard-codes one key and passes the same string to
 * both sinks, in that order. sendUploadLog is the shared path to the uploader: it builds an event
 * of type "5" whose extra info holds the key under "EventKey", then sends it. sendLog does the
 * same for any key the caller supplies. The class keeps no state, so calls need no order and can
 * repeat freely.
 */
package com.chinamobile.mcloudtv.record;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.BootApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 在需要上报的地方直接调用方法
 */

public class LogUploadUtils {

    /**
     * 上传日志调用方法
     * @param context
     * @param key 事件类型 ，不能随意传，必须参考定义好的类型
     */
    public static void sendUploadLog(Context context,String key) {
        // The map stays null when the key is null or empty, because TextUtils.isEmpty treats both
        // as empty; such a call still builds and sends an event, just with no extra info.
        Map<String, Object> map = null;
        if (!TextUtils.isEmpty(key)){
            map = new HashMap<>();
            // For example, key "Andriod.HomePage.Click.Face" gives the map
            // {EventKey=Andriod.HomePage.Click.Face}, which is the only entry the map ever holds.
            map.put("EventKey",key);
        }
        // Every event sent through this method carries event type "5", whatever the key; the
        // caller's context goes only to setDefault, never to the Umeng call.
        LogContentUploader.Builder builder = LogContentUploader.newBuilder()
                .setEventType("5")
                .setDefault(context);
        // setExtInfo is skipped unless a key was stored, so an empty-key event keeps whatever
        // extra info the builder holds by default.
        if (map != null && map.size() > 0){
            builder.setExtInfo(map);
        }
        // Each call builds a fresh uploader, so no builder or map is shared between events.
        builder.build().send();
    }

    /**
     * 点击"创建家庭"
     */
    public static void recordCreateFamilyLog(Context context) {
        // Keys are used verbatim as event ids in both sinks, including the "Andriod" prefix;
        // editing one character creates a new event id, so keep both strings in each method
        // identical.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.DefaultPage.Click.CreateFamily");
        sendUploadLog(context,"Andriod.DefaultPage.Click.CreateFamily");
    }

    /**
     * 点击“快速邀请微信好友”
     */
    public static void recordInviteWechatLog(Context context) {
        // The DefaultPage keys in this and the next two methods share the page and action parts
        // and differ only in their last segment.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.DefaultPage.Click.WechatInvitation");
        sendUploadLog(context,"Andriod.DefaultPage.Click.WechatInvitation");
    }
    /**
     * 点击"快速邀请手机联系人"
     */
    public static void recordInviteContactLog(Context context) {
        // Phone-contact invitation from the same default page; same two-sink pattern as above.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.DefaultPage.Click.PhoneInvitation");
        sendUploadLog(context,"Andriod.DefaultPage.Click.PhoneInvitation");
    }

    /**
     * "暂不邀请"
     */
    public static void recordNoInviteLog(Context context) {
        // Declining to invite is recorded as a click like any other, with no extra value.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.DefaultPage.Click.NoInvitation");
        sendUploadLog(context,"Andriod.DefaultPage.Click.NoInvitation");
    }

    /**
     * 点击"家庭空间"
     */
    public static void recordHomeFamilyManageLog(Context context) {
        // HomePage keys mark actions on the main screen; FamilyManagement here is the entry into
        // family management, separate from the FamilyManage.* keys that follow.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.HomePage.Click.FamilyManagement");
        sendUploadLog(context,"Andriod.HomePage.Click.FamilyManagement");
    }

    /**
     * 家庭管理点击"我的家庭"
     */
    public static void recordFamilyManageLog(Context context) {
        // The FamilyManage keys below are logged from the family-management screen itself.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.FamilyManage.Click.MyFamily");
        sendUploadLog(context,"Andriod.FamilyManage.Click.MyFamily");
    }

    /**
     * 家庭管理点击某个家庭
     */
    public static void recordFamilyDetailLog(Context context) {
        // Only the fact of the click is sent; which family was tapped is not part of the key or
        // the extra info.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.FamilyManage.Click.OthersFamily");
        sendUploadLog(context,"Andriod.FamilyManage.Click.OthersFamily");
    }

    /**
     * 家庭管理条目 点击切换
     */
    public static void recordSwitchFamilyLog(Context context) {
        // The switch is logged under FamilyManage here; the same action on the detail screen uses
        // a FamilyDetail key instead.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.FamilyManage.Click.SwitchFamily");
        sendUploadLog(context,"Andriod.FamilyManage.Click.SwitchFamily");
    }

    /**
     * 点击"创建新家庭"
     */
    public static void recordFamilyManageCreateFamilyLog(Context context) {
        // Distinct from recordCreateFamilyLog, whose key sits under DefaultPage.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.FamilyManage.Click.CreateFamily");
        sendUploadLog(context,"Andriod.FamilyManage.Click.CreateFamily");
    }

    /**
     * 点击"邀请家庭成员"
     */
    public static void recordFamilyManageInviteMemberLog(Context context) {
        // Shares its doc comment with recordFamilyDetailInviteMemberLog; the keys tell them apart,
        // FamilyManage here and FamilyDetail there, so call the one that matches the screen.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.FamilyManage.Click.InviteMember");
        sendUploadLog(context,"Andriod.FamilyManage.Click.InviteMember");
    }

    /**
     * 点击"邀请家庭成员"
     */
    public static void recordFamilyDetailInviteMemberLog(Context context) {
        // FamilyDetail counterpart of the invite-member click.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.FamilyDetail.Click.InviteMember");
        sendUploadLog(context,"Andriod.FamilyDetail.Click.InviteMember");
    }

    /**
     * 家庭详情点击" 切换"
     */
    public static void recordFamilyDetailSwitchFamilyLog(Context context) {
        // FamilyDetail counterpart of recordSwitchFamilyLog.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.FamilyDetail.Click.SwitchFamily");
        sendUploadLog(context,"Andriod.FamilyDetail.Click.SwitchFamily");
    }

    /**
     * 点击"家庭回忆"
     */
    public static void recordHomePageFamilyMemoryLog(Context context) {
        // Home page shortcut into family memories; the LastWeek and LastMonth keys that follow are
        // separate events with no shared parameter.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.HomePage.Click.FamilyMemory");
        sendUploadLog(context,"Andriod.HomePage.Click.FamilyMemory");
    }

    /**
     * 点击"上周"
     */
    public static void recordHomePageLastWeekLog(Context context) {
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.HomePage.Click.LastWeek");
        sendUploadLog(context,"Andriod.HomePage.Click.LastWeek");
    }

    /**
     * 点击"上月"
     */
    public static void recordHomePageLastMonthLog(Context context) {
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.HomePage.Click.LastMonth");
        sendUploadLog(context,"Andriod.HomePage.Click.LastMonth");
    }

    /**
     * 点击"人脸"
     */
    public static void recordHomePageFaceLog(Context context) {
        // Face browsing entry on the home page.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.HomePage.Click.Face");
        sendUploadLog(context,"Andriod.HomePage.Click.Face");
    }

    /**
     * 点击"新建相册"
     */
    public static void recordHomePageCreateAlbumLog(Context context) {
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.HomePage.Click.CreateAlbum");
        sendUploadLog(context,"Andriod.HomePage.Click.CreateAlbum");
    }

    /**
     * 点击"家庭相册"
     */
    public static void recordHomePageFamilyAlbumLog(Context context) {
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.HomePage.Click.FamilyAlbum");
        sendUploadLog(context,"Andriod.HomePage.Click.FamilyAlbum");
    }

    /**
     * 相册 上传
     */
    public static void recordAlbumUploadLog(Context context) {
        // The Album keys are logged inside an album, unlike HomePage.Click.Upload, which marks the
        // home page upload button.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.Album.Click.Upload");
        sendUploadLog(context,"Andriod.Album.Click.Upload");
    }

    /**
     * 相册 查看图片
     */
    public static void recordAlbumViewPhotoLog(Context context) {
        // Logged per click, so viewing several photos produces several events.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.Album.Click.ViewPhoto");
        sendUploadLog(context,"Andriod.Album.Click.ViewPhoto");
    }

    /**
     * 相册 切换排序
     */
    public static void recordAlbumSwitchSortLog(Context context) {
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.Album.Click.SwitchSort");
        // The chosen sort order is not sent, only that the sort was switched.
        sendUploadLog(context,"Andriod.Album.Click.SwitchSort");

    }

    /**
     * 相册 播放幻灯片
     */
    public static void recordAlbumPlaySlideShowLog(Context context) {
        // Slideshow start inside an album.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.Album.Click.PlaySlideShow");
        sendUploadLog(context,"Andriod.Album.Click.PlaySlideShow");
    }

    /**
     * 点击"上传"
     */
    public static void recordHomePageUploadLog(Context context) {
        // Opening the upload menu; the next five methods record which source is then picked, each
        // under its own key.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.HomePage.Click.Upload");
        sendUploadLog(context,"Andriod.HomePage.Click.Upload");
    }

    /**
     * 点击"本地图片"
     */
    public static void recordHomePageUploadPhotoLog(Context context) {
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.HomePage.Click.UploadPhoto");
        sendUploadLog(context,"Andriod.HomePage.Click.UploadPhoto");
    }

    /**
     * 点击"本地视频"
     */
    public static void recordHomePageUploadVideoLog(Context context) {
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.HomePage.Click.UploadVideo");
        sendUploadLog(context,"Andriod.HomePage.Click.UploadVideo");
    }

    /**
     * 点击"彩云照片"
     */
    public static void recordHomePageUploadMcloudLog(Context context) {
        // Picking photos from the cloud source, keyed UploadFromMcloud.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.HomePage.Click.UploadFromMcloud");
        sendUploadLog(context,"Andriod.HomePage.Click.UploadFromMcloud");
    }

    /**
     * 点击"本地音频"
     */
    public static void recordHomePageUploadMusicLog(Context context) {
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.HomePage.Click.UploadMusic");
        sendUploadLog(context,"Andriod.HomePage.Click.UploadMusic");
    }

    /**
     * 点击"本地文件"
     */
    public static void recordHomePageUploadFileLog(Context context) {
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.HomePage.Click.UploadFile");
        sendUploadLog(context,"Andriod.HomePage.Click.UploadFile");
    }

    /**
     * 点击"传输列表"
     */
    public static void recordHomePageTransferListLog(Context context) {
        // Opening the transfer list from the home page.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.HomePage.Click.TransferList");
        sendUploadLog(context,"Andriod.HomePage.Click.TransferList");
    }

    /**
     * 点击音乐条目
     */
    public static void recordHomePageMusicPageLog(Context context) {
        // The MusicPage and FilePage keys record taps on list items, not uploads.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.HomePage.Click.MusicPage");
        sendUploadLog(context,"Andriod.HomePage.Click.MusicPage");
    }

    /**
     * 点击文件条目
     */
    public static void recordHomePageFilePageLog(Context context) {
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.HomePage.Click.FilePage");
        sendUploadLog(context,"Andriod.HomePage.Click.FilePage");
    }

    /**
     * 点击"活动提醒"
     */
    public static void recordMessageActivityLog(Context context) {
        // The Message keys mark which reminder category was opened.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.Message.Click.Activity");
        sendUploadLog(context,"Andriod.Message.Click.Activity");
    }

    /**
     * 点击"邀请提醒"
     */
    public static void recordMessageInvitationLog(Context context) {
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.Message.Click.Invitation");
        sendUploadLog(context,"Andriod.Message.Click.Invitation");
    }

    /**
     * 点击"新闻提醒"
     */
    public static void recordMessageNewsLog(Context context) {
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.Message.Click.News");
        sendUploadLog(context,"Andriod.Message.Click.News");
    }

    /**
     * 点击"会员中心"
     */
    public static void recordMeVipLog(Context context) {
        // The Me keys cover the personal-center entries.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.Me.Click.VIP");
        sendUploadLog(context,"Andriod.Me.Click.VIP");
    }

    /**
     * 点击"备份中心"
     */
    public static void recordMeBackupLog(Context context) {
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.Me.Click.BackUp");
        sendUploadLog(context,"Andriod.Me.Click.BackUp");
    }

    /**
     * 点击"任务中心"
     */
    public static void recordMeTaskCenterLog(Context context) {
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.Me.Click.TaskCenter");
        sendUploadLog(context,"Andriod.Me.Click.TaskCenter");
    }

    /**
     * 点击"领奖中心"
     */
    public static void recordMePrizeCenterLog(Context context) {
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.Me.Click.PrizeCenter");
        sendUploadLog(context,"Andriod.Me.Click.PrizeCenter");
    }

    /**
     * 备份开关(WIFI下)
     */
    public static void recordBackupWifiSwitchLog(Context context) {
        // Neither backup switch sends the new on/off state; the same key is logged whichever way
        // the switch moves.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.BackUp.Click.WifiSwitch");
        sendUploadLog(context,"Andriod.BackUp.Click.WifiSwitch");
    }

    /**
     * 备份开关(4G下)
     */
    public static void recordBackup4gSwitchLog(Context context) {
        // The 4G switch counterpart of the Wi-Fi key above.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.BackUp.Click.4gSwitch");
        sendUploadLog(context,"Andriod.BackUp.Click.4gSwitch");
    }

    /**
     * 点击"备份相册"
     */
    public static void recordBackupAlbumLog(Context context) {
        // Backup album entry on the backup screen.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.BackUp.Click.BackUpAlbum");
        sendUploadLog(context,"Andriod.BackUp.Click.BackUpAlbum");
    }

    /**
     * 点击"购物中心"
     */
    public static void recordDiscoveryShoppingLog(Context context) {
        // The Discovery keys are logged inside the discovery page.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.Discovery.Click.Shopping");
        sendUploadLog(context,"Andriod.Discovery.Click.Shopping");
    }

    /**
     * 点击"亲子园"
     */
    public static void recordDiscoveryFamilyParkLog(Context context) {
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.Discovery.Click.FamilyPark");
        sendUploadLog(context,"Andriod.Discovery.Click.FamilyPark");
    }

    /**
     * 点击"发现"
     */
    public static void recordDiscoveryLog(Context context) {
        // Despite the method name, this key sits under HomePage, since it records the tab press
        // that opens discovery rather than an action within it.
        MobclickAgent.onEvent(BootApplication.getAppContext(), "Andriod.HomePage.Click.Discovery");
        sendUploadLog(context,"Andriod.HomePage.Click.Discovery");
    }

    /**
     * 上报指定事件
     */
    public static void sendLog(Context context,String key) {
        // The key is passed on without checks; on the uploader path a null or empty key still
        // sends a type "5" event without EventKey, as traced in sendUploadLog.
        MobclickAgent.onEvent(BootApplication.getAppContext(), key);
        sendUploadLog(context,key);
    }

}
