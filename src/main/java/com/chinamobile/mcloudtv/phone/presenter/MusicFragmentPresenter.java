/*
 * Presenter for the phone music screen that turns view requests into model or network calls and
 * reports the outcome back to the view. Each request first checks that a family cloud exists, and
 * some also check the network. It then subscribes an RxSubscribeWithCommonHandler whose _onNext
 * casts the response and passes it to a local handler. Result code "0" maps to a success callback
 * and anything else to a failure callback. The second half builds the playback notification:
 * createNotificationChannel must run on Android O and later before setNotification, which looks
 * the channel up by CHANNEL_ID, and the static manager lets cancleNotification clear what
 * setNotification posted.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudFamilyContent;
import com.chinamobile.mcloudtv.bean.net.json.request.PushMessageReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.PushMessageRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryDeleteMusicRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicDownloadUrlRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.chinamobile.mcloudtv.phone.contract.MusicFragmentContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.model.FileFragmentModel;
import com.chinamobile.mcloudtv.phone.model.MusicFragmentModle;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.view.MusicFragmentView;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.net.NetHttpOperater;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.service.CoreNetService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicFragmentPresenter implements MusicFragmentContract.presenter{
    private static final String TAG = "MusicFragmentPresenter";

    private FileFragmentModel fileModel;

    private MusicFragmentModle musicModel;

    /**
     * Used for the common handler, the network checks, system service lookups and the broadcast
     * PendingIntents.
     */
    private Context mContext; //定义Context对象

    private MusicFragmentView view;

    /**
     * Static and reassigned on every setNotification call; cancleNotification reads it, so
     * cancelling does nothing until setNotification has run at least once.
     */
    public static NotificationManager manager;

    /**
     * A fixed id, so each setNotification call replaces the one playback notification instead of
     * adding another.
     */
    public static final int NOTIFICATION_ID = 1;
    //Notification的通道id
    public static final String CHANNEL_ID = "music";

    /**
     * These action strings are the broadcasts fired by the notification buttons; a receiver must
     * register for exactly these values to react to them.
     */
    public static final String OPEN_APP = "com.chinamobile.mcloudmobile2.album.OPEN_APP";

    public static final String CLOSE = "com.chinamobile.mcloudmobile2.album.CLOSE";

    public static final String PREVIOUS = "com.chinamobile.mcloudmobile2.album.PREVIOUS";

    public static final String PLAY = "com.chinamobile.mcloudmobile2.album.PLAY";

    public static final String NEXT = "com.chinamobile.mcloudmobile2.album.NEXT";

    /**
     * Both are rebuilt from scratch on every setNotification call and keep only the latest build.
     */
    Notification notification;

    RemoteViews remoteViews;

    /**
     * Both models are created here, so each presenter instance owns its own model objects.
     */
    public MusicFragmentPresenter(Context context, MusicFragmentView view){
        this.mContext = context;
        this.view = view;
        this.musicModel = new MusicFragmentModle();
        this.fileModel = new FileFragmentModel();
    }
    @Override
    public void queryContentList(final PageInfo pageInfo) {
        // With no family cloud the request is never sent and the view gets a fixed failure
        // message.
        if (isFamilyCloudMissing()){
            view.queryContentListFail("family cloud is null");
        }else {
            musicModel.queryContentList(pageInfo, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object response) {
                    handleContentListRsp((QueryMusicListRsp) response);
                }
                @Override
                protected void _onError(String errMsg) {
                    // Every transport error is reported as "no_net_work", whatever errMsg holds.
                    view.queryContentListFail("no_net_work");
                }
                protected void handleContentListRsp(QueryMusicListRsp rsp) {
                    String code = rsp.getResult().getResultCode();
                    TvLogger.i(TAG, "queryContentList:code:"+code);

                    // The returned path is stored in both success branches because pushMessage
                    // later reads it back as the catalogID of its notice.
                    if ("0".equals(code)) {
                        if (rsp.getTotalCount()==0){ //如果文件为空
                            CommonUtil.setCloudMusicPath(rsp.getPath());
                            view.queryEmptyData();
                        }else {
                            List<QueryMusicListRsp.CloudContent> cloudContentList = rsp.getCloudContentList();
                            // A non-zero total with a null list still counts as failure; for
                            // example, a count of 5 and a null list calls
                            // queryContentListFail("0").
                            if (cloudContentList!=null){
                                CommonUtil.setCloudMusicPath(rsp.getPath());
                                view.queryContentListSuc(cloudContentList,rsp.getPath());
                            }else {
                                    view.queryContentListFail(code);
                            }
                        }
                    }else {
                        view.queryContentListFail(code);
                    }
                }
            });
        }
    }

    @Override
    public void getFileWatchURL(final String id) {
        if (isFamilyCloudMissing()){
            // The fixed message says the family has been deleted; it is used when no family cloud
            // is stored.
            view.queryMusicPlayUrlFail("该家庭已被删除");
        }else {
            musicModel.getFileWatchURL(id, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object response) {
                    handleWatchUrlRsp((CloudFamilyContent) response);
                }
                @Override
                protected void _onError(String errMsg) {
                    view.queryMusicPlayUrlFail(errMsg);
                }
                protected void handleWatchUrlRsp(CloudFamilyContent rsp) {
                    if (rsp !=null){
                        if ("0".equals(rsp.getResult().getResultCode())){
                            // The URLs are tried in the order high, low, then plain, and an empty
                            // string counts as missing; for example, high "" and low "x" gives
                            // "x".
                            String playUrl = "";
                            String highUrl = rsp.getCloudContent().getPresentHURL();
                            String lowUrl = rsp.getCloudContent().getPresentLURL();
                            String presentUrl = rsp.getCloudContent().getPresentURL();
                            if (highUrl == null || "".equals(highUrl)){
                                if (lowUrl == null || "".equals(lowUrl)){
                                    if (presentUrl == null || "".equals(presentUrl)){
                                        playUrl = "";
                                    }else {
                                        playUrl = presentUrl;
                                    }
                                }else {
                                    playUrl = lowUrl;
                                }
                            }else {
                                playUrl = highUrl;
                            }
                            // If all three URLs are empty, the request fails even though the
                            // result code was "0", and that "0" is what the view receives.
                            if (StringUtil.isEmpty(playUrl)){
                                view.queryMusicPlayUrlFail(rsp.getResult().getResultCode());
                            }else {
                                view.queryMusicPlayUrlSuc(playUrl);
                            }

                        }else {
                            rsp.getResult();
                            view.queryMusicPlayUrlFail(rsp.getResult().getResultCode());
                        }
                    }else {
                        view.queryMusicPlayUrlFail(rsp.getResult().getResultCode());
                    }
                }

            });
        }
    }

    @Override
    public void getFileDownLoadURL(final String fileId, final String fileName, final String filePath) {
        if (isFamilyCloudMissing()){
            view.queryDownLoadUrlFail();
        }else {
            // Unlike the list query, the download request is not sent at all when the network
            // check fails.
            if (!NetworkUtil.checkNetwork(mContext)){
                view.queryDownLoadUrlFail();
            }else {
                // Marks the start of the download timing for this fileId; the matching end mark is
                // written only when a response arrives, not in _onError.
                LogUtilsFile.setFirstStartLog(fileId,"第一阶段开始下载时间",BootApplication.downloadFirstTimeList);
                musicModel.getFileDownLoadURL(fileId, new RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object response) {
                        handleDownloadUrlRsp((QueryMusicDownloadUrlRsp) response);
                    }
                    @Override
                    protected void _onError(String errMsg) {
                        view.queryDownLoadUrlFail();
                    }
                    protected void handleDownloadUrlRsp(QueryMusicDownloadUrlRsp rsp) {
                        LogUtilsFile.setFirstEndLog(fileId,BootApplication.downloadFirstTimeList);
                        if (rsp!=null && rsp.getResult().getResultCode().equals("0")) {
                            String downloadURL = rsp.getDownloadURL();
                            // fileId, fileName and filePath are passed back unchanged, so the view
                            // can match the URL to the file it asked for.
                            view.queryDownLoadUrlSuc(downloadURL, fileId, fileName,filePath);
                        } else {
                            view.queryDownLoadUrlFail();
                        }
                    }

                });
            }
        }
    }

    @Override
    public void deleteMusic(List<String> ids) {
        if (isFamilyCloudMissing()){
            view.deleteMusicFail();
        }else {
            if (!NetworkUtil.checkNetwork(mContext)){
                view.deleteMusicFail();
            }else {
                // Deletion is reported as one outcome for the whole id list: a single success or a
                // single failure callback.
                musicModel.deleteContents(ids, new RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object response) {
                        handleDeleteRsp((QueryDeleteMusicRsp) response);
                    }
                    @Override
                    protected void _onError(String errMsg) {
                        view.deleteMusicFail();
                    }

                    protected void handleDeleteRsp(QueryDeleteMusicRsp rsp) {
                            if ("0".equals(rsp.getResult().getResultCode())) {
                                view.deleteMusicSuc();
                            } else {
                                view.deleteMusicFail();
                            }
                    }
                });
            }
        }

    }


    /**
     * A family cloud counts as missing only when CommonUtil returns null for it.
     */
    private boolean isFamilyCloudMissing() {
        return CommonUtil.getFamilyCloud() == null;
    }

    //    push 接口
    @Override
    public void pushMessage(final int num,List<String> ids){
        // The view is never called back here: a missing family cloud or missing stored user info
        // makes the call a silent no-op, and the outcome is only logged.
        if (!isFamilyCloudMissing()){
            if (SharedPrefManager.getObject("user_info", UserInfo.class) != null) {
                final String cloudID = CommonUtil.getFamilyCloud().getCloudID();
                // 进行push消息
                PushMessageReq pushMessageReq_ = new PushMessageReq();
                pushMessageReq_.setClientID(SharedPrefManager.getString("clientID", ""));
                pushMessageReq_.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
                pushMessageReq_.setMessageType("2");
                // The conditions map carries the catalog path stored by queryContentList, the
                // cloud id, the uploaded content ids, the user's nickname as title, and a count
                // text; for example, num 3 gives "上传了3首音乐".
                Map hashMap = new HashMap<>();
                UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
                hashMap.put("catalogID", CommonUtil.getCloudMusicPath());
                hashMap.put("cloudID", cloudID);
                hashMap.put("contentIDs",ids);
                hashMap.put("msgTitle", userInfo.getNickname());
                hashMap.put("msgCnt", "上传了" + num + "首音乐");
                pushMessageReq_.setConditions(hashMap);
                // The service is fetched on each call instead of being held by the presenter.
                FamilyAlbumNetService service = CoreNetService.getInstance().getService(FamilyAlbumNetService.class, new NetHttpOperater.Builder());
                Log.e("pushMessage",pushMessageReq_.toString());
                // The response goes through RxHelper.handleJSONResult before the handler sees it,
                // so _onNext receives the processed response object.
                service.pushMessage(pushMessageReq_).compose(RxHelper.handleJSONResult()).subscribe(new RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object response) {
                        handlePushRsp((PushMessageRsp) response);
                    }

                    @Override
                    protected void _onError(String errMsg) {
                        Log.e("MUSIC"," pushMessage 失败！"+errMsg);
                    }
                    protected void handlePushRsp(PushMessageRsp rsp) {
                        if (rsp !=null &&"0".equals(rsp.getResult().getResultCode())){
                            Log.e("MUSIC"," pushMessage 成功！"+rsp.toString());
                        }
                    }
                });
            }
        }

    }
    @Override
    public void createFamilyCloud(final String cloudName){
        // With no network only the no-network view is shown; otherwise the loading view is shown
        // first and every response path hides it again.
        if (!CommonUtil.isNetWorkConnected(mContext)) {
            view.showNoNetView();
        } else {
            view.showLoadView();
            musicModel.CreateFamilyCloud(cloudName,0,new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object response) {
                    handleCreateRsp((CreateFamilyCloudRsp) response);
                }
                @Override
                protected void _onError(String errMsg) {
                    view.hideLoadingView();
                    view.createFamilyCloudFail();
                    TvLogger.e("createFamilyCloud",errMsg);
                }
                protected void handleCreateRsp(CreateFamilyCloudRsp rsp){
                    TvLogger.d(rsp);
                    // The loading view is hidden before the result is inspected, so it is gone
                    // whatever the branch below decides.
                    view.hideLoadingView();
                    if (rsp != null) {
                    Result result = rsp.getResult();
                    if (result != null) {
                        TvLogger.i(TAG, "CreateFamilyCloud:result.getResultCode()"+result.getResultCode());
                        if ("0".equals(result.getResultCode())) {
                            // 成功创建
                            view.createFamilyCloudSuccess(rsp);
                        } else {
                            // This one result code goes to the reached-limit callback instead of
                            // the generic failure.
                            if (result != null && "1809011503".equals(result.getResultCode())) {
                                view.createFamilyCloudReachedLimit();
                            } else {
                                // Any other code reuses _onError, which hides loading, calls
                                // createFamilyCloudFail and logs the given text.
                                _onError("result is a null or resultCode not is 0");
                            }
                        }
                    }
                } else {
                    _onError("createFamilyCloudRsp is a null");
                }
                }
            });
        }
    }

    /**
     * 设置发送音乐notification
     * @param isPlaying
     * @param musicName
     * @param musicSinger
     */
    public void setNotification(boolean isPlaying, String musicName, String musicSinger){
        // The static field is overwritten here, which is what makes cancleNotification work after
        // this call.
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            //获取音乐通知通道
            NotificationChannel notificationChannel = manager.getNotificationChannel(CHANNEL_ID);
            manager.createNotificationChannel(notificationChannel);
            notificationChannel.setSound(null, null);//静音
            // An importance of NONE means notifications are turned off for this channel; a toast
            // is shown, but the notification is still built and posted.
            if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE){
                CustomToast.show(mContext, R.string.home_text24_music_notify,R.drawable.filemusic_ic_downloadfailed);
            }
            // setOnlyAlertOnce keeps later updates posted under the same NOTIFICATION_ID from
            // alerting again as the track or play state changes.
            notification = new NotificationCompat.Builder(mContext,CHANNEL_ID)
                    .setContentTitle(musicName)
                    .setContentText(musicSinger)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(mContext.getResources(),R.mipmap.ic_launcher))
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .build();
        }else {
            //8.0以下版本用此构造方法
            notification = new Notification();
            // Before Android O the notification is set up through its public fields, with no
            // channel.
            notification.icon = R.mipmap.ic_launcher;
            notification.tickerText = musicName;
            notification.priority = Notification.PRIORITY_HIGH;
            notification.when = System.currentTimeMillis();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        // The custom layout shows the name and singer, and the middle button shows the pause icon
        // while playing and the play icon otherwise.
        remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.phone_music_notify);
        remoteViews.setTextViewText(R.id.music_name,musicName);
        remoteViews.setTextViewText(R.id.music_singer,musicSinger);
        if (isPlaying){
            remoteViews.setImageViewResource(R.id.music_control_btn,R.drawable.ic_suspend);
        }else {
            remoteViews.setImageViewResource(R.id.music_control_btn,R.drawable.ic_play);
        }

        Intent intent = new Intent(PREVIOUS);
        // All five PendingIntents use request code 0, but their actions differ, so the system
        // keeps them separate; FLAG_UPDATE_CURRENT reuses an existing one with the same action.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.music_previous_btn,pendingIntent);
        Intent intent1 = new Intent(PLAY);
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(mContext,0,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.music_control_btn,pendingIntent1);
        Intent intent2 = new Intent(NEXT);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(mContext,0,intent2,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.music_next_btn,pendingIntent2);
        Intent intent3 = new Intent(CLOSE);
        PendingIntent pendingIntent3 = PendingIntent.getBroadcast(mContext,0,intent3,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.music_close_btn,pendingIntent3);
        Intent intent4 = new Intent(OPEN_APP);
        PendingIntent pendingIntent4 = PendingIntent.getBroadcast(mContext,0,intent4,PendingIntent.FLAG_UPDATE_CURRENT);
        // Tapping either the top area or the control area sends the same OPEN_APP broadcast.
        remoteViews.setOnClickPendingIntent(R.id.notify_top_layout,pendingIntent4);
        remoteViews.setOnClickPendingIntent(R.id.notify_control_layout,pendingIntent4);

        Log.e("MusicNotify",android.os.Build.BRAND);
        Log.e("MusicNotify",Build.MODEL);
        // 该机型不显示自定义通知
        if (!Build.MODEL.equals("CMCC M670")){
            notification.contentView = remoteViews;
            manager.notify(NOTIFICATION_ID,notification);
        }

    }

    /**
     * Must be called on Android O or later before setNotification; it registers the silent,
     * minimum-importance channel that setNotification looks up by CHANNEL_ID.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createNotificationChannel(){
        //Channel的重要程度
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,"开始播放音乐", NotificationManager.IMPORTANCE_MIN);
        // This local manager is separate from the static field, so calling this method alone does
        // not enable cancleNotification.
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        channel.setSound(null, null);//静音
        manager.createNotificationChannel(channel);
    }

    /**
     * cancelAll removes every notification this app has posted, not only the one with
     * NOTIFICATION_ID.
     */
    public void cancleNotification(){
        if (manager!=null){
            manager.cancelAll();
        }
    }
}
