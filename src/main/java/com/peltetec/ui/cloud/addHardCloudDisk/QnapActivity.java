/*
 * Screen that binds a cloud disk by scanning a QR code. Tapping the scan image asks the presenter
 * for the camera permission. Once it is granted, grantedPermission opens CaptureActivity for a
 * result, and onActivityResult forwards the decoded string with the disk's cloud code to
 * grantScanBindHD. The presenter ends in grantSucceed, which toasts and closes the screen, or in
 * showError, which only toasts.
 */
package com.peltetec.ui.cloud.addHardCloudDisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltetec.R;
import com.peltetec.base.BaseActivity;
import com.peltetec.bean.GroupAuthCloudDisk;
import com.peltetec.ui.other.CaptureActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class QnapActivity extends BaseActivity<QnapPresenter> implements
        View.OnClickListener,QnapContract.View {

    public static final String TAG = QnapActivity.class.getSimpleName();

    private GroupAuthCloudDisk cloudDisk;
    TextView titleView;

    ImageButton backButton;

    TextView linkView;
    /**
     * Request code that tags the capture launch; onActivityResult ignores results that carry any
     * other code.
     */
    public static final int REQUEST_CODE_QRCODE = 200;

    ImageView scanButton;


    /**
     * The disk is stored under this class's TAG, which initEventAndData reads back.
     */
    public static void start(Activity fromActivity, GroupAuthCloudDisk cloudDisk) {
        Intent intent = new Intent(fromActivity, QnapActivity.class);
        intent.putExtra(TAG, cloudDisk);
        fromActivity.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_add_qnap;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_main_title);
        backButton = findViewById(R.id.ib_back);
        linkView = findViewById(R.id.tv_link);
        scanButton = findViewById(R.id.cloud_scan);
        backButton.setOnClickListener(this);
        linkView.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        // Requires the disk extra put there by start; it is used right away for the title and
        // later for its cloud code.
        cloudDisk = (GroupAuthCloudDisk) getIntent().getSerializableExtra(TAG);
        titleView.setText(cloudDisk.getCloudName());
        String remarks = cloudDisk.getRemarks();
        if (!TextUtils.isEmpty(remarks)) {
            linkView.setText(Html.fromHtml(remarks));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, a null intent or missing extras all return without any feedback.
        if (requestCode == REQUEST_CODE_QRCODE && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type: 1 = scan succeeded, 2 = scan failed
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    // The presenter hides this progress when the bind request ends, whatever the
                    // outcome.
                    showProgress("请稍后...");
                    mPresenter.grantScanBindHD(cloudDisk.getCloudCode(), result);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void grantedPermission() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_QRCODE);
    }

    @Override
    public void grantSucceed(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        finish();
    }


    @Override
    public void showError(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back){
            onBackPressed();
        } else if (v.getId() == R.id.cloud_scan) {
            // A new RxPermissions bound to this activity is created on each tap, and the presenter
            // subscribes to its request.
            mPresenter.checkPermissions(new RxPermissions(this));
        }
    }
}
