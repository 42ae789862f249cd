/*
 * Receives WeChat SDK callbacks: onCreate builds the API object and passes the launching intent to
 * handleIntent with this activity as the handler, so results arrive in onResp. onResp may post a
 * sticky event, then on success opens the invite result screen depending on static flags in
 * InviteFragment and InviteFamilyActivity. On cancel or denied auth it only clears the
 * InviteFamilyActivity flag. It finishes itself in every case except the InviteFragment success
 * path, and onReq does nothing.
 */
package com.chinamobile.mcloudmobile2.album.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.chinamobile.mcloudtv.phone.activity.InviteFamilyActivity;
import com.chinamobile.mcloudtv.phone.activity.InviteFamilyResultActivity;
import com.chinamobile.mcloudtv.phone.fragment.InviteFragment;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		wxApi.handleIntent(getIntent(), this);

	}

    
    @Override
    public void onReq(BaseReq req) {
        
    }

    @Override
    public void onResp(BaseResp resp) {
        // The preference defaults to -1 when unset, and the sticky post happens before errCode is
        // checked, so subscribers that register later get it whatever the result.
        if(SharedPrefManager.getInt("wx_invite_after_created_album", -1) == 2) {
        	EventBus.getDefault().postSticky("wxinvite");
        	Log.e("WXEntryActivity", "EventBus.getDefault().postSticky(wxinvite);");
        }
        TvLogger.i("WXEntryActivity", "onResp："+ resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // InviteFragment's flag is checked first, so when both flags are set only this one
                // is cleared.
                if(InviteFragment.flag){
                	InviteFragment.flag = false;
                	Intent intent1 = new Intent(WXEntryActivity.this, InviteFamilyResultActivity.class);
                     startActivity(intent1);
                     // this entry activity is left open in this case
                     return;
                } else if (InviteFamilyActivity.instance != null && InviteFamilyActivity.flag) {
                	// Started from InviteFamilyActivity's context, which is then finished, so the
                	// result screen replaces it.
                	Intent intent = new Intent(InviteFamilyActivity.instance, InviteFamilyResultActivity.class);
                	InviteFamilyActivity.instance.startActivity(intent);
                     InviteFamilyActivity.flag = false;
                     InviteFamilyActivity.instance.finish();
                }else{
                     // When neither flag is set, success is handled by the superclass instead.
                     super.onResp(resp);
                }
                
                break;
            // Cancel and denied auth only clear the flag and never navigate.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (InviteFamilyActivity.instance != null && InviteFamilyActivity.flag) {
                    InviteFamilyActivity.flag = false;
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (InviteFamilyActivity.instance != null && InviteFamilyActivity.flag) {
                    InviteFamilyActivity.flag = false;
                }
                break;
            default:
                break;
        }
        // Reached by every case except the InviteFragment success branch, which returns early.
        finish();
    }

}
