/*
 * General two-button dialog: setters store title, message, button labels, button colors and
 * listeners, and onCreate copies them into the layout once, so values must be set before the first
 * show. Each button falls back to a shared listener that just dismisses when no listener was
 * given.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

public class CustomDialog extends Dialog {
    private View.OnClickListener positiveClickListener;
    private View.OnClickListener negateClickListener;
    private String title;
    private String message;
    private String positiveButtonText;
    private String negateButtonText;
    /**
     * -1 means keep the layout's color; since 0xFFFFFFFF equals -1, opaque white passed to
     * setButtonColor is treated as unset.
     */
    private int positiveTextColor = -1;
    private int negateTextColor = -1;

    public CustomDialog(Context context) {
        // Defaults to the CustomDialog theme.
        this(context, R.style.CustomDialog);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_custom_dialog);
        TextView titleView = (TextView) findViewById(R.id.callback_dialog_tv_title);
        TextView msgView = (TextView) findViewById(R.id.callback_dialog_tv_msg);
        TextView negateBtn = (TextView) findViewById(R.id.callback_dialog_tv_negate_custom);
        TextView positiveBtn = (TextView) findViewById(R.id.callback_dialog_tv_positive_custom);
        // The title row is shown only with text and hidden otherwise, unlike the message, which
        // keeps its layout text when empty.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            msgView.setText(message);
        }
        if (!TextUtils.isEmpty(negateButtonText)) {
            negateBtn.setText(negateButtonText);
        }
        if (!TextUtils.isEmpty(positiveButtonText)) {
            positiveBtn.setText(positiveButtonText);
        }
        if (positiveTextColor != -1){
            positiveBtn.setTextColor(positiveTextColor);
        }

        if (negateTextColor != -1){
            negateBtn.setTextColor(negateTextColor);
        }

        // One instance serves as the fallback for both buttons.
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // A given listener replaces the dismiss fallback rather than adding to it, so it must
        // close the dialog itself if needed.
        if (negateClickListener == null) {
            negateBtn.setOnClickListener(dismissListener);
        } else {
            negateBtn.setOnClickListener(negateClickListener);
        }
        if (positiveClickListener == null) {
            positiveBtn.setOnClickListener(dismissListener);
        } else {
            positiveBtn.setOnClickListener(positiveClickListener);
        }

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    /**
     * Either label may be null or empty to keep the layout's text for that button.
     */
    public void setButtonMsg(String positiveBtnString, String negateBtnString) {
        this.positiveButtonText = positiveBtnString;
        this.negateButtonText = negateBtnString;
    }

    /**
     * Takes color ints, not resource ids; pass -1 to leave a button's color alone.
     */
    public void setButtonColor(int positiveColor, int negativeColor) {
        this.positiveTextColor = positiveColor;
        this.negateTextColor = negativeColor;
    }

    public void setOnPositiveListener(View.OnClickListener l) {
        this.positiveClickListener = l;
    }

    public void setOnNegateListener(View.OnClickListener l) {
        this.negateClickListener = l;
    }
}
