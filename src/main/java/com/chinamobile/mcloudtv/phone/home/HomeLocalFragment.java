/*
 * Shows the device's local photos and videos in a four-column grid and lets the user turn them
 * into a cloud album. On each resume it checks read-storage permission, switches between the
 * permission prompt and the content, and asks the presenter for local media. The presenter answers
 * through getLocalMedialSuccess or getLocalMedialFail, which refill mData and toggle the empty
 * view. The quick button and a finished camera capture start the same chain: create a family cloud
 * first when noFamily is set, then create a default album. On success, isCamera (set before the
 * chain starts) decides whether the gallery picker opens or the captured file goes to the album
 * chooser.
 */
package com.chinamobile.mcloudtv.phone.home;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.activity.PictureOnlyPreviewActivity;
import com.chinamobile.mcloudtv.phone.activity.SelectAlbumApplyActivity;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.home.adapter.HomeLocalAdapter;
import com.chinamobile.mcloudtv.phone.home.contract.HomeLocalContract;
import com.chinamobile.mcloudtv.phone.home.event.AlbumListEvent;
import com.chinamobile.mcloudtv.phone.home.event.InvitationEvent;
import com.chinamobile.mcloudtv.phone.home.presenter.HomeLocalPresenter;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.util.PictureFileUtils;
import com.chinamobile.mcloudtv.phone.util.PictureSelector;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.GridItemDecoration;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeLocalFragment extends BasePhoneFragemnt implements HomeLocalContract.View, EasyPermissions.PermissionCallbacks {
    private static final String TAG="HomeLocalFragment";
    private HomeLocalPresenter presenter;
    @BindView(R.id.content_ll)
    LinearLayout mContentLL;
    @BindView(R.id.no_data_view)
    View mNoDataView;
    @BindView(R.id.no_permission_view)
    View mNoPermissionView;
    @BindView(R.id.permission_setting_rl)
    RelativeLayout mOpenPemissinSetting;
    @BindView(R.id.open_camera_rl)
    RelativeLayout mOpenCamera;
    @BindView(R.id.head_rl)
    RelativeLayout mHeadRl;
    @BindView(R.id.text_tip1)
    TextView mTextTip1;
    @BindView(R.id.text_tip2)
    TextView mTextTip2;
    @BindView(R.id.quick_btn)
    Button mQuickBtn;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshBtn;
    /**
     * Read from the "isNoFamily" argument. While true, album creation is preceded by family-cloud
     * creation. It is cleared once a family cloud has been created, so later creations skip that
     * step.
     */
    private boolean noFamily;
    /**
     * Backing list handed to the adapter by reference. It is refilled in place with clear plus
     * addAll, so the adapter always sees the same list object.
     */
    private List<LocalMedia> mData=new ArrayList<>();
    private HomeLocalAdapter adapter;
    private static final int cameraRequestCode = 1000;//相机权限请求码
    /**
     * Absolute path of the file the camera writes to. It is set in startOpenCamera and read back
     * in handleCameraResult after the album is created.
     */
    protected String cameraPath;
    /**
     * Nothing in this class assigns it, so it stays 0. startOpenCamera then passes 1 to
     * createCameraFile, and handleCameraResult forwards 0 in the media and the intent extra.
     */
    private int mimeType;
    /**
     * Set when a camera result arrives and cleared by the quick button, so album creation after a
     * capture goes to handleCameraResult instead of the gallery.
     */
    private boolean isCamera;
    /**
     * Set true whenever the quick button is pressed. Being static, the value outlives this
     * fragment instance and is visible to other classes.
     */
    public static boolean isClickQuikedBtn;
    private AlbumLoadingView loadingView;
    /**
     * Passed to createCameraFile as the output location. This class never assigns it, so it stays
     * null unless something else sets it.
     */
    protected String outputCameraPath;
    /**
     * Only read access is checked on resume. Writing is requested separately when the camera is
     * opened.
     */
    String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Bundle.getBoolean returns false when the key is absent, so a missing flag means a family
        // cloud is assumed to exist.
        noFamily = args.getBoolean("isNoFamily");
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_home_local;
    }

    @Override
    public void beforeInitView() {
        // Created before the views are bound; the presenter reports back through the
        // HomeLocalContract.View methods of this fragment.
        presenter=new HomeLocalPresenter(this,getActivity());
    }

    @Override
    public void initView() {
        // Shared by showLoadView and hideLoadingView around presenter requests.
        loadingView = new AlbumLoadingView(getActivity());
    }

    @Override
    public void afterInitView() {

    }
    @Override
    public void bindListener() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),4);
        mRecyclerview.setLayoutManager(layoutManager);
        GridItemDecoration decoration = new GridItemDecoration.Builder(getContext())
                .setHorizontalSpan(R.dimen.album_detail_item_margin)//dimen是分割线高度
                .setVerticalSpan(R.dimen.album_detail_item_margin)//dimen是分割线高度
                .setColorResource(R.color.white).setShowLastLine(true)//分割线的颜色
                .build();
        mRecyclerview.addItemDecoration(decoration);//添加分割线
        // The adapter wraps mData directly, so later changes only need notifyDataSetChanged.
        adapter=new HomeLocalAdapter(mData);
        mRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap previews that single item by its file path.
                LocalMedia entity= (LocalMedia) adapter.getItem(position);
                PictureOnlyPreviewActivity.startActivity(getActivity(),entity.getPath());
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning false leaves the long press unconsumed, so it triggers no action.
                return false;
            }
        });
        // The fragment is the listener for these three views; their ids are dispatched in
        // onClickEvent.
        mQuickBtn.setOnClickListener(this);
        mOpenCamera.setOnClickListener(this);
        mOpenPemissinSetting.setOnClickListener(this);
        mRefreshBtn.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh does not reload local media itself. It posts an InvitationEvent
                // with flag 1 for EventBus subscribers.
                InvitationEvent invitationEvent = new InvitationEvent();
                invitationEvent.flag = 1;
                EventBus.getDefault().post(invitationEvent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so returning from the system settings after granting access
        // shows the content and reloads the media at once.
        if (EasyPermissions.hasPermissions(getContext(), storagePermissions)) {
            LogUtilsFile.i(TAG,"hasPermissions---");
            mNoPermissionView.setVisibility(View.GONE);
            mContentLL.setVisibility(View.VISIBLE);
            presenter.getLocalMedialData();

        }else{
            mNoPermissionView.setVisibility(View.VISIBLE);
            mContentLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            // Reloads the local media list through the presenter.
            case R.id.refresh_data_button:
                presenter.getLocalMedialData();
                break;
            case R.id.quick_btn:
                // isCamera is cleared so that createPhotoAlbumSuccess opens the gallery instead of
                // handling a camera file.
                isClickQuikedBtn = true;
                isCamera = false;
                // Without a family cloud, createFamilyCloudSuccess later creates the album with
                // isAddFamilyCloud true. Otherwise the album is created in the current cloud with
                // false.
                if (noFamily) {
                    presenter.createFamilyCloud(getResources().getString(R.string.family_name_default));
                } else {
                    presenter.createPhotoAlbum(getContext().getResources().getString(R.string.photo_name_default),
                            CommonUtil.getFamilyCloud().getCloudID(), false);
                }
                break;
            case R.id.open_camera_rl:
                startOpenCamera();
                break;
            case R.id.permission_setting_rl:
                PermissionUtil.toSelfSetting(getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public void getLocalMedialSuccess(List<LocalMedia> localMediaList) {
        LogUtilsFile.i(TAG, "getLocalMedialSuccess:" + localMediaList);
        if (mHeadRl!=null){
            // An empty list hides the header row; any other result shows it.
            if (localMediaList!=null && localMediaList.size() == 0) {
                TvLogger.i(TAG, "getLocalMedialSuccess:" + 0);
                mHeadRl.setVisibility(View.GONE);
            } else {
                mHeadRl.setVisibility(View.VISIBLE);
            }
        }
        // Clearing and then adding keeps the adapter's list reference valid while replacing its
        // contents.
        mData.clear();
        mData.addAll(localMediaList);
        adapter.notifyDataSetChanged();
        updateView();
    }

    @Override
    public void getLocalMedialFail() {
        TvLogger.i(TAG, "getLocalMedialFail:");
        if (mHeadRl!=null){
            mHeadRl.setVisibility(View.GONE);
        }
        // The list is emptied so updateView hides the content and shows the no-data view.
        mData.clear();
        updateView();
    }

    /**
     * A non-empty mData shows the content and hides the no-data view; an empty one does the
     * reverse. The null checks skip views that are not currently bound.
     */
    private void updateView() {
        TvLogger.i(TAG, "upadateView:mData:size:" + mData.size());
        if (mData.size() > 0) {
            if (mContentLL != null) {
                mContentLL.setVisibility(View.VISIBLE);
            }
            if (mNoDataView != null) {
                mNoDataView.setVisibility(View.GONE);
            }
        } else {
            if (mContentLL != null) {
                mContentLL.setVisibility(View.GONE);
            }
            if (mNoDataView != null) {
                mNoDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showNotNetView(boolean isShow) {
        // Shows a one-button network error dialog regardless of isShow. The button only dismisses
        // the dialog.
        DialogUtil.createSingleDialog(getActivity(),
                null,
                R.string.networl_error_miss,
                R.string.ok_knowk,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    //显示加载条
    @Override
    public void showLoadView() {
        loadingView.showLoading(getString(R.string.tip_wait_loading));
    }

    //创建家庭云成功回调
    @Override
    public void createFamilyCloudSuccess(CreateFamilyCloudRsp createFamilyCloudRsp) {
        // Saving comes first so CommonUtil.getFamilyCloud returns the new cloud's ID below.
        // Clearing noFamily makes later album creations skip the cloud step.
        saveFamilyCloud(createFamilyCloudRsp);
        noFamily = false;
        presenter.createPhotoAlbum(getContext().getResources().getString(R.string.photo_name_default),CommonUtil.getFamilyCloud().getCloudID(),true);
    }

    //保存家庭云信息
    private void saveFamilyCloud(CreateFamilyCloudRsp createFamilyCloudRsp) {
        // Builds the cloud record from the response ID with fixed name and nickname strings and
        // the current account info.
        FamilyCloud familyCloud = new FamilyCloud();
        familyCloud.setCloudID(createFamilyCloudRsp.getCloudID());
        familyCloud.setCloudName("我的家庭");
        familyCloud.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        familyCloud.setCloudNickName("我的家庭");
        CommonUtil.setFamilyCloud(familyCloud);
        // A one-item cloud list is stored only when no list exists yet; an existing list is left
        // unchanged.
        if (CommonUtil.getfamilyCloudList() == null) {
            QueryFamilyCloudRsp queryFamilyCloudRsp = new QueryFamilyCloudRsp();
            List<FamilyCloud> familyCloudList = new ArrayList<>(1);
            familyCloudList.add(familyCloud);
            queryFamilyCloudRsp.setFamilyCloudList(familyCloudList);
            CommonUtil.setfamilyCloudList(queryFamilyCloudRsp);
        }
    }

    //创建家庭云失败
    @Override
    public void createFamilyCloudFail() {
        DialogUtil.createSingleDialog(getActivity(),
                getString(R.string.family_create_fail),
                R.string.fail_tips,
                R.string.ok_knowk,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    //创建家庭云超限
    @Override
    public void createFamilyCloudReachedLimit() {
        // The limit notice is an activity that takes its title, body and upgrade text as string
        // extras.
        Intent intent = new Intent(getContext(), CreateFanilyCloudLimitDialog.class);
        intent.putExtra("title", getString(R.string.create_family_limit_text1));
        intent.putExtra("content1", getString(R.string.create_family_limit_text2));
        intent.putExtra("toOpenVip", getString(R.string.create_family_limit_text5));
        startActivity(intent);
    }


    /**
     * 创建相册成功
     */
    @Override
    public void createPhotoAlbumSuccess(CreateCloudPhotoRsp createCloudPhotoRsp,boolean isAddFamilyCloud) {
        // Builds an album record from the returned photo ID with the default name. The record is
        // stored as both the first and the temporary cloud photo, then an album-list event is
        // posted.
        AlbumInfo album = new AlbumInfo();
        album.setPhotoID(createCloudPhotoRsp.getPhotoID());
        album.setPhotoName(getResources().getString(R.string.photo_name_default));
        album.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        CommonUtil.setFirstCloudPhoto(ConvertUtil.coverAlbumToCloud(album));
        CommonUtil.setTempCloudPhoto(ConvertUtil.coverAlbumToCloud(album));
        //发出更新相册列表事件
        sendAlbumEvent();
        // A capture that triggered this chain is sent on to the album chooser. Otherwise the
        // gallery picker opens for the new album.
        if (isCamera) {
            handleCameraResult();
        } else {
            // Opens the picker in selection mode 2 with up to 500 items, three columns and
            // previews enabled, targeted at the new album. It returns through forResultHomeLocal
            // with 188.
            PictureSelector.create(getActivity())
                    .openGallery(0)
                    .maxSelectNum(500)
                    .imageSpanCount(3)
                    .selectionMode(2)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(false)
                    .isZoomAnim(true)
                    .enableCrop(false)// 是否裁剪
                    .compress(false)// 是否压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .hideBottomControls(false)// 是否显示uCrop工具栏
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .openClickSound(false)// 是否开启点击声音
                    .openCloudPhoto(ConvertUtil.coverAlbumToCloud(album))// 资源
                    .selectionPosition(1)
                    .forResultHomeLocal(188,0);
        }
    }

    private void sendAlbumEvent(){
        AlbumListEvent albumListEvent = new AlbumListEvent();
        albumListEvent.type = 1;
        EventBus.getDefault().post(albumListEvent);
    }
    //创建相册失败
    @Override
    public void createPhotoAlbumFailure(String errorTips, boolean isAddFamilyCloud) {
        // The errorTips argument is not shown; the dialog always uses the fixed album-creation
        // failure message.
        String alertTip = getString(R.string.album_create_fail);
        DialogUtil.createSingleDialog(getActivity(),
                alertTip,
                R.string.fail_tips,
                R.string.ok_knowk,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * 请求相机权限
     */
    private boolean requestCameraPermission(int requestCode) {
        // Returns true when camera permission was missing and a request was started, and false
        // when it was already granted. The cancel callback does nothing.
        boolean result = false;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            result = true;
            PermissionUtil.getCameraPermission(getActivity(), requestCode,
                    new PermissionUtil.LaunchCacel() {
                        @Override
                        public void cancel() {
                        }
                    });
        }
        return result;
    }

    /**
     * 开启相机
     */
    @AfterPermissionGranted(1000)
    public void startOpenCamera() {
        // Both permissions are needed: the camera to capture and external storage to write the
        // output file.
        String[] openCameraPermissions = new String[]
                {
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
        if (EasyPermissions.hasPermissions(getContext(), openCameraPermissions)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File cameraFile = PictureFileUtils.createCameraFile(getContext(),
                    mimeType != 0 ? mimeType : 1, outputCameraPath);
            cameraPath = cameraFile.getAbsolutePath();
            Uri imageUri = getCameraUri(cameraFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 909 is the one onActivityResult reacts to.
            startActivityForResult(cameraIntent, 909);
        } else {
            // Requested under code 1000. After a grant, EasyPermissions calls this method again
            // through the annotation; a denial reaches onPermissionsDenied.
            EasyPermissions.requestPermissions(this, getString(R.string.permission_read_title), cameraRequestCode, openCameraPermissions);
        }
    }


    private Uri getCameraUri(File cameraFile) {
        Uri imageUri;
        // The authority is the package name plus ".provider" and has to match the FileProvider
        // declared for the app.
        String authority = getContext().getPackageName() + ".provider";
        // From API 23 a FileProvider content URI is used; older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= 23) {
            TvLogger.e(TAG,"authority = " + authority);
            TvLogger.e(TAG,"cameraFile = " + cameraFile.toString());
            imageUri = FileProvider.getUriForFile(getContext(), authority, cameraFile);
        } else {
            imageUri = Uri.fromFile(cameraFile);
        }
        return imageUri;
    }

    /**
     * 回调结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtilsFile.i(TAG,"onActivityResult:requestCode" + requestCode + "resultCode:" + resultCode + "data:" + data);
        // A cancelled capture is ignored. A fragment recreated meanwhile has lost cameraPath.
        if (resultCode != Activity.RESULT_CANCELED && requestCode == 909) {
            isCamera=true;
            LogUtilsFile.i(TAG,"mIsNoFamily)---->" + noFamily);
            // Same creation chain as the quick button. With isCamera now true, a successful album
            // creation leads to handleCameraResult.
            if (noFamily) {
                presenter.createFamilyCloud(getResources().getString(R.string.family_name_default));
            } else {
                presenter.createPhotoAlbum(getContext().getResources().getString(R.string.photo_name_default),
                        CommonUtil.getFamilyCloud().getCloudID(), false);
            }
        }
    }

    private void handleCameraResult() {
        // Detects the type from the file itself. A type starting with "video" reads the clip
        // duration; images get 0.
        String mimeType = PictureMimeType.fileToType(new File(cameraPath));
        LocalMedia media = new LocalMedia();
        media.setPath(cameraPath);
        media.setCreateDate(new Date(System.currentTimeMillis()));
        boolean isVideo = mimeType.startsWith("video");
        int duration = isVideo ? PictureMimeType.getLocalVideoDuration(cameraPath) : 0;
        media.setPictureType(isVideo ? PictureMimeType.createVideoType(cameraPath) : PictureMimeType.createImageType(cameraPath));
        media.setDuration(duration);
        // The local String mimeType shadows the field. this.mimeType is the int field, which stays
        // 0 here.
        media.setMimeType(this.mimeType);
        List<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // The single captured item is wrapped as a picker result and redirected to
        // SelectAlbumApplyActivity under request code 1102.
        Intent intent = PictureSelector.putIntentResult(result);
        intent.setClass(getContext(), SelectAlbumApplyActivity.class);
        intent.putExtra("mimeType", this.mimeType);
        intent.putExtra("frome_home", true);
        intent.putExtra("albumming", false);
        startActivityForResult(intent,1102);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //拒绝存储 弹窗
        MessageHelper.showInfo(getContext(), getResources().getString(R.string.open_file_and_camera), Toast.LENGTH_LONG);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers the Granted and Denied callbacks and the
        // @AfterPermissionGranted re-call.
        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this);
    }
}
