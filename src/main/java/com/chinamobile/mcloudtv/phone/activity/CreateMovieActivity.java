/*
 * Drives one album-movie job from rendering through upload to sharing. After the views bind,
 * afterInitView starts a background thread that asks FaMovieKit to render the template model. The
 * kit's callbacks update progress on the UI thread and, on success, store the output path and
 * build a one-entry localMediaList from the file's metadata. The upload button hands that entry to
 * FileUploadUtils on MainActivity's shared executor, and EventBus UpdateNotifyEvent messages,
 * matched by file path, report upload progress and the final result code. A successful result
 * stores the new content ID and an AlbumInfo, which the share buttons pass to
 * ContentSharePresenter; its callback then branches on shareType, while isGenerating and
 * isUploadFinished decide what back, replay and make-again do.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.NewContent;
import com.chinamobile.mcloudtv.bean.net.common.UploadResult;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.json.request.GetWatchFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.ContentShareRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUploadFileURLRsp;
import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.ContentShareContract;
import com.chinamobile.mcloudtv.phone.contract.CreateMovieContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.DelectConfirmDialog;
import com.chinamobile.mcloudtv.phone.customview.ProgressImageView;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.model.ServerFileMappingModel;
import com.chinamobile.mcloudtv.phone.presenter.ContentSharePresenter;
import com.chinamobile.mcloudtv.phone.presenter.CreateMoviePresenter;
import com.chinamobile.mcloudtv.phone.util.BitmapUtil;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.util.PictureSelector;
import com.chinamobile.mcloudtv.phone.util.WxShareUtil;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.upload.FileUploadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.d.lib.aster.FaMovieKit;
import com.d.lib.aster.bean.MovieBean;
import com.d.lib.aster.utils.ConvertVideoCallback;
import com.lzy.okgo.utils.DateUtils;
import com.lzy.okgo.utils.LogUtilsFile;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 生成影集视频
 */
public class CreateMovieActivity extends BasePhoneActivity implements ContentShareContract.View, CreateMovieContract.view {

    /**
     * Used as the log tag and also as the category ID of every upload bean built in uploadMedia.
     */
    public static final String TAG = "CreateMovieActivity";
    public static final String MOVIE_LIST = "movie_list";
    public static final String MOVIE_POSITION = "movie_position";
    /**
     * Intent extra key for the serializable MovieBean.TemplateModel read in beforeInitView and
     * rendered by createMovie.
     */
    public static final String TEMPLATE_MODEL = "template_model";
    /**
     * Intent extra key for a list of picture strings; only the first entry is used, as the
     * placeholder image inside the progress view.
     */
    public static final String PICTURE_LIST = "picture_list";

    /**
     * Shows the first picture while rendering and receives the render percentage in onProgress.
     */
    @BindView(R.id.piv_progress)
    ProgressImageView pivProgress;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Visible during rendering; onCreateSuccess hides it and shows rlAfterGenerate with the
     * rendered video as cover.
     */
    @BindView(R.id.rl_generating)
    RelativeLayout rlGenerating;
    @BindView(R.id.rl_after_generate)
    RelativeLayout rlAfterGenerate;
    /**
     * Hidden until an upload succeeds, when it replaces llUploadFinished; the share handlers
     * depend on the albumInfo set at that moment.
     */
    @BindView(R.id.ll_share_panel)
    LinearLayout llSharePanel;
    @BindView(R.id.ll_upload_finished)
    LinearLayout llUploadFinished;
    /**
     * Label of the upload button, despite the resource ID; it shows the uploading text, the upload
     * percentage, or the retry text after a failure.
     */
    @BindView(R.id.open_vip)
    TextView tvUpload;
    /**
     * Made visible only once the movie has been rendered.
     */
    @BindView(R.id.rl_make_again)
    RelativeLayout btnAgain;
    @BindView(R.id.btn_upload)
    LinearLayout btnUpload;

    private static final int PERMISSION_REQUEST_CODE = 256;

    private String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Constant description sent as the content description of the uploaded file and handed to
     * PictureSelector; nothing in this class changes it.
     */
    private String movieDescription = "tempMovie";
    /**
     * Starts as a fixed file under the external Movies folder and is replaced by the rendered
     * file's path in onCreateSuccess; playback checks that the file exists before using it.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Movies" + File.separator
            + "2019-12-14-11-29-39.mp4";
    /**
     * Null until rendering succeeds; buildLocalMedia then fills it with exactly one entry, the
     * rendered video, which upload and event matching read at index 0.
     */
    private List<LocalMedia> localMediaList;
    /**
     * Content IDs of the uploaded movie; the upload success event clears it and adds the single
     * new ID, while onUploadSuc appends every ID it receives.
     */
    private List<String> shareContentIds = new ArrayList<>();
    /**
     * True from beforeInitView until the render succeeds; while true, back and system back offer
     * to cancel rendering rather than leave.
     */
    private boolean isGenerating;
    /**
     * Once set, upload() skips the permission and network-type checks and retries straight through
     * checkDescriptionAndUpload.
     */
    private boolean isUploadFailed;
    private AlbumInfo albumInfo;
    /**
     * 1 for a chat share and 2 for the timeline poster; set just before each share request and
     * read when the response arrives in shareContentSuccess.
     */
    private int shareType;
    /**
     * The poster popup from showShareFriendGroupPopup; ShareOptionClickListener dismisses it on
     * every click, so it must exist before any of its buttons is pressed.
     */
    private PopupWindow sharePopupWindow;
    /**
     * Poster content inside the popup, rendered to a bitmap when the timeline share button is
     * pressed.
     */
    private LinearLayout sharePictureLayout;
    private ContentSharePresenter sharePresenter;
    private CreateMoviePresenter moviePresenter;
    private AlbumLoadingView loadingView;
    private MovieBean.TemplateModel templateModel;
    private ArrayList<String> pictureList;
    private CloudContent cloudContent;
    /**
     * Set only by a successful upload event; it decides whether leaving returns RESULT_OK directly
     * or first warns that the movie is not uploaded.
     */
    private boolean isUploadFinished;

    @Override
    public int getContentLayout() {
        return R.layout.activity_create_movie;
    }

    /**
     * Toolbar back: while rendering it offers to cancel, after rendering but before upload it
     * warns that the movie is not uploaded, and only after upload does it finish with RESULT_OK.
     */
    @OnClick(R.id.iv_back)
    public void back() {
        if (isGenerating) {
            showBreakDialog();
        } else {
            if (!isUploadFinished) {
                showNoUploadDialog();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Resets the flags to rendering, not uploaded and no failure, then reads the template and
     * picture list from the intent; afterInitView calls size() on pictureList and renders
     * templateModel, so the caller must pass both extras.
     */
    @Override
    public void beforeInitView() {
        initSystemBar();
        isUploadFinished = false;
        isGenerating = true;
        isUploadFailed = false;
        sharePresenter = new ContentSharePresenter(this, this);
        moviePresenter = new CreateMoviePresenter(this, this);
        templateModel = (MovieBean.TemplateModel) getIntent().getSerializableExtra(TEMPLATE_MODEL);
        pictureList = getIntent().getStringArrayListExtra(PICTURE_LIST);
    }

    /**
     * Plays the movie: after upload it prefers the local file and otherwise asks the presenter for
     * a watch URL of the first uploaded content ID, with the answer arriving in
     * getFileWatchUrlSuc; before upload only the local file can be played.
     */
    @OnClick(R.id.rl_after_generate)
    public void playGeneratingVideo() {
        if (isUploadFinished) {
            if (path != null && new File(path).exists()) {
                PictureVideoPlayActivity.startActivity(this, path, "type_play_normal_video");
            }else {
                // isUploadFinished is set only in the upload success event, which also adds one
                // ID, so index 0 exists on this branch.
                if (shareContentIds != null && shareContentIds.get(0) != null) {
                    moviePresenter.getFileWatchURL(shareContentIds.get(0),
                            CommonUtil.getCloudMoviePath(), CommonUtil.getFamilyCloud().getCloudID());
                }
            }
        } else {
            if (path != null && new File(path).exists()) {
                // The local file is passed to the player under the video_path key, the same key
                // getFileWatchUrlSuc uses for a mapped local copy.
                Bundle bundle = new Bundle();
                bundle.putString("video_path", path);
                Intent intent = new Intent(this, PictureVideoPlayActivity.class).putExtras(bundle);
                startActivity(intent);
            } else {
                MessageHelper.showInfo(this, "视频播放地址为空", Toast.LENGTH_LONG);
            }
        }
    }


    /**
     * After upload it returns RESULT_OK to the caller at once; before upload it shows the same
     * not-uploaded warning as back.
     */
    @OnClick(R.id.rl_make_again)
    public void generateAgain() {
        if (isUploadFinished) {
            finishWithResult();
        } else {
            showNoUploadDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Same decisions as back(), but the final finish() sets no result here; if preUpload ran
     * earlier it has already set RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        if (isGenerating) {
            showBreakDialog();
        } else {
            if (!isUploadFinished) {
                showNoUploadDialog();
            } else {
                finish();
            }
        }
    }

    /**
     * Runs on the worker thread started in afterInitView, passing the current time in milliseconds
     * as a string so each run gets a different value. The kit's callbacks may arrive off the main
     * thread, so every view change is posted through CommonUtil.runOnUiThread.
     */
    private void createMovie(MovieBean.TemplateModel templateModel) {
        FaMovieKit.createMovie(templateModel, String.valueOf(System.currentTimeMillis()), new ConvertVideoCallback() {
            @Override
            public void onCreateSuccess(String filePath) {
                Log.i("albumMovie", "成功生成" + filePath);
                // path and localMediaList are filled before isGenerating is cleared, so once back
                // stops offering cancellation the upload has a file to read.
                path = filePath;
                buildLocalMedia();
                isGenerating = false;
                CommonUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Swaps the progress layout for the finished one and loads the rendered
                        // file as its cover.
                        tvTitle.setText("制作成功");
                        btnAgain.setVisibility(View.VISIBLE);
                        rlGenerating.setVisibility(View.GONE);
                        rlAfterGenerate.setVisibility(View.VISIBLE);
                        Glide.with(CreateMovieActivity.this).load(filePath).into(ivCover);
                    }
                });
            }

            @Override
            public void onCreateFail(String error) {
                // On failure the user is told and the screen closes.
                Log.i("albumMovie", "失败生成");
                CommonUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The application context is used because this activity finishes in the
                        // same runnable.
                        MessageHelper.showInfo(BootApplication.getAppContext(), "影集生成失败", Toast.LENGTH_LONG);
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int currentProgress) {
                CommonUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pivProgress.setProgress(currentProgress);
                        String text = getString(R.string.generating_movie)
                                .concat(String.valueOf(currentProgress)).concat("%");
                        tvProgress.setText(text);
                        Log.i("albumMovie", "制作进度-" + currentProgress);
                    }
                });
            }

            @Override
            public void onCancel() {
                // showBreakDialog only cancels the convert task and dismisses itself; when the kit
                // reports the cancel, this runnable closes the screen.
                CommonUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Builds the single upload entry from the rendered file: duration in milliseconds and the
     * video width and height come from the file's metadata, the file's last-modified time is
     * stored with it, and it is tagged with media type 2 and video/mp4. It must run after path
     * points to the rendered output.
     */
    private void buildLocalMedia() {
        localMediaList = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        int duration = Integer.valueOf(durationText == null ? "" : durationText);
        int width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        long lastModified = new File(path).lastModified();
        LocalMedia localMedia = new LocalMedia(path, duration, lastModified,
                2, "video/mp4", width, height);
        localMediaList.add(localMedia);
    }

    @Override
    public void initView() {
        // The loading view is shown while share requests run and hidden by hideLoadingView or
        // showNotNetView.
        loadingView = new AlbumLoadingView(this);
    }

    @Override
    public void afterInitView() {
        if (pictureList.size() != 0) {
            Glide.with(this).load(pictureList.get(0)).into(pivProgress);
        }
        String text = getString(R.string.generating_movie).concat("0%");
        tvProgress.setText(text);
        new Thread(new Runnable() {
            @Override
            public void run() {
                createMovie(templateModel);
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void bindListener() {

    }

    @OnClick(R.id.bt_share_to_wechat_session)
    public void onWxChatShare() {
        shareType = 1;
        sharePresenter.contentShare(albumInfo, albumInfo.getCloudID(), albumInfo.getPhotoID(), shareContentIds,
                101, shareType);
        loadingView.showLoading(getResources().getString(R.string.waiting_for_share));
    }

    @OnClick(R.id.bt_share_to_wechat_group)
    public void onFriendGroupShare() {
        shareType = 2;
        sharePresenter.contentShare(albumInfo, albumInfo.getCloudID(), albumInfo.getPhotoID(), shareContentIds,
                101, shareType);
        loadingView.showLoading(getResources().getString(R.string.waiting_for_share));
    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * First tap checks storage permission and network before uploading; after a failure the retry
     * goes straight to checkDescriptionAndUpload. EasyPermissions calls this method again after
     * the permission is granted.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    @OnClick({R.id.btn_upload})
    public void upload() {
        if (isUploadFailed) {
            checkDescriptionAndUpload();
            return;
        }
        if (EasyPermissions.hasPermissions(this, requiredPermissions)) {
            checkNetworkAndUpload();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_read_title),
                    PERMISSION_REQUEST_CODE,
                    requiredPermissions);
        }
    }

    private void showNoLocalPicture() {
        MessageHelper.showInfo(this, getResources().getString(R.string.local_no_find_picture), Toast.LENGTH_LONG);
    }

    /**
     * With no network it only shows an error. Otherwise, unless the user allowed uploads before, a
     * network state of 0 shows a confirmation: allowing stores the flag so later uploads skip the
     * dialog, and cancelling finishes with RESULT_CANCELED and clears the PictureSelector result.
     */
    private void checkNetworkAndUpload() {
        if (NetworkUtil.checkNetwork(this)) {
                boolean IsUploadNoTip = SharedPrefManager.getBoolean("uoload_setting_flag", false);
                if (!IsUploadNoTip) {
                    if (NetworkUtils.getNetWorkState(this) == 0) {
                        DialogUtil.createPhoneCustomDialog(this, getResources().getString(R.string.cozy_note),
                                getResources().getString(R.string.cozy_note_content_upload),
                                R.string.allow_upload, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        SharedPrefManager.putBoolean("uoload_setting_flag", true);
                                        checkDescriptionAndUpload();
                                    }
                                }, R.string.picture_cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        setResult(RESULT_CANCELED);
                                        finish();
                                        PictureSelector.putIntentResult(null);
                                    }
                                }).show();
                    } else {
                        checkDescriptionAndUpload();
                    }
                } else {
                    checkDescriptionAndUpload();
                }
        } else {
            MessageHelper.showInfo(this, getString(R.string.net_error), Toast.LENGTH_LONG);
        }

    }

    /**
     * Never null, as the field is initialised and never reassigned here.
     */
    @NonNull
    private String getMovieDescription() {
        return movieDescription;
    }

    /**
     * Common entry for first uploads and retries; both outcomes of the blank-description check
     * continue to preUpload.
     */
    private void checkDescriptionAndUpload() {
        LogUtilsFile.i(TAG, "checkDescWord");
        if ("".equals(getMovieDescription().replace(" ", "").trim())) {
            preUpload();
        } else {
            preUpload();
        }
    }

    /**
     * Disables the button and shows the uploading label first, so repeated taps cannot queue a
     * second upload. If the rendered file still exists the upload is queued and RESULT_OK is set
     * for the caller; otherwise the button is re-enabled with the retry label and isUploadFailed
     * makes the next tap skip the checks.
     */
    private void preUpload() {
        LogUtilsFile.i(TAG, "preDoUpload");
        btnUpload.setEnabled(false);
        tvUpload.setText(getString(R.string.is_uploading));
        // Clears the shared description held in CommonUtil before this upload starts.
        CommonUtil.uploadDesc = "";
        if (localMediaList.size() > 0 && new File(localMediaList.get(0).getPath()).exists()) {
            LogUtilsFile.i(TAG, "preDoUpload:selectList:" + localMediaList);
            uploadMedia(localMediaList.get(0));
            setResult(RESULT_OK);
            PictureSelector.setDescribe(getMovieDescription());
        } else {
            MessageHelper.showInfo(this, "本地视频不存在，无法上传", Toast.LENGTH_LONG);
            tvUpload.setText(getString(R.string.upload_again));
            btnUpload.setEnabled(true);
            isUploadFailed = true;
        }
    }

    /**
     * Builds one upload bean per entry of localMediaList, which holds only the rendered movie; the
     * localMedia argument only gates a log line. Each bean targets the family cloud ID and the
     * cloud movie path as photo ID, with catalog type 5, photo type "1", the constant description
     * and the entry's create date as file time.
     */
    private void uploadMedia(LocalMedia localMedia) {
        if (localMedia != null) {
            LogUtilsFile.i(TAG, "select picture or video and start invoke upload method" + localMediaList.size());
        }
        String desc = getMovieDescription();
        List<FamilyAlbumUploader.AlbumUploadInfoBean> uploadList = new ArrayList<>();
        if (localMediaList != null) {
            for (int i = 0; i < localMediaList.size(); i++) {
                FamilyAlbumUploader.AlbumUploadInfoBean bean = new FamilyAlbumUploader.AlbumUploadInfoBean();
                bean.setFilePath(localMediaList.get(i).getPath());
                bean.setPhotoId(CommonUtil.getCloudMoviePath());
                bean.setCategoryId(TAG);
                bean.setPhotoType("1");
                bean.setCatalogType(5);
                bean.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
                bean.setContentDesc(desc);
                bean.setTargetName("影集");
                bean.setFileTime(DateUtils.dateToLong(localMediaList.get(i).getCreateDate()));
                uploadList.add(bean);
            }
        }
        startUploadTask(uploadList);
    }

    /**
     * Checks the network again, then runs FileUploadUtils on MainActivity's shared executor so the
     * upload stays off the UI thread; its progress and result come back as UpdateNotifyEvent
     * messages to onUpdateState.
     */
    private void startUploadTask(final List<FamilyAlbumUploader.AlbumUploadInfoBean> uploadList) {
        LogUtilsFile.i(TAG, "invoke upload method before check network");
        if (NetworkUtil.checkNetwork(this)) {
            MainActivity.mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    FileUploadUtils.getInstance().startUpload(uploadList);
                }
            });
            CustomToast.show(getApplicationContext(), getString(R.string.start_upload_text),
                    R.drawable.file_ic_uploading);
        } else {
            MessageHelper.showInfo(this, getResources().getString(R.string.upload_not_net), Toast.LENGTH_LONG);
        }
    }

    /**
     * Receives upload notifications on the main thread. An event is handled only when its file
     * path equals the single local entry's path, so uploads of other files are ignored; msgType 0
     * carries the final resultCode and msgType 4 carries progress as a fraction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateState(final UpdateNotifyEvent event) {
        if (event.msgType == 0) {
            if (event.progress != null) {
                Log.i("onUpdateState", event.msgType + event.progress.toString());
                if (localMediaList != null && localMediaList.get(0) != null &&
                        localMediaList.get(0).getPath().equals(event.progress.filePath)) {
                    // Result code "0" is handled as success: a fresh AlbumInfo for the family
                    // movie folder is built for sharing, shareContentIds is reduced to the new
                    // content ID, and the share panel replaces the upload panel.
                    if (event.progress.resultCode.equals("0")) {
                        albumInfo = new AlbumInfo();
                        albumInfo.setPhotoName("影集");
                        albumInfo.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
                        albumInfo.setCloudID(CommonUtil.getCloudId());
                        albumInfo.setPhotoID(CommonUtil.getCloudMoviePath());
                        shareContentIds.clear();
                        shareContentIds.add(event.progress.contentId);
                        isUploadFinished = true;
                        CommonUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                llSharePanel.setVisibility(View.VISIBLE);
                                llUploadFinished.setVisibility(View.GONE);
                                tvTitle.setText(getString(R.string.upload_to_album));
                            }
                        });
                    } else if (event.progress.resultCode.equals("1809011501")) {
                        // The two specific codes add the cloud_not_member or
                        // time_family_has_been_deleted message; every non-success code re-enables
                        // the button with the retry label and sets isUploadFailed.
                        tvUpload.setText(getString(R.string.upload_again));
                        btnUpload.setEnabled(true);
                        isUploadFailed = true;
                        MessageHelper.showInfo(this, getResources().getString(R.string.cloud_not_member), Toast.LENGTH_LONG);
                    } else if (event.progress.resultCode.equals("1809012303")) {
                        MessageHelper.showInfo(this, getResources().getString(R.string.time_family_has_been_deleted), Toast.LENGTH_LONG);
                        tvUpload.setText(getString(R.string.upload_again));
                        btnUpload.setEnabled(true);
                        isUploadFailed = true;
                    } else {
                        tvUpload.setText(getString(R.string.upload_again));
                        btnUpload.setEnabled(true);
                        isUploadFailed = true;
                    }
                }
            }
        } else if (event.msgType == 4) {
            if (localMediaList != null && localMediaList.get(0) != null &&
                    localMediaList.get(0).getPath().equals(event.progress.filePath)) {
                Log.i(TAG, "ProgressType:" + event.progress.fraction);
                CommonUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cast truncates: a fraction of 0.376 gives 37 and the label reads the
                        // is_uploading text followed by "37%".
                        int progress = (int) (event.progress.fraction * 100);
                        String text = getString(R.string.is_uploading).concat(String.valueOf(progress)).concat("%");
                        tvUpload.setText(text);
                    }
                });
            }
        }
    }

    /**
     * Confirming cancels the running convert task and closes the dialog; the screen itself closes
     * when the kit reports the cancel in onCancel. No negative listener is set here.
     */
    public void showBreakDialog() {
        String title = getString(R.string.no_generating_finish);
        String message = getString(R.string.will_be_break);
        DelectConfirmDialog dialog = new DelectConfirmDialog(this, R.style.CustomDialog, R.layout.quit_confirm_dialog);
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaMovieKit.cancelConvertTask();
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(title);
        dialog.setMsg(message);
        dialog.show();
    }

    @Override
    public void shareContentSuccess(ContentShareRsp rsp) {
        switch (shareType) {
            case 1:
                shareToWeChat(rsp);
                break;
            case 2:
                sharePopupWindow = showShareFriendGroupPopup(rsp);
                break;
            default:
                break;
        }
    }

    /**
     * Reads a frame of the first local entry, the rendered movie, used as the share thumbnail and
     * the poster image.
     */
    private Bitmap getVideoFrame() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        //传入视频地址
        retriever.setDataSource(localMediaList.get(0).getPath());
        //获取指定时间位置的帧
        return retriever.getFrameAtTime();
    }

    /**
     * 通过小程序分享网页内容
     */
    private void shareMiniProgram(String webUrl, String path, String title, String desc) {
        // The video frame becomes the thumbnail of the mini-program card.
        Bitmap bitmap = getVideoFrame();
        Log.i(TAG, "onResourceReady: " + bitmap.getByteCount());
        WxShareUtil.WxMiniProgramShare(BootApplication.getAppContext(), webUrl, path, title, desc, bitmap);
    }

    /**
     * On KitKat and later it sizes the system bar placeholder to the status bar height so the page
     * content starts below it; it is called from beforeInitView, so the layout must already be
     * set.
     */
    private void initSystemBar() {
        View viewSystemBar = findViewById(R.id.layout_system_bar);
        LinearLayout llSystemBar = viewSystemBar.findViewById(R.id.ll_system_bar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            llSystemBar.setVisibility(View.VISIBLE);
            int statusBarHeight = CommonUtil.getSystemBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llSystemBar.getLayoutParams();
            params.height = statusBarHeight;
            llSystemBar.setLayoutParams(params);
        }
    }

    private void shareToWeChat(ContentShareRsp rsp) {
        String prefixUrl = "http://photoshare.example:2391/home/photoshare?shareID=";
        if (rsp.getShareURL().startsWith("http://")) {
            prefixUrl = rsp.getShareURL().concat("?shareID=");
        }
        String webUrl = prefixUrl.concat(rsp.getShareID()).concat("&source=androidApp");

        String title = getResources().getString(R.string.share_picture_title1)
                .concat(CommonUtil.getNicKName())
                .concat(getResources().getString(R.string.share_picture_title2));
        String desc = getResources().getString(R.string.modify_photo_album_invitation_wx_description1)
                .concat(albumInfo.getPhotoName())
                .concat(getResources().getString(R.string.modify_photo_album_invitation_wx_description2));

        // The mini-program page path carries the same share ID and source as the web link.
        String path = "/pages/show_share/show_share?shareID=".concat(rsp.getShareID()).concat("&source=androidApp");
        hideLoadingView();
        shareMiniProgram(webUrl, path, title, desc);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha){
        // Window alpha ranges from 0.0 to 1.0 and dims the whole activity behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 分享到微信朋友圈Dialog
     */
    private PopupWindow showShareFriendGroupPopup(ContentShareRsp rsp) {
        // Builds the timeline poster: QR code from the share response, the user's nickname, and a
        // video frame cropped to 210 by 210. The album name view is hidden but still filled. Only
        // the timeline button inside the poster gets the click listener.
        final View shareLayout = LayoutInflater.from(this).inflate(R.layout.phone_share_to_friend_group_dialog, null);
        sharePictureLayout = shareLayout.findViewById(R.id.ll_share_picture);
        ImageView ivQrCode = shareLayout.findViewById(R.id.iv_qrcode);
        TextView tvName = shareLayout.findViewById(R.id.tv_name);
        RoundedImageView tvAlbumPicture = shareLayout.findViewById(R.id.tv_album_picture);
        TextView tvAlbumName = shareLayout.findViewById(R.id.tv_album_name);
        tvAlbumName.setVisibility(View.GONE);
        TextView tvTips = shareLayout.findViewById(R.id.share_tesxt_tips);
        tvTips.setText(getString(R.string.share_you_some_movie));

        final PopupWindow popupWindow = new PopupWindow(shareLayout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ShareOptionClickListener clickListener = new ShareOptionClickListener();

        shareLayout.findViewById(R.id.bt_share_to_friend_group).setOnClickListener(clickListener);
        //设置添加屏幕的背景透明度
        setBackgroundAlpha(0.5f);
        //当弹出的Popu在关闭后，让背景重新变亮
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        // A background drawable together with focus lets the popup close on an outside touch or
        // back press, which in turn restores the alpha.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);

        popupWindow.showAtLocation((View) findViewById(R.id.ll_root), Gravity.CENTER, 0, 0);

        Glide.with(shareLayout).load(WxShareUtil.createH5QrCode(rsp)).into(ivQrCode);
        tvName.setText(CommonUtil.getNicKName());
        tvAlbumName.setText(albumInfo.getPhotoName());
        Glide.with(shareLayout)
                .load(getVideoFrame())
                .apply(new RequestOptions().override(210, 210).centerCrop())
                .into(tvAlbumPicture);
        hideLoadingView();

        return popupWindow;
    }

    /**
     * Every click first dismisses the poster popup. The two option cases send a new share request
     * with the chosen type; the timeline button renders sharePictureLayout to a bitmap and shares
     * that image.
     */
    private class ShareOptionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            sharePopupWindow.dismiss();
            switch (v.getId()) {
                case R.id.we_chat_ll:
                    shareType = 1;
                    // Same request as the panel buttons but with 3 instead of 101 as the share
                    // argument.
                    sharePresenter.contentShare(albumInfo, albumInfo.getCloudID(),
                            albumInfo.getPhotoID(), shareContentIds,
                            3, shareType);
                    loadingView.showLoading(getResources().getString(R.string.waiting_for_share));
                    break;
                case R.id.friend_group_ll:
                    shareType = 2;
                    sharePresenter.contentShare(albumInfo, albumInfo.getCloudID(),
                            albumInfo.getPhotoID(), shareContentIds,
                            3, shareType);
                    loadingView.showLoading(getResources().getString(R.string.waiting_for_share));
                    break;
                case R.id.bt_share_to_friend_group:
                    WxShareUtil.WxMiniProgramShareToTimeLine(CreateMovieActivity.this,
                            BitmapUtil.loadBitmapFromView(sharePictureLayout));
                    break;
                default:
                    break;
            }
        }
    }




    /**
     * 关闭正在加载圈
     */
    public void hideLoadingView() {
        // Hidden once a share response arrives, whether it succeeds or fails.
        loadingView.hideLoading();
    }

    @Override
    public void shareContentFailure(String msg) {
        // The message from the presenter is shown through the application context.
        hideLoadingView();
        MessageHelper.showInfo(BootApplication.getAppContext(), msg, Toast.LENGTH_LONG);
    }

    @Override
    public void onUploadSuc(GetUploadFileURLRsp rsp) {
        UploadResult uploadResult = rsp.getUploadResult();
        albumInfo = new AlbumInfo();
        albumInfo.setPhotoName("影集");
        albumInfo.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        albumInfo.setCloudID(CommonUtil.getCloudId());
        albumInfo.setPhotoID(CommonUtil.getCloudMoviePath());
        for (NewContent newContent : uploadResult.getNewContentIDList()) {
            shareContentIds.add(newContent.getContentID());
        }
        llSharePanel.setVisibility(View.VISIBLE);
        llUploadFinished.setVisibility(View.GONE);
    }

    @Override
    public void onUploadError(String message) {

    }

    @Override
    public void onUploadProgress(int index) {

    }

    /**
     * Warns that the movie has not been uploaded; confirming still returns RESULT_OK to the caller
     * and closes the screen.
     */
    private void showNoUploadDialog() {
        String title = getString(R.string.no_upload);
        String message = getString(R.string.no_upload_description);
        DelectConfirmDialog dialog = new DelectConfirmDialog(this, R.style.CustomDialog, R.layout.quit_confirm_dialog);
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(title);
        dialog.setMsg(message);
        dialog.show();
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showNotNetView() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    @Override
    public void getFileWatchUrlSuc(GetFileWatchURLRsp rsp) {
        cloudContent = rsp.getCloudContent();
        ContentInfo contentInfo = ConvertUtil.convertCloudToContent(cloudContent);
        GetWatchFileURLReq getWatchFileURLReq = new GetWatchFileURLReq();
        getWatchFileURLReq.setContentID(contentInfo.getContentID());

        if (!contentInfo.getParentCatalogId().contains("/")) {
            contentInfo.setParentCatalogId(Constant.ALBUM_PATH + contentInfo.getParentCatalogId());
        }

        getWatchFileURLReq.setPath(contentInfo.getParentCatalogId());

        Intent intent = null;
        Bundle bundle = new Bundle();
        String localPath = ServerFileMappingModel.getIns().getLocalPath(cloudContent.getContentID());
        if (localPath == null) {
            bundle.putSerializable("content", contentInfo);
            bundle.putSerializable("req", getWatchFileURLReq);
        } else {
            bundle.putString("video_path", localPath);
        }

        bundle.putString("play_video_type_key", "type_play_normal_video");
        intent = new Intent(this, PictureVideoPlayActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 123);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void getFileWatchUrlFailed(String msg) {

    }

    @Override
    public void showFail() {

    }
}
