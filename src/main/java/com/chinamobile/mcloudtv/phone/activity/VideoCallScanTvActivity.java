/*
 * Lets the user scan a TV's code and then place a video call to it. The scan button first makes
 * sure camera permission is held, then opens the capture screen for a result. If the result
 * contains "hxc" and has a part after the first "-", that part is stored in scannedTvId and a
 * success dialog is shown. Otherwise a failure dialog is shown and the id is cleared. When that
 * dialog returns with anything but RESULT_OK, the stored id is dialled, and a successful dial
 * opens the call screen. scannedTvId is the state carried from the scan, through the dialog, to
 * the call.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.util.VoIPUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.mobile.voip.sdk.callback.VoIPDialCallBack;
import com.xys.libzxing.zxing.activity.CaptureActivity;

public class VideoCallScanTvActivity extends BasePhoneActivity {

    private View scanButton;
    private TopTitleBar titleBar;
    private View backButton;

    /**
     * The two request codes are the only way onActivityResult tells the capture screen's result
     * from the dialog's.
     */
    private final int scanRequestCode = 1;
    private final int limitRequestCode = 2;
    /**
     * Null means no valid scan, in which case makeVideoCall does nothing.
     */
    private String scannedTvId;
    @Override
    public int getContentLayout() {
        return R.layout.activity_video_call_scantv;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        scanButton = findViewById(R.id.btn_videoscan_tv);
        titleBar = (TopTitleBar) findViewById(R.id.ttb_videocscan_tv);
        // The back button is the title bar's left icon, so its id is the one onClickEvent matches.
        backButton = titleBar.findViewById(R.id.left_icon_iv);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
        scanButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_videoscan_tv:
                startScan();
                break;
            case R.id.left_icon_iv:
                closePage();
                break;
            default:
                break;
        }
    }

    private void closePage() {
        finish();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void startScan() {
        // Without camera permission it only requests it, with request code 0; the scan then starts
        // from onRequestPermissionsResult if the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getCameraPermission(this, 0, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(VideoCallScanTvActivity.this, "请打开手机相机权限。", Toast.LENGTH_LONG);
                }
            });
        } else {
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra("form","VideoCall");
            startActivityForResult(intent, scanRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is handled as the camera request; an empty or denied result
        // shows the open-camera message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, scanRequestCode);
        } else {
            MessageHelper.showInfo(this, "请打开手机相机权限。", Toast.LENGTH_LONG);
        }
    }

    private void showLimitDialog(boolean scanTvok,String res){
        Intent intent = new Intent(this, CreateFanilyCloudLimitDialog.class);
        if(scanTvok){
            // The success title puts the scanned id on a new line and the dialog gets a button
            // label; the failure branch sets no button and clears scannedTvId, so closing that
            // dialog places no call.
            intent.putExtra("title", getString(R.string.video_call_scantv_tips1) + "\n "+res);
            intent.putExtra("content1","");
            intent.putExtra("content2", "");
            intent.putExtra("imgRes", R.drawable.bg_pop_img_tvvideocall);
            intent.putExtra("button",getString(R.string.video_call_scantv_tips3));
        }else{
            scannedTvId = null;
            intent.putExtra("title", getString(R.string.video_call_scantv_tips2));
            intent.putExtra("content1","");
            intent.putExtra("content2", "");
            intent.putExtra("imgRes", R.drawable.bg_pop_img_tvvideocall_no);
        }
        startActivityForResult(intent, limitRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == scanRequestCode) {
                // With RESULT_OK from the scan, data and its extras are dereferenced unchecked, so
                // the capture screen must return both; an empty result shows no dialog at all.
                String res = data.getExtras().getString("result");
                if(!TextUtils.isEmpty(res)){
                    if(res.indexOf("hxc") != -1){
                        // For example "hxc-12345" splits into "hxc" and "12345", and 12345 becomes
                        // the id; "hxc" alone yields one element and the failure dialog; any parts
                        // after the second "-" are ignored.
                        String[] scanres = res.split("-");
                        if(scanres.length > 1){
                            scannedTvId = scanres[1];
                            showLimitDialog(true,scanres[1]);
                        }else{
                            showLimitDialog(false,"");
                        }
                    }else{
                        showLimitDialog(false,"");
                    }
                }
            }
        }else{
            // Any non-OK result from the dialog, including a back-press cancel, triggers the call;
            // after a failed scan the id is null and nothing is dialled.
            if(requestCode == limitRequestCode){
                makeVideoCall(scannedTvId);
            }
        }
    }

    private void startIncomingCall(int callId) {
        // The call screen gets the SDK's call id together with the scanned TV id stored earlier.
        VoIPUtil.startInComing1V1Call(this, callId, scannedTvId, false);
    }

    private void makeVideoCall(String number){
        if (number != null) {
            // If the microphone or camera is unavailable, the authority screen opens and this
            // attempt ends; the id stays stored, but no retry happens until the dialog closes
            // again.
            if(!VoIPUtil.isMicAvailable(this) || !VoIPUtil.isCameraAvailable(this)) {
                VoIPUtil.openAuthority(this);
                return;
            }
            VoIPUtil.makeCall(number, 1, new VoIPDialCallBack() {

                @Override
                public void onHandleDialSuccess(int callId) {
                    startIncomingCall(callId);
                }

                @Override
                public void onHandleDialError(int errcode) {
                    // The SDK error code is dropped; the user sees only a generic failure toast.
                    showToast("呼叫视频失败！", Toast.LENGTH_LONG);

                }
            });
        }
    }
    private void showToast(String msg, int info_status) {
        MessageHelper.showInfo(this, msg, info_status);
    }
}
