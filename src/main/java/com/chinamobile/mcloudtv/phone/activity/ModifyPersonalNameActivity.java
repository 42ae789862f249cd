/*
 * Lets the user change their own display name and sends it to the server through
 * ModifyNamePresenter. The current name comes in as the MODIFY_NAME extra and fills the edit
 * field. The submit button is enabled only once the text differs from that name and has at least
 * two trimmed characters. The presenter reports back through setUserInfoSuccess or
 * setUserInfoFail. On success the new name is stored locally and returned to the caller with
 * result code 9.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.presenter.ModifyNamePresenter;
import com.chinamobile.mcloudtv.phone.view.ModifyNameView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

/**
 * 修改昵称界面
 */
public class ModifyPersonalNameActivity extends BasePhoneActivity  implements ModifyNameView {
    /**
     * Intent extra key under which the caller passes the current name. beforeInitView reads it
     * before afterInitView uses it.
     */
    public static final String MODIFY_NAME = "modify_name";
    private AlbumLoadingView loadingView; // 加载框
    
    private EditText nameEdit;
    private TopTitleBar titleBar;
    private Button submitButton;
    private CommonAccountInfo commonAccountInfo;
    private String mName;
    private ModifyNamePresenter presenter;
    
    private UserInfo userInfo;
    private boolean isNotify = true;
    private boolean isDefaultHeadPicture = false;
    @Override
    public int getContentLayout() {
        return R.layout.phone_modifypersonname_activity;
    }

    @Override
    public void beforeInitView() {
        Intent intent = getIntent();
        mName = intent.getStringExtra(MODIFY_NAME);
        // Created here, before the views are bound, so it already exists when a submit shows it.
        loadingView = new AlbumLoadingView(this);
    }

    @Override
    public void initView() {
        // Cached user settings; onClickEvent later reads their notify flag to pass it unchanged to
        // the server.
        userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
        commonAccountInfo = CommonUtil.getCommonAccountInfo();
        titleBar = (TopTitleBar) findViewById(R.id.act_modify_name_title_bar);
        nameEdit = (EditText) findViewById(R.id.modify_name_dialog_edit);
        submitButton = (Button) findViewById(R.id.modify_name_submit);
        titleBar.setRightTextActivate(false);
        // The field gets focus and the keyboard opens as soon as the screen is shown.
        showSoftInputFromWindow(this, nameEdit);
    }
    
    /**
     * Makes the field focusable in both touch and non-touch modes and requests focus. It then asks
     * the window to always show the soft keyboard, so the user can type at once.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
    
    @Override
    public void afterInitView() {
        nameEdit.setText(mName);
        // The cursor is moved to the end only for names shorter than 11 characters. Longer names
        // keep the default cursor position.
        if (mName.length() < 11) {
            nameEdit.setSelection(mName.length());
        }
        presenter = new ModifyNamePresenter(this, this);
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // The back button also returns result code 9, but without the new_name extra the
                // success path adds.
                setResult(9);
                finish();
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: original "Tom" becomes "Tom2", which enables the button. Deleting back
                // to "Tom" disables it again, and so does a single character. The equality check
                // uses the untrimmed text.
                if (nameEdit.getText().toString().trim().length() > 1 && !(nameEdit.getText().toString().equals(mName))) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void bindListener() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
        case R.id.modify_name_submit:
            // The untrimmed length is checked here, while the name sent to the server is trimmed.
            if (nameEdit.getText().toString().length() > 1) {
                // The stored string flags are turned into booleans: only the exact text "false"
                // counts as false.
                if(userInfo.getIsNotify().equals("false")){
                    isNotify = false;
                }else{
                    isNotify = true;
                }
                if(userInfo.getIsDefaultHeadPicture().equals("false")){
                    isDefaultHeadPicture = false;
                }else{
                    isDefaultHeadPicture = true;
                }
                // The spinner is shown only when a network is present, but the request is sent
                // either way. The presenter callback hides it again.
                if (CommonUtil.isNetWorkConnected(this)) {
                    loadingView.showLoading(getResources().getString(R.string.net_loading_please_wait));
                }
                presenter.setUserInfo(commonAccountInfo.getAccount(),
                        nameEdit.getText().toString().trim(),"",false,isNotify);
            }
            break;
        }
    }

    @Override
    public void setUserInfoSuccess(String nameSet) {
        loadingView.hideLoading();
        // Stores the field's text as it stands, which is also the value sent back under new_name.
        SharedPrefManager.putString("user_name",nameEdit.getText().toString());
        Intent intent = new Intent(this, PersonalInfomationActivity.class);
        intent.putExtra("new_name", nameEdit.getText().toString());
        setResult(9, intent);
        finish();
    }

    @Override
    public void setUserInfoFail(String failStr) {
        loadingView.hideLoading();
        MessageHelper.showInfo(this, getResources().getString(R.string.modify_name_fail, 1));
        // The screen stays open after a failure so the user can edit and submit again.
        setResult(9);
    }

}
