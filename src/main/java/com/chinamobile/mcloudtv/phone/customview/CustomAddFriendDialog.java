/*
 * A dialog for adding a friend, with a title, an editable phone-number field and confirm and
 * optional cancel buttons. Callers set the text and listeners first, and onCreate applies them
 * when the dialog is first built. After that, getEditPhoneNumber reads back what the user typed.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

public class CustomAddFriendDialog extends Dialog {
    private String title;
    private String message;
    private String positiveText;
    private String state;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negateListener;
    private int topShow;
    /**
     * Assigned only in onCreate, so getEditPhoneNumber before the dialog is created finds it null.
     */
    private EditText phoneNumberEdit;

    public CustomAddFriendDialog(Context context) {
        super(context);
    }

    public CustomAddFriendDialog(Context context, int themeId) {
        super(context, themeId);
    }

    /**
     * Values are read only here. Setting them after the dialog has been created does not update
     * the views already shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.phone_custom_add_friend_dialog);
        // 初始化一些控件
        TextView titleTv = (TextView) findViewById(R.id.modify_photo_dialog_title_tv);
        phoneNumberEdit = (EditText) findViewById(R.id.modify_photo_dialog_edit);
        TextView confirmBtn = (TextView) findViewById(R.id.callback_dialog_tv_positive);
        // A null title or positive text keeps the text from the layout.
        if (title != null) {
            titleTv.setText(title);
        }
        if (positiveText != null) {
            confirmBtn.setText(positiveText);
        }
        TextView dividerTv = (TextView) findViewById(R.id.callback_dialog_tv_dividers);
        TextView negateBtn = (TextView) findViewById(R.id.callback_dialog_tv_negate);
        // Without a negate listener, the cancel button and its divider are hidden, leaving only
        // the confirm button.
        if (negateListener != null) {
            negateBtn.setVisibility(View.VISIBLE);
            negateBtn.setOnClickListener(negateListener);
        } else {
            dividerTv.setVisibility(View.GONE);
            negateBtn.setVisibility(View.GONE);
        }

        // Without a positive listener, the confirm button has no click handler attached.
        if (positiveListener != null) {
            confirmBtn.setOnClickListener(positiveListener);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositive(String positive) {
        positiveText = positive;
    }

    public void setMsg(String message) {
        this.message = message;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTopShow(int topShow) {
        this.topShow = topShow;
    }

    /**
     * Returns the field's current text as typed, with no trimming or checks.
     */
    public String getEditPhoneNumber() {
        return phoneNumberEdit.getText().toString();
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setOnNegateListener(View.OnClickListener listener) {
        this.negateListener = listener;
    }

}
