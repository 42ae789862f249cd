/*
 * Confirms a TV login from the phone for the GUID passed in the intent, sending it through
 * QcodeComfirmLoginPresenter. The presenter reports back through the contract callbacks
 * loginSuccess and loginFailure. The confirm button is disabled while a request is in flight and
 * re-enabled only on failure. A scan login log event is sent when the page is set up and again
 * after a successful login.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.QcodeComfirmLoginContract;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.presenter.QcodeComfirmLoginPresenter;
import com.chinamobile.mcloudtv.record.LogContentUploader;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class ConfirmLoginTvActivity extends BasePhoneActivity implements QcodeComfirmLoginContract.View{
    private QcodeComfirmLoginPresenter loginPresenter;
    private TextView confirmLoginButton;
    /**
     * Identifier from the "GUID" extra, passed unchanged to comfirmLogin; it is null if the extra
     * is missing.
     */
    private String guid;
    private String channelSrc,mmSource;
    private TopTitleBar titleBar;

    @Override
    public int getContentLayout() {
        return R.layout.activity_scan_qcode;
    }

    @Override
    public void beforeInitView() {
        guid=getIntent().getStringExtra("GUID");
        channelSrc = getIntent().getStringExtra("channelSrc");
        mmSource = getIntent().getStringExtra("mmSource");
        // Created before initView, so the presenter exists before any button can be tapped.
        loginPresenter=new QcodeComfirmLoginPresenter(this,this,channelSrc,mmSource);
    }

    @Override
    public void initView() {
        confirmLoginButton= (TextView) findViewById(R.id.comfirm_login);
        titleBar= (TopTitleBar) findViewById(R.id.top_title_bar);
    }

    @Override
    public void afterInitView() {
        sendLoginLog();
    }

    @Override
    public void bindListener() {
        confirmLoginButton.setOnClickListener(this);
        // The title bar's left click comes to this activity's onClickEvent and is handled by the
        // R.id.left_icon_iv case.
        titleBar.setLeftClickEvent(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.comfirm_login:
                // 检查网络
                if (!NetworkUtil.checkNetwork(this)) {
                    MessageHelper.showInfo(this, getString(R.string.no_internet), Toast.LENGTH_LONG);
                } else {
                    // Disabling the button blocks repeated taps from sending duplicate login
                    // requests until loginFailure turns it back on.
                    confirmLoginButton.setEnabled(false);
                    confirmLoginButton.setClickable(false);
                    MessageHelper.showInfo(this, R.string.logining, Toast.LENGTH_LONG);
                    loginPresenter.comfirmLogin(guid);
                }
                break;
            case R.id.left_icon_iv:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void loginSuccess() {
        // A successful login therefore produces two log events, one from afterInitView and one
        // here, before the page closes.
        sendLoginLog();
        MessageHelper.showInfo(this, R.string.login_success, Toast.LENGTH_SHORT);
        ConfirmLoginTvActivity.this.finish();
    }

    @Override
    public void loginFailure(String error) {
        // Re-enables the button so the user can retry after the error message.
        confirmLoginButton.setEnabled(true);
        confirmLoginButton.setClickable(true);
        MessageHelper.showInfo(this, error, Toast.LENGTH_LONG);
    }

    /**
     * 上传scan登录的log
     */
    private void sendLoginLog() {
        Map<String, Object> extMap = new HashMap<>();
        extMap.put("eventId", "2");
        extMap.put("x-huawei-channelSrc",CommonUtil.getChannel());
        extMap.put("x-MM-Source",CommonUtil.getXmmSource(getApplicationContext()));
        LogContentUploader.newBuilder().setEventType("5")
                .setDefault(ConfirmLoginTvActivity.this)
                .setExtInfo(extMap).build().send();
    }
}
