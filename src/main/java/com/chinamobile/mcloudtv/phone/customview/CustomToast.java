/*
 * Shows a toast at the top of the screen with a text and an icon, sliding it down from -200 px
 * over 400 ms and, 2200 ms later, sliding it back up. The four static entry points differ only in
 * where the text comes from (string resource or String) and how the icon is chosen (a caller
 * drawable or a success/failure icon picked by type). All share the static currentToast: each call
 * cancels the previous toast before replacing it. Exceptions during setup are caught and printed,
 * so callers never see them.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;

public class CustomToast extends Toast {
    public static final String TAG = "CustomToast";
    /**
     * Type codes for showTips: SUCCESS picks the downloaded icon and FAILURE the download-failed
     * icon.
     */
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    private static final long ANIMATION_DURATION = 400;  // 动画时长
    private static CustomToast currentToast;               // 唯一是现在的Toast

    public CustomToast(Context context) {
        super(context);
    }

    public static void show(Context context, @StringRes int resId, @DrawableRes int imageId) {
        try {
            // The previous toast is cancelled first; after reassignment the old instance can no
            // longer be reached to cancel.
            cancelToast();
            currentToast = new CustomToast(context);
            LayoutInflater inflater = LayoutInflater.from(context);

            View layout = inflater.inflate(R.layout.custom_toast_layout, null);
            LinearLayout toastRoot = (LinearLayout) layout.findViewById(R.id.toast_root);
            TextView text = (TextView) layout.findViewById(R.id.text_toast);
            ImageView image = (ImageView) layout.findViewById(R.id.iv_toast);
            text.setText(context.getString(resId));
            image.setImageResource(imageId);

            currentToast.setView(layout);
            // TOP with FILL_HORIZONTAL stretches the toast across the width and places it
            // getStatusBarHeight pixels below the top.
            currentToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, getStatusBarHeight(context));
            currentToast.setDuration(Toast.LENGTH_LONG);

            // The root starts 200 px above its place and settles at 0; the animation starts right
            // after show, matching the -200 end value used in hideAfterDelay.
            ObjectAnimator animatory = ObjectAnimator.ofFloat(toastRoot, "translationY", -200, 0);
            animatory.setDuration(ANIMATION_DURATION);

            currentToast.show();
            animatory.start();

            hideAfterDelay(context, toastRoot);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void show(Context context, String content, @DrawableRes int imageId) {
        try {
            cancelToast();
            currentToast = new CustomToast(context);
            LayoutInflater inflater = LayoutInflater.from(context);

            View layout = inflater.inflate(R.layout.custom_toast_layout, null);
            LinearLayout toastRoot = (LinearLayout) layout.findViewById(R.id.toast_root);
            TextView text = (TextView) layout.findViewById(R.id.text_toast);
            ImageView image = (ImageView) layout.findViewById(R.id.iv_toast);
            text.setText(content);
            image.setImageResource(imageId);

            currentToast.setView(layout);
            currentToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, getStatusBarHeight(context));
            currentToast.setDuration(Toast.LENGTH_LONG);

            ObjectAnimator animatory = ObjectAnimator.ofFloat(toastRoot, "translationY", -200, 0);
            animatory.setDuration(ANIMATION_DURATION);

            currentToast.show();
            animatory.start();

            hideAfterDelay(context, toastRoot);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void showTips(Context context, String content, int type) {
        try{
        cancelToast();
        currentToast = new CustomToast(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        View layout = inflater.inflate(R.layout.custom_toast_layout, null);
        LinearLayout toastRoot = (LinearLayout) layout.findViewById(R.id.toast_root);
        TextView text = (TextView) layout.findViewById(R.id.text_toast);
        ImageView image = (ImageView) layout.findViewById(R.id.iv_toast);
        // Any type other than SUCCESS or FAILURE leaves the icon the layout declares.
        text.setText(content);
        // 下载提示
        if (type == SUCCESS) {
            image.setImageResource(R.drawable.filemusic_ic_downloaded);
        } else if (type == FAILURE) {
            image.setImageResource(R.drawable.filemusic_ic_downloadfailed);
        }

        currentToast.setView(layout);
        currentToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, getStatusBarHeight(context));
        currentToast.setDuration(Toast.LENGTH_LONG);

        ObjectAnimator animatory = ObjectAnimator.ofFloat(toastRoot, "translationY", -200, 0);
        animatory.setDuration(ANIMATION_DURATION);

        currentToast.show();
        animatory.start();

        hideAfterDelay(context, toastRoot);

    }catch (Exception e){
        e.printStackTrace();
    }
    }

    public static void showTips(Context context, @StringRes int resId, int type) {
        try{
        cancelToast();
        currentToast = new CustomToast(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        View layout = inflater.inflate(R.layout.custom_toast_layout, null);
        LinearLayout toastRoot = (LinearLayout) layout.findViewById(R.id.toast_root);
        TextView text = (TextView) layout.findViewById(R.id.text_toast);
        ImageView image = (ImageView) layout.findViewById(R.id.iv_toast);
        text.setText(context.getString(resId));
        // 下载提示
        if (type == SUCCESS) {
            image.setImageResource(R.drawable.filemusic_ic_downloaded);
        } else if (type == FAILURE) {
            image.setImageResource(R.drawable.filemusic_ic_downloadfailed);
        }

        currentToast.setView(layout);
        currentToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, getStatusBarHeight(context));
        currentToast.setDuration(Toast.LENGTH_LONG);

        ObjectAnimator animatory = ObjectAnimator.ofFloat(toastRoot, "translationY", -200, 0);
        animatory.setDuration(ANIMATION_DURATION);

        currentToast.show();
        animatory.start();

        hideAfterDelay(context, toastRoot);

    }catch (Exception e){
        e.printStackTrace();
    }
    }

    /**
     * Only the most recent toast is tracked, so only it can be cancelled here.
     */
    private static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
        }
    }

    private static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if(resourceId>0){
        }
        return statusBarHeight;
    }

    private static void hideAfterDelay(Context context, final LinearLayout toastLayout) {
        // new Handler() binds to the calling thread's Looper, so these methods need a thread that
        // has one; otherwise the constructor throws and the callers' catch swallows it after the
        // toast is already shown.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable animates the layout it captured and only checks that some toast is
                // current.
                if (currentToast != null) {
                    // LENGTH_LONG keeps the toast itself on screen past the 2200 ms delay, so this
                    // slide up is visible before the toast disappears.
                    ObjectAnimator animatory1 = ObjectAnimator.ofFloat(toastLayout, "translationY",
                            getStatusBarHeight(context), -200);
                    animatory1.setDuration(ANIMATION_DURATION).start();
                }
            }
        }, 2200);
    }
}
