/*
 * Shows the local pictures or videos chosen for upload in a four-column grid next to the target
 * family album, then either uploads them or hands the selection back to the screen that opened it.
 * beforeInitView reads the entry flags and the album, and afterInitView builds the list, appending
 * an add tile when there are fewer than 500 items. The adapter callbacks let the user preview,
 * delete or go back to pick more. The upload button runs toUpload, then confirmUploadAndStart,
 * checkDescriptionThenUpload and submitUpload, which strips the tile and, for home, invite or
 * quick-button entries, builds upload beans in doUpload and starts them on a background executor.
 * selectedMediaList and hasAddButton are shared state, and every displayed count subtracts one
 * while the tile is present.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.adapter.SelectAlbumApplyAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.base.SyncBaseViewHolder;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.presenter.SelectAlbumApplyPresenter;
import com.chinamobile.mcloudtv.phone.util.AlbumCoverLoader;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.ImageLoadController;
import com.chinamobile.mcloudtv.phone.util.ImagesObservable;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.util.PictureSelector;
import com.chinamobile.mcloudtv.phone.util.SelectAlbumUtil;
import com.chinamobile.mcloudtv.phone.view.SelectAlbumApplyView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.upload.FileUploadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.utils.DateUtils;
import com.lzy.okgo.utils.LogUtilsFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SelectAlbumApplyActivity extends BasePhoneActivity implements SelectAlbumApplyView, EasyPermissions.PermissionCallbacks {
    private static final int REQUEST_CODE_DESCRIBE = 101;
    private static final int REQUEST_CODE_CLOUD_INFO = 100;
    private static final int REQUEST_CODE_PERMISSION = 0X100;
    private View uploadSelectItemView;
    private TextView selectedHintText;
    private ImageView item1Image;
    private ImageView item2Image;
    private ImageView item3Image;
    private TextView selectCountText;
    private TextView tvName;
    private ImageView nextIcon;
    private IRecyclerView recyclerView;
    private SelectAlbumApplyAdapter adapter;
    private List<LocalMedia> selectedMediaList;
    /**
     * Media kind from the launching intent, -1 when the extra is absent; doUpload builds upload
     * entries only for 0 and 2.
     */
    private int mimeType;
    private TextView addDescText;

    private LinearLayout formHomeLayout;
    private TextView formHomeCountText;

    public static final String CLOUD_ALBUM_INFO = "cloud_album_info";
    /**
     * Target album: first taken from SelectAlbumUtil, replaced when the album picker returns, and
     * used for the header and as the photo ID and name of every upload entry.
     */
    private CloudPhoto cloudPhoto;
    private AlbumLoadingView loadingView;
    private TextView tvTitle;
    /**
     * Entry flags read from the intent. Together they decide the header text, whether the album
     * can be changed, whether a tile is added, and whether submitUpload uploads here or returns
     * the list.
     */
    private boolean fromAlbumming = false;
    private boolean fromHome = false;
    private boolean fromInvite = false;

    private ImageView leftIcon;

    private boolean fromHecaiCloud;
    private FamilyAlbumUploader uploader;
    private SelectAlbumApplyPresenter presenter;
    private boolean fromAddPicture;
    private boolean fromHomeQuickButton;
    /**
     * Description returned by DescribeActivity; it starts empty and is passed to every upload
     * entry and to PictureSelector.setDescribe.
     */
    private String describe = "";
    /**
     * Used for logging and also written as the category ID of each upload entry in doUpload.
     */
    private static final String TAG = PhoneAlbumDetailActivity.TAG;

    private TextView rightIconText;
    /**
     * True once the add tile has been appended to selectedMediaList, so count displays subtract
     * one while it is set.
     */
    private boolean hasAddButton;
    private View footerView;

    /**
     * Both must be granted before toUpload proceeds; otherwise EasyPermissions asks for them.
     */
    private String[] permissions = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA};

    @Override
    public int getContentLayout() {
        return R.layout.activity_select_album_apply;
    }

    @Override
    public void beforeInitView() {
        hasAddButton = false;
        uploader = FamilyAlbumUploader.getInstance();
        Intent intent = getIntent();
        mimeType = getIntent().getIntExtra("mimeType", -1);
        // May be null; the header binding and count updates check for null before using it.
        cloudPhoto = SelectAlbumUtil.getIns().getCloudPhoto();
        if (cloudPhoto != null) {
            LogUtilsFile.i(TAG, "beforeInitView:cloudPhoto" + cloudPhoto.toString());
        }
        fromAlbumming = intent.getBooleanExtra("albumming", false);
        fromHome = intent.getBooleanExtra("frome_home", false);
        fromInvite = intent.getBooleanExtra("frome_invite", false);
        fromHecaiCloud = intent.getBooleanExtra("frome_hecai_cloud", false);
        fromAddPicture = getIntent().getBooleanExtra("frome_add_picture", false);
        fromHomeQuickButton = getIntent().getBooleanExtra("frome_home_local_quik_button", false);
        // The presenter gets this activity as both context and view, so its review results arrive
        // at contentReViewSuc and contentReviewFail.
        presenter = new SelectAlbumApplyPresenter(this, this);
    }

    @Override
    public void initView() {
        //添加照片
        uploadSelectItemView = findViewById(R.id.ly_upload_select_item);
        selectedHintText = (TextView) findViewById(R.id.selected_tv);
        item1Image = (ImageView) uploadSelectItemView.findViewById(R.id.iv_item1);
        item2Image = (ImageView) uploadSelectItemView.findViewById(R.id.iv_item2);
        item3Image = (ImageView) uploadSelectItemView.findViewById(R.id.iv_item3);
        selectCountText = (TextView) uploadSelectItemView.findViewById(R.id.tv_upload_select_count);
        tvName = (TextView) uploadSelectItemView.findViewById(R.id.tv_upload_select_name);
        nextIcon = (ImageView) uploadSelectItemView.findViewById(R.id.image_next);
        loadingView = new AlbumLoadingView(this);
        tvTitle = (TextView) findViewById(R.id.tv_select_album_title);
        recyclerView = (IRecyclerView) findViewById(R.id.recycler_view);

        formHomeLayout = ((LinearLayout) findViewById(R.id.rl_select_album_form_home));
        formHomeCountText = ((TextView) findViewById(R.id.tv_select_album_form_home_count));
        leftIcon = ((ImageView) findViewById(R.id.left_icon_iv));
        rightIconText = ((TextView) findViewById(R.id.right_icon_iv));
        addDescText = ((TextView) findViewById(R.id.add_desc_tv));
        // Inflated without a parent and attached to the grid only when 500 or more items are
        // selected.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_more_than_200_pictures, null);
        initSystemBar();
    }

    /**
     * From KitKat on, the spacer view is shown and sized to the status bar height so the content
     * starts below the bar; on older versions it keeps its layout defaults.
     */
    private void initSystemBar() {
        LinearLayout llSystemBar = (LinearLayout) findViewById(R.id.layout_system_bar).findViewById(R.id.ll_system_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            llSystemBar.setVisibility(View.VISIBLE);
            int sysbarHeight = CommonUtil.getSystemBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llSystemBar.getLayoutParams();
            params.height = sysbarHeight;
            llSystemBar.setLayoutParams(params);
        }
    }

    @Override
    public void afterInitView() {
        tvTitle.setText(R.string.upload_picture);
        // Same test as onClickEvent: only a home entry that is not from the album screen shows the
        // next arrow, which signals that the album can be changed.
        if (fromAlbumming || fromHome == false) {
            // 我的相册进入
            selectedHintText.setText("将照片上传至");
            nextIcon.setVisibility(View.GONE);
        } else {
            // 首页过来
            selectedHintText.setText("选择相册");
            nextIcon.setVisibility(View.VISIBLE);
        }
        // A Hecai cloud entry takes its list from AlbumDetaiCache and hides the description
        // button; other entries read the picker result from the intent.
        if (fromHecaiCloud) {
            addDescText.setVisibility(View.GONE);
            selectedMediaList = AlbumDetaiCache.getInstance().getMediaList();
        } else {
            addDescText.setVisibility(View.VISIBLE);
            selectedMediaList = PictureSelector.obtainMultipleResult(getIntent());
        }
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        //少于500张时添加加号，否则显示底部View
        if (selectedMediaList.size() < 500) {
            if (!fromAlbumming) {
                addAddButton(selectedMediaList);
                hasAddButton = true;
                // 删除底部View
                recyclerView.removeFootView();
            }
        } else {
            recyclerView.addFooterView(footerView);
        }
        adapter = new SelectAlbumApplyAdapter(this, selectedMediaList, new SelectAlbumApplyAdapter.OnItemClickListener() {
            @Override
            public void onAddClick() {
                //添加图片
                goBack();
            }

            @Override
            public void onPictureItemClick(int position, View v) {
                // isFastClick filters out rapid repeat taps so only one preview screen is opened.
                if (!CommonUtil.isFastClick()) {
                    //点击图片显示图片
                    openPreview(adapter.getData(), position);
                }
            }

            @Override
            public void onDeleteClick(LocalMedia picture) {
                //删除图片
                selectedMediaList.remove(picture);
                // Re-appends the tile when the remaining last item is a real picture, which
                // happens after deleting from a list of 500 or more that had none. Example: 500
                // pictures, delete one, and the list becomes 499 plus the tile. A list emptied by
                // the delete gets no tile.
                if (selectedMediaList != null && selectedMediaList.size() > 0
                    && !selectedMediaList.get(selectedMediaList.size() - 1).isAddtion() && !fromAlbumming) {
                    addAddButton(selectedMediaList);
                    hasAddButton = true;
                }
                adapter.setData(selectedMediaList);
                adapter.notifyDataSetChanged();
                // When only the tile is left there is nothing to upload, so the upload text is
                // disabled.
                if (selectedMediaList.size() == 1 && selectedMediaList.get(0).isAddtion()) {
                    rightIconText.setEnabled(false);
                }
                updateSelectedCount();
            }
        }, mimeType);
        recyclerView.setIAdapter(adapter);
        initCoverAndCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static upload description held in CommonUtil when the screen goes away.
        CommonUtil.uploadDesc = "";
    }

    private void initCoverAndCount() {
        loadCoverAndCount();
    }

    /**
     * Example: three pictures plus the tile is four items, shown as 已选择3张. Nothing is shown when
     * there is no album.
     */
    private void updateSelectedCount() {
        if (cloudPhoto != null) {
            int count = selectedMediaList.size();
            if (hasAddButton) {
                count = count - 1;
            }
            formHomeCountText.setText("已选择" + count + "张");
        }
    }

    /**
     * Binds the album data already held right away, then asks AlbumCoverLoader for fresh cover
     * URLs and the item count using the family cloud ID and the album's photo ID. The callback
     * writes them into cloudPhoto and binds again.
     */
    private void loadCoverAndCount() {
        if (cloudPhoto != null) {
            bindCloudPhoto(cloudPhoto);
            AlbumCoverLoader.loadAlbumListViewHolderCover(this, new SyncBaseViewHolder() {
                @Override
                public void bindData(int position, String firstURL, String secondURL, String thirdURL, int count) {
                    cloudPhoto.setFirstURL(firstURL);
                    cloudPhoto.setSecondURL(secondURL);
                    cloudPhoto.setThirdURL(thirdURL);
                    cloudPhoto.setContentNum(count);
                    bindCloudPhoto(cloudPhoto);
                }
            }, CommonUtil.getFamilyCloud().getCloudID(), cloudPhoto.getPhotoID(), 0);
        }

        // The album row is always shown, even when there is no album to bind.
        formHomeLayout.setVisibility(View.VISIBLE);
        if (cloudPhoto != null) {
            int count = selectedMediaList.size();
            if (hasAddButton) {
                count = count - 1;
            }
            formHomeCountText.setText("已选择" + count + "张");
        }
    }

    /**
     * Loads the three cover thumbnails with rounded corners and shows the album name and its item
     * count followed by 张.
     */
    private void bindCloudPhoto(CloudPhoto cloudPhoto) {
        ImageLoadController.setGlideRoundImageByUrl(item1Image, cloudPhoto.getFirstURL());
        ImageLoadController.setGlideRoundImageByUrl(item2Image, cloudPhoto.getSecondURL());
        ImageLoadController.setGlideRoundImageByUrl(item3Image, cloudPhoto.getThirdURL());
        tvName.setText(cloudPhoto.getPhotoName());
        selectCountText.setText(cloudPhoto.getContentNum() == 0 ? "0张" : cloudPhoto.getContentNum() + "张");
    }

    /**
     * Returns the big thumbnail URL of the cover at position, or an empty string when the cover
     * list is missing, has no entry at that index, or holds null there.
     */
    private String getCoverUrl(CloudPhoto cloudPhoto, int position) {
        if (cloudPhoto.getPhotoCoverList() == null || cloudPhoto.getPhotoCoverList().size() <= position) {
            return "";
        }
        CloudContent coverContent = cloudPhoto.getPhotoCoverList().get(position);
        if (coverContent != null) {
            return coverContent.getBigthumbnailURL();
        }
        return "";
    }

    /**
     * Appends a LocalMedia flagged as addition to the given list in place and returns that same
     * list; callers set hasAddButton themselves.
     */
    private List<LocalMedia> addAddButton(List<LocalMedia> selectedMediaList) {
        LocalMedia addMedia = new LocalMedia();
        addMedia.setAddtion(true);
        selectedMediaList.add(addMedia);

        return selectedMediaList;
    }

    @Override
    public void bindListener() {
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回
                goBack();
            }
        });
        rightIconText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上传
                toUpload();
            }
        });
        // onClickEvent handles these two view IDs.
        formHomeLayout.setOnClickListener(this);
        addDescText.setOnClickListener(this);
    }

    /**
     * Nothing is needed here: EasyPermissions re-invokes toUpload through its annotation once
     * every requested permission is granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        MessageHelper.showInfo(this, getResources().getString(R.string.open_file_and_camera), Toast.LENGTH_LONG);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which dispatches to the granted and denied
        // callbacks and to the annotated toUpload.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @AfterPermissionGranted(REQUEST_CODE_PERMISSION)
    private void toUpload() {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            // A Hecai cloud entry does not upload here: the list goes back through AlbumDetaiCache
            // and the album through the result intent.
            if (fromHecaiCloud) {
                AlbumDetaiCache.getInstance().setMediaList(selectedMediaList);
                Intent intent = new Intent();
                intent.putExtra(CLOUD_ALBUM_INFO, cloudPhoto);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                confirmUploadAndStart();
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_read_title), REQUEST_CODE_PERMISSION, permissions);
        }
    }

    private void submitUpload() {
        LogUtilsFile.i(TAG, "preDoUpload");
        // Disabled at once so repeated taps cannot start a second submission.
        rightIconText.setEnabled(false);
        List<LocalMedia> selectList = adapter.getData();
        CommonUtil.uploadDesc = "";
        // When not fromAlbumming the list ends with the tile, so one item or fewer means no
        // picture was chosen.
        if ((selectList.size() <= 1) && !fromAlbumming) {
            MessageHelper.showInfo(this, "请先选择照片", Toast.LENGTH_LONG);
        } else {
            LogUtilsFile.i(TAG, "preDoUpload:selectList:" + selectList);
            // With 500 or more items, or from the album screen, there may be no tile, so the last
            // item is removed only if it is one. Otherwise the tile is always last and is dropped.
            // Example: four items, three pictures plus the tile, leave three.
            if (fromAlbumming || selectList.size() >= 500) {
                // 从我的相册进入或照片达到500张时，仅在最后一项是加号时去掉
                if (selectList.get(selectList.size() - 1).isAddtion()) {
                    selectList.remove(selectList.size() - 1);
                    adapter.notifyDataSetChanged();
                }
            } else {
                selectList.remove(selectList.size() - 1);
                adapter.notifyDataSetChanged();
            }
            if (fromHecaiCloud) {
                Intent intent = new Intent();
                intent.putExtra(CLOUD_ALBUM_INFO, cloudPhoto);
                setResult(RESULT_OK, intent);
                finish();
            }
            LogUtilsFile.i(TAG, "preDoUpload:from_home:" + fromHome + "   from_invite:" + fromInvite);
            // Home, invite and quick-button entries upload from here; the other entries return the
            // list through PictureSelector's result intent.
            if (fromHome || fromInvite || fromHomeQuickButton) {
                //首页go上传
                doUpload(selectList);
                setResult(RESULT_OK);
            } else {
                Intent selectIntent = PictureSelector.putIntentResult(selectList);
                setResult(RESULT_OK, selectIntent);
            }
            LogUtilsFile.i(TAG, "preDoUpload:from_add_picture:" + fromAddPicture + "   from_hecai_cloud:" + fromHecaiCloud);
            PictureSelector.setDescribe(getDescribe());
            finish();
            // After finishing, these entries open the album's detail page, using an AlbumInfo that
            // ConvertUtil builds from cloudPhoto.
            if ((fromAddPicture || fromHome || fromHomeQuickButton) && !fromHecaiCloud) {
                AlbumInfo albumInfo = ConvertUtil.coverCloudToAlbum(cloudPhoto);
                startToDetail(albumInfo);
            }
        }
    }

    /**
     * Builds one AlbumUploadInfoBean per media item for mimeType 0 or 2, with identical fields in
     * both cases. Any other mimeType, including the default -1, passes an empty list to
     * startUploadTask.
     */
    private void doUpload(List<LocalMedia> selectList) {
        if (selectList != null) {
            LogUtilsFile.i("SelectAlbumApplyActivity", "select picture or video and start invoke upload method" + selectList.size());
        }
        String uploadDesc = getDescribe();
        List<FamilyAlbumUploader.AlbumUploadInfoBean> uploadInfos = new ArrayList<>();
        LocalMedia bean;
        switch (mimeType) {
            case 0:
                for (int i = 0; i < selectList.size(); i++) {
                    FamilyAlbumUploader.AlbumUploadInfoBean uploadInfoBean = new FamilyAlbumUploader.AlbumUploadInfoBean();
                    bean = selectList.get(i);
                    uploadInfoBean.setFilePath(bean.getPath());
                    uploadInfoBean.setPhotoId(cloudPhoto.getPhotoID());
                    uploadInfoBean.setCategoryId(TAG);
                    uploadInfoBean.setPhotoType("1");
                    uploadInfoBean.setCatalogType(1);
                    uploadInfoBean.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
                    uploadInfoBean.setContentDesc(uploadDesc);
                    uploadInfoBean.setTargetName(cloudPhoto.getPhotoName());
                    // The item's creation date is converted to a long by DateUtils and used as the
                    // file time.
                    uploadInfoBean.setFileTime(DateUtils.dateToLong(selectList.get(i).getCreateDate()));
                    uploadInfos.add(uploadInfoBean);
                }
                break;
            case 2:
                for (int i = 0; i < selectList.size(); i++) {
                    FamilyAlbumUploader.AlbumUploadInfoBean uploadInfoBean = new FamilyAlbumUploader.AlbumUploadInfoBean();
                    bean = selectList.get(i);
                    uploadInfoBean.setFilePath(bean.getPath());
                    uploadInfoBean.setPhotoId(cloudPhoto.getPhotoID());
                    uploadInfoBean.setCategoryId(TAG);
                    uploadInfoBean.setPhotoType("1");
                    uploadInfoBean.setCatalogType(1);
                    uploadInfoBean.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
                    uploadInfoBean.setContentDesc(uploadDesc);
                    uploadInfoBean.setTargetName(cloudPhoto.getPhotoName());
                    uploadInfoBean.setFileTime(DateUtils.dateToLong(selectList.get(i).getCreateDate()));
                    uploadInfos.add(uploadInfoBean);
                }
                break;
        }
        startUploadTask(uploadInfos);
    }

    @NonNull
    private String getDescribe() {
        return describe;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtilsFile.i(TAG, "requestCode:" + requestCode);
        // Only successful results are handled; the preview's request code 1001 has no case here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CLOUD_INFO:
                    // The album picker returns the newly chosen album; it is stored in CommonUtil
                    // as both the first and the temporary cloud photo and then bound to the
                    // header.
                    cloudPhoto = ((CloudPhoto) data.getSerializableExtra(CLOUD_ALBUM_INFO));
                    if (cloudPhoto != null) {
                        LogUtilsFile.i(TAG, "onActivityResult:cloudPhoto" + cloudPhoto.toString());
                    }
                    CommonUtil.setFirstCloudPhoto(cloudPhoto);
                    CommonUtil.setTempCloudPhoto(cloudPhoto);
                    bindCloudPhoto(cloudPhoto);
                    break;
                case REQUEST_CODE_DESCRIBE:
                    // Reads the text under the extra key describle.
                    describe = data.getStringExtra("describle");
                    break;
            }
        }
    }

    /**
     * 开始上传任务
     */
    private void startUploadTask(List<FamilyAlbumUploader.AlbumUploadInfoBean> uploadInfos) {
        LogUtilsFile.i("SelectAlbumApplyActivity", "invoke upload method before check network");
        if (NetworkUtil.checkNetwork(this)) {
            MainActivity.mExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    FileUploadUtils.getInstance().startUpload(uploadInfos);
                }
            });
            // 向相册上传图片时Toast直接提示“开始上传”，无需提示“XXX照片已添加”
            CustomToast.show(getApplicationContext(), getString(R.string.start_upload_text), R.drawable.file_ic_uploading);
        } else {
            MessageHelper.showInfo(this, getResources().getString(R.string.upload_not_net), Toast.LENGTH_LONG);
        }

    }

    /**
     * Removes a trailing tile from selectedMediaList in place, then returns the remaining list
     * with CODE_BACK: through AlbumDetaiCache for Hecai cloud entries, or in the intent otherwise.
     * A null or empty list finishes without setting a result.
     */
    private void goBack() {
        if (selectedMediaList != null && !selectedMediaList.isEmpty() && selectedMediaList.size() > 0) {
            if (selectedMediaList.get(selectedMediaList.size() - 1).isAddtion()) {
                selectedMediaList.remove(selectedMediaList.size() - 1);
            }
            if (fromHecaiCloud) {
                AlbumDetaiCache.getInstance().setMediaList(selectedMediaList);
                setResult(UploadSelectPictureActivity.CODE_BACK);
            } else {
                Intent intent = PictureSelector.putIntentResult(selectedMediaList);
                setResult(UploadSelectPictureActivity.CODE_BACK, intent);
            }
        }
        finish();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rl_select_album_form_home:
                // 修改相册
                if (fromAlbumming || fromHome == false) {
                    // 我的相册进入，无法修改相册
                } else {
                    // 首页进入可以修改相册
                    Intent intent = new Intent(this, SelectAlbumActivity.class);
                    intent.putExtra("frome_home", fromHome);
                    intent.putExtra(CLOUD_ALBUM_INFO, cloudPhoto);
                    LogUtilsFile.i(TAG, "onClickEvent:cloudPhoto" + cloudPhoto);
                    if (cloudPhoto != null) {
                        LogUtilsFile.i(TAG, "onClickEvent:cloudPhoto" + cloudPhoto.toString());
                    }
                    startActivityForResult(intent, REQUEST_CODE_CLOUD_INFO);
                }
                break;
            case R.id.add_desc_tv:
                // DescribeActivity's text comes back under REQUEST_CODE_DESCRIBE and is stored in
                // describe.
                startActivityForResult(new Intent(this, DescribeActivity.class), REQUEST_CODE_DESCRIBE);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the left icon, so the selection is returned rather
        // than dropped; goBack already finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return  false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Example with spanCount 4 and margin 8: positions 0, 4 and 8 get left 0, the others get left
     * 8, and every item gets bottom 8. This spaces the columns without a gap at the left edge.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int leftMargin;

        public SpaceItemDecoration(int spanCount, int leftMargin) {
            this.spanCount = spanCount;
            this.leftMargin = leftMargin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) % spanCount == 0) {
                outRect.left = 0;
                outRect.bottom = leftMargin;
            } else {
                outRect.left = leftMargin;
                outRect.bottom = leftMargin;
            }
        }
    }

    @Override
    public void contentReViewSuc(boolean i) {
        loadingView.hideLoading();
        submitUpload();
    }

    @Override
    public void contentReviewFail(boolean i) {
        loadingView.hideLoading();
    }

    @Override
    public void showLoadingView() {
        loadingView.showLoading(getString(R.string.tip_wait_loading));
    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    /**
     * Filters out the tile, section entries and add_pic items before the preview. The adapter
     * position is used unchanged as the index into the filtered list.
     */
    private void openPreview(List<LocalMedia> images, int position) {

        List<LocalMedia> newList = new ArrayList<>();
        for (LocalMedia localMedia : images) {
            if (!localMedia.isAddtion() && !localMedia.isSection() && !"add_pic".equals(localMedia.getPictureType())) {
                newList.add(localMedia);
            }
        }
        //判断选择的图片是否是图片和视频格式
        String mimeType = newList.get(position).getPictureType();
        Bundle bundle = new Bundle();
        List<LocalMedia> previewImages = new ArrayList<>();
        int type = PictureMimeType.isPictureType(mimeType);
        TvLogger.e(TAG, "mediaType:" + type);

        List<LocalMedia> selectedImages = adapter.getData();

        // The filtered list is also saved in ImagesObservable, alongside being passed as the
        // selectList extra.
        ImagesObservable.getInstance().saveLocalMedia(newList);
        Intent intent = new Intent(this, PicturePreviewActivity.class);
        intent.putExtra("selectList", (Serializable) newList);
        intent.putExtra("bottom_preview", false);
        intent.putExtra("position", position);
        intent.putExtra("need_select_option", false);
        intent.putExtra("frome_hecai_cloud", fromHecaiCloud);
        // Started for result with code 1001, which onActivityResult does not handle.
        startActivityForResult(intent, 1001);
    }

    /**
     * With a network and the stored uoload_setting_flag unset, a getNetWorkState result of 0 shows
     * a confirmation dialog first. Allowing saves the flag so later uploads skip the dialog, and
     * cancelling ends the screen with RESULT_CANCELED. All other cases go straight to
     * checkDescriptionThenUpload.
     */
    private void confirmUploadAndStart() {
        if (NetworkUtil.checkNetwork(this)) {
            if (!SharedPrefManager.getBoolean("uoload_setting_flag", false)) {
                if (NetworkUtils.getNetWorkState(this) == 0) {
                    DialogUtil.createPhoneCustomDialog(
                        this,
                        getResources().getString(R.string.cozy_note),
                        getResources().getString(R.string.cozy_note_content_upload),
                        R.string.allow_upload,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPrefManager.putBoolean("uoload_setting_flag", true);
                                checkDescriptionThenUpload();
                            }
                        },
                        R.string.picture_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //返回上传页面
                                setResult(RESULT_CANCELED);
                                finish();
                                PictureSelector.putIntentResult(null);
                            }
                        })
                .show();
                } else {
                    checkDescriptionThenUpload();
                }
            } else {
                checkDescriptionThenUpload();
            }
        } else {
            MessageHelper.showInfo(this, getString(R.string.net_error), Toast.LENGTH_LONG);
        }
    }

    public void startToDetail(AlbumInfo albumInfo) {
        // Theme 1 opens AlbumDetailActivity; any other theme opens PhoneAlbumDetailActivity.
        Class<?> clz = albumInfo.getTheme() == 1
                ? AlbumDetailActivity.class
                : PhoneAlbumDetailActivity.class;
        Intent intent = new Intent(this, clz);
        intent.putExtra("Album", albumInfo);
        startActivity(intent);
    }

    /**
     * Both branches call submitUpload, so the description only changes what is sent, through
     * getDescribe.
     */
    private void checkDescriptionThenUpload() {
        LogUtilsFile.i(TAG, "checkDescWord");
        if (!"".equals(getDescribe().replace(" ", "").trim())) {
            submitUpload();
        } else {
            submitUpload();
        }
    }

    /**
     * 开启邀请家人页面
     */
    private void openInviteFamily() {
        //创建空间时，cloudID 此处有可能为空
        String cloudId = CommonUtil.getFamilyCloud() != null ? CommonUtil.getFamilyCloud().getCloudID() : "";
        // With no family cloud the ID is an empty string, so the user gets a failure message
        // instead of an invite screen.
        if (StringUtil.isEmpty(cloudId)) {
            MessageHelper.showInfo(this, R.string.modify_photo_album_invite_failure, Toast.LENGTH_LONG);
            return;
        }
        Intent intent = new Intent(this, InviteFamilyActivity.class);
        intent.putExtra("cloud_info", CommonUtil.getFamilyCloud());
        startActivity(intent);
    }

}
