/*
 * Dialog whose two button listeners are stored by setters and attached to the layout's buttons in
 * onCreate. The setters must run before the dialog is first shown, because listeners set
 * afterwards are not attached. Neither button dismisses the dialog by itself here, so a listener
 * must close it when needed.
 */
package com.chinamobile.mcloudtv.phone.customview.cropView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chinamobile.mcloudtv.R;

/**
 * "This video can't be played" dialog of the video player, with a confirm and a cancel button
 * whose listeners the caller gives.
 */
public class CustomVideoPlayErrorDialog extends Dialog {
    private View.OnClickListener positiveClickListener;
    private View.OnClickListener negateClickListener;

    public CustomVideoPlayErrorDialog(Context context) {
        super(context);
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        positiveClickListener = listener;
    }

    public void setOnNegateListener(View.OnClickListener listener) {
        negateClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_video_play_error_dialog);
        // A touch outside the dialog doesn't close it; only the given buttons or a cancel do.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.callback_dialog_positive).setOnClickListener(positiveClickListener);
        findViewById(R.id.callback_dialog_negate).setOnClickListener(negateClickListener);
    }
}
