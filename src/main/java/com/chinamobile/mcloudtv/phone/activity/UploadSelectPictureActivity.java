/*
 * Lets the user pick local photos or videos from a four-column grid grouped under date-style
 * section header rows, then hands the picks to an album-choice screen, or in search mode to a crop
 * screen. LocalMediaLoader fills folderList and images once afterInitView runs, and the
 * PictureImageGridAdapter holds both the displayed rows and the current selection that every other
 * method reads. A pinned copy of the section header (fixSectionView) follows the first visible row
 * as the grid scrolls, and its select-all button acts on that section. Selection changes go
 * through photoSelectListener, which relabels the upload button, and confirmSelection routes the
 * result to onResult. Camera, preview and album-choice results come back through onActivityResult
 * under request codes 909, 1001 and 1102. The intent extra "upload_for_search" turns on a mode in
 * which any tap or selection change confirms at once and only the first picked item is sent for
 * cropping.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldabex.updownloadlib.util.StringUtils;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.adapter.PictureAlbumDirectoryAdapter;
import com.chinamobile.mcloudtv.phone.adapter.PictureImageGridAdapter;
import com.chinamobile.mcloudtv.phone.customview.FolderPopWindow;
import com.chinamobile.mcloudtv.phone.customview.PhoneCustomDialog;
import com.chinamobile.mcloudtv.phone.customview.PhotoPopupWindow;
import com.chinamobile.mcloudtv.phone.customview.SlidingCheckLayout;
import com.chinamobile.mcloudtv.phone.entity.EventEntity;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.LocalMediaFolder;
import com.chinamobile.mcloudtv.phone.entity.LocalMediaLoader;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.util.ActivityResultHelper;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;
import com.chinamobile.mcloudtv.phone.util.ImagesObservable;
import com.chinamobile.mcloudtv.phone.util.LogUtils;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.util.PathUtils;
import com.chinamobile.mcloudtv.phone.util.PictureFileUtils;
import com.chinamobile.mcloudtv.phone.util.PictureSelector;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.utils.DateUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields used here but not declared in this class, such as config, mimeType, camera, cameraPath,
 * selectionMedias, selectionMode and maxSelectNum, are inherited from PictureBaseActivity, whose
 * getPictureSelectionConfig must run before any of them are read.
 */
public class UploadSelectPictureActivity extends PictureBaseActivity {
    private static final String TAG = "UploadSelectPictureActivity";
    /**
     * Selection cap checked by the section select-all button and by reSetFixDate; once the adapter
     * holds this many picks, select-all stops adding and the pinned header shows the cancel label.
     */
    public static final int MAXLIMIT = 500;
    private RecyclerView recyclerView;
    private TextView titleText, sectionTitleText, sectionSelectText, tvTitle;
    private Button rightButton;
    private RelativeLayout titleLayout;
    private FolderPopWindow folderPopWindow;
    private PhotoPopupWindow photoPopupWindow;
    private PictureImageGridAdapter imageGridAdapter;
    /**
     * Replaced by the loader's folder list in loadLocalMedia; addCameraMediaToFolder later adds or
     * updates entries in it after a capture.
     */
    private List<LocalMediaFolder> folderList = new ArrayList<LocalMediaFolder>();
    /**
     * Rows of the folder currently on screen, section headers included; camera captures are
     * inserted into it and the title click only opens the folder popup while it is non-empty.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private LocalMediaLoader mediaLoader;
    private SlidingCheckLayout slidingCheckLayout;
    private ImageView backImage;
    private PhoneCustomDialog selectLimitDialog;
    private View fixSectionView;
    private View noPhotoView;
    private LinearLayout giveUpShareLayout;
    private PhoneCustomDialog cancelUploadDialog;
    private int contentType;
    private GridLayoutManager layoutManager;
    /**
     * Adapter index of the first visible grid row, refreshed on every scroll and reset to 0 when a
     * folder is chosen; the section select-all logic and reSetFixDate both start their walks from
     * it.
     */
    private int firstVisiblePosition;
    /**
     * Resting Y of the pinned header in pixels, computed in afterInitView as 48dp plus the status
     * bar height on Lollipop and later.
     */
    private int fixSectionOffset;
    /**
     * These three flags are read from the launching intent in beforeInitView and only forwarded
     * unchanged to SelectAlbumApplyActivity in onResult.
     */
    private boolean fromHome = false;
    private boolean fromInvite = false;
    private boolean fromHomeLocalQuikButton = false;
    /**
     * Height of one section header row (36dp), used to push the pinned header up as the next
     * header scrolls under it.
     */
    private int sectionHeight;

    /**
     * Set in onCreate so the static finishActivity can close the live instance from elsewhere;
     * being weak, it does not keep a finished activity in memory.
     */
    public static WeakReference<UploadSelectPictureActivity> weak = null;
    /**
     * Result code that onActivityResult treats as a return carrying a selection to restore, rather
     * than as success or cancel.
     */
    public static int CODE_BACK = -22;

    private int pictureRequestCode = 111;

    /**
     * Does nothing when no instance has been created or the referenced activity has already been
     * collected.
     */
    public static void finishActivity() {
        if (weak != null && weak.get() != null) {
            weak.get().finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, super is not called, so the default finish does not happen;
        // handleBackAction decides between closing the popup, finishing or asking first, and false
        // is returned.
        boolean status = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackAction();
        } else {
            status = super.onKeyDown(keyCode, event);
        }

        return status;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity event) {
        switch (event.what) {
            case 2774:
                List<LocalMedia> images = event.medias;
                int position = event.position;
                imageGridAdapter.bindSelectImages(images);
                imageGridAdapter.notifyItemChanged(position);
                break;
            default:
                break;
        }

    }

    /**
     * The dialog is built once and reused, and shown only when not already visible; its positive
     * button confirms whatever is selected so far, so hitting the cap offers to upload the capped
     * set.
     */
    private void showSelectLimitDialog() {
        if (selectLimitDialog == null) {
            selectLimitDialog = DialogUtil.createPhoneCustomDialog(this,
                    getResources().getString(R.string.cozy_note),
                    getResources().getString(R.string.select_limit_upload),
                    R.string.comform_upload, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 点击确定执行上传
                            confirmSelection();
                        }
                    }, R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 点击取消不上传
                        }
                    });
            selectLimitDialog.show();
        } else if (!selectLimitDialog.isShowing()) {
            selectLimitDialog.show();
        }
    }

    /**
     * Order matters: an open folder popup is closed first, an empty selection finishes straight
     * away, and only a non-empty selection asks for confirmation before discarding it.
     */
    private void handleBackAction() {
        if (folderPopWindow.isShowing()) {
            folderPopWindow.dismiss();
        } else if (imageGridAdapter.getSelectedImages().size() == 0) {
            finish();
        } else {
            if (cancelUploadDialog == null) {
                // The dialog is built once, so its message is picked from mimeType at first
                // creation (the second string when mimeType is 2) and not re-evaluated later.
                cancelUploadDialog = DialogUtil.createPhoneCustomDialog(this, "",
                        mimeType == 2 ? getResources()
                                .getString(R.string.cancel_content_upload2)
                                : getResources()
                                        .getString(R.string.cancel_content_upload),
                        R.string.comform_close,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, R.string.cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 点击取消不上传
                            }
                        });
                cancelUploadDialog.show();
            } else if (!cancelUploadDialog.isShowing()) {
                cancelUploadDialog.show();
            }
        }
    }

    /**
     * Shared by the upload button, the limit dialog, the adapter's confirm callback and the camera
     * result; it bails out without an adapter.
     */
    private void confirmSelection() {
        if (imageGridAdapter == null) {
            TvLogger.e(TAG, "null == adapter");
            return;
        }

        List<LocalMedia> selectedImages = imageGridAdapter.getSelectedImages();
        // An open folder popup takes priority: the call just closes it, and a null or empty
        // selection also does nothing, so onResult only ever sees at least one item.
        if (folderPopWindow.isShowing()) {
            folderPopWindow.dismiss();
        } else if (selectedImages != null && selectedImages.size() != 0) {
            onResult(selectedImages);
        }
    }

    /**
     * Called by the folder popup when a folder is chosen; it swaps the grid to that folder's rows
     * and rebuilds the pinned header state.
     */
    private PictureAlbumDirectoryAdapter.OnItemClickListener albumItemClickListener = new PictureAlbumDirectoryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(String folderName, List<LocalMedia> medias) {
            // Scroll and firstVisiblePosition are reset before rebinding so reSetFixDate reads
            // from the top of the new list instead of an index left over from the previous folder.
            recyclerView.scrollToPosition(0);
            firstVisiblePosition = 0;
            boolean camera = StringUtils.isCamera(folderName);
            boolean isCam;
            // The camera tile is shown only when the inherited isCamera flag is on and
            // StringUtils.isCamera accepts the folder name.
            isCam = isCamera ? camera : false;
            imageGridAdapter.setShowCamera(isCam);
            titleText.setText(folderName);
            // An empty folder shows the no-photo view and brings the title bar in front of it,
            // hiding the title text.
            if (medias.size() <= 0) {
                noPhotoView.setVisibility(View.VISIBLE);
                if (titleLayout != null) {
                    titleLayout.bringToFront();
                    titleText.setVisibility(View.GONE);
                }
            } else {
                noPhotoView.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
            }
            imageGridAdapter.bindImagesData(medias, contentType);
            // Keeps images pointing at the shown folder so later camera inserts and the
            // title-click emptiness check use the same rows.
            images = medias;
            refreshSectionLayout();
            // Passing true makes the pinned title show the section text of row 0 regardless of the
            // scroll position.
            reSetFixDate(true);
            folderPopWindow.dismiss();
        }
    };

    private PhotoPopupWindow.OnItemClickListener photoItemClickListener = new PhotoPopupWindow.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Position 0 of the chooser popup captures a photo and 1 a video; any other position
            // is ignored.
            switch (position) {
                case 0:
                    startOpenCamera();
                    break;
                case 1:
                    startOpenCameraVideo();
                    break;
            }
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_upload_select_pic;
    }

    @Override
    public void beforeInitView() {
        // The extra keys are spelled "frome_..." and must match the senders exactly; missing
        // extras default to false.
        fromHome = getIntent().getBooleanExtra("frome_home", false);
        fromInvite = getIntent().getBooleanExtra("frome_invite", false);
        fromHomeLocalQuikButton = getIntent().getBooleanExtra("frome_home_local_quik_button",
                false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate so finishActivity can reach this instance as soon as it
        // exists.
        weak = new WeakReference<UploadSelectPictureActivity>(this);
    }

    @Override
    public void initView() {
        // Loads the inherited selection config first, because config.position and mimeType are
        // read later in this method.
        getPictureSelectionConfig();
        titleLayout = (RelativeLayout) findViewById(R.id.rl_picture_title);
        backImage = (ImageView) findViewById(R.id.picture_left_back);
        backImage.setOnClickListener(clickListener);
        slidingCheckLayout = (SlidingCheckLayout) findViewById(R.id.sliding_check_layout);
        recyclerView = (RecyclerView) findViewById(R.id.picture_recycler);
        titleText = (TextView) findViewById(R.id.picture_title);
        titleText.setOnClickListener(clickListener);
        rightButton = (Button) findViewById(R.id.picture_right);
        rightButton.setOnClickListener(clickListener);
        // In search mode the upload button is hidden because selecting an item already confirms
        // through photoSelectListener.
        if ("upload_for_search"
                .equals(getIntent().getStringExtra("upload_for_search"))) {
            rightButton.setVisibility(View.GONE);
        }
        // contentType comes from the "requestCode" extra, default 0; it feeds the loader and grid
        // binding, picks photo capture for 0 and 1 and video capture for 2, and hides the pinned
        // header when 2.
        contentType = getIntent().getIntExtra("requestCode", 0);
        mediaLoader = new LocalMediaLoader(this, contentType, true, 0L, 0L);
        noPhotoView = findViewById(R.id.fa_layout_no_photo);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        giveUpShareLayout = (LinearLayout) findViewById(R.id.ll_give_up_share);
        giveUpShareLayout.setOnClickListener(clickListener);
        fixSectionView = findViewById(R.id.fix_section);
        sectionTitleText = (TextView) fixSectionView.findViewById(R.id.section_title);
        sectionSelectText = (TextView) fixSectionView.findViewById(R.id.section_select);
        if ("upload_for_search"
                .equals(getIntent().getStringExtra("upload_for_search"))) {
            sectionSelectText.setVisibility(View.GONE);
        }
        // Built before initRecyclerView and given the title view; albumItemClickListener receives
        // its folder choices.
        folderPopWindow = new FolderPopWindow(this, mimeType);
        folderPopWindow.setPictureTitleView(titleText);
        folderPopWindow.setOnItemClickListener(albumItemClickListener);
        initRecyclerView();
        // The photo-or-video chooser popup exists only when mimeType equals
        // PictureMimeType.ofAll().
        if (mimeType == PictureMimeType.ofAll()) {
            photoPopupWindow = new PhotoPopupWindow(this);
            photoPopupWindow.setOnItemClickListener(photoItemClickListener);
        }
        String cameraTitle = getString(R.string.picture_camera_roll);
        // config.position 1 means a camera-folder start: the title reads "Camera" here, and
        // loadLocalMedia later opens the folder whose name starts with "Camera" and preselects up
        // to 20 items.
        if (config.position == 1) {
            titleText.setText("Camera");
        } else
            titleText.setText(cameraTitle);
        setSystemBarHeight();
    }

    /**
     * On KitKat and later the placeholder bar is shown and its height set to the status bar
     * height; on older versions it is left as the layout defines it.
     */
    private void setSystemBarHeight() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_system_bar)
                .findViewById(R.id.ll_system_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            linearLayout.setVisibility(View.VISIBLE);
            int statusHeight = CommonUtil.getSystemBarHeight();
            TvLogger.d("statusHeight:" + statusHeight);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout
                    .getLayoutParams();
            layoutParams.height = statusHeight;
            linearLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Central callback from the grid adapter for camera-tile taps, selection changes, item taps
     * and confirms.
     */
    private PictureImageGridAdapter.OnPhotoSelectChangedListener photoSelectListener = new PictureImageGridAdapter.OnPhotoSelectChangedListener() {

        @Override
        public void onTakePhoto() {
            takePhotoWithPermission();
        }

        @Override
        public void onSelectVedio(List<LocalMedia> images) {
        }

        // In search mode any selection change confirms at once; otherwise the button is
        // relabelled, e.g. 3 picks gives upload_pic_left + "3" + add_pic_right and enables it,
        // while no picks restores the plain label and disables it.
        @Override
        public void onChange(List<LocalMedia> selectImages) {
            if ("upload_for_search"
                    .equals(getIntent().getStringExtra("upload_for_search"))) {
                onConformSelect();
            } else {
                if (selectImages == null || selectImages.size() == 0) {
                    rightButton.setTextColor(getResources().getColor(R.color.video_text_color));
                    rightButton.setText(getResources().getString(R.string.upload_pic));
                    rightButton.setEnabled(false);
                } else {
                    rightButton.setTextColor(getResources().getColor(R.color.video_text_color));
                    rightButton.setText(getResources().getString(R.string.upload_pic_left)
                            + selectImages.size()
                            + getResources().getString(R.string.add_pic_right));
                    rightButton.setEnabled(true);
                }
            }
        }

        // The position indexes the adapter's full list, headers included, so preview opens on the
        // tapped row of that same list.
        @Override
        public void onPictureClick(LocalMedia media, int position) {
            List<LocalMedia> images = imageGridAdapter.getMediaList();
            if ("upload_for_search"
                    .equals(getIntent().getStringExtra("upload_for_search"))) {
                onConformSelect();
            } else {
                startPicturePreview(images, position);
            }
        }

        @Override
        public void onConformSelect() {
            confirmSelection();
        }
    };

    /**
     * Sets up a four-column grid in which header rows span all four columns and media rows take
     * one.
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // 判断是头部还是内容
                boolean isHeader = imageGridAdapter.getMediaList().get(position).isSection();
                // 根据header和content两种情况设置不同的占位值
                int spanSize = isHeader ? 4 : 1;
                // 这里返回的是占多少个网格 返回的就是一共4个网格，然后content是一个网格的宽度，header就是占整个宽度的大小了
                return spanSize;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        imageGridAdapter = new PictureImageGridAdapter(this, config, slidingCheckLayout);
        imageGridAdapter.setOnPhotoSelectChangedListener(photoSelectListener);
        // Search mode drops any inherited preselection so it starts with nothing picked.
        if ("upload_for_search"
                .equals(getIntent().getStringExtra("upload_for_search"))) {
            selectionMedias.clear();
        }
        imageGridAdapter.bindSelectImages(selectionMedias);
        recyclerView.setAdapter(imageGridAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when nothing
                // is laid out, hence the guard before any list lookup.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                if (firstVisiblePosition >= 0) {
                    reSetFixDate();
                    updateFixSectionPosition(layoutManager);
                }

            }
        });
        // The pinned header's button acts on the section containing firstVisiblePosition, and its
        // current label is the only state telling which way to toggle.
        sectionSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel walks back from the first visible row, unchecking and deselecting items
                // until it unchecks the header, then walks forward until the next header. Example:
                // rows [H0, a, b, H3, c] with first visible 2 uncheck b, a and H0; the forward
                // walk stops at index 3.
                if (getResources().getString(R.string.cancel_select_all)
                        .equals(sectionSelectText.getText().toString())) {
                    sectionSelectText.setText(R.string.select_all);
                    if (!imageGridAdapter.getMediaList().get(firstVisiblePosition).isSection()) {
                        for (int index = firstVisiblePosition; index >= 0; index--) {
                            if (imageGridAdapter.getMediaList().get(index).isSection()) {
                                imageGridAdapter.getMediaList().get(index).setChecked(false);
                                break;
                            } else {
                                imageGridAdapter.getMediaList().get(index).setChecked(false);
                                imageGridAdapter
                                        .delSelectedPath(imageGridAdapter.getMediaList().get(index));
                            }
                        }

                    } else {
                        imageGridAdapter.getMediaList().get(firstVisiblePosition).setChecked(false);
                    }

                    for (int index = firstVisiblePosition
                        + 1; index < imageGridAdapter.getMediaList()
                            .size(); index++) {
                        if (imageGridAdapter.getMediaList().get(index).isSection()) {
                            break;
                        } else {
                            imageGridAdapter.getMediaList().get(index).setChecked(false);
                            imageGridAdapter
                                    .delSelectedPath(imageGridAdapter.getMediaList().get(index));
                        }

                    }
                } else if (getResources().getString(R.string.select_all)
                        .equals(sectionSelectText.getText().toString())) {
                    // 检查当前已经选中的个数是否达到上限，达到上限则不能再继续选择
                    if (imageGridAdapter.getSelectedImages().size() >= MAXLIMIT) {
                        showSelectLimitDialog();
                        return;
                    }

                    // 从当前分组的头部开始选择
                    int startIndex;
                    // Finds this section's header by walking back; if none is found the walk
                    // forward starts after row 0.
                    if (!imageGridAdapter.getMediaList().get(firstVisiblePosition).isSection()) {
                        startIndex = 0;
                        for (int index = firstVisiblePosition; index >= 0; index--) {
                            if (imageGridAdapter.getMediaList().get(index).isSection()) {
                                imageGridAdapter.getMediaList().get(index).setChecked(true);
                                startIndex = index;
                                break;
                            }
                        }

                    } else {
                        imageGridAdapter.getMediaList().get(firstVisiblePosition).setChecked(true);
                        startIndex = firstVisiblePosition;
                    }
                    boolean selectStatus = true;
                    boolean lastSelected = false;
                    // Selects forward from the row after the header until the next header,
                    // skipping the "add_pic" camera tile, and stops as soon as the cap is hit.
                    // Example: with 498 already picked, two more are added, then the dialog shows
                    // and the loop breaks.
                    int index = startIndex + 1;
                    for (; index < imageGridAdapter.getMediaList()
                                .size(); index++) {
                        if (!imageGridAdapter.getMediaList().get(index).isSection()) {
                            if (!"add_pic"
                                    .equals(imageGridAdapter.getMediaList().get(index).getPictureType())) {
                                imageGridAdapter.getMediaList().get(index).setChecked(true);
                                imageGridAdapter
                                        .addSelectedPath(imageGridAdapter.getMediaList().get(index));
                                if (index == imageGridAdapter.getMediaList().size() - 1) {
                                    lastSelected = true;
                                }

                                // 检查当前已经选中的个数是否达到上限，达到上限则不能再继续选择
                                if (imageGridAdapter.getSelectedImages().size() >= MAXLIMIT) {
                                    showSelectLimitDialog();
                                    break;
                                }
                            }

                        } else {
                            break;
                        }

                    }
                    // 遍历到列表末尾时，以最后一项是否被选中为准
                    if (index >= imageGridAdapter.getMediaList().size()) {
                        selectStatus = lastSelected;
                    }
                    if (selectStatus) {
                        sectionSelectText.setText(R.string.cancel_select_all);
                    } else {
                        sectionSelectText.setText(R.string.select_all);
                    }
                }

                // The whole grid is redrawn because many rows may have changed, and onChange is
                // called so the upload button count matches.
                imageGridAdapter.notifyDataSetChanged();
                photoSelectListener.onChange(imageGridAdapter.getSelectedImages());
            }
        });
    }

    // find nextSection
    private int findNextSectionIndex(int startIndex, int lastIndex) {
        int nextSectionIndex = -1;
        for (int index = startIndex; index < lastIndex; index++) {
            if (imageGridAdapter.getMediaList().get(index).isSection()) {
                nextSectionIndex = index;
                return nextSectionIndex;
            }

        }

        return nextSectionIndex;
    }

    private void refreshSectionLayout() {
        // The pinned header appears only when there is more than one row and contentType is not 2;
        // the span rule is then installed again on the grid's layout manager.
        if (imageGridAdapter.getMediaList().size() > 1) {
            if (contentType == 2) {
                fixSectionView.setVisibility(View.GONE);
            } else {
                fixSectionView.setVisibility(View.VISIBLE);
                fixSectionView.setY(fixSectionOffset);
            }
        } else {
            fixSectionView.setVisibility(View.GONE);
        }
        ((GridLayoutManager) recyclerView.getLayoutManager())
                .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        // 判断是头部还是内容
                        boolean isHeader = imageGridAdapter.getMediaList()
                                .get(position)
                                .isSection();
                        // 根据header和content两种情况设置不同的占位值
                        int spanSize = isHeader ? 4 : 1;
                        // 这里返回的是占多少个网格
                        // 返回的就是一共4个网格，然后content是一个网格的宽度，header就是占整个宽度的大小了
                        return spanSize;
                    }
                });
    }

    /**
     * 拍照
     */
    private void takePhotoWithPermission() {
        // Double taps are filtered by DoubleUtils unless the inherited camera flag is set;
        // contentType selects photo or video capture and doubles as the permission request code.
        if (!DoubleUtils.isFastDoubleClick() || camera) {

            switch (contentType) {
                case 0:
                    // 动态权限比较
                    if (!requestCameraPermissionIfNeeded(0)) {
                        startOpenCamera();
                    }
                    break;
                case 1:
                    if (!requestCameraPermissionIfNeeded(1)) {
                        startOpenCamera();
                    }
                    break;
                case 2:
                    if (!requestCameraPermissionIfNeeded(2)) {
                        startOpenCameraVideo();
                    }
                    break;
            }
        }
    }

    /**
     * Returns true when CAMERA is not yet granted and a request was started through
     * PermissionUtil, false when it is already granted; the cancel callback does nothing.
     */
    private boolean requestCameraPermissionIfNeeded(int requestCode) {
        boolean result = false;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getCameraPermission(this, requestCode,
                    new PermissionUtil.LaunchCacel() {
                        @Override
                        public void cancel() {
                        }
                    });
            result = true;
        }
        return result;
    }

    /**
     * Nothing happens if no app handles video capture. mimeType 0 is passed as 2 when creating the
     * output file, and cameraPath is stored before launch because the 909 result reads it back.
     */
    public void startOpenCameraVideo() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File cameraFile = PictureFileUtils.createCameraFile(this,
                    mimeType == 0 ? 2 : mimeType,
                    outputCameraPath);
            cameraPath = cameraFile.getAbsolutePath();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraFileUri(cameraFile));
            // Duration limit and quality come from inherited fields and are passed straight to the
            // capture app.
            cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality);
            startActivityForResult(cameraIntent, 909);
        }
    }

    /**
     * 启动相机拍照
     */
    public void startOpenCamera() {
        // Same flow as video capture, with mimeType 0 passed as 1 for the output file and no
        // duration or quality extras.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File cameraFile = PictureFileUtils.createCameraFile(this,
                    mimeType == 0 ? 1 : mimeType,
                    outputCameraPath);
            cameraPath = cameraFile.getAbsolutePath();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraFileUri(cameraFile));
            startActivityForResult(cameraIntent, 909);
        }
    }

    /**
     * get file uri
     * 
     * @param cameraFile
     * @return
     */
    private Uri getCameraFileUri(File cameraFile) {
        Uri imageUri;
        // The authority is the package name plus ".provider" and has to match a FileProvider
        // declared for this app, otherwise getUriForFile throws.
        String authority = getPackageName() + ".provider";
        // Marshmallow and later receive a content URI from FileProvider; older versions receive a
        // plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TvLogger.e(TAG, "authority = " + authority);
            TvLogger.e(TAG, "cameraFile = " + cameraFile.toString());
            imageUri = FileProvider.getUriForFile(this, authority, cameraFile);
        } else {
            imageUri = Uri.fromFile(cameraFile);
        }

        return imageUri;
    }

    /**
     * 预览图片
     * 
     * @param images
     * @param position
     */
    private void startPicturePreview(List<LocalMedia> images, int position) {
        // Opens the preview screen on the tapped row; its result returns under request code 1001.
        String mediaType = images.get(position).getPictureType();
        Bundle bundle = new Bundle();
        List<LocalMedia> previewImages = new ArrayList<>();
        TvLogger.e(TAG, "mediaType:" + PictureMimeType.isPictureType(mediaType));
        List<LocalMedia> selectedImages = imageGridAdapter.getSelectedImages();
        // The full row list is shared through the ImagesObservable singleton, while only the
        // selection is serialized into the intent.
        ImagesObservable.getInstance().saveLocalMedia(images);
        Intent intent = new Intent(UploadSelectPictureActivity.this,
                PicturePreviewActivity.class);
        intent.putExtra("selectList", (Serializable) selectedImages);
        intent.putExtra("bottom_preview", false);
        intent.putExtra("position", position);
        startActivityForResult(intent, 1001);
    }

    /**
     * 初始化监听器
     */
    @Override
    public void bindListener() {

    }

    /**
     * 初始化
     */
    @Override
    public void afterInitView() {
        // Starts the media load, then derives pixel sizes; at a density of 3, 48dp is about 144px,
        // and adding a 72px status bar gives a resting Y near 216px.
        LogUtils.i("wxp", "afterInitView");
        LogUtils.i(TAG, getIntent().getStringExtra("upload_for_search"));
        loadLocalMedia();
        sectionHeight = ScreenUtils.dip2px(this, 36);
        fixSectionOffset = ScreenUtils.dip2px(this, 48);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fixSectionOffset += CommonUtil.getSystemBarHeight();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes header check states and re-pins the header after returning from preview or
        // other screens; layoutManager is already created by initView.
        refreshSelectAllState();
        updateFixSectionPosition(layoutManager);
    }

    /**
     * 加载图片列表
     */
    private void loadLocalMedia() {
        // The load result picks the folder to show, binds it, and rebuilds the pinned header and
        // check states in that order.
        mediaLoader.loadAllMedia(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                if (folders.size() > 0) {
                    folderList = folders;
                    TvLogger.i(TAG, "foldersList:" + folderList.size());
                    LocalMediaFolder folder = null;
                    List<LocalMedia> localMedias = new ArrayList<>();
                    // Camera-start mode takes the first folder whose name starts with "Camera"; if
                    // none matches, folder is left at the last folder examined and localMedias
                    // stays empty. Otherwise the first folder is used.
                    if (config.position == 1) {
                        for (int i = 0; i < folders.size(); i++) {
                            folder = folders.get(i);
                            if (folder.getName().startsWith("Camera")) {
                                folder.setChecked(true);
                                localMedias = folder.getImages();
                                titleText.setText(folder.getName());
                                break;
                            }
                        }

                    } else {
                        folder = folders.get(0);
                        folder.setChecked(true);
                        localMedias = folder.getImages();
                    }
                    if (folder != null) {
                        titleText.setText(folder.getName());
                    }
                    // 查询结果不少于当前图片时，替换列表数据
                    if (localMedias.size() >= images.size()) {
                        images = localMedias;
                        folderPopWindow.bindFolder(folders);
                    }
                }
                if (imageGridAdapter != null) {
                    // Ensures images is never null before the emptiness check and binding below.
                    if (images == null) {
                        images = new ArrayList<LocalMedia>();
                    }
                    if (images.size() <= 0) {
                        noPhotoView.setVisibility(View.VISIBLE);
                        if (contentType == 2) {
                            tvTitle.setText("本地视频为空");
                        } else
                            tvTitle.setText("本地相册为空");
                        if (titleLayout != null) {
                            titleLayout.bringToFront();
                            titleText.setVisibility(View.GONE);
                        }
                    } else {
                        noPhotoView.setVisibility(View.GONE);
                        titleText.setVisibility(View.VISIBLE);
                    }
                    // Binding comes first because the section, check-state and pinned-title steps
                    // all read the adapter's list.
                    imageGridAdapter.bindImagesData(images, contentType);
                    refreshSectionLayout();
                    refreshSelectAllState();
                    reSetFixDate(true);
                    fixSectionView.setY(fixSectionOffset);
                    // Camera-start mode preselects the first 20 media rows, skipping headers, the
                    // "add_pic" tile and rows with no type; the counter stops the loop once it
                    // reaches 20.
                    if (config.position == 1) {
                        List<LocalMedia> localMedias = new ArrayList<>();
                        for (int i = 0, size = 0; i < images.size(); i++) {
                            if (size == 20) {
                                break;
                            }
                            LocalMedia localMedia = images.get(i);
                            if (!localMedia.isSection()) {
                                if (localMedia.getPictureType() != null
                                        && !localMedia.getPictureType().equals("add_pic")) {
                                    size++;
                                    localMedia.setChecked(true);
                                    localMedias.add(localMedia);
                                }
                            }

                        }
                        TvLogger.i(TAG, "localMediaList20:" + localMedias);
                        imageGridAdapter.bindSelectImages(localMedias);
                    }

                }
            }

        });

    }

    /**
     * Sets the pinned header's title and select label from the section containing
     * firstVisiblePosition; an index past the end, e.g. after switching to a shorter folder, is
     * clamped to 0.
     */
    public void reSetFixDate(boolean... hasDate) {
        if (firstVisiblePosition >= imageGridAdapter.getMediaList().size()) {
            firstVisiblePosition = 0;
        }
        // For a media row the walk goes back to its header; the header is also forced checked and
        // labelled cancel once the cap is reached, because no more can be added.
        if (!imageGridAdapter.getMediaList().get(firstVisiblePosition).isSection()) {
            for (int index = firstVisiblePosition - 1; index >= 0; index--) {
                if (imageGridAdapter.getMediaList().get(index).isSection()) {
                    sectionTitleText
                            .setText(imageGridAdapter.getMediaList().get(index).getSectionTxt());
                    if (imageGridAdapter.getMediaList().get(index).isChecked()
                            || imageGridAdapter.getSelectedImages().size() >= MAXLIMIT) {
                        imageGridAdapter.getMediaList().get(index).setChecked(true);
                        sectionSelectText.setText(R.string.cancel_select_all);
                    } else {
                        sectionSelectText.setText(R.string.select_all);
                    }
                    break;
                }
            }
        } else {
            sectionTitleText.setText(imageGridAdapter.getMediaList()
                    .get(firstVisiblePosition).getSectionTxt());
            if (imageGridAdapter.getCheckStatus(firstVisiblePosition)
                    || imageGridAdapter.getSelectedImages().size() >= MAXLIMIT) {
                imageGridAdapter.getMediaList().get(firstVisiblePosition).setChecked(true);
                sectionSelectText.setText(R.string.cancel_select_all);
            } else {
                sectionSelectText.setText(R.string.select_all);
            }
        }
        // A true argument overrides the title with row 0's section text, used right after a fresh
        // bind.
        if (hasDate.length > 0 && hasDate[0]) {
            sectionTitleText
                    .setText(imageGridAdapter.getMediaList().get(0).getSectionTxt());
        }

    }

    /**
     * Gives the push-up effect: when the next header's top lies in (0, sectionHeight], the pinned
     * header moves up by sectionHeight minus that top. Example: sectionHeight 108 and top 40 put
     * it 68px above its resting Y.
     */
    private void updateFixSectionPosition(GridLayoutManager layoutManager) {
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        int nextSectionIndex = findNextSectionIndex(firstVisiblePosition, lastVisiblePosition);
        View sectionView = layoutManager.findViewByPosition(nextSectionIndex);
        if (nextSectionIndex == -1 || sectionView == null
                || (sectionView.getTop() > sectionHeight)
                || (sectionView.getTop() <= 0)) {
            fixSectionView.setY(fixSectionOffset);
        } else {
            fixSectionView.setY(fixSectionOffset - sectionHeight + sectionView.getTop());
        }
    }

    @Override
    public void onClickEvent(View v) {
    }

    /**
     * The back arrow and the give-up layout share handleBackAction, and the right button confirms.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.picture_left_back:
                    handleBackAction();
                    break;
                case R.id.picture_right:
                    confirmSelection();
                    break;
                case R.id.picture_title:
                    if (folderPopWindow.isShowing()) {
                        folderPopWindow.dismiss();
                    } else {
                        // The title toggles the folder popup, which opens only when the current
                        // rows are non-empty and is then given the selection.
                        if (images != null && images.size() > 0) {
                            folderPopWindow.showAsDropDown(titleLayout);
                            List<LocalMedia> selectedImage = imageGridAdapter.getSelectedImages();
                            folderPopWindow.notifyDataCheckedStatus(selectedImage);
                        }
                    }
                    break;
                case R.id.ll_give_up_share:
                    handleBackAction();
                    break;
            }
        }
    };

    /**
     * Hands the picks on; in camera mode with selectionMode 2 the inherited selectionMedias are
     * appended to the passed list first.
     */
    protected void onResult(List<LocalMedia> images) {
        if (camera && selectionMode == 2 && (selectionMedias != null)) {
            images.addAll(selectionMedias);
            TvLogger.i(TAG, "onResult:" + selectionMedias.size());
            TvLogger.i(TAG, "onResult:" + this.images.size());
        }
        Intent intent = PictureSelector.putIntentResult(images);
        if ("upload_for_search"
                .equals(getIntent().getStringExtra("upload_for_search"))) {
            // Search mode sends only the first item's path, converted to a URI, to the crop
            // screen; the callback just logs the returned data.
            Uri uri = PathUtils.getUriFromPath(images.get(0).getPath());
            ClipAndUploadActivity.goToClipActivity(this, uri, new ActivityResultHelper.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    Log.i("ClipData", data.toString());
                }
            });
        } else {
            // Otherwise the picks go to SelectAlbumApplyActivity with the three source flags and
            // mimeType, and its result comes back under 1102.
            intent.setClass(UploadSelectPictureActivity.this,
                    SelectAlbumApplyActivity.class);
            intent.putExtra("mimeType", mimeType);
            intent.putExtra("frome_home", fromHome);
            intent.putExtra("frome_invite", fromInvite);
            intent.putExtra("frome_home_local_quik_button",
                    fromHomeLocalQuikButton);
            startActivityForResult(intent, 1102);
        }
    }

    /**
     * Returns the adapter's current selection to the caller as RESULT_OK and closes.
     */
    public void finishAndUpload() {
        setResult(RESULT_OK, PictureSelector.putIntentResult(imageGridAdapter.getSelectedImages()));
        finish();
    }

    /**
     * Passes the album-choice screen's data back to the caller unchanged and closes.
     */
    public void finishAndUpload(Intent intent) {
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtilsFile.i(TAG,
                "onActivityResult:resultCode:" + resultCode + "requestCode:" + requestCode);
        if (resultCode == RESULT_OK) {
            List<LocalMedia> sendImages = new ArrayList<>();

            switch (requestCode) {
                // Codes 0, 1 and 2 are the camera permission request codes, so a successful return
                // reopens the matching capture.
                case 0:
                    startOpenCamera();
                    break;
                case 1:
                    startOpenCamera();
                    break;
                case 2:
                    startOpenCameraVideo();
                    break;
                case 909:
                    // The captured file is announced to the media scanner, photos are rotated
                    // upright by their stored degree unless mimeType is audio, and a LocalMedia
                    // row is built from cameraPath.
                    File file = new File(cameraPath);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(file)));
                    String mimeType = PictureMimeType.fileToType(file);
                    if (this.mimeType != PictureMimeType.ofAudio()) {
                        int degree = PictureFileUtils.readPictureDegree(file.getAbsolutePath());
                        rotateImage(degree, file);
                    }
                    LocalMedia imageItem = new LocalMedia();
                    imageItem.setPath(cameraPath);
                    imageItem.setCreateDate(new Date(System.currentTimeMillis()));
                    boolean isVideo = mimeType.startsWith("video");
                    int duration = isVideo ? PictureMimeType.getLocalVideoDuration(cameraPath) : 0;

                    String pictureType = "";
                    if (isVideo) {
                        pictureType = PictureMimeType.createVideoType(cameraPath);
                    } else {

                        pictureType = PictureMimeType.createImageType(cameraPath);
                    }
                    TvLogger.i(TAG, "pictureType:" + pictureType);
                    imageItem.setPictureType(pictureType);
                    imageItem.setDuration(duration);
                    imageItem.setMimeType(this.mimeType);
                    if (isVideo) {
                        // Videos are inserted at index 1 and photos at index 2, so the list must
                        // already hold at least 1 or 2 rows; a shorter list makes add throw.
                        images.add(1, imageItem);
                    } else {
                        images.add(2, imageItem);
                    }
                    TvLogger.i(TAG, "images:" + images.size());
                    if (imageGridAdapter != null) {
                        List<LocalMedia> selectedImages = imageGridAdapter
                                .getSelectedImages();
                        // The capture is added to the selection only while it is below
                        // maxSelectNum.
                        if (selectedImages.size() < maxSelectNum
                                && selectedImages.size() < maxSelectNum) {
                            selectedImages.add(imageItem);
                            imageGridAdapter.bindSelectImages(selectedImages);
                        }
                    }
                    imageGridAdapter.bindImagesData(images, this.mimeType);
                    if (imageGridAdapter != null) {
                        addCameraMediaToFolder(imageItem);
                    }

                    // Removes the newest DCIM camera row from MediaStore when getLastImageId finds
                    // one, then confirms so the capture goes straight on.
                    if (this.mimeType != PictureMimeType.ofAudio()) {
                        int lastImageId = getLastImageId(isVideo);
                        if (lastImageId != -1) {
                            removeImage(lastImageId, isVideo);
                        }
                    }
                    confirmSelection();

                    break;
                case 1001:
                    // Preview returns its selection as "ResultData"; with "finish" true it rebinds
                    // and continues to onResult, otherwise it only rebinds and refreshes the
                    // header state.
                    List<LocalMedia> selectedImages = new ArrayList<>();
                    List<LocalMedia> selectedImages2 = (List<LocalMedia>) data
                            .getSerializableExtra("ResultData");
                    boolean isFinish = data.getBooleanExtra("finish", false);
                    if (isFinish) {
                        // 预览页点击确定，直接进入下一步
                        imageGridAdapter.bindSelectImages(selectedImages2);
                        refreshSelectAllState();
                        imageGridAdapter.notifyDataSetChanged();
                        reSetFixDate();
                        onResult(selectedImages2);
                    } else if (imageGridAdapter != null) {
                        TvLogger.e(TAG, "selectedImages.size = " + selectedImages2.size());
                        imageGridAdapter.bindSelectImages(selectedImages2);
                        refreshSelectAllState();
                        imageGridAdapter.notifyDataSetChanged();
                        reSetFixDate();
                    }
                    break;
                case 1102:
                    // The album-choice screen finished with OK; its data is passed upward when
                    // present, otherwise the current selection is returned.
                    LogUtilsFile.i(TAG, "REQUEST_APPLAY:");
                    if (data != null) {
                        finishAndUpload(data);
                    } else {
                        finishAndUpload();
                    }
                    break;

            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancel in camera mode closes this screen; otherwise search mode clears the
            // preselection, and the grid is rebound to the inherited selectionMedias.
            if (camera) {
                finish();
            }
            if ("upload_for_search"
                    .equals(getIntent().getStringExtra("upload_for_search"))) {
                selectionMedias.clear();
            }
            imageGridAdapter.bindSelectImages(selectionMedias);
            imageGridAdapter.notifyDataSetChanged();
        } else if (resultCode == CODE_BACK) {
            // Restores the selection carried back in data and sets config.position to 0, so later
            // loads no longer open the camera folder or preselect 20 items.
            selectionMedias = PictureSelector.obtainMultipleResult(data);
            imageGridAdapter.bindSelectImages(selectionMedias);
            config.position = 0;
            imageGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes one row by _id from the video or image MediaStore table; any exception is printed
     * and swallowed.
     */
    protected void removeImage(int lastImageId, boolean isVideo) {
        try {
            ContentResolver contentResolver = getContentResolver();
            Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            contentResolver.delete(uri, "_id=?",
                    new String[] {
                            Long.toString(lastImageId)
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Queries rows whose DATA path starts with the DCIM camera path (the trailing "%" makes LIKE a
     * prefix match), newest _id first, and looks only at the first row.
     */
    protected int getLastImageId(boolean isVideo) {
        try {
            ContentResolver contentResolver = getContentResolver();
            String absoluteImagePath = PictureFileUtils.getDCIMCameraPath() + "%";
            String ORDER_BY = MediaStore.Files.FileColumns._ID + " DESC";
            String selection = MediaStore.Images.Media.DATA + " like ?";
            Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor imageCursor = contentResolver.query(uri, null, selection,
                    new String[] {
                            absoluteImagePath
                    }, ORDER_BY);
            if (imageCursor.moveToFirst()) {
                int id = isVideo
                        ? imageCursor.getInt(
                                imageCursor.getColumnIndex(MediaStore.Video.Media._ID))
                        : imageCursor
                                .getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
                // For videos this reads the DURATION column and for images DATE_ADDED; the value
                // goes to DateUtils.dateDiffer, and a difference above 30 gives -1 instead of the
                // id.
                long date = isVideo ? imageCursor.getLong(
                        imageCursor.getColumnIndex(MediaStore.Video.Media.DURATION))
                        : imageCursor.getLong(
                                imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                long diff = DateUtils.dateDiffer(date);
                imageCursor.close();
                if (diff > 30) {
                    return -1;
                } else {
                    return id;
                }
            }
            // An empty result or any exception also gives -1, which the caller treats as nothing
            // to remove.
            return -1;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Records a fresh capture in the folder list; exceptions are printed and swallowed.
     */
    private void addCameraMediaToFolder(LocalMedia imageItem) {
        try {
            LocalMediaFolder folder = null;
            LocalMediaFolder cameraFolder = null;
            createNewFolder(folderList);
            // 更新对应相机目录下的图片
            folder = getImageFolder(imageItem.getPath(), folderList);
            // The first folder is treated as the all-media folder: it gets the new cover, the
            // current rows and a count increase, while the capture's own folder gets its count
            // increased and the item at its front.
            cameraFolder = folderList.size() > 0 ? folderList.get(0) : null;
            TvLogger.i("manualSaveFolder", "cameraFolder:" + cameraFolder + "folder:" + folder);
            if (cameraFolder != null && folder != null) {
                cameraFolder.setFirstImagePath(imageItem.getPath());
                cameraFolder.setImages(images);
                cameraFolder.setImageNum(cameraFolder.getImageNum() + 1);
                folder.setImageNum(folder.getImageNum() + 1);
                folder.getImages().add(0, imageItem);
                folder.setFirstImagePath(cameraPath);
                folderPopWindow.bindFolder(folderList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把相机胶卷目录信息添加到目录列表中
     *
     * @param folders
     */
    protected void createNewFolder(List<LocalMediaFolder> folders) {
        // Only when the list is empty, a camera-roll folder with empty path and cover is added so
        // the first folder exists.
        if (folders.size() == 0) {
            // 没有相册创建默认相册
            LocalMediaFolder newFolder = new LocalMediaFolder();
            String folderName = getString(R.string.picture_camera_roll);
            newFolder.setName(folderName);
            newFolder.setPath("");
            newFolder.setFirstImagePath("");
            folders.add(newFolder);
        }
    }

    /**
     * get local camera directory for Media
     */
    protected LocalMediaFolder getImageFolder(String path, List<LocalMediaFolder> folders) {
        // Matches by the parent directory's name only, e.g. /sdcard/DCIM/Camera/a.jpg matches the
        // folder named "Camera"; with no match a new folder is appended and returned.
        File imageFile = new File(path);
        File folderFile = imageFile.getParentFile();

        for (LocalMediaFolder folder : folders) {
            if (folder.getName().equals(folderFile.getName())) {
                return folder;
            }
        }
        LocalMediaFolder newFolder = new LocalMediaFolder();
        newFolder.setName(folderFile.getName());
        newFolder.setPath(folderFile.getAbsolutePath());
        TvLogger.i("getImageFolder", "folderFile.getAbsolutePath():" + folderFile.getAbsolutePath());
        newFolder.setFirstImagePath(path);
        folders.add(newFolder);
        return newFolder;
    }

    /**
     * 处理图片旋转角度
     * 
     * @param degree
     * @param file
     */
    protected void rotateImage(int degree, File file) {
        // Only a positive degree does anything; the photo is decoded at half size (inSampleSize 2
        // makes 4000x3000 become 2000x1500), rotated, and written over the original file, with
        // errors swallowed.
        if (degree > 0) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 2;
                Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath(), opts);
                Bitmap rotaingImageView = PictureFileUtils.rotaingImageView(degree, bitmap);
                PictureFileUtils.saveBitmapFile(rotaingImageView, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets each header's checked flag to whether every media row under it is selected, starting at
     * index 2 with row 0 taken as the first header.
     */
    private void refreshSelectAllState() {
        boolean isAllChecked = true;
        int sectionPosiotn = 0;
        for (int index = 2; index < imageGridAdapter.getMediaList().size(); index++) {
            // 该机型直接跳过不做选中处理
            if (TextUtils.equals(Build.MODEL, "LYA-AL00")) {
                continue;
            }
            // At the last index the current header is set before that row's own state is
            // evaluated. Example: [H0, x, a sel, b unsel, H4, c] unchecks H0 at index 4 and checks
            // H4 at index 5.
            if (index == imageGridAdapter.getMediaList().size() - 1) {
                imageGridAdapter.getMediaList().get(sectionPosiotn)
                        .setChecked(isAllChecked);
            }
            if (imageGridAdapter.getMediaList().get(index).isSection()) {
                imageGridAdapter.getMediaList().get(sectionPosiotn)
                        .setChecked(isAllChecked);
                isAllChecked = true;
                sectionPosiotn = index;
            }
            if (!imageGridAdapter.getMediaList().get(index).isSection()) {

                if (imageGridAdapter
                        .isSelected(imageGridAdapter.getMediaList().get(index))) {
                    continue;
                } else {
                    isAllChecked = false;
                    continue;
                }
            }

        }
        // Only the checked case of row 0 relabels the button, using the literal cancel-select-all
        // text.
        if (imageGridAdapter.getMediaList().size() > 0
                && imageGridAdapter.getMediaList().get(0).isChecked()) {
            sectionSelectText.setText("取消全选");
        }
    }
}
