/*
 * Shows a loading dialog with an animated image and a message. The constructor inflates the layout
 * and wraps it in a cancelable Dialog. showLoading sets the message, starts the GIF through
 * GlideUtils, shows the dialog and then sizes the dialog window to the content's measured size.
 * hideLoading and isShowing act only on a dialog that is currently showing.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.GlideUtils;

/**
 * 相册的loading对话框
 */
public class AdvertLoadingView {


    private View mView;
    private Context mContext;
    
    private Dialog loadingDialog;
    private TextView loadingMsgTv;
    private ImageView loadingImg;


    public AdvertLoadingView(Context mContext) {
        this.mContext = mContext;
        
        initView();
        initData();
    }

    private void initView(){
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_album_loading_view, null);
        loadingMsgTv = (TextView) mView.findViewById(R.id.album_loading_msg_tv);
        loadingImg = (ImageView) mView.findViewById(R.id.album_loading_sdv);
    }
    
    private void initData(){
        loadingDialog = new Dialog(mContext, R.style.loading_dialog);
        loadingDialog.setContentView(mView);
        // Because the dialog is cancelable, the back key can dismiss it without hideLoading being
        // called.
        loadingDialog.setCancelable(true);
    }
    
    /**
     * 该方法描述：用于修改dialog的大小
     */
    private void fitWindowToView() {
        // An UNSPECIFIED spec with size 0 lets the view measure to its own wrap size. That width
        // and height then become the window's size.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);// 测算view尺寸
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mView.measure(widthSpec, heightSpec);
        Window dialogWindow = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mView.getMeasuredWidth();
        lp.height = mView.getMeasuredHeight();
        dialogWindow.setAttributes(lp);
    }

    /**
     * 方法描述：显示loading对话框并设置提示文字
     */
    public void showLoading(String loadingMsg) {
        // A static frame is set first so the view shows something while Glide loads the GIF, which
        // is fetched without its cache.
        loadingImg.setImageResource(R.drawable.public_refresh);
        GlideUtils.loadGifWithoutCache(mContext, loadingImg, R.drawable.public_refreshgif);
        loadingMsgTv.setText(loadingMsg);

        loadingDialog.show();
        // Sizing runs after show(), so these window attributes are the last ones applied.
        fitWindowToView();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            // Dismiss is skipped when the dialog is not showing, so calling hideLoading twice does
            // nothing the second time.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
    
    public boolean isShowing(){
        return loadingDialog != null && loadingDialog.isShowing();
    }

}
