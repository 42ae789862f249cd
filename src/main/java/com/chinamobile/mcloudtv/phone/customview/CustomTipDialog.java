/*
 * Tip dialog with a fixed title string, a caller-supplied message and an OK view that dismisses
 * it.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

public class CustomTipDialog extends Dialog {

    private TextView title;

    private TextView messageView;

    private String message;

    private TextView okButton;

    public CustomTipDialog(Context context, String message) {
        this(context, message, R.style.CustomDialog);
    }

    public CustomTipDialog(Context context, String message, int themeResId) {
        super(context, themeResId);
        this.message = message;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.phone_custom_tip_dialog);

        title = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.msg);
        okButton = (TextView) findViewById(R.id.ok);

        title.setText(R.string.scan_success_dialog_title);
        // Views exist only from onCreate on, so the message stored by the constructor or by
        // show(String) is applied here on the first show.
        messageView.setText(message);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
    }

    public void show(String message) {
        this.message = message;
        // Before the first show messageView is still null; the stored message is then picked up by
        // onCreate instead.
        if (messageView != null) {
            messageView.setText(message);
        }
        show();
    }

}
