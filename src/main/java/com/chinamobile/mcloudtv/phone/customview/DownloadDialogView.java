/*
 * Drives an app update prompt through a small state machine over one dialog. The negate button's
 * action depends on the state. In STATE_DOWNLOAD it checks the network, shows the progress area
 * and tells the listener through onLeftItemClick; in STATE_INSTALL it closes the dialog and asks
 * the presenter to install; in STATE_RETRY it restarts the download on the presenter. The
 * presenter is handed this object as its view, whose methods update the message, the bar and the
 * state, and installApk is forwarded to AboutUsView.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.phone.presenter.VersionUpdataPresenter;
import com.chinamobile.mcloudtv.phone.view.AboutUsView;
import com.chinamobile.mcloudtv.phone.view.VersionUpdataView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class DownloadDialogView implements View.OnClickListener, VersionUpdataView {

    /**
     * Must be set through setOnItemClickListenter before the user taps a button or presses back,
     * because it is called without a null check.
     */
    private OnItemClickListenter itemClickListener;
    private Dialog dialog;
    private View rootView;
    private Context mContext;

    private TextView positiveButton;
    private TextView negateButton;
    private TextView msgView;
    private TextView titleView;
    private ProgressBar progressBar;
    private TextView downloadText;

    private View downloadingLayout;
    private View bottomLayout;
    private AboutUsView aboutUsView;
    private VersionUpdataPresenter presenter;
    private String downloadUrl;
    private String versionInfo;
    private String progressMessage;

    private static final int STATE_DOWNLOAD = 1; // 需要下载更新
    private static final int STATE_INSTALL = 2; // 需要安装新版本
    private static final int STATE_RETRY = 3; // 需要重新下载
    /**
     * Starts in STATE_DOWNLOAD, moves to STATE_INSTALL after a finished download and to
     * STATE_RETRY after a failed one; only the negate button's handling reads it.
     */
    private int state = STATE_DOWNLOAD;

    /**
     * When true the positive button is hidden, except when the dialog is shown with a finished
     * download.
     */
    private boolean forceUpdate = false;

    public interface OnItemClickListenter {
        public void onLeftItemClick(View v);

        public void onRightItemClick(View v);

        public void onKeyBackClick();
    }

    public DownloadDialogView(Context context, AboutUsView aboutUsView, CheckVersionRsp checkVersionRsp, boolean forceUpdate,
                              String desc, String versionInfo) {
        mContext = context;
        this.aboutUsView = aboutUsView;
        this.forceUpdate = forceUpdate;
        this.versionInfo = versionInfo;
        initView();
        // initView must run first, because setupDialog puts the inflated rootView into the dialog.
        setupDialog(checkVersionRsp);
    }

    private void initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_updata_download_dialog, null);
        positiveButton = (TextView) rootView.findViewById(R.id.callback_dialog_tv_positive_custom);
        negateButton = (TextView) rootView.findViewById(R.id.callback_dialog_tv_negate_custom);
        msgView = (TextView) rootView.findViewById(R.id.callback_dialog_tv_msg);
        titleView = (TextView) rootView.findViewById(R.id.callback_dialog_tv_title);
        downloadingLayout = rootView.findViewById(R.id.bottom_downloading_layout);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.bottom_downloading_progressbar);
        downloadText = (TextView) rootView.findViewById(R.id.callback_dialog_tv_download_text);
        if (forceUpdate) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
        }
        positiveButton.setOnClickListener(this);
        negateButton.setOnClickListener(this);
        titleView.setText("发现新版本");
    }

    private void setupDialog(CheckVersionRsp checkVersionRsp) {
        // The presenter gets this object as its VersionUpdataView, which is how showDialog,
        // onProgress, onDone and onFailure below are reached.
        presenter = new VersionUpdataPresenter(mContext,this,checkVersionRsp);
        presenter.setDialog();
        dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(rootView);
        // 设置dialog宽度为屏幕宽度
        int outChildViewWidUnspec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int outChildWidthandHeightUnspec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measures the content with no size limits before the window size is set.
        rootView.measure(outChildViewWidUnspec, outChildWidthandHeightUnspec);
        Display d = dialog.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The dialog spans the full screen width; its height is left to the style and content.
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        int h = rootView.getMeasuredHeight();
        int he = d.getHeight() / 3;
        dialog.getWindow().setAttributes(p);

        // This calls back only for the back key, once per press on key up. Returning false keeps
        // the dialog's default key handling. itemClickListener must be set before any key reaches
        // the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    itemClickListener.onKeyBackClick();
                }
                return false;
            }
        });
    }

    public void showDialog(boolean bDownloadState) {
        // The positive button ends up hidden only for a forced update with no finished download:
        // (false, forced) hides it, and every other pair shows it.
        if (bDownloadState) {
            positiveButton.setVisibility(View.VISIBLE);
        } else {
            if (forceUpdate) {
                // 强制更新时不显示positiveButton
                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setVisibility(View.VISIBLE);
            }
        }
        // A dialog already on screen is left as is, so calling this twice does not reset its
        // buttons or state.
        if (dialog != null && !dialog.isShowing()) {
            updateBottomButtons(bDownloadState);
            dialog.setCanceledOnTouchOutside(false);
            rootView.requestFocus();
            dialog.show();
        }
    }

    private void updateBottomButtons(boolean downloaded) {
        // Only a finished download changes anything: the state becomes STATE_INSTALL and the
        // negate button is relabelled; with false, the layout and state stay as they are.
        if (downloaded) {
            state = STATE_INSTALL;
            downloadingLayout.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            negateButton.setText("立即安装");
        }
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnItemClickListenter(OnItemClickListenter listenter) {
        itemClickListener = listenter;
    }

    public void download() {
        // Starts the download through the presenter, the same call the retry path makes.
        presenter.startDownload();
    }

    private void prepareDownload() {
    }

    public void showDownloadDoenView() {
        // Re-enables the negate button that was disabled when the download began, and sets
        // STATE_INSTALL so the next tap installs.
        negateButton.setClickable(true);
        msgView.setText("已下载完成,是否立即安装" );
        downloadingLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        if (forceUpdate) {
            negateButton.setText("立即安装");
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            negateButton.setText("立即安装");
        }

        state = STATE_INSTALL;
    }

    /**
     * The bottom buttons are shown again and the text and the state change, so the next negate tap
     * retries.
     */
    public void showDownloadFailView() {

        downloadingLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        msgView.setText("下载失败，是否重新下载" );
        negateButton.setClickable(true);
        negateButton.setText("重新下载");
        state = STATE_RETRY;
    }

    @Override
    public void onClick(View v) {
        final View view = v;
        switch (v.getId()) {
            case R.id.callback_dialog_tv_positive_custom:
                // No subscribeOn is set, so the emit runs at once on the clicking thread;
                // observeOn moves onNext to the main thread's queue, so onRightItemClick runs on a
                // later main-loop pass with the clicked view.
                Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        e.onNext("This msg from work thread :" + Thread.currentThread().getName());
                    }
                });
                Observer<String> observer = new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        handleResult(s);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(String result) {
                        itemClickListener.onRightItemClick(view);
                    }
                };
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

                break;
            case R.id.callback_dialog_tv_negate_custom:
                // The progress area is shown only when online; offline, handleStateClick below
                // shows the no-internet message instead and the buttons stay visible.
                if (state == STATE_DOWNLOAD) {
                    if (CommonUtil.isNetWorkConnected(mContext)) {
                        downloadText.setText("正在下载0%");
                        downloadingLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.INVISIBLE);
                        progressBar.setProgress(0);
                    }
                }
                handleStateClick(view);
                break;
            default:
                break;
        }
    }

    private void handleStateClick(View v) {
        if (state == STATE_DOWNLOAD) {
            if (!CommonUtil.isNetWorkConnected(mContext)) {
                MessageHelper.showInfo(mContext, R.string.no_internet, Toast.LENGTH_LONG);
            } else {
                // Disabled so repeated taps can't start a second download; showDownloadDoenView or
                // showDownloadFailView turns it back on.
                negateButton.setClickable(false);
                itemClickListener.onLeftItemClick(v);
            }
        } else if (state == STATE_INSTALL) {
            if (dialog != null) {
                dialog.dismiss();
            }
            presenter.installApk();
        } else if (state == STATE_RETRY) {
            // A retry goes to the presenter directly, unlike the first download, which is handed
            // to the listener.
            if (!CommonUtil.isNetWorkConnected(mContext)) {
                MessageHelper.showInfo(mContext, R.string.no_internet, Toast.LENGTH_LONG);
            } else {
                negateButton.setClickable(false);
                presenter.startDownload();
            }
        }
    }

    @Override
    public void showDialog(String title, String message) {
        // Kept so that onProgress can put this text back on each update.
        this.progressMessage = message;
        msgView.setText(message);
    }

    @Override
    public void onStart() {
        prepareDownload();
    }

    @Override
    public void onProgress(int progress, long total) {

        // Below 100 the text and bar follow the value, e.g. 42 shows 正在下载42% with the bar at 42.
        // At 100 or more the buttons come back labelled for install, but the state is left for
        // onDone to change.
        if (progress < 100) {
            downloadText.setText("正在下载" + progress + "%");
            progressBar.setProgress(progress);
            msgView.setText(progressMessage);
            if (!forceUpdate) {
            }
        } else {
            downloadingLayout.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            negateButton.setText("立即安装");
            if (!forceUpdate) {
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        // A "notPermissions" message opens the storage permission screen, which needs mContext to
        // be an Activity because of the cast; any other message shows the retry view.
        if ("notPermissions".equals(msg)) {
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
    public void installApk() {
        if (aboutUsView != null) {
            aboutUsView.installApk();
        }
    }
}
