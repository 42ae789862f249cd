/*
 * Bottom popup offering take photo, pick photo and cancel, with the three labels supplied by the
 * caller. All three buttons share one caller-supplied click listener, which must tell them apart
 * by view id and is also responsible for dismissing the popup, since a button click does not close
 * it here. The popup spans the full width, wraps its height, is focusable, and closes when a touch
 * is released in the transparent area above the visible panel.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

public class ModifyCoverPopwindows extends PopupWindow {

    private Context context;

    private View.OnClickListener clickListener;

    private String takePhotoText;
    private String pickPhotoText;
    private String cancelText;

    private View contentView;

    public ModifyCoverPopwindows(Activity context, View.OnClickListener clickListener,
            String takePhotoText, String pickPhotoText, String cancelText) {
        super(context);
        this.context = context;
        this.clickListener = clickListener;
        this.takePhotoText = takePhotoText;
        this.pickPhotoText = pickPhotoText;
        this.cancelText = cancelText;
        Init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void Init() {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's XML layout params are ignored and the width and
        // height set below decide the popup size.
        contentView = inflater.inflate(R.layout.phone_add_member_head_pop, null);
        TextView btn_one = (TextView) contentView.findViewById(R.id.btn_take_photo);
        TextView btn_pick = (TextView) contentView.findViewById(R.id.btn_pick_photo);
        TextView btn_cancel = (TextView) contentView.findViewById(R.id.btn_cancel);

        btn_one.setText(takePhotoText);
        btn_pick.setText(pickPhotoText);
        btn_cancel.setText(cancelText);
        // The same listener is attached to each button; the popup itself does not dismiss on a
        // button click.
        btn_one.setOnClickListener(clickListener);
        btn_pick.setOnClickListener(clickListener);
        btn_cancel.setOnClickListener(clickListener);
        this.setContentView(contentView);
        this.setAnimationStyle(R.style.take_photo_anim);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background drawable set closes on back press and outside
        // touches; ColorDrawable(0) makes that background fully transparent.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // pop_layout's top is measured inside contentView, the same coordinate space as
                // event.getY(); for example, with the panel top at 400 px, lifting the finger at y
                // 120 dismisses. Returning true consumes every touch on the root, including those
                // inside the panel area.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }

        });
    }

}
