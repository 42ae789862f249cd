/*
 * Shows the signed-in user's avatar, nickname and masked account number, and lets the user replace
 * the avatar or change the name. To change the avatar, a bottom popup offers camera or gallery;
 * once permissions are granted, the camera writes head.jpg into a fixed external directory, the
 * image is turned upright by its EXIF tag, and it is sent to CropActivity, whose returned path
 * goes to the presenter as an upload request. A finished upload, reported either by the presenter
 * callback or by a matching EventBus UploadEvent, calls setUserInfo with the new content id; that
 * call's success reloads the avatar and fetches user info again so the image URL can be broadcast.
 * A rename goes through ModifyPhotoNameActivity and setUserNickNameInfo, then the name is stored
 * in shared preferences and broadcast. The fields path, newName, contentId and commonAccountInfo
 * carry state between these asynchronous steps, so each must be set before the callback that reads
 * it.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;
import cn.weldabex.updownloadlib.upload.MultiableUploader;
import cn.weldabex.updownloadlib.upload.UploadEvent;
import cn.weldabex.updownloadlib.upload.UploadListener;
import cn.weldabex.updownloadlib.upload.Uploader;
import cn.weldabex.updownloadlib.util.FileUtils;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.NewContent;
import com.chinamobile.mcloudtv.bean.net.common.UploadResult;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.chinamobile.mcloudtv.phone.customview.ModifyCoverPopwindows;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.presenter.PersonalInfomationPresenter;
import com.chinamobile.mcloudtv.phone.util.BroadCastManager;
import com.chinamobile.mcloudtv.phone.util.FileSizeUtil;
import com.chinamobile.mcloudtv.phone.util.PictureSelector;
import com.chinamobile.mcloudtv.phone.view.PersonalInfomationView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人资料内页界面
 */
public class PersonalInfomationActivity extends BasePhoneActivity implements PersonalInfomationView {
    /**
     * Request codes for single-permission requests: 300 when only storage read is missing and 200
     * when only the camera is missing. onRequestPermissionsResult then uses pickAfterGrant to
     * choose between gallery and camera.
     */
    public static final int PICK_READ = 300;
    public static final int PICK_CAMERA = 200;
    /**
     * Permission request code for the combined camera-and-storage request started from the
     * take-photo button.
     */
    private static final int TAKE_PICTURE = 1;
    /**
     * Serves as the combined-permission request code from the gallery button and also as the
     * activity request code of the camera intent. As a result, case PICK_PICTURE in
     * onActivityResult handles the camera's return.
     */
    private static final int PICK_PICTURE = 2;
    /**
     * Set to 1 when the take-photo button is tapped and to 2 whenever openGalleryPicker runs.
     * Because it is static, the value is shared by every instance.
     */
    public static int CROP_FLAG = 1;// 裁剪标志：1、拍照  2、从图片选取
    /**
     * Runtime class name. It is passed to presenter.getUploadFile, and appended to
     * personIconGroupId it forms the only group id that onMessageEvent accepts.
     */
    private final String TAG = this.getClass().getName();
    private MultiableUploader uploader;
    private CircleImageView headImageView;
    /**
     * Set only from the "giftList" parcelable returned under request code 3, which is the crop
     * intent started by cropPhoto.
     */
    private Bitmap returnedBitmap;
    private RelativeLayout nameLayout;
    private TextView nameTextView;
    private TopTitleBar titleBar;
    private TextView phoneNumTextView;
    private ModifyCoverPopwindows headPopupWindow;
    private PersonalInfomationPresenter presenter;
    private UserInfo userInfo;
    private String path = null;
    /**
     * Null until ModifyPhotoNameActivity returns a name. Once it is set, the back button
     * broadcasts it before finishing.
     */
    private String newName = null;
    private AlbumLoadingView loadingView;
    /**
     * Refreshed in onActivityResult just before each upload request. The upload callbacks read its
     * account when they call setUserInfo, so they rely on that order.
     */
    private CommonAccountInfo commonAccountInfo;
    private ArrayList<UploadInfoBean> uploadInfoList = new ArrayList<>();

    /**
     * Fixed group id. Uploads from request code 4 are sent with it, and onMessageEvent compares
     * events against it with TAG appended.
     */
    private String personIconGroupId = "00019700101000000094";
    private View editIconLayout;
    /**
     * Content id of the first new content in the latest upload result, handed to setUserInfo when
     * the uploader reports completion.
     */
    private String contentId;
    /**
     * Camera output directory, set in startOpenCamera and rebuilt in onActivityResult if it is
     * null there.
     */
    private String mPath;
    /**
     * True when the last permission check came from the gallery button. After a single-permission
     * grant (PICK_READ or PICK_CAMERA) it decides whether the gallery or the camera opens.
     */
    private boolean pickAfterGrant;
    /**
     * 通知刷新界面统一处理
     */
    private Handler mHandler = new Handler() {
        // The handler is built with the no-argument constructor while the activity is created, so
        // these view updates run on the UI thread even when posted from presenter callbacks.
        // Message 1 reloads the avatar from path, message 2 shows newName, and any other message
        // is ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Glide.with(PersonalInfomationActivity.this).load(path).into(headImageView);
                    break;
                case 2:
                    nameTextView.setText(newName);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_personalinfomation;
    }

    @Override
    public void beforeInitView() {
        loadingView = new AlbumLoadingView(this);
    }

    @Override
    public void initView() {
        // A new MultiableUploader is stored in the uploader field. getUploadFileSuccess works with
        // its own local Uploader instead.
        uploader = new MultiableUploader();
        editIconLayout = findViewById(R.id.rl_edit_icon);
        headImageView = (CircleImageView) findViewById(R.id.personal_head_cv);
        nameTextView = (TextView) findViewById(R.id.personal_name_tv);
        phoneNumTextView = (TextView) findViewById(R.id.personal_phone_num_tv);
        titleBar = (TopTitleBar) findViewById(R.id.personal_top_title_bar);
        nameLayout = (RelativeLayout) findViewById(R.id.personal_name_rela);
    }

    @Override
    public void afterInitView() {

        // The presenter reports back through the PersonalInfomationView callbacks that this
        // activity implements. The cached "user_info" object must already exist, because its
        // getters are called straight away.
        presenter = new PersonalInfomationPresenter(this, this);
        userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);

        // The remote avatar is requested only when isDefaultHeadPicture is non-empty. Glide shows
        // the default portrait as the placeholder and on error.
        if (!TextUtils.isEmpty(userInfo.getIsDefaultHeadPicture())) {
            Glide.with(this).load(userInfo.getUserImageURL()).apply(RequestOptions.centerCropTransform()
                    .placeholder(R.drawable.ic_public_headportrait).error(R.drawable.ic_public_headportrait)).into(headImageView);
        }
        // A name saved by an earlier rename under "user_name" takes priority over the server
        // nickname.
        if (SharedPrefManager.getString("user_name", null) != null) {
            nameTextView.setText(SharedPrefManager.getString("user_name", null));
        } else {
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                nameTextView.setText(userInfo.getNickname());
            }
        }
        // Shows the account masked by hintNumber, so 13812345678 becomes 138****5678.
        if (!TextUtils.isEmpty(userInfo.getCommonAccountInfo().account)) {
            phoneNumTextView.setText(hintNumber(userInfo.getCommonAccountInfo().account));
        }
        titleBar.setLeftClickEvent(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the modify_name broadcast again when a new name came back during this
                // visit, then closes the screen.
                if (newName != null) {
                    feedBroadCast();
                }
                finish();
            }
        });
    }

    /**
     * 设置新的头像上传资源至资源库成功返回
     */
    @Override
    public void getUploadFileSuccess(UploadResult uploadResult, String uploaderId) {
        // Keeps the first new content id so that the uploader's onCompleted can bind it through
        // setUserInfo.
        contentId = uploadResult.getNewContentIDList().get(0).getContentID();
        // A fresh Uploader for each result, separate from the uploader field. Its listener drives
        // the loading overlay and the final user-info update.
        Uploader uploader = new Uploader(this);

        // 监听上传情况
        uploader.setUploadListener(new UploadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSingleFileUploaded(int position, int totalCount) {

            }

            // On completion the overlay is hidden and the avatar is bound to the account together
            // with the currently shown name and the stored contentId, with both flags false.
            @Override
            public void onCompleted(String s) {
                loadingView.hideLoading();
                presenter.setUserInfo(commonAccountInfo.getAccount(), nameTextView.getText().toString(), contentId, false, false);
            }

            // Upload failure and thrown errors both show the same avatar-change failure toast and
            // hide the overlay.
            @Override
            public void onUploadFailed(String s) {
                MessageHelper.showInfo(PersonalInfomationActivity.this, getResources().getString(R.string.midify_head_fail), Toast.LENGTH_LONG);
                loadingView.hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                MessageHelper.showInfo(PersonalInfomationActivity.this, getResources().getString(R.string.midify_head_fail), Toast.LENGTH_LONG);
                loadingView.hideLoading();
            }
        });
        File file = null;

        HashMap<String, String> pathMap = new HashMap<>();
        // Builds the File from path, cutting off leading characters when path still starts with
        // "file", and otherwise using path unchanged.
        if (path.substring(0, 4).equals("file")) {
            file = new File(path.substring(6, path.length()));
        } else {
            file = new File(path);
        }

        // Describes this upload to the upload library: the content id when one exists, the
        // redirection URL, the local file path, the upload task id, a false save flag and the
        // person-icon root group. The bean is then appended to uploadInfoList.
        UploadInfoBean bean = new UploadInfoBean();
        if (uploadResult.getNewContentIDList().size() > 0) {
            bean.setContentId(uploadResult.getNewContentIDList().get(0).getContentID());
        }
        bean.setUrl(uploadResult.getRedirectionUrl());
        bean.setFilePath(file.getPath());
        bean.setTaskId(uploadResult.getUploadTaskID());
        bean.setNeedSave(false);
        bean.setGroupId(FamilyAlbumUploader.personIconRoot);
        if (uploadInfoList == null) {
            uploadInfoList = new ArrayList<>();
        }
        uploadInfoList.add(bean);
    }

    @Override
    public void getUploadFileFail(String failMessage, String error) {
        // Shows the failure toast, and hides the overlay only if it is currently showing.
        MessageHelper.showInfo(PersonalInfomationActivity.this, getResources().getString(R.string.midify_head_fail), Toast.LENGTH_LONG);
        if (loadingView.isShowing()) {
            loadingView.hideLoading();
        }
    }

    @Override
    public void setUserInfoSuccess(String msg) {
        // 刷新头像
        mHandler.sendEmptyMessage(1);
        // After the avatar reload is queued, user info is fetched again so that getUserInfoSuccess
        // can broadcast the new image URL.
        getUserInfo();
    }

    @Override
    public void setUserNameInfoSuccess(String msg) {
        // Saves newName under "user_name" so afterInitView shows it next time, then queues the
        // label update and broadcasts the change.
        MessageHelper.showInfo(PersonalInfomationActivity.this, msg, Toast.LENGTH_SHORT);
        SharedPrefManager.putString("user_name", newName);
        // 刷新用户名
        mHandler.sendEmptyMessage(2);
        feedBroadCast();
    }

    @Override
    public void setUserInfoFail(String msg) {
        // Shows the server message and hides the overlay only if it is showing.
        MessageHelper.showInfo(PersonalInfomationActivity.this, msg, Toast.LENGTH_LONG);
        if (loadingView.isShowing()) {
            loadingView.hideLoading();
        }
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        // Sends the server's current avatar URL under action "fragment_home_left", passing the
        // permission string to BroadCastManager.
        Intent intent = new Intent();
        intent.putExtra("userImageUrl", userInfo.getUserImageURL());
        intent.setAction("fragment_home_left");
        BroadCastManager.getInstance().sendBroadCast(PersonalInfomationActivity.this, intent, "com.chinamobile.mcloudmobile2.album.permission");
    }

    @Override
    public void getUserInfoFail(String  msg) {
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UploadEvent uploadEvent) {
        Log.e("woyaokk", "event.isAllSuccess():" + uploadEvent.isAllSuccess());
        // Runs on the main thread through EventBus. Only events whose current upload info has the
        // group id personIconGroupId + TAG are handled, and events with isUpdeteTotal set are
        // skipped. The remaining event hides the overlay and then either binds the uploaded
        // content id through setUserInfo or shows the failure toast.
        if (uploadEvent.getCurrentUploadInfo().getGroupId().equals(personIconGroupId + TAG)) {
            if (!uploadEvent.isUpdeteTotal()) {
                loadingView.hideLoading();
                if (uploadEvent.isAllSuccess()) {
                    // 成功后直接设置userinfo
                    presenter.setUserInfo(commonAccountInfo.getAccount(), nameTextView.getText().toString(), uploadEvent.getCurrentUploadInfo().getContentId(), false, false);
                } else {
                    MessageHelper.showInfo(PersonalInfomationActivity.this, getResources().getString(R.string.midify_head_fail), Toast.LENGTH_LONG);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void bindListener() {
        // Both clicks reach onClickEvent through the activity acting as listener.
        editIconLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // The edit icon opens the camera/gallery popup. The name row opens
            // ModifyPhotoNameActivity under request code 9 with the current name, a length limit
            // of 1 to 11, and the localized hint and title.
            case R.id.rl_edit_icon:
                showPopFromBottom(PersonalInfomationActivity.this);
                break;
            case R.id.personal_name_rela:
                Intent intent = new Intent(PersonalInfomationActivity.this, ModifyPhotoNameActivity.class);
                intent.putExtra("modify_activity_name", nameTextView.getText().toString());
                intent.putExtra("modify_activity_hint", CommonUtil.getStringRes(PersonalInfomationActivity.this, R.string.personal_modify_name_hint));
                intent.putExtra("modify_activity_title", CommonUtil.getStringRes(PersonalInfomationActivity.this, R.string.personal_modify_name_title));
                intent.putExtra("modify_activity_max_length", 11);
                intent.putExtra("modify_activity_min_length", 1);
                startActivityForResult(intent, 9);
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Wraps the current account in a one-element list for GetUserInfoReq with service 1. The
        // presenter answers through getUserInfoSuccess or getUserInfoFail.
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        List<CommonAccountInfo> commonAccountInfoList = new ArrayList<CommonAccountInfo>();
        commonAccountInfoList.add(commonAccountInfo);
        GetUserInfoReq getUserInfoReq = new GetUserInfoReq();
        getUserInfoReq.setCommonAccountInfoList(commonAccountInfoList);
        getUserInfoReq.setService(1);
        getUserInfoReq.setCommonAccountInfoList(commonAccountInfoList);
        presenter.getUserInfo(getUserInfoReq);
    }

    /**
     * 选择拍照或从相册选择弹窗
     */
    public void showPopFromBottom(Activity context) {
        // Each call builds a new popup wired to popupClickListener with take-photo, pick-photo and
        // cancel labels. It dims the window to half alpha, centers the popup over person_linear,
        // and restores full alpha when the popup is dismissed.
        headPopupWindow = new ModifyCoverPopwindows(this, popupClickListener, getResources().getString(R.string.picture_photograph), getResources().getString(R.string.from_picture), getResources().getString(R.string.picture_cancel));
        setWindowAlpha(0.5f, context);
        // 显示窗口
        headPopupWindow.showAtLocation((View) findViewById(R.id.person_linear), Gravity.CENTER, 0, 0);
        // 设置消失监听
        headPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f, PersonalInfomationActivity.this);
            }
        });
    }

    /**
     * 关闭弹窗
     */
    private void dismissHeadPopup() {
        // Safe to call when no popup has been created yet or it is already closed.
        if (null != headPopupWindow && headPopupWindow.isShowing()) {
            headPopupWindow.dismiss();
        }
    }

    /**
     * Returns true when a permission request was started, and false when storage read and camera
     * are both granted, in which case the caller opens the camera or gallery itself. If both are
     * missing, one combined request goes out under the caller's code (TAKE_PICTURE or
     * PICK_PICTURE). If only one is missing, a single request goes out under PICK_READ or
     * PICK_CAMERA, and pickAfterGrant records which button asked. Each branch has its own cancel
     * toast.
     */
    private boolean checkAndRequestPermission(int requestCode) {
        boolean isChecked = true;
        int readCode = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraCode = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        pickAfterGrant = requestCode == PICK_PICTURE;
        if (readCode != PackageManager.PERMISSION_GRANTED && cameraCode != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getCameraAndSavePermission(this, requestCode, new PermissionUtil.LaunchCacel() {

                @Override
                public void cancel() {
                    MessageHelper.showInfo(PersonalInfomationActivity.this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
            });
        } else if (readCode != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getWriteAndReadPermission(this, PICK_READ, new PermissionUtil.LaunchCacel() {

                @Override
                public void cancel() {
                    MessageHelper.showInfo(PersonalInfomationActivity.this, getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }
            });
        } else if (cameraCode != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getCameraPermission(this, PICK_CAMERA, new PermissionUtil.LaunchCacel() {

                @Override
                public void cancel() {
                    MessageHelper.showInfo(PersonalInfomationActivity.this, getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
            });
        } else {
            isChecked = false;
        }
        return isChecked;
    }


    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // When permissions are already granted, the popup closes and the action starts at
            // once. Otherwise the popup stays open and onRequestPermissionsResult completes the
            // action.
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    if (!checkAndRequestPermission(TAKE_PICTURE)) {
                        // 关闭弹窗
                        dismissHeadPopup();
                        startOpenCamera();
                    }
                    // Set to 1 whether or not a permission request was started.
                    CROP_FLAG = 1;
                    break;
                case R.id.btn_pick_photo:
                    if (!checkAndRequestPermission(PICK_PICTURE)) {
                        // 关闭弹窗
                        dismissHeadPopup();
                        openGalleryPicker();
                    }
                    break;
                case R.id.btn_cancel:
                    dismissHeadPopup();
                    break;
                default:
                    break;
            }
        }
    };

    private void openGalleryPicker() {
        // Opens the picker gallery with all media types, three items per row, no crop and no
        // compression, and thumbnails loaded at 160x160. geToNext receives 4, the same number
        // under which onActivityResult reads a "pathUri" extra.
        PictureSelector.create(PersonalInfomationActivity.this)
                .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(2)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .geToNext(4);
        CROP_FLAG = 2;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Combined requests (TAKE_PICTURE, PICK_PICTURE) require the first three grant entries to
        // be granted, while single requests (PICK_CAMERA, PICK_READ) check only the first. On
        // success the popup closes and the camera or gallery opens. On denial a toast is shown and
        // the popup stays.
        switch (requestCode) {
            case TAKE_PICTURE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    dismissHeadPopup();
                    startOpenCamera();
                } else {
                    MessageHelper.showInfo(PersonalInfomationActivity.this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
                break;
            case PICK_PICTURE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    // 关闭弹窗
                    dismissHeadPopup();
                    openGalleryPicker();
                } else {
                    MessageHelper.showInfo(PersonalInfomationActivity.this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
                break;

            // Both buttons share PICK_CAMERA and PICK_READ, so pickAfterGrant tells which action
            // to resume.
            case PICK_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dismissHeadPopup();
                    if (pickAfterGrant) {
                        openGalleryPicker();
                    } else {
                        startOpenCamera();
                    }
                } else {
                    MessageHelper.showInfo(PersonalInfomationActivity.this, getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
                break;
            case PICK_READ:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dismissHeadPopup();
                    if (pickAfterGrant) {
                        openGalleryPicker();
                    } else {
                        startOpenCamera();
                    }
                } else {
                    MessageHelper.showInfo(PersonalInfomationActivity.this, getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 while the popup is shown, 1.0 after it
     * is dismissed.
     */
    private static void setWindowAlpha(float alpha, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    private void startOpenCamera() {
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to head.jpg in a fixed directory under external storage, so each
        // capture replaces the previous one. A failed mkdirs throws IllegalStateException before
        // the camera opens.
        mPath = Environment.getExternalStorageDirectory().getPath() + "/PictureSelector/CameraImage/";
        File cameraFile = new File(mPath);
        if (!FileUtils.mkdirs(cameraFile, true)) {
            throw new IllegalStateException("创建目录失败");
        }
        if (!mPath.endsWith("/")) {
            throw new IllegalArgumentException("目录:" + mPath + "      必须以 : " + "/" + "  结尾");
        }
        it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPath, "head.jpg")));

        // Because PICK_PICTURE is the request code here, the camera's result arrives in that case
        // of onActivityResult.
        startActivityForResult(it, PICK_PICTURE);
    }

    // 获取回调内容
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PICK_PICTURE:
                // After the camera returns: rebuild the directory if mPath is null, rotate
                // head.jpg upright in place, then pass its file URI to CropActivity under request
                // code 5.
                if (resultCode == Activity.RESULT_OK) {

                    if (mPath == null) {
                        mPath = Environment.getExternalStorageDirectory().getPath() + "/PictureSelector/CameraImage/";
                    }
                    File file = new File(mPath + "/head.jpg");
                    Intent intent = new Intent(PersonalInfomationActivity.this, CropActivity.class);

                    // Runs before CropActivity starts, so the crop works on pixels that are
                    // already upright.
                    correctImageOrientation(file.getAbsolutePath());

                    intent.putExtra("pathUri", Uri.fromFile(file).toString());
                    startActivityForResult(intent, 5);
                }
                break;
            case 5:
                if(data!=null){
                    path = data.getStringExtra("pathUri");
                }
                if (path != null && path.length() >= 4) {
                    Log.e("woyaokk", "success path:" + path);
                    if (path.substring(0, 4).equals("file")) {
                        path = path.substring(7, path.length());
                    }
                    if (CommonUtil.isNetWorkConnected(this)) {
                        loadingView.showLoading(getResources().getString(R.string.net_loading_please_wait));
                    }
                    // commonAccountInfo is refreshed here because the later upload callbacks read
                    // it. The file size from FileSizeUtil with unit argument 1 is rounded and
                    // passed in both size slots, with Constant.PERSON_ICON_PATH as the group and
                    // TAG as the tag.
                    commonAccountInfo = CommonUtil.getCommonAccountInfo();
                    presenter.getUploadFile(FileSizeUtil.getFileName(path), (int) Math.round(FileSizeUtil.getFileOrFilesSize(path, 1)),(int) Math.round(FileSizeUtil.getFileOrFilesSize(path, 1)),  commonAccountInfo.getAccount(),"",  Constant.PERSON_ICON_PATH, path, TAG, "2");
                }
                break;
            case 3:
                // Keeps the bitmap returned by the crop intent from cropPhoto; nothing else
                // happens for this code.
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    returnedBitmap = extras.getParcelable("giftList");
                }
                break;
            case 4:
                // Same steps as case 5, except that the upload group is personIconGroupId. A
                // missing or empty path skips the upload.
                if (data != null) {
                    path = data.getStringExtra("pathUri");
                }
                if (path != null && !path.equals("") && path.substring(0, 4) != null) {
                    if (path.substring(0, 4).equals("file")) {
                        path = path.substring(7, path.length());
                    }
                    commonAccountInfo = CommonUtil.getCommonAccountInfo();

                    if (CommonUtil.isNetWorkConnected(this)) {
                        loadingView.showLoading(getResources().getString(R.string.net_loading_please_wait));
                    }
                    presenter.getUploadFile(FileSizeUtil.getFileName(path), (int) Math.round(FileSizeUtil.getFileOrFilesSize(path, 1)),(int) Math.round(FileSizeUtil.getFileOrFilesSize(path, 1)),  commonAccountInfo.getAccount(),"",  personIconGroupId, path, TAG, "2");
                }
                break;
            case 9:
                if (data != null) {
                    newName = data.getStringExtra("modify_photo_name_key");
                    if (loadingView.isShowing()) {
                        loadingView.showLoading(getResources().getString(R.string.net_loading_please_wait));
                    }
                    boolean isNotifyBoolean;
                    UserInfo userInfo = SharedPrefManager.getObject("user_info",
                            UserInfo.class);
                    // isNotify yields false only for the exact string "false"; any other value
                    // sends true.
                    if (userInfo.getIsNotify().equals("false")) {
                        isNotifyBoolean = false;
                    } else {
                        isNotifyBoolean = true;
                    }
                    // The nickname request carries an empty third argument and false as the
                    // fourth. Its result comes back through setUserNameInfoSuccess or
                    // setUserInfoFail.
                    presenter.setUserNickNameInfo(CommonUtil.getCommonAccountInfo().getAccount(), newName, "", false, isNotifyBoolean);
                }
                break;
        }

    }

    // 按EXIF方向旋转图片并覆盖原文件
    private void correctImageOrientation(String imagePath) {
        // Maps the EXIF orientation tag to 90, 180 or 270 degrees. Any other value, or a failure
        // while reading the tag, leaves degree at 0, and the file is left untouched.
        System.gc();
        ExifInterface f = null;
        int degree = 0;
        try {
            f = new ExifInterface(imagePath);
            int rotation = f.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;

            }
        } catch (IOException e1) {
            e1.printStackTrace();
            degree = 0;
        }

        // Decodes at full size (inSampleSize 1), rotates with a Matrix, and overwrites the same
        // path as a quality-100 JPEG. For example, a 4000x3000 image tagged ROTATE_90 is written
        // back as 3000x4000.
        if (degree != 0) {
            // 旋转图片
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inPurgeable = true;
            bitmapOptions.inSampleSize = 1;
            Bitmap bitSource = BitmapFactoryInstrumentation.decodeFile(imagePath, bitmapOptions);

            Matrix m = new Matrix();
            m.postRotate(degree);
            Bitmap bitDest = Bitmap.createBitmap(bitSource, 0, 0, bitSource.getWidth(), bitSource.getHeight(), m, true);
            File file = new File(imagePath);
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                bitDest.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    // 发送修改完成广播
    public void feedBroadCast() {
        // Sends action "modify_name" with newName in the "newName" extra. It is called after a
        // successful rename and again on back when newName is set.
        Intent intent = new Intent();
        intent.putExtra("newName", newName);
        intent.setAction("modify_name");
        BroadCastManager.getInstance().sendBroadCast(PersonalInfomationActivity.this, intent, "com.chinamobile.mcloudmobile2.album.permission");
    }

    /**
     * Returns the byte count that FileInputStream.available reports for a newly opened file, or 0
     * when the file is missing or reading fails.
     */
    public int getPathSize(String path) {
        File f = new File(path);
        int size = 0;
        try {
            FileInputStream fis = new FileInputStream(f);
            size = fis.available();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    public Uri toUri(String path) {
        Uri uri = null;
        if (null != path) {
            path = Uri.decode(path);
            ContentResolver cr = getContentResolver();
            StringBuffer buff = new StringBuffer();
            buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=?").append(")");
            Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, buff.toString(), new String[]{path}, null);
            int index = 0;
            int dataIdx = 0;

            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                dataIdx = cur.getInt(index);
                cur.moveToNext();
            }
            if (dataIdx != 0) {
                uri = Uri.parse("content://media/external/images/media/" + dataIdx);
            }
        }
        return uri;
    }


    public void cropPhoto(Uri uri) {
        // Starts the system crop action with a 1:1 aspect ratio and 150x150 output under request
        // code 3, which onActivityResult reads into returnedBitmap.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-giftList", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Returns null for an empty value or one of 6 characters or fewer, so callers must allow a
     * null result.
     */
    public String hintNumber(String number) {
        String result = null;
        if (!TextUtils.isEmpty(number)) {
            if (number.length() > 6) {
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < number.length(); i++) {
                    char c = number.charAt(i);
                    // Positions 3 to 6 become '*', so exactly four characters are masked. For
                    // example, "1234567" becomes "123****".
                    if (i < 3 || i > 6) {
                        sb.append(c);
                    } else {
                        sb.append('*');
                    }
                }
                result = sb.toString();
            }
        }
        return result;
    }

}
