/*
 * Wraps a PopupWindow behind a builder. PopupWindowBuilder writes this object's private fields,
 * and create() runs buildPopupWindow once to make the real window. That build inflates or reuses
 * the content view, can dim the activity window, creates the PopupWindow at the given size or wrap
 * size, applies the options and measures the content to fill in the size. It then chooses between
 * two outside-touch modes. The show methods do nothing until create() has built the window. Every
 * dismissal runs through dissmiss, which calls the caller's listener and restores the activity
 * window's alpha.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;

public class CustomPopWindow implements PopupWindow.OnDismissListener {

    private static final String TAG = "CustomPopWindow";

    /**
     * 上下文
     **/
    private Context mContext;
    /**
     * popupWindow对象
     **/
    private PopupWindow popupWindow;
    /**
     * 需要被show的view
     **/
    private View mContentView;
    /**
     * 宽度
     **/
    private int mWidth;
    /**
     * 高度
     **/
    private int mHeight;
    /**
     * 是否具有获取焦点的能力
     **/
    private boolean focusable = true;
    /**
     * 是否点击外部区域可以取消
     **/
    private boolean outsideTouchable = true;
    /**
     * contentView 对应的id
     **/
    private int contentViewLayoutId = -1;
    /**
     * 设置动画
     **/
    private int animationStyle = -1;
    /**
     * PopupWindow 是否会被剪切到屏幕之外
     **/
    private boolean clippingEnabled = true;
    /**
     * 是否忽略遮盖问题*
     **/
    private boolean ignoreCheekPress = false;
    /**
     * 输入法模式*
     **/
    private int inputMethodMode = -1;
    /**
     * Input Method Mode Set
     **/
    private int softInputMode = -1;
    /**
     * 是否可touch
     **/
    private boolean touchable = true;
    /**
     * dismiss 监听
     **/
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * popupWindow 触摸事件监听
     **/
    private View.OnTouchListener touchInterceptor;
    /**
     * 背景压暗
     **/
    private boolean enableBackgroundDark = false;
    /**
     * 暗色值
     **/
    private float bgDarkAlpha = 0;
    /** 是否重写PopupWindow的点击外部事件 **/
    private boolean enableOutsideTouchableDismiss = true;

    /**
     * Set only when dimming was applied, so dissmiss restores alpha only in that case.
     */
    private Window window;

    /**
     * Private, so instances come only from PopupWindowBuilder.
     */
    private CustomPopWindow(Context context) {

        this.mContext = context;

    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * 相对于某个控件的位置（正左下方）
     *
     * @param anchor 控件
     * @param x      X轴的偏移
     * @param y      Y轴的偏移
     */
    public CustomPopWindow showAsDropDown(View anchor, int x, int y) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, x, y);
        }
        return this;
    }
    /**
     * Places the popup so its right edge sits 20 px inside the screen's right edge. For example,
     * with a 1080 px screen, an anchor at x 900 and a popup width of 300, x is 300 - 180 + 20 =
     * 140. The popup is shown at offset -140, so it spans 760 to 1060. It relies on mWidth already
     * being measured by create().
     */
    public CustomPopWindow showAsDropDown(Context context, View anchor) {
        int mWidth = getWidth();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0];
        x = mWidth - (screenWidth - x) + 20 ;
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, -x, 0);
        }
        return this;
    }

    /**
     * 相对于某个控件的位置
     *
     * @param anchor  参考控件
     * @param xOff    X轴的偏移
     * @param yOff    Y轴的偏移
     * @param gravity 对齐方式
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
        }
        return this;
    }

    /**
     * 相对于父控件的位置
     *
     * @param gravity 对齐方式
     * @param x       X轴的偏移
     * @param y       Y轴的偏移
     */
    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    /**
     * 构建popupWindow
     */
    private void applyConfig(PopupWindow popupWindow) {
        // This background is replaced later in buildPopupWindow by null or a transparent
        // ColorDrawable, depending on the outside-touch mode.
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_window_root_layout));
        popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }

        // This listener is replaced by setOnDismissListener(this) in buildPopupWindow. The
        // caller's listener is reached through dissmiss instead.
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        if (touchInterceptor != null) {
            popupWindow.setTouchInterceptor(touchInterceptor);
        }

        popupWindow.setTouchable(touchable);

    }

    /**
     * 构建PopWindow
     */
    private PopupWindow buildPopupWindow() {
        // A view passed to setView takes priority, and the layout id is inflated only when no view
        // is set.
        if (mContentView == null) {
            mContentView = LayoutInflater.from(mContext).inflate(contentViewLayoutId, null);
        }
        Activity activity = (Activity) mContentView.getContext();
        if (activity != null && enableBackgroundDark) {
            float alpha = 0.7f;
            if (bgDarkAlpha > 0 && bgDarkAlpha < 1) {
                alpha = bgDarkAlpha;
            }
            window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Lowers the activity window's alpha. dissmiss sets it back to 1.0 through the saved
            // window field.
            params.alpha = alpha;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
        }
        // A fixed size is used only when both values are non-zero. If either is 0, the popup wraps
        // its content.
        if (mWidth != 0 && mHeight != 0) {
            popupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        } else {
            popupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        applyConfig(popupWindow);

        // Measured with unbounded specs so that mWidth and mHeight hold the real content size. The
        // touch interceptor bounds and showAsDropDown(Context, View) rely on these values.
        if (mWidth == 0 || mHeight == 0) {
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            //如果外面没有设置宽高的情况下，计算宽高并赋值
            mWidth = popupWindow.getContentView().getMeasuredWidth();
            mHeight = popupWindow.getContentView().getMeasuredHeight();
        }

        // Registering this object routes every dismissal, including back-key and outside taps,
        // through onDismiss and then dissmiss.
        popupWindow.setOnDismissListener(this);

        // With outside dismissal turned off, the popup takes focus and closes only on the back
        // key. Touches outside its measured rectangle are consumed, so they neither close it nor
        // reach the views behind it.
        if (!enableOutsideTouchableDismiss) {
            //设置PopupWindow外部区域是否可触摸
            popupWindow.setFocusable(true);//设置PopupWindow可获得焦点
            popupWindow.setOutsideTouchable(false);//设置非PopupWindow区域不可触摸

            //重新设置PopupWindow的背景
            popupWindow.setBackgroundDrawable(null);

            //监听返回键，关闭PopupWindow
            popupWindow.getContentView().setFocusable(true);//设置PopupWindow弹出窗体可点击
            popupWindow.getContentView().setFocusableInTouchMode(true);
            popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {//捕捉返回键
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            //响应区域外的touch事件
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // A down touch counts as outside when it falls outside 0..mWidth-1 or
                    // 0..mHeight-1. For example, with mWidth 300, x 320 is consumed.
                    if ((event.getAction() == MotionEvent.ACTION_DOWN)
                            && ((x < 0) || (x >= mWidth) || (y < 0) || (y >= mHeight))) {
                        Log.e(TAG, "out side ");
                        Log.e(TAG, "width:" + popupWindow.getWidth() + "height:" + popupWindow.getHeight() + " x:" + x + " y  :" + y);
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        Log.e(TAG, "out side ...");
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // In the normal mode, the builder's focusable and outsideTouchable values apply. The
            // transparent background is set as well.
            popupWindow.setFocusable(focusable);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(outsideTouchable);
        }
        // Applies the changed focus, touch and background settings to the window.
        popupWindow.update();
        return popupWindow;
    }

    @Override
    public void onDismiss() {
        dissmiss();
    }

    /**
     * dissmiss
     */
    public void dissmiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1.0f;
            window.setAttributes(params);
        }
        // When called from onDismiss the window is already hidden, so the isShowing check stops
        // dismiss from running a second time.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * get PopWindow
     */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public static class PopupWindowBuilder {

        private CustomPopWindow popWindow;

        public PopupWindowBuilder(Context mContext) {
            popWindow = new CustomPopWindow(mContext);
        }

        /**
         * 设置宽高
         */
        public PopupWindowBuilder size(int width, int height) {
            popWindow.mWidth = width;
            popWindow.mHeight = height;
            return this;
        }

        /**
         * 设置是否具有获取焦点的能力
         */
        public PopupWindowBuilder setFocusable(boolean focusable) {
            popWindow.focusable = focusable;
            return this;
        }

        /**
         * 设置需要显示的布局
         *
         * @param layoutId 布局Id
         */
        public PopupWindowBuilder setView(int layoutId) {
            // The two setView overloads clear each other's value, so the last call wins.
            popWindow.contentViewLayoutId = layoutId;
            popWindow.mContentView = null;
            return this;
        }

        /**
         * 设置需要显示的布局
         */
        public PopupWindowBuilder setView(View view) {
            popWindow.mContentView = view;
            popWindow.contentViewLayoutId = -1;
            return this;
        }

        /**
         * 设置是否点击外部区域可以触摸
         */
        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            popWindow.outsideTouchable = touchable;
            return this;
        }

        /**
         * 设置动画效果
         */
        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            popWindow.animationStyle = animationStyle;
            return this;
        }


        public PopupWindowBuilder setClippingEnable(boolean enable) {
            popWindow.clippingEnabled = enable;
            return this;
        }

        public PopupWindowBuilder setIgnoreCheekPress(boolean ignoreCheekPress) {
            popWindow.ignoreCheekPress = ignoreCheekPress;
            return this;
        }

        public PopupWindowBuilder setInputMethodMode(int mode) {
            popWindow.inputMethodMode = mode;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener onDismissListener) {
            popWindow.dismissListener = onDismissListener;
            return this;
        }

        public PopupWindowBuilder setSoftInputMode(int softInputMode) {
            popWindow.softInputMode = softInputMode;
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            popWindow.touchable = touchable;
            return this;
        }

        public PopupWindowBuilder setTouchIntercepter(View.OnTouchListener touchIntercepter) {
            popWindow.touchInterceptor = touchIntercepter;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            popWindow.enableBackgroundDark = isDark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float bgDarkAlpha) {
            popWindow.bgDarkAlpha = bgDarkAlpha;
            return this;
        }

        /**
         * Passing false selects the mode that blocks outside touches and closes only on back. True
         * keeps the builder's focusable and outsideTouchable settings.
         */
        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean disable) {
            popWindow.enableOutsideTouchableDismiss = disable;
            return this;
        }

        /**
         * The window is built here, so all builder options must be set before create().
         */
        public CustomPopWindow create() {
            //构建popWindow
            popWindow.buildPopupWindow();

            return popWindow;
        }

    }
}
