/*
 * Logs accounts in to the VoIP SDK and places calls through the shared CMVoIPManager instance,
 * passing each SDK callback straight through. Each login sends a map holding the account plus
 * fixed app key and account token entries.
 */
package com.chinamobile.mcloudtv.phone.model;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.mobile.voip.sdk.api.CMVoIPManager;
import com.mobile.voip.sdk.callback.VoIPDialCallBack;
import com.mobile.voip.sdk.callback.VoIPLoginCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCallModel {

    private void doLogin(String account, VoIPLoginCallBack loginCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("appkey", "YOUR_APP_KEY");
        map.put("accounttoken", "YOUR_ACCOUNT_TOKEN");
        CMVoIPManager.getInstance().doLogin(map, loginCallBack);
    }

    /**
     * Sends one separate login per member, all reporting to the same callback, so that callback
     * may fire once per member; an empty list sends none.
     */
    public void doLoginByUserList(List<CloudMember> userList, VoIPLoginCallBack loginCallBack) {
        for (int i = 0; i < userList.size(); i++) {
            Map<String, String> map = new HashMap<>();
            CloudMember user = userList.get(i);
            map.put("account", user.getCommonAccountInfo().getAccount());
            map.put("appkey", "YOUR_APP_KEY");
            map.put("accounttoken", "YOUR_ACCOUNT_TOKEN");
            CMVoIPManager.getInstance().doLogin(map, loginCallBack);
        }
    }

    public void makeCall(String number, int callType,VoIPDialCallBack dialCallBack){
        CMVoIPManager.getInstance().callOut(number, callType, dialCallBack);
    }
}
