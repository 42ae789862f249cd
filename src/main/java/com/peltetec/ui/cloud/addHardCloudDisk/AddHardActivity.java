/*
 * Screen where the user binds a cloud disk by typing a hard disk number. The disk record arrives
 * as a serializable intent extra keyed by TAG, and it fills the title, the logo and the optional
 * HTML remarks. A confirm click shows a progress dialog and passes the disk's cloud code and the
 * trimmed number to AddHardPresenter. The presenter answers through grantSucceed, which toasts and
 * closes the screen, or through showError, which only toasts so the user can try again.
 */
package com.peltetec.ui.cloud.addHardCloudDisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltetec.R;
import com.peltetec.base.BaseActivity;
import com.peltetec.bean.GroupAuthCloudDisk;
import com.peltetec.utils.ImageUtils;

public class AddHardActivity extends BaseActivity<AddHardPresenter> implements View.OnClickListener, AddHardContract.View {

    public static final String TAG = AddHardActivity.class.getSimpleName();

    private GroupAuthCloudDisk cloudDisk;
    TextView titleView;
    ImageView diskLogo;
    TextView diskName;
    EditText hardNoInput;
    EditText hardPwdInput;
    Button confirmButton;
    TextView linkView;
    ImageButton backButton;


    /**
     * Packs the chosen disk under TAG, and initEventAndData reads it back with the same key, so
     * both places must use the same key.
     */
    public static void start(Activity fromActivity, GroupAuthCloudDisk cloudDisk) {
        Intent intent = new Intent(fromActivity, AddHardActivity.class);
        intent.putExtra(TAG, cloudDisk);
        fromActivity.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_add_hard;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_main_title);
        diskLogo = findViewById(R.id.disk_logo);
        diskName = findViewById(R.id.tv_disk_name);
        hardNoInput = findViewById(R.id.et_hard_no);
        hardPwdInput = findViewById(R.id.et_hard_pwd);
        confirmButton = findViewById(R.id.btn_confirm);
        linkView = findViewById(R.id.tv_link);
        backButton = findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Precondition: the intent must carry the disk under TAG, as start does, because cloudDisk
        // is dereferenced on the next line.
        cloudDisk = (GroupAuthCloudDisk) getIntent().getSerializableExtra(TAG);
        titleView.setText(cloudDisk.getCloudName());
        ImageUtils.loadImg(mContext, cloudDisk.getCloudIcon(), R.drawable.cloud_disk_default, diskLogo);
        String remarks = cloudDisk.getRemarks();
        // Null or empty remarks leave the link view with its layout text; otherwise the remarks
        // are rendered as HTML.
        if (!TextUtils.isEmpty(remarks)) {
            linkView.setText(Html.fromHtml(remarks));
        }
        hardNoInput.addTextChangedListener(textWatcher);
    }


    @Override
    public void grantSucceed(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_OK);
        finish();
    }


    @Override
    public void showError(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_confirm) {
            // The presenter hides this progress on every terminal path: request errors and the
            // final status response.
            showProgress("请稍后...");
            mPresenter.grantHardDisk(cloudDisk.getCloudCode(), hardNoInput.getText().toString().trim());
        }

    }

    // Enables the confirm button only while a hard disk number is entered
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Trimming means a number made only of spaces counts as empty, which matches the
            // trimmed value sent on confirm.
            if (!TextUtils.isEmpty(hardNoInput.getText().toString().trim())) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        }
    };
}
