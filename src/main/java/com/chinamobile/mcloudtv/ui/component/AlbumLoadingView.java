/*
 * Shows a modal, full-screen loading dialog built from one inflated layout. It has two variants
 * that differ only in which animated GIF view is visible. The constructor inflates the views and
 * then wraps them in a non-cancelable Dialog. showLoading or showCreating swaps the GIF, sets the
 * message, shows the dialog and then stretches its window. hideLoading dismisses it, and
 * setListener is the way to react to keys while it is up.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.GlideUtils;
import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * Description: 加载提示<br>
 */
public class AlbumLoadingView {
    private View mView;
    private Dialog dialog;
    private Context mContext;
    private ImageView loadingGifView, creatingGifView;
    private TextView loadingMsgText;

    /**
     * The context must be an Activity, because both show methods cast it to check isFinishing.
     */
    public AlbumLoadingView(Context mContext) {
        super();
        this.mContext = mContext;
        initView();
        initData();
    }

    private void initView(){
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_album_loading_view, null);
        loadingMsgText = (TextView)mView.findViewById(R.id.album_loading_msg_tv);
        loadingGifView = (ImageView) mView.findViewById(R.id.album_loading_sdv);
        creatingGifView = (ImageView) mView.findViewById(R.id.gif_creating);
    }

    private void initData() {
        // With setCancelable(false) the back key does not close the dialog, so key handling is
        // left to a listener passed to setListener.
        dialog = new Dialog(mContext, R.style.loading_dialog);
        dialog.setContentView(mView);
        dialog.setCancelable(false);
    }

    /**
     * Measures the content unbounded and then sizes the window to the full screen width. On KitKat
     * and later the height is the screen height plus the system bar height, so the dialog also
     * covers the bar area.
     */
    private void adjustWindowSize() {
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mView.measure(width, height);

        int systemBarHeight = CommonUtil.getSystemBarHeight();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = CommonUtil.getScreenWidth();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.height = systemBarHeight + CommonUtil.getScreenHeight();
        } else {
            params.height = CommonUtil.getScreenHeight();
        }
        window.setAttributes(params);
    }

    public void showLoading(String msg) {
        // The dialog is not shown while the activity is finishing, so a closing screen gets no new
        // window.
        if (!((Activity) mContext).isFinishing()) {
            loadingGifView.setVisibility(View.VISIBLE);
            creatingGifView.setVisibility(View.GONE);
            GlideUtils.loadGifWithoutCache(mContext, loadingGifView, R.drawable.public_refreshgif180);
            loadingMsgText.setText(msg);
            dialog.show();
            // The window size is set after show(), once the dialog's window is in use.
            adjustWindowSize();
        }
    }

    public void showCreating(String msg){
        if (!((Activity) mContext).isFinishing()) {
            loadingGifView.setVisibility(View.GONE);
            creatingGifView.setVisibility(View.VISIBLE);
            GlideUtils.loadGifWithoutCache(mContext, creatingGifView, R.drawable.phone_album_creating);
            loadingMsgText.setText(msg);
            dialog.show();
            adjustWindowSize();
        }
    }


    public void hideLoading() {
        TvLogger.i("hideLoading", "mDialog" + dialog.isShowing());
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Returns false when the dialog is absent as well as when it is hidden.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setListener(DialogInterface.OnKeyListener listener){
        dialog.setOnKeyListener(listener);
    }
}
