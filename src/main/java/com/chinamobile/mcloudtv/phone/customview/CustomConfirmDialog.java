/*
 * Confirmation dialog whose title, message and positive text are stored by setters and applied to
 * the layout in onCreate, so they take effect only if set before the dialog is first shown. A
 * caller-given layout replaces the default one but must carry the same view ids. The negative
 * button runs its optional listener and then closes the dialog; the positive button gets the
 * caller's listener directly.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

public class CustomConfirmDialog extends Dialog {
    private View.OnClickListener positiveClickListener;
    private View.OnClickListener negativeClickListener;
    /**
     * -1 means the default layout is used.
     */
    private int layoutId=-1;
    private String title;
    private String msg;
    private String positiveText;


    public CustomConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomConfirmDialog(Context context, int themeResId,int layoutId) {
        super(context, themeResId);
        this.layoutId=layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(layoutId==-1){
            setContentView(R.layout.phone_custom_confrim_dialog);

        }else {
            setContentView(layoutId);
        }
        // Null or empty strings leave the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = (TextView) findViewById(R.id.modify_photo_dialog_title_tv);
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView msgView = (TextView) findViewById(R.id.modify_photo_dialog_mag_tv);
            msgView.setText(msg);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            TextView confirmBtn = (TextView) findViewById(R.id.callback_dialog_tv_positive);
            confirmBtn.setText(positiveText);
        }
        TextView cancelBtn = (TextView) findViewById(R.id.callback_dialog_tv_negate);
        // The caller's listener runs before dismiss, so it still sees the dialog open.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != negativeClickListener) {
                    negativeClickListener.onClick(v);
                }
                dismiss();
            }
        });
        TextView confirm = (TextView) findViewById(R.id.callback_dialog_tv_positive);
        // Passed as is, so a null listener leaves the button without a click handler, and a
        // positive click closes the dialog only if the listener does.
        confirm.setOnClickListener(positiveClickListener);
    }

    public void setTitle(String title){
        this.title=title;
    }

    public void setMsg(String msg){
        this.msg=msg;
    }

    public void setConfirm(String confrim){
        this.positiveText=confrim;
    }
    public void setOnPositiveListener(View.OnClickListener l){
        this.positiveClickListener=l;
    }
    public void setOnNegativeListener(View.OnClickListener l){
        this.negativeClickListener=l;
    }

}
