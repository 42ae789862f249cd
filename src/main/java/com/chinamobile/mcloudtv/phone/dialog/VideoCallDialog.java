package com.chinamobile.mcloudtv.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;

/**
 * Asks how to call a family member: on the phone (to_call_phone) or on the TV (to_call_tv). Both
 * buttons go to the listener set with setDialogOnClickListener, which dials and dismisses the
 * dialog; cancel only dismisses it.
 */
public class VideoCallDialog extends Dialog {

    private final CloudMember member;
    private View.OnClickListener listener;

    public VideoCallDialog(Context context, CloudMember member) {
        super(context);
        this.member = member;
    }

    /**
     * Call this before show(). onCreate wires it to both call buttons once, so it must tell them
     * apart by view id.
     */
    public void setDialogOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView. Requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_video_call);
        TextView name = (TextView) findViewById(R.id.tv_video_call_name);
        // A null member or an empty nickname leaves the layout's own text in place.
        if (member != null && !TextUtils.isEmpty(member.getCloudNickName())) {
            name.setText(member.getCloudNickName());
        }
        findViewById(R.id.to_call_phone).setOnClickListener(listener);
        findViewById(R.id.to_call_tv).setOnClickListener(listener);
        findViewById(R.id.tv_video_call_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
