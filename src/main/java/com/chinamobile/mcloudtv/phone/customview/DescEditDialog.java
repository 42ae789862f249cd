/*
 * Builds a dialog from phone_desc_edit_dialog that sits at the bottom of the screen. Each
 * constructor sets the content view at once and stretches the window to full width, docked at the
 * bottom with no decor padding.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.chinamobile.mcloudtv.R;

public class DescEditDialog extends Dialog {

    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Static, and holds the application context rather than the caller's; only the two-argument
     * constructor fills it.
     */
    private static Context context;

    public DescEditDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public DescEditDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView();
        DescEditDialog.context = context.getApplicationContext();

    }

    private void initView() {

        setContentView(R.layout.phone_desc_edit_dialog);
        /*
         * 获取对话框的窗口对象及参数对象以修改对话框的布局设置
         */
        Window dialogWindow = this.getWindow();
        // Zero decor padding lets the content reach the screen edges, together with the full width
        // set below.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;   //宽度
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;  //设置Dialog显示的位置
        dialogWindow.setAttributes(lp);

    }

    /**
     * 设置dismiss时的回调
     *
     * @param listener
     */
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // The listener is registered with Dialog as usual and also kept in a field.
        super.setOnDismissListener(listener);
        mOnDismissListener = listener;
    }


}
