/*
 * Dialog that shows either a message or an edit field in the same slot, driven by fields set
 * before the first show. onCreate applies the title and positive text when given, switches between
 * message and input depending on whether a message exists, and wires the buttons;
 * getEditPhoneNumber reads the input afterwards.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

public class CustomEditTextDialog extends Dialog {
    private View.OnClickListener positiveClickListener;
    private View.OnClickListener negateClickListener;
    private EditText editText;

    private String positiveText;
    private String message;
    private String title;
    private String state;
    private int topShow;

    public CustomEditTextDialog(Context context) {
        super(context);
    }

    public CustomEditTextDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_custom_edittext_dialog);
        // editText is kept in a field so getEditPhoneNumber can read it once the dialog has been
        // created; before that it is still null.
        TextView titleTv = (TextView) findViewById(R.id.modify_photo_dialog_title_tv);
        editText = (EditText) findViewById(R.id.modify_photo_dialog_edit);
        // The title is only made visible here; with no title it keeps the visibility set in the
        // layout.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        TextView positive = (TextView) findViewById(R.id.callback_dialog_tv_positive);
        if (!TextUtils.isEmpty(positiveText)) {
            positive.setText(positiveText);
        }
        TextView msg = (TextView) findViewById(R.id.modify_photo_dialog_mag_tv);

        // A non-empty message hides the input so the dialog acts as a notice; an empty one shows
        // the input instead.
        if (!TextUtils.isEmpty(message)) {
            msg.setVisibility(View.VISIBLE);
            msg.setText(message);
            editText.setVisibility(View.GONE);
        } else {
            msg.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
        }
        TextView line = (TextView) findViewById(R.id.callback_dialog_tv_dividers);
        TextView negate = (TextView) findViewById(R.id.callback_dialog_tv_negate);
        // The negative button always just dismisses.
        negate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The positive listener is not wrapped with dismiss, so it must close the dialog itself.
        if (null != positiveClickListener) {
            positive.setOnClickListener(positiveClickListener);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Overrides the positive button's label only when non-empty.
     */
    public void setPositive(String s) {
        positiveText = s;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTopShow(int visibility) {
        this.topShow = visibility;
    }

    /**
     * Returns the input's current text; onCreate must have located the field first.
     */
    public String getEditPhoneNumber() {
        return editText.getText().toString();
    }


    public void setOnPositiveListener(View.OnClickListener l) {
        this.positiveClickListener = l;
    }

    public void setOnNegateListener(View.OnClickListener l) {
        this.negateClickListener = l;
    }

}
