/*
 * Delete-confirmation dialog that reads its button text, message and listeners from fields set
 * beforehand and applies them in onCreate. The message row and the negative button with its
 * divider are hidden when their values are absent, so one class covers both the one-button and the
 * two-button form.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

public class CustomDeleteMemberDialog extends Dialog {
    private View.OnClickListener positiveClickListener;
    private View.OnClickListener negateClickListener;
    private String positiveText;
    private String message;

    public CustomDeleteMemberDialog(Context context) {
        super(context);
    }

    public CustomDeleteMemberDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_custom_delete_member_dialog);
        TextView title = (TextView) findViewById(R.id.modify_photo_dialog_title_tv);
        TextView positive = (TextView) findViewById(R.id.callback_dialog_tv_positive);
        if (!TextUtils.isEmpty(positiveText)) {
            positive.setText(positiveText);
        }
        TextView msg = (TextView) findViewById(R.id.modify_photo_dialog_mag_tv);

        // A null or empty message removes the message row entirely instead of leaving blank space.
        if (!TextUtils.isEmpty(message)) {
            msg.setVisibility(View.VISIBLE);
            msg.setText(message);
        } else {
            msg.setVisibility(View.GONE);
        }
        TextView line = (TextView) findViewById(R.id.callback_dialog_tv_dividers);
        TextView negate = (TextView) findViewById(R.id.callback_dialog_tv_negate);
        // With no negative listener, the button and its divider line are hidden together so only
        // the positive button remains.
        if (negateClickListener != null) {
            negate.setVisibility(View.VISIBLE);
            negate.setOnClickListener(negateClickListener);
        } else {
            line.setVisibility(View.GONE);
            negate.setVisibility(View.GONE);

        }

        // Neither listener is wrapped with dismiss, so the dialog stays open unless the listener
        // closes it.
        if (null != positiveClickListener) {
            positive.setOnClickListener(positiveClickListener);
        }
    }

    /**
     * Replaces the positive button's layout text only when non-empty.
     */
    public void setPositive(String s) {
        positiveText = s;
    }

    public void setMsg(String msg){
        this.message=msg;
    }

    public void setOnPositiveListener(View.OnClickListener l) {
        this.positiveClickListener = l;
    }

    public void setOnNegateListener(View.OnClickListener l) {
        this.negateClickListener = l;
    }
}
