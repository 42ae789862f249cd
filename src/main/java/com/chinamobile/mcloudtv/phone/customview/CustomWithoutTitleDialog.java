/*
 * Shows a dialog with a message, a positive and a negate button, and an optional check box toggle.
 * Callers set the text, the listener and the check box visibility through the setters. These take
 * effect only if called before the dialog is first created, because onCreate reads the fields
 * once. After the user acts, getCheckStatus reports whether the box was left selected.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

/**
 * 类描述：自定义含有确认和取消按钮的dialog，无标题 </p>
 */
public class CustomWithoutTitleDialog extends Dialog {

    private String positiveText;
    private String message;

    private boolean checkedVisible = false;
    private boolean isChecked = false;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negateListener;

    // 定义含有一个参数的构造方法
    public CustomWithoutTitleDialog(Context context) {
        // Uses the CustomDialog style; the second constructor lets a caller pick another.
        super(context, R.style.CustomDialog);
    }

    // 定义含有两个参数的构造方法
    public CustomWithoutTitleDialog(Context context, int style) {
        super(context, style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_without_title);
        TextView messageTextView = (TextView) findViewById(R.id.modify_photo_dialog_title_tv);
        TextView textViewPositive = (TextView) findViewById(R.id.callback_dialog_tv_positive);
        // An empty or null positive text keeps the label from the layout.
        if (!TextUtils.isEmpty(positiveText)) {
            textViewPositive.setText(positiveText);
        }
        TextView textContentView = (TextView) findViewById(R.id.modify_photo_dialog_mag_tv);
        // Without a message the content view is hidden, so no blank gap is shown.
        if (!TextUtils.isEmpty(message)) {
            textContentView.setVisibility(View.VISIBLE);
            textContentView.setText(message);
        } else {
            textContentView.setVisibility(View.GONE);
        }

        TextView dividerTextView = (TextView) findViewById(R.id.callback_dialog_tv_dividers);
        TextView textViewNegate = (TextView) findViewById(R.id.callback_dialog_tv_negate);
        // The negate button always just dismisses the dialog.
        textViewNegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomWithoutTitleDialog.this.dismiss();
            }
        });
        // Without a positive listener that button does nothing; the listener given must dismiss
        // the dialog itself, since nothing here does.
        if (positiveListener != null) {
            textViewPositive.setOnClickListener(positiveListener);
        }

        final TextView checkBox = (TextView) findViewById(R.id.tv_checkbox);
        if (checkedVisible) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // Each tap flips both the view's selected look and isChecked, so getCheckStatus matches
        // what the user sees; two taps, for example, leave it false.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChecked) {
                    checkBox.setSelected(true);
                    isChecked = true;
                } else {
                    checkBox.setSelected(false);
                    isChecked = false;
                }
            }
        });
    }

    public void setPositive(String text) {
        this.positiveText = text;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public void setOnPositiveListener(View.OnClickListener listner) {
        this.positiveListener = listner;
    }

    public void setOnNegateListener(View.OnClickListener listner) {
        this.negateListener = listner;
    }

    public void setCheckedVisible(boolean visible) {
        this.checkedVisible = visible;
    }

    public boolean getCheckStatus() {
        return isChecked;
    }

}
