/*
 * Shows a confirm dialog with a title, a message and a positive and negative button, using a
 * default layout or one passed to the three-argument constructor. The texts, listeners and
 * other-upload flag are read once in onCreate, so they must be set before the dialog is first
 * shown. The negative button runs its listener and then dismisses; the positive button only runs
 * its own listener.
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
 * 类描述：删除确认dialog，含有标题  </p>
 */
public class DelectConfirmDialog extends Dialog {

    private String title;
    private String msg;
    private String confirmText;
    private boolean otherUpload;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private View contentView;

    /**
     * -1 means no custom layout; any layout given must contain the same view ids, since onCreate
     * looks them up without null checks.
     */
    private int layoutId = -1;

    // 定义含有两个参数的构造方法
    public DelectConfirmDialog(Context context, int style) {
        super(context, style);
    }

    // 定义含有三个参数的构造方法
    public DelectConfirmDialog(Context context, int style, int layoutId) {
        super(context, style);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutId == -1) {
            setContentView(R.layout.phone_delete_confrim_dialog);
        } else {
            setContentView(layoutId);
        }

        // Each text is applied only when non-empty; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(title)) {
            TextView titleTextView = (TextView) findViewById(R.id.modify_photo_dialog_title_tv);
            titleTextView.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView textViewMsg = (TextView) findViewById(R.id.modify_photo_dialog_mag_tv);
            textViewMsg.setText(msg);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            TextView textViewPositive = (TextView) findViewById(R.id.callback_dialog_tv_positive);
            textViewPositive.setText(confirmText);
        }
        TextView textViewNegate = (TextView) findViewById(R.id.callback_dialog_tv_negate);
        // In other-upload mode the ll_all_onther_upload block is shown and dismisses the dialog on
        // tap, while the ll_my_uoload block is hidden.
        if (otherUpload) {
            findViewById(R.id.ll_all_onther_upload).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_all_onther_upload).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DelectConfirmDialog.this.dismiss();
                        }
                    });
            findViewById(R.id.ll_my_uoload).setVisibility(View.GONE);
        }
        // The listener runs before dismiss, so it still sees the dialog on screen.
        textViewNegate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                DelectConfirmDialog.this.dismiss();
            }
        });

        ((TextView) findViewById(R.id.callback_dialog_tv_positive))
                .setOnClickListener(positiveListener);
    }

    /**
     * Takes a String, so by Java overload rules setTitle("...") calls this method rather than
     * Dialog.setTitle(CharSequence), and it fills the layout's title view, not the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setConfirm(String text) {
        this.confirmText = text;
    }

    public void setIsOntherUpload(boolean otherUpload) {
        this.otherUpload = otherUpload;
    }

    public void setOnPositiveListener(View.OnClickListener listner) {
        this.positiveListener = listner;
    }

    public void setOnNegativeListener(View.OnClickListener listner) {
        this.negativeListener = listner;
    }

}
