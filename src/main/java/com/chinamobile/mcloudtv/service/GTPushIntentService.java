/*
 * Handles callbacks from the igexin push SDK. It registers this device's client id with the
 * server, turns pushed JSON payloads into stored Msg records, and restarts the push service when
 * it has stopped. onReceiveClientId saves the id and posts a bind request through Retrofit.
 * onReceiveMessageData saves type-2 messages for the signed-in account, then posts a MessageEvent
 * if the app is in the foreground or shows a system notification if it is not. Notification ids
 * and timing are shared between calls through the preferences notification_id and
 * last_notification_time.
 */
package com.chinamobile.mcloudtv.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.json.push.Msg;
import com.chinamobile.mcloudtv.bean.net.json.push.MsgTxtInfo;
import com.chinamobile.mcloudtv.bean.net.json.push.Msgeff;
import com.chinamobile.mcloudtv.bean.net.json.push.Msgpar;
import com.chinamobile.mcloudtv.bean.net.json.push.ReserveFields;
import com.chinamobile.mcloudtv.bean.net.json.request.AddTerminalBindInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddTerminalBindInfoRsp;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.activity.PushMessageListActivity;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.NotificationUtils;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class GTPushIntentService extends GTIntentService {

    private static final String TAG = "GTPushIntentService";

    public GTPushIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.i(TAG, "onReceiveServicePid: " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId: " + clientid);
        // The id is saved before the bind request, so it stays stored even if that request fails.
        SharedPrefManager.putString("clientID", clientid);

        // Account fields come from the current user info. Fields that have no value are sent as
        // empty strings rather than left unset.
        AddTerminalBindInfoReq addTerminalBindInfoReq = new AddTerminalBindInfoReq();
        addTerminalBindInfoReq.setCommonAccountInfo(CommonUtil.getUserInfo().getCommonAccountInfo());
        addTerminalBindInfoReq.setUserID(CommonUtil.getUserInfo().getUserID());
        addTerminalBindInfoReq.setAppType("1");
        addTerminalBindInfoReq.setClientType("1");
        addTerminalBindInfoReq.setClientID(clientid);
        addTerminalBindInfoReq.setProvCode("");
        addTerminalBindInfoReq.setClientOS("android");
        addTerminalBindInfoReq.setClientVersion(CommonUtil.getVersionName(context));
        addTerminalBindInfoReq.setChannelSrc(Constant.xhuaweichannedSrc);
        addTerminalBindInfoReq.setMmSource(Constant.xmmSource);
        addTerminalBindInfoReq.setSvcType("");
        addTerminalBindInfoReq.setSource("");
        addTerminalBindInfoReq.setUserAgent("");
        addTerminalBindInfoReq.setNetType(NetworkUtil.getNetworkType(context));
        addTerminalBindInfoReq.setForwardedFor("");
        addTerminalBindInfoReq.setDeviceInfo("");
        addTerminalBindInfoReq.setReserveFields(new ReserveFields());
        addTerminalBindInfoReq.setExtInfo("");
        // A new Retrofit client is built on each callback against the bind URL. Retrofit tries
        // converter factories in the order they are added.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(Constant.ADD_TERMINAL_BINGDINFO_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());

        FamilyAlbumNetService service = builder.build().create(FamilyAlbumNetService.class);
        TvLogger.d("addTerminalBindInfoReq =" + addTerminalBindInfoReq.toString());
        // The result is only logged, in both the success and error callbacks. A failed bind is not
        // retried here.
        service.addTerminalBindInfo(addTerminalBindInfoReq)
                .compose(RxHelper.<AddTerminalBindInfoRsp>handleJSONResult())
                .subscribe(new RxSubscribe<AddTerminalBindInfoRsp>() {
                    @Override
                    protected void _onNext(AddTerminalBindInfoRsp rsp) {
                        handleBindInfoRsp(rsp);
                    }

                    protected void handleBindInfoRsp(AddTerminalBindInfoRsp rsp) {
                        TvLogger.d("addTerminalBindInfoRsp =" + rsp.toString());

                    }

                    @Override
                    protected void _onError(String message) {
                        TvLogger.d("addTerminalBindInfoReq _onError=" + message);
                    }
                });

    }

    /**
     * onReceiveMessageData 处理透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid +
                "\npkg = " + pkg + "\ncid = " + cid);

        if (payload == null) {
            Log.e(TAG, "receiver payload = null");

        } else {
            try {
                // new String(byte[]) decodes the bytes with the platform default charset.
                String data = new String(payload);
                Log.e(TAG, "receiver payload = " + data);
                Gson gson = new Gson();
                Msg message = gson.fromJson(data, Msg.class);
                // Stamps the receipt time in milliseconds, overwriting any pushed value. isRead is
                // set to false, so every stored message starts unread.
                message.setPushTime("" + System.currentTimeMillis());
                message.setIsRead(false);
                // Any exception from here on, such as a null account, falls to the catch below and
                // the message is dropped without being saved.
                String commonAccountInfoAccount = CommonUtil.getCommonAccountInfo().getAccount();
                // Only messages of type 2 that are addressed to the signed-in account are kept.
                // All others are ignored without a log.
                if (message.getMsg_type() == 2 && commonAccountInfoAccount.equals(message.getAccount())) {
                    // The message is stored before any display decision, so the message list has
                    // it whether or not the app is visible. A row with the same key is replaced.
                    DbManager.getInstance().getMsgDao().insertOrReplaceInTx(message);
                    if (CommonUtil.isForeground(context.getApplicationContext())) {
                        Log.e(TAG, "isForeground: " + true);
                        // Messages with text id "2" are stored but raise no in-app event.
                        if ("2".equals(message.getMsg_par().getMsg_txtid())) {
                            return;
                        }
                        // msg_txtinfo is a JSON string nested inside the payload, so it is parsed
                        // a second time into MsgTxtInfo. An empty value posts nothing.
                        String msg_txtinfo = message.getMsg_par().getMsg_txtinfo();
                        if (!TextUtils.isEmpty(msg_txtinfo)) {
                            Gson gson1 = new Gson();
                            MsgTxtInfo msgTxtInfo = gson1.fromJson(msg_txtinfo, MsgTxtInfo.class);
                            String photoID = msgTxtInfo.getPhotoID();
                            // The count is the number of uploaded content ids. A missing list
                            // throws, and the catch below handles it.
                            int count = msgTxtInfo.getUpContentIDs().size();
                            MessageEvent messageEvent = new MessageEvent(message, photoID, count);
                            EventBus.getDefault().post(messageEvent);
                        }
                    } else {
                        Log.e(TAG, "isForeground: " + false);
                        // Notifications are shown unless the preference has been set to false,
                        // because its default is true.
                        if (SharedPrefManager.getBoolean("is_show_notification", true)) {
                            long baseTime = SharedPrefManager.getLong("last_notification_time", 0);
                            long currentTimeMillis = System.currentTimeMillis();
                            // The time is saved before the comparison, so each message is measured
                            // against the one just before it. For example, messages at 0 s, 40 s
                            // and 80 s all share one id, because each gap is 40 s.
                            SharedPrefManager.putLong("last_notification_time", currentTimeMillis);
                            // Integer division to seconds truncates, so a gap of 59999 ms gives 59
                            // and still counts as within the minute. On the first run baseTime is
                            // 0, so the gap is huge and a new id is made.
                            long l = (currentTimeMillis - baseTime) / 1000;
                            if (l < 60) {
                                // Within a minute the stored id is reused, so the new notification
                                // replaces the previous one instead of adding another.
                                showMainNotification(context, message, SharedPrefManager.getInt("notification_id", 0));
                            } else {
                                // Otherwise a fresh id is built from month, day, hour, minute and
                                // second. Its largest value is 1231235959, which still fits in an
                                // int. The id is stored for messages in the following minute.
                                SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss");
                                String datestring = formatter.format(currentTimeMillis);
                                showMainNotification(context, message, Integer.parseInt(datestring));
                                SharedPrefManager.putInt("notification_id", Integer.parseInt(datestring));
                            }
                        }
                    }
                }


            } catch (Exception e) {
                // Any parse, null or database failure ends here. The message is lost and is not
                // retried.
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds a notification from the msg_par title and content text, and a tap opens
     * PushMessageListActivity. Nothing is shown when msg_par or the content is null. The is_r and
     * is_v values from msg_eff are passed on, or 0 for both when msg_eff is absent. Any exception
     * is only printed.
     */
    private void showMessageListNotification(Context context, Msg msg, int id) {
        try {
            NotificationUtils notificationUtils = new NotificationUtils(context.getApplicationContext());
            Msgpar msgpar = msg.getMsg_par();
            Msgeff msgeff = msg.getMsg_eff();
            if (msgpar != null) {
                String tt = msgpar.getMsg_tt();
                String ct = msgpar.getMsg_ct();
                Log.i(TAG, "txtId: " + msgpar.getMsg_txtid());
                if (ct != null) {
                    Intent intent = new Intent(context.getApplicationContext(), PushMessageListActivity.class);
                    if (msgeff != null) {
                        int is_r = msgeff.getIs_r();
                        int is_v = msgeff.getIs_v();
                        int is_c = msgeff.getIs_c();
                        notificationUtils.sendNotification(tt, ct, id, is_r, is_v, intent);

                    } else {
                        notificationUtils.sendNotification(tt, ct, id, 0, 0, intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same as showMessageListNotification, but a tap opens MainActivity.
     * onReceiveMessageData uses this method for pushes that arrive while the app is in the
     * background.
     */
    private void showMainNotification(Context context, Msg msg, int id) {
        try {
            NotificationUtils notificationUtils = new NotificationUtils(context.getApplicationContext());
            Msgpar msgpar = msg.getMsg_par();
            Msgeff msgeff = msg.getMsg_eff();
            if (msgpar != null) {
                String tt = msgpar.getMsg_tt();
                String ct = msgpar.getMsg_ct();
                Log.i(TAG, "txtId: " + msgpar.getMsg_txtid());
                // Only the content text decides whether a notification appears, so a null title
                // still posts one.
                if (ct != null) {
                    Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
                    if (msgeff != null) {
                        int is_r = msgeff.getIs_r();
                        int is_v = msgeff.getIs_v();
                        int is_c = msgeff.getIs_c();
                        notificationUtils.sendNotification(tt, ct, id, is_r, is_v, intent);

                    } else {
                        notificationUtils.sendNotification(tt, ct, id, 0, 0, intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        Log.d(TAG, "onReceiveOnlineState: " + b);
        // The service is found by its fully qualified class name as a string, so this string must
        // match GTPushService. When that service is not running, the SDK is initialised again and
        // this class is registered again as its intent service.
        if (!CommonUtil.isServiceRunning(context.getApplicationContext(), "com.chinamobile.mcloudtv.service.GTPushService")) {
            PushManager.getInstance().initialize(context.getApplicationContext(), GTPushService.class);
            PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GTPushIntentService.class);
        }
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        // The command action is only logged. No command result changes any state here.
        int action = gtCmdMessage.getAction();
        Log.i(TAG, "onReceiveCommandResult: " + action);
    }
}
