/*
 * Handles the reply of a server-configuration GET: it checks the activation flag, splits the
 * voice-service address into host and port, stores the host, the conference address and the
 * current appkey in VoIPSharedPreferences, sets the port on VoIPConfig and then reports success
 * through VoIP.CallBack. Failures use code 56 for an inactive appkey and 57 for every other case.
 */
package com.mobile.voip.sdk.api.utils.asyncTask;

import android.text.TextUtils;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.mobile.voip.sdk.api.utils.MyLogger;
import com.mobile.voip.sdk.callback.VoIP;
import com.mobile.voip.sdk.config.VoIPConfig;
import com.mobile.voip.sdk.constants.VoIPSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务器配置
 */
public class GetVoIPConfigTask extends HttpGetTask {

    public static final MyLogger sLogger = MyLogger.getLogger("GetServerConfigTask");
    private static final String			ACTIVATE_KEY		= "activate";

    private VoIP.CallBack callBack;

    public GetVoIPConfigTask(VoIP.CallBack cB) {
        this.callBack = cB;
    }

    @Override
    protected void onPostExecute(String strResult) {
        super.onPostExecute(strResult);

        // A null result means no reply at all; an empty string instead skips parsing and ends in
        // the network-failure report at the bottom.
        if (strResult == null) {
            callBack.onFailed(57,"无返回值");
            return;
        }

        sLogger.w("获取服务器配置,返回值："+strResult);
        if (!TextUtils.isEmpty(strResult)) {
            try {
                JSONObject jsonObject = JSONObjectInstrumentation.init(strResult);

                // getString throws JSONException when the activation key is missing, which is
                // reported as a parse error.
                String isActivate = jsonObject.getString(ACTIVATE_KEY);

                if("0".equals(isActivate)){
                    callBack.onFailed(56,"登录失败，APPKEY无效");
                    return;
                }else{
                    // mqttString 放入 sharedPreferences 中
                    String mqttString = jsonObject.getString("cmcc-im-service-voip");
                    // A value without ":" or with a non-numeric port is reported as a parse
                    // failure before anything is stored.
                    int port = Integer.valueOf(mqttString.split(":")[1]);
                    // For "host:5060" the text "host" is stored and 5060 becomes the port;
                    // anything after a second colon is ignored.
                    VoIPSharedPreferences.putString("cmcc-im-service-voip", mqttString.split(":")[0]);

                    String confString = jsonObject.getString("cmcc-im-service-conference");
                    VoIPSharedPreferences.putString("cmcc-im-service-conference", confString);

                    VoIPSharedPreferences.putString("cmcc-voip-appkey", VoIPConfig.appkey);

                    // The port is applied only after all values are stored; a missing conference
                    // entry throws before this point, leaving the host already saved but the port
                    // unchanged.
                    VoIPConfig.setPort(port);

                    callBack.onSuccess();
                    return;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onFailed(57, "解析出错");
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                callBack.onFailed(57, "解析出错");
                return;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                callBack.onFailed(57, "解析出错");
                return;
            }
        }
        callBack.onFailed(57,"获取服务器配置失败，请检查网络环境");
    }
}
