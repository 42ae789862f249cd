/*
 * Backs a RecyclerView grid of local media for an upload picker, with three row kinds: a camera
 * tile for entries whose picture type is "add_pic", header rows for entries flagged as sections,
 * and ordinary thumbnail cells. The adapter owns the selected list, matches entries by path, and
 * keeps each selected entry's running number equal to its 1-based place in that list. Taps on
 * cells, the headers' select-all buttons and drag gestures on the SlidingCheckLayout all lead to
 * addSelectedPath, delSelectedPath or toggleSelection. After those, section checked flags are
 * recomputed, the grid is redrawn and the change is reported through OnPhotoSelectChangedListener.
 * Reaching the selection cap opens one reused confirmation dialog whose confirm button hands off
 * to the listener's onConformSelect.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.updownloadlib.util.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.activity.UploadSelectPictureActivity;
import com.chinamobile.mcloudtv.phone.customview.PhoneCustomDialog;
import com.chinamobile.mcloudtv.phone.customview.SlidingCheckLayout;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.OptAnimationLoader;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.entity.PictureSelectionConfig;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.FileSizeUtil;
import com.chinamobile.mcloudtv.phone.util.UploadConstant;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type returned for the camera tile; the same value is passed to adjustSectionStatus as
     * the code for an item that was just added.
     */
    private final int ADD = 1;
    /**
     * View type for an ordinary media cell, and also the removal code for adjustSectionStatus;
     * section headers use the bare value 3 instead of a named constant.
     */
    private final int DEL = 2;
    private boolean showCamera;
    /**
     * Entries shown in the grid, in display order; each header row comes before the items it
     * groups, and bindImagesData swaps in the caller's list by reference.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Current selection in the order items were picked; an entry's number is its 1-based index
     * here, and membership is decided by path, not by object identity.
     */
    private List<LocalMedia> selectedImages = new ArrayList<>();
    /**
     * A value of 1 acts as single-select: check areas and select-all buttons are hidden, the
     * thumbnail itself toggles, and picking an item clears the previous one.
     */
    private int selectionMode = 2;
    private boolean zoomAnim;
    private int maxSelectNum;
    private boolean enablePreview;
    private boolean enablePreviewVideo = false;
    private boolean enablePreviewAudio = false;
    private boolean checkNumMode;
    /**
     * When both override dimensions are zero or negative, thumbnails are scaled by sizeMultiplier
     * instead of being resized to a fixed box.
     */
    private int overrideWidth;
    private int overrideHeight;
    private float sizeMultiplier;
    private boolean openClickSound;
    private Animation modalInAnimation;
    private OnPhotoSelectChangedListener listener;
    private PictureSelectionConfig config;
    private UploadSelectPictureActivity activity;
    private int mimeType;
    private SlidingCheckLayout slidingCheckLayout;
    /**
     * Not assigned in this class; whenever it is not 2, each toggle also updates the owning
     * section's checked flag.
     */
    private int contentType;

    /**
     * Length in milliseconds of the zoom-in and zoom-out thumbnail animations.
     */
    private static final int DURATION = 450;

    /**
     * Set when single-select mode discards the previous pick before adding a new one.
     */
    private boolean selectionCleared;

    /**
     * Created on the first limit hit and kept, so later hits reshow the same dialog instead of
     * building another.
     */
    private PhoneCustomDialog limitDialog;

    /**
     * Leaves activity, config, slidingCheckLayout and the listener unset; only the other
     * constructor fills them.
     */
    public PictureImageGridAdapter() {
    }

    /**
     * 构造函数
     */
    public PictureImageGridAdapter(UploadSelectPictureActivity activity, PictureSelectionConfig config, SlidingCheckLayout slidingCheckLayout) {
        // Copies the picker options into fields once, so later changes to config are not seen
        // here, except that clearSelectedImages still reads config.isCamera directly.
        this.activity = activity;
        this.config = config;
        selectionMode = config.selectionMode;
        showCamera = config.isCamera;
        maxSelectNum = config.maxSelectNum;
        enablePreview = config.enablePreview;
        enablePreviewVideo = config.enPreviewVideo;
        enablePreviewAudio = config.enablePreviewAudio;
        checkNumMode = config.checkNumMode;
        overrideWidth = config.overrideWidth;
        overrideHeight = config.overrideHeight;
        openClickSound = config.openClickSound;
        sizeMultiplier = config.sizeMultiplier;
        mimeType = config.mimeType;
        zoomAnim = config.zoomAnim;
        this.slidingCheckLayout = slidingCheckLayout;
        // Loaded once and reused for every check-mark pop started in selectImage.
        modalInAnimation = OptAnimationLoader.loadAnimation(activity, R.anim.phone_modal_in);
    }

    /**
     * Only stores the flag; the grid is not redrawn by this call.
     */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /**
     * Replaces the shown list by reference and redraws every row; the current selection and its
     * numbers are left untouched.
     */
    public void bindImagesData(List<LocalMedia> data, int type) {
        this.mediaList = data;
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into a new list so later changes to the caller's list do not alter the
     * selection, renumbers them from 1, then reports the result to the listener if one is set.
     */
    public void bindSelectImages(List<LocalMedia> images) {
        List<LocalMedia> result = new ArrayList<>();
        for (LocalMedia media : images) {
            result.add(media);
        }
        selectedImages = result;
        refreshSelectedNumbers();
        if (listener != null) {
            listener.onChange(this.selectedImages);
        }
    }

    /**
     * Replaces a null selection with an empty list so callers can iterate without a null check.
     */
    public List<LocalMedia> getSelectedImages() {
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        return selectedImages;
    }

    public List<LocalMedia> getMediaList() {
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        return mediaList;
    }

    /**
     * Maps an entry to its row kind: "add_pic" gives ADD, a section flag gives 3, anything else
     * DEL. The picture-type test comes first, so an "add_pic" entry also marked as a section still
     * renders as the camera tile.
     */
    @Override
    public int getItemViewType(int position) {
        return "add_pic".equals(mediaList.get(position).getPictureType()) ?
                ADD : getMediaList().get(position).isSection() ? 3 : DEL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Inflates the layout that matches getItemViewType; any type other than ADD or 3 gets the
        // media cell layout.
        if (viewType == ADD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.phone_picture_item_camera, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.phone_picture_item_section, parent, false);
            holder = new SectionViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.phone_picture_image_grid_item, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    /**
     * Binds by row kind and attaches fresh click listeners on every bind, so each handler captures
     * the entry and position of the row it is currently showing.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == ADD) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The camera tile compares against a fixed 500 rather than maxSelectNum;
                        // at or above it the limit dialog opens and onTakePhoto is not called.
                        // With no listener set the tap does nothing.
                        if (selectedImages.size() >= 500) {
                            showSelectLimitDialog();
                        } else {
                            listener.onTakePhoto();
                        }
                    }
                }
            });
        } else if (getItemViewType(position) == 3) {
            final SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            final LocalMedia sectionMedia = mediaList.get(position);
            sectionViewHolder.sectionTitle.setText(sectionMedia.getSectionTxt());
            // Recomputes the header's checked flag from the selection before picking the label, so
            // the button offers cancel only when every item counted under the header is selected.
            boolean checkStatus = getCheckStatus(position);
            sectionViewHolder.selectAllText.setText(checkStatus ?
                    activity.getResources().getString(R.string.cancel_select_all) :
                    activity.getResources().getString(R.string.select_all));
            sectionViewHolder.selectAllText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //切换分组选中状态
                    sectionMedia.setChecked(!sectionMedia.isChecked());
                    // Select-all walks forward from the header until the next header, skipping
                    // camera tiles. Example: cap 10 with 8 already chosen and 5 unselected items
                    // in the group adds two, then stops at the third and shows the limit dialog.
                    if (sectionMedia.isChecked()) {//全选
                        boolean isForbidden = false;
                        for (int i = position + 1; i < mediaList.size(); i++) {
                            if (mediaList.get(i).isSection()) {
                                break;
                            } else {
                                if (!"add_pic".equals(mediaList.get(i).getPictureType())) {
                                    int selectImageSize = selectedImages.size();
                                    if (selectImageSize >= maxSelectNum) {
                                        isForbidden = true;
                                        showSelectLimitDialog();
                                        break;
                                    }
                                    addSelectedPath(mediaList.get(i));
                                }
                            }
                        }
                        // When stopped by the cap, the header still shows as checked and keeps its
                        // flag even though only part of its group was added.
                        if (isForbidden) {
                            sectionViewHolder.selectAllText.setText(R.string.cancel_select_all);
                            sectionMedia.setChecked(true);
                        }
                    } else {//取消
                        // Deselect removes every non-camera item in the group by path; each
                        // removal also renumbers the entries that came after it.
                        if (selectedImages.size() < maxSelectNum) {
                            sectionViewHolder.selectAllText.setText(R.string.cancel_select_all);
                        }
                        for (int i = position + 1; i < mediaList.size(); i++) {
                            if (mediaList.get(i).isSection()) {
                                break;
                            } else {
                                if (!"add_pic".equals(mediaList.get(i).getPictureType())) {
                                    delSelectedPath(mediaList.get(i));
                                }
                            }
                        }
                    }
                    // Reports the new selection and redraws all rows so cells and headers rebuild
                    // their check states from the list.
                    if (listener != null) {
                        listener.onChange(selectedImages);
                    }
                    notifyDataSetChanged();
                }
            });

        } else {
            final ViewHolder contentHolder = (ViewHolder) holder;
            final LocalMedia media = mediaList.get(position);
            // Stores the adapter position on the entry; refreshSelectedNumbers and
            // clearSelectedImages later use it to redraw this cell.
            media.position = contentHolder.getAdapterPosition();
            final String path = media.getPath();
            final String pictureType = media.getPictureType();

            // In numbered mode, copies the running number from the selected entry with the same
            // path onto this entry, since the two may be different objects.
            if (checkNumMode) {
                syncSelectionState(contentHolder, media);
            }

            // Sets check and overlay state without animation, so a recycled view does not replay
            // the pop when it is rebound.
            selectImage(contentHolder, isSelected(media), false);

            // Type 2 shows the duration label; in the root click handler types 1, 2 and 3 are
            // paired with the image, video and audio preview flags.
            final int type = PictureMimeType.isPictureType(pictureType);
            //是否是gif
            final boolean eqGifImg = PictureMimeType.isGif(pictureType);
            contentHolder.gifTag.setVisibility(eqGifImg ? View.VISIBLE : View.GONE);
            Drawable leftDrawable = ContextCompat.getDrawable(activity, R.drawable.video_icon);
            StringUtils.modifyTextViewDrawable(contentHolder.durationText, leftDrawable, 0);
            contentHolder.durationText.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
            int filterWidth = media.getWidth();
            int filterHeight = media.getHeight();
            // Marks a long image when height exceeds five times width; for a picture 200 px wide
            // that means taller than 1000 px.
            contentHolder.longChartText.setVisibility(filterHeight > filterWidth * 5 ? View.VISIBLE : View.GONE);
            long duration = media.getDuration();
            contentHolder.durationText.setText(DateUtils.timeParse(duration));

            RequestOptions options = new RequestOptions();
            // A fixed override size is used whenever either dimension is positive; only when both
            // are zero or less does the multiplier apply.
            if (overrideWidth <= 0 && overrideHeight <= 0) {
                options.sizeMultiplier(sizeMultiplier);
            } else {
                options.override(overrideWidth, overrideHeight);
            }
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.centerCrop();
            options.placeholder(R.drawable.phone_image_placeholder);
            Glide.with(activity)
                    .asBitmap()
                    .load(path)
                    .apply(options)
                    .into(contentHolder.iv_picture);
            // Check listeners are attached only when some preview is enabled. In single-select
            // mode the thumbnail itself toggles, since the check area is hidden there; otherwise
            // the check area does.
            if (enablePreview || enablePreviewVideo || enablePreviewAudio) {
                if (selectionMode == 1) {
                    contentHolder.iv_picture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Before toggling, this refuses files that no longer exist, have an
                            // unsupported suffix, or reach UploadConstant.SINGLE_SIZE in
                            // UploadConstant.SIZT_TYPE units, showing a separate message for each
                            // case.
                            boolean exists = new File(path).exists();
                            if (!exists) {
                                MessageHelper.showInfo(activity, activity.getString(R.string.picture_error), Toast.LENGTH_LONG);
                            } else if (!FileSizeUtil.isLegitimateSuffix(path)) {
                                MessageHelper.showInfo(activity, activity.getString(R.string.not_support), Toast.LENGTH_LONG);
                            } else if (FileSizeUtil.getFileOrFilesSize(path, UploadConstant.SIZT_TYPE) >= UploadConstant.SINGLE_SIZE) {
                                MessageHelper.showInfo(activity, activity.getString(R.string.above_4g), Toast.LENGTH_LONG);
                            } else {
                                toggleSelection(contentHolder, media);
                            }
                        }
                    });
                } else {
                    contentHolder.llCheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean exists = new File(path).exists();
                            if (!exists) {
                                MessageHelper.showInfo(activity, activity.getString(R.string.picture_error), Toast.LENGTH_LONG);
                            } else if (!FileSizeUtil.isLegitimateSuffix(path)) {
                                MessageHelper.showInfo(activity, activity.getString(R.string.not_support), Toast.LENGTH_LONG);
                            } else if (FileSizeUtil.getFileOrFilesSize(path, UploadConstant.SIZT_TYPE) >= UploadConstant.SINGLE_SIZE) {
                                MessageHelper.showInfo(activity, activity.getString(R.string.above_4g), Toast.LENGTH_LONG);
                            } else {
                                toggleSelection(contentHolder, media);
                            }
                        }
                    });
                }
            }
            // Taps are dropped when CommonUtil.isFastClick reports a rapid repeat. A missing file
            // shows an error; otherwise a kind whose preview is on, or any kind in single-select
            // mode, goes to onPictureClick, and the rest toggle selection.
            contentHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.isFastClick()) {
                        boolean exists = new File(path).exists();
                        if (!exists) {
                            MessageHelper.showInfo(activity, activity.getString(R.string.picture_error), Toast.LENGTH_LONG);
                            return;
                        } else if (type == 1 && (enablePreview || selectionMode == 1)) {
                            listener.onPictureClick(media, position);
                        } else if (type == 2 && (enablePreviewVideo || selectionMode == 1)) {
                            listener.onPictureClick(media, position);
                        } else if (type == 3 && (enablePreviewAudio || selectionMode == 1)) {
                            listener.onPictureClick(media, position);
                        } else {
                            toggleSelection(contentHolder, media);
                        }
                    }
                }
            });
            // Every bound cell replaces the one listener on the shared SlidingCheckLayout, so the
            // last bind wins. A drag from start to last position clicks the check area of each row
            // on screen, reusing that area's click handler, so rows already selected get
            // deselected.
            if (selectionMode != 1) {
                slidingCheckLayout.setOnSlidingCheckListener(new SlidingCheckLayout.OnSlidingCheckListener() {
                    @Override
                    public void onSlidingCheckPos(int startpos, int lastPos) {
                        // Takes the layout's first child as the grid; rows scrolled off screen
                        // come back null and are skipped, as are headers and camera tiles, which
                        // have no check area.
                        RecyclerView rv = (RecyclerView) slidingCheckLayout.getChildAt(0);
                        TvLogger.d("startpos = " + startpos + "  ;lastpos = " + lastPos);
                        for (int i = startpos; i <= lastPos; i++) {
                            Object view1 = rv.getLayoutManager().findViewByPosition(i);
                            if (view1 != null) {
                                View view = (View) view1;
                                Object m = view.findViewById(R.id.ll_check);
                                if (m != null) {
                                    ((View) m).performClick();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the dialog on first use with a confirm button that calls listener.onConformSelect and
     * a cancel handler that does nothing itself. Later calls only show it again if it is not
     * already visible.
     */
    private void showSelectLimitDialog() {
        if (limitDialog == null) {
            limitDialog = DialogUtil.createPhoneCustomDialog(activity,
                    activity.getResources().getString(R.string.cozy_note),
                    activity.getResources().getString(R.string.select_limit_upload),
                    R.string.comform_upload, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onConformSelect();
                        }
                    }, R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            limitDialog.show();
        } else {
            if (!limitDialog.isShowing()) {
                limitDialog.show();
            }
        }
    }

    /**
     * addSelectedPath
     *
     * @param imageBean
     */
    public void addSelectedPath(LocalMedia imageBean) {
        // Entries with a null path are ignored, and a path already selected is not added again, so
        // repeated select-all never duplicates. A new entry goes to the end and gets its 1-based
        // place, so the fourth pick is numbered 4.
        if (imageBean.getPath() != null) {
            boolean result = false;
            for (LocalMedia media : selectedImages) {
                if (media.getPath().equals(imageBean.getPath())) {
                    result = true;
                }
            }
            if (!result) {
                selectedImages.add(imageBean);
                imageBean.setNum(getSelectedIndex(imageBean));
            }
        }
    }

    /**
     * delSelectedPath
     *
     * @param imageBean
     */
    public void delSelectedPath(LocalMedia imageBean) {
        // Removes the first entry with a matching path, then renumbers each later entry to its new
        // 1-based index. Example: removing B from [A, B, C] leaves [A, C] and gives C number 2. A
        // path that is not selected changes nothing.
        boolean result = false;
        for (int i = 0; i < selectedImages.size(); i++) {
            LocalMedia media = selectedImages.get(i);
            if (result) {
                media.setNum(getSelectedIndex(media));
                continue;
            }
            if (media.getPath().equals(imageBean.getPath())) {
                selectedImages.remove(i);
                result = true;
                // Steps back so the entry shifted into slot i is visited on the next pass and
                // renumbered.
                i--;
            }
        }
    }

    /**
     * 删除后的index
     *
     * @param imageBean
     * @return
     */
    private int getSelectedIndex(LocalMedia imageBean) {
        // Returns the 1-based position of the first entry with the same path, or 0 when the path
        // is not selected; each call rescans the list from the start.
        int sIndex = 0;
        for (LocalMedia media : selectedImages) {
            sIndex++;
            if (media.getPath().equals(imageBean.getPath())) {
                return sIndex;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * 判断该元素是否被选中过
     *
     * @param image
     * @return
     */
    public boolean isSelected(LocalMedia image) {
        // Matches by path and skips null entries or null paths, so a separate object for the same
        // file still counts as selected.
        for (LocalMedia media : selectedImages) {
            if (media == null || media.getPath() == null) {
                continue;
            }
            if (media.getPath().equals(image.getPath())) {
                return true;
            }
        }
        return false;
    }

    private void syncSelectionState(ViewHolder contentHolder, LocalMedia image) {
        // Any exception in the loop, such as one from a selected entry with a null path, is caught
        // and printed so binding of the row continues.
        contentHolder.checkText.setText("");
        if (image != null) {
            try {
                for (LocalMedia media : selectedImages) {
                    if (media.getPath().equals(image.getPath())) {
                        image.setNum(media.getNum());
                        // Copies the number one way and the position the other, so the selected
                        // copy learns where its cell currently sits.
                        media.setPosition(image.getPosition());
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void toggleSelection(ViewHolder contentHolder, LocalMedia image) {
        // The check view's selected flag, set by selectImage, decides whether this tap adds or
        // removes; the list itself is not consulted for that.
        boolean isChecked = contentHolder.checkText.isSelected();

        if (selectedImages.size() > 0) {
            selectedImages.get(0).getPictureType();
        }
        // Only adding is blocked at the cap; removing still works when the selection is full.
        if (selectedImages.size() >= maxSelectNum && !isChecked) {
            activity.getString(R.string.message_max_num);
            showSelectLimitDialog();
        } else {
            if (isChecked) {
                // Removal finds the entry by path, unchecks its section, renumbers the remaining
                // entries from 1 and plays the shrink animation.
                for (int i = 0; i < selectedImages.size(); i++) {
                    LocalMedia media = selectedImages.get(i);
                    if (media.getPath().equals(image.getPath())) {
                        selectedImages.remove(i);
                        if (contentType != 2) {
                            adjustSectionStatus(image.getPath(), DEL);
                        }
                        refreshSelectedNumbers();
                        playZoomOutAnim(contentHolder.iv_picture);
                        break;
                    }
                }
            } else {
                // Single-select mode empties the list before adding, so the new item is the only
                // one selected.
                if (selectionMode == 1) {
                    clearSelectedImages();
                }
                selectedImages.add(image);
                if (contentType != 2) {
                    adjustSectionStatus(image.getPath(), ADD);
                }
                // The new entry's number is its 1-based place at the end of the list.
                image.setNum(selectedImages.size());
                playZoomInAnim(contentHolder.iv_picture);
            }
            // Redraws the grid, then updates this holder directly so the check pop animates on the
            // tapped cell; both listener callbacks receive the same list instance.
            notifyDataSetChanged();

            selectImage(contentHolder, !isChecked, true);
            if (listener != null) {
                listener.onChange(selectedImages);
                listener.onSelectVedio(selectedImages);
            }
        }
    }

    private void clearSelectedImages() {
        if (selectedImages != null && selectedImages.size() > 0) {
            // The flag is set just above, so both position choices below resolve to the stored
            // position of the earlier pick, whose cell is redrawn before the list is emptied.
            selectionCleared = true;
            LocalMedia media = selectedImages.get(0);
            int lastSelectPos = media.position;
            int intelligentPos = selectionCleared ?
                    lastSelectPos : (lastSelectPos > 0 ? lastSelectPos - 1 : 0);

            notifyItemChanged(config.isCamera ? lastSelectPos : intelligentPos);
            selectedImages.clear();
        }
    }

    private void refreshSelectedNumbers() {
        // Only numbered mode renumbers: each selected entry gets its 1-based index and the cell at
        // its stored position is redrawn. Example: after removing the first of three, the others
        // become 1 and 2.
        if (checkNumMode) {
            int size = selectedImages.size();
            for (int index = 0; index < size; index++) {
                LocalMedia media = selectedImages.get(index);
                media.setNum(index + 1);
                notifyItemChanged(media.position);
            }
        }
    }

    public void selectImage(ViewHolder viewHolder, boolean isChecked, boolean isAnim) {
        // The check view's selected state doubles as the checked flag read by toggleSelection, so
        // this runs on every bind. Checked and unchecked cells get different overlay colours drawn
        // over the thumbnail with SRC_ATOP.
        viewHolder.checkText.setSelected(isChecked);
        if (isChecked) {
            if (isAnim && modalInAnimation != null) {
                viewHolder.checkText.startAnimation(modalInAnimation);
            }
            viewHolder.iv_picture.setColorFilter(ContextCompat.getColor(activity, R.color.image_overlay_true), PorterDuff.Mode.SRC_ATOP);
        } else {
            viewHolder.iv_picture.setColorFilter(ContextCompat.getColor(activity, R.color.image_overlay_false), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener
                                                        listener) {
        this.listener = listener;
    }

    /**
     * Scales the thumbnail up to 112 percent over DURATION and leaves it there until
     * playZoomOutAnim reverses it; both do nothing unless zoomAnim is set.
     */
    private void playZoomInAnim(ImageView iv_img) {
        if (zoomAnim) {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv_img, "scaleX", 1f, 1.12f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv_img, "scaleY", 1f, 1.12f);
            set.playTogether(scaleX, scaleY);
            set.setDuration(DURATION);
            set.start();
        }
    }

    private void playZoomOutAnim(ImageView iv_img) {
        if (zoomAnim) {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv_img, "scaleX", 1.12f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv_img, "scaleY", 1.12f, 1f);
            set.playTogether(scaleX, scaleY);
            set.setDuration(DURATION);
            set.start();
        }
    }

    /**
     * Callbacks for selection changes and clicks; onChange and onSelectVedio both receive the
     * adapter's own selected list, and onConformSelect fires from the limit dialog's confirm
     * button.
     */
    public interface OnPhotoSelectChangedListener {
        void onChange(List<LocalMedia> selectImages);

        void onPictureClick(LocalMedia media, int position);

        void onTakePhoto();

        void onConformSelect();

        void onSelectVedio(List<LocalMedia> selectImages);
    }

    /**
     * Holds one media cell's views; in single-select mode the check area is hidden when the holder
     * is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_picture;
        TextView gifTag;
        TextView durationText;
        TextView checkText;
        TextView longChartText;
        LinearLayout llCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iv_picture = (ImageView) itemView.findViewById(R.id.iv_picture);
            checkText = (TextView) itemView.findViewById(R.id.check);
            llCheck = (LinearLayout) itemView.findViewById(R.id.ll_check);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            gifTag = (TextView) itemView.findViewById(R.id.tv_isGif);
            longChartText = (TextView) itemView.findViewById(R.id.tv_long_chart);
            if (selectionMode == 1) {
                llCheck.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Header row holding the section title and its select-all button, which is hidden in
     * single-select mode.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView sectionTitle;
        TextView selectAllText;

        public SectionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            sectionTitle = (TextView) itemView.findViewById(R.id.section_title);
            selectAllText = (TextView) itemView.findViewById(R.id.section_select);
            if (selectionMode == 1) {
                selectAllText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Camera tile whose title is set once, from a string resource, when the holder is created.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView cameraTitle;
        View rootView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            cameraTitle = (TextView) itemView.findViewById(R.id.tv_title_camera);
            String mimeType = activity.getString(R.string.picture_take_picture);
            cameraTitle.setText(mimeType);
        }
    }

    /**
     * adjust the section item's state
     *
     * @param code
     */
    public void adjustSectionStatus(String contentPath, int code) {
        // Finds the first entry with the given path, falling back to index 0 if none matches, then
        // the nearest header above it, which also falls back to 0.
        int selectedPos = 0;
        for (int i = 0; i < mediaList.size(); i++) {
            LocalMedia media = mediaList.get(i);
            if (media != null && contentPath != null && media.getPath() != null && media.getPath().equals(contentPath)) {
                selectedPos = i;
                break;
            }
        }

        int sectionPos = 0;
        for (int i = selectedPos - 1; i >= 0; i--) {
            LocalMedia media = mediaList.get(i);
            if (media.isSection()) {
                sectionPos = i;
                break;
            }
        }

        // On add, the header becomes checked when every other entry up to the next header is
        // selected, or whenever the selection has reached the cap. Example: a group of 3 with 2
        // picked marks its header once the third is added.
        if (code == ADD) {
            boolean sectionSelected = true;
            for (int i = sectionPos + 1; i < mediaList.size(); i++) {
                if (i == selectedPos) {
                    continue;
                }
                if (mediaList.get(i).isSection()) {
                    break;
                }
                if (!isInSelected(mediaList.get(i))) {
                    sectionSelected = false;
                    break;
                }
            }
            if (getSelectedImages().size() >= maxSelectNum) {
                sectionSelected = true;
            }
            if (sectionSelected) {
                mediaList.get(sectionPos).setChecked(true);
                activity.reSetFixDate();
            }
        } else if (code == DEL) {
            // On removal the header is unchecked only if it was checked, and only in that case is
            // the activity asked to reset.
            if (mediaList.get(sectionPos).isChecked()) {
                mediaList.get(sectionPos).setChecked(false);
                activity.reSetFixDate();
            }
        }
    }

    /**
     * if it's been selected
     *
     * @param image
     * @return
     */
    public boolean isInSelected(LocalMedia image) {
        // For an "add_pic" entry this returns true as soon as the selection holds any item with a
        // path, so camera tiles do not keep a group from counting as fully selected; with an empty
        // selection it returns false.
        for (LocalMedia media : getSelectedImages()) {

            if (media.getPath() == null) {
                continue;
            }

            if (media.getPath().equals(image.getPath()) || "add_pic".equals(image.getPictureType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts selected matches among the imageNum entries after the header; for the header at
     * position 0, counting starts two rows later instead of one. If position plus imageNum passes
     * the list size, it returns true and leaves the flag alone.
     */
    public boolean getCheckStatus(int position) {
        boolean checked = true;
        int count = 0;
        int startpos = (position == 0) ? position + 2 : position + 1;
        int imageNum = mediaList.get(position).getImageNum();
        if (position + imageNum > mediaList.size()) {
            return checked;
        }
        for (int i = startpos; i < startpos + imageNum; i++) {
            LocalMedia media = mediaList.get(i);
            for (LocalMedia image : getSelectedImages()) {
                if (media.getPath().equals(image.getPath())) {
                    count++;
                    if (count == imageNum) {
                        break;
                    }
                }
            }
        }
        // Stores the result on the header as well. Example: imageNum 4 with 3 of them selected
        // gives false; a header with imageNum 0 counts as checked.
        if (count == imageNum) {
            checked = true;
            mediaList.get(position).setChecked(true);
        } else {
            checked = false;
            mediaList.get(position).setChecked(false);
        }
        return checked;
    }
}
