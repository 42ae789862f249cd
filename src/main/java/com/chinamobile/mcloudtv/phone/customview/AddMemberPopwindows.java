/*
 * A popup with three text buttons (take photo, pick photo, cancel) whose labels come from the
 * constructor. All three share one click listener, so that listener must tell them apart by view
 * id. A touch released above the pop_layout panel closes the popup.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

public class AddMemberPopwindows extends PopupWindow {

    private Context context;
    private View popView;
    private View.OnClickListener clickListener;
    private String takePhotoText;
    private String pickPhotoText;
    private String cancelText;

    public AddMemberPopwindows(Activity context, View.OnClickListener listener, String takePhoto, String pickPhoto, String cancel) {
        super(context);
        this.context = context;
        this.clickListener = listener;
        this.takePhotoText = takePhoto;
        this.pickPhotoText = pickPhoto;
        this.cancelText = cancel;
        // Init reads the label and listener fields, so it must run after they are assigned.
        Init();
    }

    private void Init() {
        popView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.phone_add_member_head_pop, null);

        TextView takePhoto = (TextView) popView.findViewById(R.id.btn_take_photo);
        TextView pickPhoto = (TextView) popView.findViewById(R.id.btn_pick_photo);
        TextView cancel = (TextView) popView.findViewById(R.id.btn_cancel);
        takePhoto.setText(takePhotoText);
        pickPhoto.setText(pickPhotoText);
        cancel.setText(cancelText);
        takePhoto.setOnClickListener(clickListener);
        pickPhoto.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
        // 设置弹窗的View
        this.setContentView(popView);
        // 设置弹窗动画效果
        this.setAnimationStyle(R.style.take_photo_anim);
        // 设置弹窗的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹窗的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // A transparent background together with focusable lets outside taps and the back key
        // close the popup.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // 触屏位置在选择框上方时关闭弹窗
        popView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Both getTop and getY are relative to popView, so y below height means the finger
                // lifted above the panel. With top 400, a release at y 120 dismisses the popup and
                // one at y 500 does not.
                int height = popView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true for every event, including ACTION_DOWN, is what makes the later
                // ACTION_UP reach this listener.
                return true;
            }
        });
    }
}
