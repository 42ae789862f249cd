/*
 * Shows a full-screen popup offering photo, video and cancel; its panel slides up on show and
 * slides down before the popup closes. Picking photo or video reports index 0 or 1 to the
 * registered OnItemClickListener and closes the popup at once. Any other click, the content area
 * included, goes through the animated dismiss. isDismissing keeps the exit animation from starting
 * twice and is cleared on each show and when the animation ends.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

public class PhotoPopupWindow extends PopupWindow implements View.OnClickListener{

    private LinearLayout rootLayout;
    private FrameLayout contentLayout;
    private TextView photoTextView;
    private TextView videoTextView;
    private TextView cancelTextView;
    private Animation showAnimation;
    private Animation hideAnimation;
    private OnItemClickListener itemClickListener;
    /**
     * True while the exit animation runs; showAsDropDown clears it.
     */
    private boolean isDismissing = false;

    /**
     * Fills the whole window, takes focus and accepts outside touches; both animations are loaded
     * once and reused on every show and dismiss.
     */
    public PhotoPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.phone_picture_camera_pop_layout, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable());
        setContentView(view);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.phone_up_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.phone_down_out);
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
        photoTextView = (TextView) view.findViewById(R.id.picture_tv_photo);
        cancelTextView = (TextView) view.findViewById(R.id.picture_tv_cancel);
        videoTextView = (TextView) view.findViewById(R.id.picture_tv_video);

        videoTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);

        photoTextView.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }

    /**
     * From Android N onward the popup is placed at the anchor's screen position, shifted down by
     * the anchor's height, with bottom gravity; earlier versions use a zero offset. If showing
     * throws, the exception is printed and the show animation does not start.
     */
    @Override
    public void showAsDropDown(View anchor) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                showAtLocation(anchor, Gravity.BOTTOM, location[0], location[1] + anchor.getHeight());
            } else {
                showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            }
            isDismissing = false;
            rootLayout.startAnimation(showAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The nested dismiss() call returns at once because the flag is already set; the real close
     * happens in onAnimationEnd through PopupWindow's own dismiss, which is posted to a new
     * Handler on SDK 16 and below.
     */
    @Override
    public void dismiss() {
        if (!isDismissing) {
            isDismissing = true;
            rootLayout.startAnimation(hideAnimation);
            dismiss();
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isDismissing = false;
                    if (Build.VERSION.SDK_INT <= 16) {
                        dismissDirectly();
                    } else {
                        PhotoPopupWindow.super.dismiss();
                    }
                }
            });

        }
    }

    private void dismissDirectly() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                PhotoPopupWindow.super.dismiss();
            }
        });
    }

    /**
     * Photo and video notify the listener and close without animation only when a listener is set;
     * every click then also reaches the animated dismiss.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.picture_tv_photo) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(0);
                super.dismiss();
            }
        }
        if (id == R.id.picture_tv_video) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(1);
                super.dismiss();
            }
        }
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
