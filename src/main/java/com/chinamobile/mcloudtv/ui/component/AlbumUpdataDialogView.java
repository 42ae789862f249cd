/*
 * Drives an app-update dialog through VersionUpdataPresenter, which gets this object as its view
 * and calls back with version text, download start, progress, completion and failure. Those
 * callbacks switch which inner layout is visible and set a state value, and that state decides
 * what the left button does. It forwards to the external OnItemClickListenter, asks the presenter
 * to install, or restarts the download. The right button always forwards to the listener. initView
 * must run before setupDialog, because the dialog takes contentView as its content.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.phone.presenter.VersionUpdataPresenter;
import com.chinamobile.mcloudtv.phone.view.AboutUsView;
import com.chinamobile.mcloudtv.phone.view.VersionUpdataView;
import com.chinamobile.mcloudtv.utils.CommonUtil;

public class AlbumUpdataDialogView implements View.OnClickListener,VersionUpdataView{
    private Dialog dialog;
    //content
    private View contentView;

    private View defaultLayout;
    private TextView contentText;

    private View updateLayout;

    private View updateInfoLayout;
    private TextView versionText;
    private TextView descText;

    private View progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;

    private View bottomLayout;

    private View leftView;
    private View rightView;
    private TextView  leftBtn;
    private TextView  rightBtn;


    private OnItemClickListenter itemClickListener;
    /**
     * The state constants pick the left button's action in handleLeftClick: STATE_DEFAULT forwards
     * to the listener, STATE_INSTALL installs and STATE_RETRY_DOWNLOAD downloads again.
     */
    private static final int STATE_DEFAULT = 1;
    private static final int STATE_INSTALL = 2;
    private static final int STATE_RETRY_DOWNLOAD = 3;
    /**
     * Changed by updateButtonTexts for a forced update, by showDownloadDoenView and by
     * showDownloadFailView.
     */
    private int state = STATE_DEFAULT;

    private Context mContext;
    private AboutUsView aboutUsView;

    private VersionUpdataPresenter presenter;
    public AlbumUpdataDialogView(Context context,AboutUsView aboutUsView,CheckVersionRsp checkVersionRsp) {
        mContext = context;
        this.aboutUsView = aboutUsView;
        initView();
        setupDialog(checkVersionRsp);

    }
    private void initView(){
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_album_updata_dialog_view, null);
        defaultLayout = contentView.findViewById(R.id.album_dialog_updata_default_layout);
        contentText = (TextView)contentView.findViewById(R.id.album_dialog_updata_content);
        updateLayout = contentView.findViewById(R.id.album_dialog_updata_layout);
        updateInfoLayout = contentView.findViewById(R.id.album_dialog_updata_info_layout);
        versionText = (TextView)contentView.findViewById(R.id.album_dialog_updata_ver);
        descText = (TextView)contentView.findViewById(R.id.album_dialog_updata_des);

        progressLayout = contentView.findViewById(R.id.album_dialog_updata_pros_layout);
        progressBar = (ProgressBar)contentView.findViewById(R.id.album_dialog_updata_prosbar);
        progressText = (TextView) contentView.findViewById(R.id.album_dialog_updata_protv);

        bottomLayout = contentView.findViewById(R.id.album_dialog_bottom_layout);
        leftView = contentView.findViewById(R.id.album_dialog_leftView);
        rightView = contentView.findViewById(R.id.album_dialog_rightView);

        leftBtn = (TextView)contentView.findViewById(R.id.album_dialog_leftbtn);
        rightBtn = (TextView)contentView.findViewById(R.id.album_dialog_rightbtn);

        // Both buttons use focus listeners to swap the label colour between a focused and an
        // unfocused colour.
        leftView.setFocusable(true);
        rightView.setFocusableInTouchMode(true);
        leftView.setOnClickListener(this);
        leftView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    leftBtn.setTextColor(mContext.getResources().getColor(R.color.dialog_cancle));
                } else {
                    leftBtn.setTextColor(mContext.getResources().getColor(R.color.version_load_left));
                }
            }
        });
        rightView.setOnClickListener(this);
        rightView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rightBtn.setTextColor(mContext.getResources().getColor(R.color.dialog_cancle));
                } else {
                    rightBtn.setTextColor(mContext.getResources().getColor(R.color.version_load_left));
                }
            }
        });

    }
    private void setupDialog(CheckVersionRsp checkVersionRsp){
        // The presenter receives this object as its VersionUpdataView, so its callbacks arrive at
        // installApk, showDialog(String, String), onStart, onProgress, onFailure and onDone below.
        presenter = new VersionUpdataPresenter(mContext,this,checkVersionRsp);
        presenter.setDialog();
        dialog = new Dialog(mContext,R.style.loading_dialog);
        dialog.setCancelable(false);
        dialog.setContentView(contentView);

    }

    public boolean isForceupdate(){
        return presenter.isForceupdate();
    }
    /**
     * One integer feeds both the bar and the label, for example 42 sets the bar to 42 and the text
     * to "42%".
     */
    public void setUpDataProgressBar(int progress,long apkSize){
        progressBar.setProgress(progress);
        progressText.setText(progress+"%");
    }

    /**
     * A forced update hides the right button, leaving only the left one. The button texts are
     * updated and the dialog shown only when it is not already showing.
     */
    public void showDialog(boolean isForceupdate) {

        if(isForceupdate){
            rightView.setVisibility(View.GONE);
        }else{
            rightView.setVisibility(View.VISIBLE);
        }
        if(dialog != null && !dialog.isShowing()){
            updateButtonTexts(isForceupdate);
            contentView.requestFocus();
            dialog.show();
        }
    }
    /**
     * Only a forced update changes anything here: it moves the state to STATE_INSTALL and relabels
     * both buttons. Otherwise the layout's texts and STATE_DEFAULT stay as they are.
     */
    private void updateButtonTexts(boolean isForceupdate) {

        if(isForceupdate){
            state = STATE_INSTALL;
            leftBtn.setText("立即安装");
            rightBtn.setText("稍后安装");
        }
    }
    public void hideDialog(){
        if (null != dialog ) {
            if( dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }
    private boolean isShowing() {
        return dialog != null? dialog.isShowing():false;
    }

    public void setOnItemClickListenter(OnItemClickListenter itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Starts the download through the presenter, which then reports through onStart, onProgress,
     * onDone or onFailure.
     */
    public void download(){
        presenter.startDownload();
    }
    public interface OnItemClickListenter {
        void onLeftItemClick(View view);

        void onRightItemClick(View view);
    }


    /**
     * During a download only the progress area is visible, and the bottom buttons are hidden so
     * they cannot be pressed.
     */
    private void showProgressLayout(){
        updateLayout.setVisibility(View.VISIBLE);
        updateInfoLayout.setVisibility(View.GONE);
        defaultLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * After a download completes, the state becomes STATE_INSTALL, so the next left click installs
     * through the presenter.
     */
    public void showDownloadDoenView(){
        defaultLayout.setVisibility(View.VISIBLE);;
        updateInfoLayout.setVisibility(View.GONE);
        updateLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        contentText.setText("已下载完成，是否立即安装");
        leftBtn.setText("立即安装");
        rightBtn.setText("稍后安装");
        state = STATE_INSTALL;
    }

    /**
     * After a failure, the state becomes STATE_RETRY_DOWNLOAD, so the next left click starts the
     * download again.
     */
    public void showDownloadFailView(){
        defaultLayout.setVisibility(View.VISIBLE);
        updateInfoLayout.setVisibility(View.GONE);
        updateLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        contentText.setText("下载失败，是否重新下载");
        leftBtn.setText("立即下载");
        rightBtn.setText("稍后下载");
        state = STATE_RETRY_DOWNLOAD;
    }
    @Override
    public void installApk() {
        // Installation itself is delegated to the AboutUsView passed to the constructor.
        aboutUsView.installApk();
    }

    @Override
    public void showDialog(String versionName, String desc) {
        // The version name is placed after a fixed prefix, for example versionName "2.1" becomes
        // the prefix followed by "V2.1".
        versionText.setText(String.format("和家相册V%s",versionName));
        descText.setText(desc);
    }

    @Override
    public void onStart() {
        showProgressLayout();
    }

    @Override
    public void onProgress(int progress, long apkSize) {
        setUpDataProgressBar(progress,apkSize);

    }

    @Override
    public void onFailure(String param) {
        // The "notPermissions" failure opens the storage-permission settings for the activity
        // instead of showing the failure layout.
        if ("notPermissions".equals(param)) {
            CommonUtil.openStoragePermissions((Activity) mContext);
        } else {
            showDownloadFailView();
        }
    }

    @Override
    public void onDone() {
        showDownloadDoenView();
    }


    @Override
    public void onClick(View v) {
        // The right button ignores state and always goes to itemClickListener, so a listener must
        // be set before the dialog can be clicked.
        switch (v.getId()){
            case R.id.album_dialog_leftView:
                handleLeftClick(v);
                break;
            case R.id.album_dialog_rightView:
                itemClickListener.onRightItemClick(v);

        }
    }
    private void handleLeftClick(View v){
        if(state==STATE_DEFAULT){
            itemClickListener.onLeftItemClick(v);
        }else if(state == STATE_INSTALL){
            presenter.installApk();
        }else if(state == STATE_RETRY_DOWNLOAD){
            //重新下载
            presenter.startDownload();
        }
    }
}
