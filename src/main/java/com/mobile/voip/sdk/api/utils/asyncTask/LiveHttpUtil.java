/*
 * Offers static entry points for live-stream operations: listing online streams, creating a
 * stream, closing it, reading its praise and viewer counts, and adding a praise. Each entry point
 * checks its arguments, fills a URL template from VoIPConfig with String.format and starts a
 * nested task whose onPostExecute parses the JSON reply and calls the supplied callback. The tasks
 * share conventions: an empty reply gives code 100, unparseable JSON gives -2, and apart from the
 * list query a non-zero "code" field is passed on as the failure code. Creating a stream also
 * places the live call through CMVoIPManager once the server returns push details.
 */
package com.mobile.voip.sdk.api.utils.asyncTask;

import android.text.TextUtils;

import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.mobile.voip.sdk.api.CMVoIPManager;
import com.mobile.voip.sdk.api.utils.MyLogger;
import com.mobile.voip.sdk.api.utils.StringUtils;
import com.mobile.voip.sdk.callback.VoIP;
import com.mobile.voip.sdk.callback.VoIPLiveCreateCallBack;
import com.mobile.voip.sdk.callback.VoIPLiveInfoCallBack;
import com.mobile.voip.sdk.callback.VoIPLiveListCallBack;
import com.mobile.voip.sdk.config.VoIPConfig;
import com.mobile.voip.sdk.model.AccountSave;
import com.mobile.voip.sdk.model.LiveData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播操作
 */
public class LiveHttpUtil {

    private static final MyLogger logger    = MyLogger.getLogger("LiveHttpUtil");

    /**
     * 查询在线列表
     * @param page 页码
     * @param listnum 查询数量
     */
    public static void queryOnlineLiveList(int page, int listnum, VoIPLiveListCallBack callBack){
        String url = VoIPConfig.getLiveQueryLiveUrl();

        String localurl = String.format(url, VoIPConfig.appkey, page, listnum, "true");
        new QueryLiveListTask(callBack).execute(localurl);
    }

    /**
     * 创建直播
     * @param remark 自定义参数(直播主题---必填)
     * @param name 自定义参数(昵称---必填)
     * @param header 自定义参数(头像---选填)
     * @param callBack 创建结果回调
     */
    public static void createLive(String remark, String name, String header, VoIPLiveCreateCallBack callBack){
        if (callBack == null) {
            throw new NullPointerException();
        }

        //检查　本地帐号
        if (!StringUtils.checkUserName(AccountSave.account)) {
            callBack.onFailed(-2, "error");
            return;
        }

        // 主题自定义
        if(TextUtils.isEmpty(remark)){
            callBack.onFailed(-3003, "直播主题为空");
            return;
        }

        if (TextUtils.isEmpty(VoIPConfig.appkey)) {
            callBack.onFailed(-3001, "appkey为空");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            callBack.onFailed(-3004, "昵称为空");
            return;
        }

        String url = VoIPConfig.getLiveCreateUrl();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appkey", VoIPConfig.appkey);
            jsonObject.put("token", "asdfjklfghjn");
            jsonObject.put("remark", remark);             //自定义参数
            jsonObject.put("user", AccountSave.account);  //自定义参数
            jsonObject.put("name", name);  //自定义参数
            // header may be null; put with a null value removes the key, so the body then carries
            // no header field.
            jsonObject.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON text is posted to the create URL, and CreateLiveTask handles both the server
        // reply and the follow-up live call.
        new CreateLiveTask(callBack).execute(url, !(jsonObject instanceof JSONObject) ? jsonObject.toString() : JSONObjectInstrumentation.toString(jsonObject));
    }

    /**
     * 关闭直播
     * @param stream  直播流
     * @param callBack
     */
    public static void deleteLive(String stream, VoIP.CallBack callBack){
        if (callBack == null) {
            throw new NullPointerException();
        }

        if(TextUtils.isEmpty(stream)){
            callBack.onFailed(-3002, "直播流为空");
            return;
        }

        String appkey = VoIPConfig.appkey;

        if (TextUtils.isEmpty(appkey)) {
            callBack.onFailed(-3001, "appkey为空");
            return;
        }

        String url = VoIPConfig.getLiveCloseUrl();
        String apps = "live";
        // The close template receives the app name "live", the stream and the appkey, in that
        // order.
        String sub_url = String.format(url, apps, stream, appkey);

        new DeleteLiveTask(callBack).execute(sub_url);
    }

    /**
     * 获取直播信息
     * @param stream  直播流
     * @param callBack
     */
    public static void queryLiveInfo(String stream, VoIPLiveInfoCallBack callBack){
        if (callBack == null) {
            throw new NullPointerException();
        }

        if (TextUtils.isEmpty(stream)) {
            callBack.onFailed(-3002, "直播流为空");
            return;
        }

        if (TextUtils.isEmpty(VoIPConfig.appkey)) {
            callBack.onFailed(-3001, "appkey为空");
            return;
        }

        String url = VoIPConfig.getLiveDataUrl();
        // This template takes the same values as the close template but in a different order:
        // appkey first, then "live", then the stream.
        String appSturl = String.format(url, VoIPConfig.appkey, "live", stream);

        new QueryLiveInfoTask(callBack).execute(appSturl );
    }

    /**
     * 直播间点赞
     * @param stream  直播流
     * @param callBack
     */
    public static void addPraiseLive(String stream, VoIP.CallBack callBack){
        if (callBack == null) {
            throw new NullPointerException();
        }

        if(TextUtils.isEmpty(stream)){
            callBack.onFailed(-3002, "直播流为空");
            return;
        }

        String appkey = VoIPConfig.appkey;

        if (TextUtils.isEmpty(appkey)) {
            callBack.onFailed(-3001, "appkey为空");
            return;
        }

        String url = VoIPConfig.getLiveAddPraiseUrl();
        JSONObject json = new JSONObject();

        try {
            json.put("appkey", appkey);
            json.put("app", "live");
            json.put("stream", stream);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        new AddPraiseTask(callBack).execute(url, !(json instanceof JSONObject) ? json.toString() : JSONObjectInstrumentation.toString(json));
    }

    /**
     * Delivers the parsed list; a reply with a non-zero code still reaches onSuccess, with an
     * empty list, because parseLiveList fills the list only on code 0.
     */
    private static class QueryLiveListTask extends HttpGetTask{
        private VoIPLiveListCallBack callBack;

        public QueryLiveListTask(VoIPLiveListCallBack callBack){
            this.callBack = callBack;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);

            if (TextUtils.isEmpty(strResult)) {
                callBack.onFailed(100, "查询失败，无返回值");
                return;
            }

            logger.d("QueryLiveListTask : "+strResult);

            try {
                List<LiveData> list = parseLiveList(strResult);
                callBack.onSuccess(list);

            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onFailed(-2, "error");
            }
        }
    }

    /**
     * Completes creation in two steps, parsing the server's push details and then starting the
     * live call with them; the caller sees success only when both steps succeed.
     */
    private static class CreateLiveTask extends HttpPostJsonTask{
        private VoIPLiveCreateCallBack callBack;

        public CreateLiveTask(VoIPLiveCreateCallBack callBack){
            this.callBack = callBack;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);

            if (TextUtils.isEmpty(strResult)) {
                callBack.onFailed(100, "创建失败，无返回值");
                return;
            }

            logger.d("CreateLiveTask : "+strResult);

            try {
                JSONObject jsonObject = JSONObjectInstrumentation.init(strResult);
                // optInt returns 0 when "code" is absent, so such a reply takes the success
                // branch; if it also lacks "data", getJSONObject throws and -2 is reported.
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    JSONObject m3u8Json = jsonObject.getJSONObject("data");
                    // Each field uses optString, so a missing one becomes an empty string instead
                    // of an error.
                    String app = m3u8Json.optString("app");
                    String stream = m3u8Json.optString("stream");
                    String pushDomain = m3u8Json.optString("push_domain");
                    String pullDomain = m3u8Json.optString("pull_domain");
                    String token = m3u8Json.optString("token");
                    String shareUrl = m3u8Json.optString("share_url");

                    LiveData meetingInfo = new LiveData();
                    meetingInfo.setApp(app);
                    meetingInfo.setStream(stream);
                    meetingInfo.setPushDomain(pushDomain);
                    meetingInfo.setPullDomain(pullDomain);
                    meetingInfo.setToken(token);
                    meetingInfo.setShareUrl(shareUrl);

                    // 第二步 发起直播呼叫
                    String address = String.format(VoIPConfig.getRtmpPushUrl(), pushDomain, app, stream, token);

                    // A non-negative return from callLive counts as success and is passed to
                    // onSuccess with the stream details; a negative one is passed on as the
                    // failure code.
                    int ret = CMVoIPManager.getInstance().callLive(address, 8);
                    if (ret >= 0) {
                        callBack.onSuccess(ret, meetingInfo);
                    } else {
                        callBack.onFailed(ret, "call Live failed");
                    }

                } else {
                    // 错误码
                    callBack.onFailed(code, "error");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onFailed(-2, "error");
            }
        }
    }

    /**
     * Reports success only when the reply's code is 0; as in the other tasks, a reply without a
     * code field counts as 0.
     */
    private static class DeleteLiveTask extends HttpDelTask{
        private VoIP.CallBack callBack;

        public DeleteLiveTask(VoIP.CallBack callBack){
            this.callBack = callBack;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);

            // As in the other tasks, an empty response is logged and reported as code 100.
            if (TextUtils.isEmpty(strResult)) {
                logger.d("DeleteLiveTask : 关闭失败无返回值");
                callBack.onFailed(100, "关闭失败，无返回值");
                return;
            }

            logger.d("DeleteLiveTask : "+strResult);

            try {
                JSONObject jsonObject = JSONObjectInstrumentation.init(strResult);

                int code = jsonObject.optInt("code");
                if (code == 0) {
                    callBack.onSuccess();
                } else {
                    callBack.onFailed(code, "error");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onFailed(-2, "error");
            }
        }
    }

    /**
     * Turns a stream-information reply into praise and viewer counts.
     */
    private static class QueryLiveInfoTask extends HttpGetTask{
        private VoIPLiveInfoCallBack callBack;

        public QueryLiveInfoTask(VoIPLiveInfoCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);

            if (TextUtils.isEmpty(strResult)) {
                callBack.onFailed(100, "查询信息失败，无返回值");
                return;
            }

            logger.d("QueryLiveInfoTask : " + strResult);

            try {
                JSONObject jsonObject = JSONObjectInstrumentation.init(strResult);
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    // 直播间赞数
                    int praise = jsonObject.optInt("praise");
                    // 观看人数
                    int onlines = jsonObject.optInt("onlines");
                    callBack.onSuccess(praise, onlines);
                } else {
                    // 错误码
                    callBack.onFailed(code, "error");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onFailed(-2, "error");
            }
        }
    }

    /**
     * Handles the reply the same way as DeleteLiveTask: code 0 means success, and any other code
     * becomes the failure code.
     */
    private static class AddPraiseTask extends HttpPostJsonTask{
        private VoIP.CallBack callBack;

        public AddPraiseTask(VoIP.CallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);

            if (TextUtils.isEmpty(strResult)) {
                callBack.onFailed(100, "点赞失败，无返回值");
                return;
            }

            logger.d("addPraiseTask : " + strResult);

            try {
                JSONObject jsonObject = JSONObjectInstrumentation.init(strResult);

                int code = jsonObject.optInt("code");
                if (code == 0) {
                    callBack.onSuccess();
                } else {
                    callBack.onFailed(code, "error");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onFailed(-2, "error");
            }
        }
    }

    /**
     * Unlike the tasks, this reads "code" with getInt, so a missing or non-numeric code throws
     * JSONException and the caller reports -2. Only code 0 fills the list; any other code returns
     * an empty list.
     */
    private static List<LiveData> parseLiveList(String data) throws JSONException{
        List<LiveData> liveDataList = new ArrayList<>();

        JSONObject jsonObject = JSONObjectInstrumentation.init(data);
        int code = jsonObject.getInt("code");

        if (code == 0) {
            // 获取数据成功
            JSONArray dataArray = JSONArrayInstrumentation.init(jsonObject.getString("data"));
            for(int i = 0; i < dataArray.length(); i++) {
                LiveData live = new LiveData();
                // getJSONObject throws if an element is not an object, which discards the whole
                // list, not only that element.
                JSONObject item = dataArray.getJSONObject(i);
                live.setApp(item.optString("app"));
                live.setStream(item.optString("stream"));
                live.setCreatetime(item.optLong("createtime"));
                live.setPushDomain(item.optString("push_domain"));
                live.setPullDomain(item.optString("pull_domain"));
                // Every field uses an opt getter, so missing fields become empty strings, 0 or
                // false instead of failing the parse.
                live.setOnline(item.optBoolean("online"));
                live.setMaxonline(item.optInt("maxonline"));
                live.setInbytes(item.optInt("inbytes"));
                live.setOutbytes(item.optInt("outbytes"));
                live.setRemark(item.optString("Remark"));
                live.setImageurl(item.optString("imageurl"));
                live.setToken(item.optString("token"));
                live.setKick(item.optInt("kick"));
                live.setUser(item.optString("user"));
                live.setPlaylines(item.optInt("playlines"));
                live.setName(item.optString("name"));
                live.setHeader(item.optString("header"));
                live.setShareUrl(item.optString("share_url"));
                live.setH5ShareUrl(item.optString("h5_share_url"));

                liveDataList.add(live);

            }
        }

        return liveDataList;

    }
}
