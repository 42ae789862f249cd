/*
 * Shows short text messages in a custom toast layout, 40dp above the bottom of the screen, with
 * white 15sp text and a long duration. One static Toast is shared by all callers, and each new
 * message cancels the previous one first, so at most one toast from this class is showing at a
 * time. The layout and text view ids are looked up by name at run time instead of through compiled
 * resource constants.
 */
package org.opencv.admin.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.opencv.admin.util.DensityUtil2;
import org.opencv.admin.util.PackageUtil;

/**
 *  常用提示类
 */

public class Toasty extends Toast {

    public Toasty(Context context) {super( context);}
    //定义一个Toast提示消息
    private static Toast toast;

    /**
     * The static field is replaced on every call, so cancelToast only ever reaches the most recent
     * toast.
     */
    private static void showToast(@NonNull Context context, @NonNull CharSequence message) {
        cancelToast();
        toast = new Toast(context);

        // Ids are looked up by resource name, so the layout and view ids must exist under exactly
        // these names in the app's package.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(PackageUtil.getLayoutResId(context, "view_toast_layout"), null);
        TextView tvText = (TextView) view.findViewById(PackageUtil.getIdResId(context, "ar_main_func_toast_tv_text"));
        //设置字体颜色
        tvText.setTextColor(Color.parseColor("#ffffff"));
        tvText.setText(message);
        //设置字体大小
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);

        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        // The toast sits 40dp above the bottom edge, converted to pixels
        // for this screen.
        int screenH = DensityUtil2.dpToPx( context, 40);
        toast.setGravity(Gravity.BOTTOM, 0, screenH);

        toast.show();
    }

    /**
     * 取消 Toast
     */
    public static void cancelToast() {
        if (toast != null) {
            // Does nothing when no toast has been shown yet.
            toast.cancel();
        }
    }

    @Override
    public void cancel() {
        // Any exception thrown by the framework's cancel is caught, so cancelling never fails for
        // the caller.
        try {
            super.cancel();
        } catch (Exception e) {
        }
    }

    /**
     * 标准提示
     */
    public static void show(Context context, CharSequence message) {
        // Public entry point; it always replaces whatever toast is currently showing.
        showToast(context, message);
    }
}
