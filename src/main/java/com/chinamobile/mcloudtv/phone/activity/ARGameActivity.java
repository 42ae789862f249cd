/*
 * Offers one entry point that opens the AR scan screen, asking for camera access first when it is
 * missing. A tap runs requestCameraPermissionIfNeeded. If that started a prompt, the tap stops
 * there, and onRequestPermissionsResult later either launches the scanner or shows the open_camera
 * message. A presenter is created, but every view callback below is empty, so network results
 * change nothing on this screen.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArGiftsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadArGiftRsp;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.presenter.ARGameActivityPresenter;
import com.chinamobile.mcloudtv.phone.view.ARGameActivityView;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;

import org.opencv.admin.ui.OpenScanActivity;

//游戏ar扫码
public class ARGameActivity extends BasePhoneActivity implements ARGameActivityView {
    private ARGameActivityPresenter presenter;//  请求网络的封装
    private String activityDate = "20181020";
    private String activityDateTime = "20181020130000";
    /**
     * This is the request code for the camera prompt.
     */
    public static final int TAKE_PICTURE = 110;
    public static final String tag = "ARGameActivityView";

    @Override
    public int getContentLayout() {
        return R.layout.phone_act_ar_game;
    }

    @Override
    public void beforeInitView() {
        // Created here, but no method in this class calls it.
        presenter = new ARGameActivityPresenter(this, this);
    }

    @Override
    public void initView() {
        findViewById(R.id.act_to_ar_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result means a prompt is showing, so launching now would skip the grant.
                // The scanner is started from onRequestPermissionsResult instead.
                if (requestCameraPermissionIfNeeded()) {
                    return;
                }
                OpenScanActivity.launch(ARGameActivity.this);

            }
        });
    }


    /**
     * Returns true after asking for the camera with TAKE_PICTURE and false when it is already
     * granted. If the prompt is cancelled, the callback shows the same open_camera message as a
     * denied result.
     */
    private boolean requestCameraPermissionIfNeeded() {
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (camera != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getCameraPermission(this, TAKE_PICTURE, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(ARGameActivity.this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code TAKE_PICTURE comes only from requestCameraPermissionIfNeeded. A denial shows the open_camera
        // message instead of launching the scanner.
        switch (requestCode) {
            case TAKE_PICTURE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    OpenScanActivity.launch(this);
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void showLoadView(String msg) {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showNotNetView() {

    }

    @Override
    public void uploadEventSuc(int state) {

    }

    @Override
    public void uploadEventFail(String msg) {

    }

    @Override
    public void queryArGiftsSuc(QueryArGiftsRsp queryArGiftsRsp) {

    }

    @Override
    public void queryArGiftsFail() {

    }

    @Override
    public void uploadArGiftSuccess(UploadArGiftRsp uploadArGiftRsp) {

    }

    @Override
    public void uploadArGiftFail(String msg) {

    }
}
