/*
 * RecyclerView adapter for picking cloud content from one flat list that mixes folder rows (item
 * type 1102), date section headers (1100) and thumbnail cells (all other types, bound as 1101).
 * Selection state is owned by the presenter: each selectItem call takes the current list, a
 * position, a flag and the catalog path, and returns the list that replaces contentList. The total
 * selected count is read back from the presenter and capped at MAX_SELECT_COUNT; a limit dialog is
 * shown when the cap is hit. The registered listener receives count changes, folder navigation,
 * picture taps and the dialog's confirm action. setCatalogPath should be called before any
 * selection so the presenter gets the right path.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.phone.activity.ColorfulCloudPicSelector;
import com.chinamobile.mcloudtv.phone.customview.PhoneCustomDialog;
import com.chinamobile.mcloudtv.phone.entity.OptAnimationLoader;
import com.chinamobile.mcloudtv.phone.entity.PictureSelectionConfig;
import com.chinamobile.mcloudtv.phone.presenter.HeCaiCloudPresenter;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.utils.GlideUtils;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ColorfulCloudGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Upper bound on the presenter's selected-item count, shared by the per-item and per-section
     * selection paths.
     */
    private static final int MAX_SELECT_COUNT = 200;
    private final int ADD = 1, DEL = 2;
    private ColorfulCloudPicSelector picSelector;
    private List<ContentInfo> contentList = new ArrayList<>();
    private ArrayList<ContentInfo> selectedImages = new ArrayList<>();
    private ArrayList<ContentInfo> selectedVideos = new ArrayList<>();
    ArrayList<ContentInfo> selectedList = new ArrayList<>();
    private int selectionMode = 2;
    private boolean enablePreview;
    private boolean enablePreviewVideo = false;
    private boolean enablePreviewAudio = false;
    private boolean checkNumMode;
    private OnPhotoSelectChangedListener listener;
    private int overrideWidth;
    private int overrideHeight;
    private boolean openClickSound;
    private float sizeMultiplier;
    private Animation modalInAnim;
    private int mimeType;
    private boolean zoomAnim;
    private static final int DURATION = 450;
    private PictureSelectionConfig config;
    /**
     * Passed unchanged into every presenter.selectItem call; it stays null until setCatalogPath is
     * called.
     */
    private String catalogPath;
    HeCaiCloudPresenter presenter;


    /**
     * Copies the selection options out of config once, so later changes to config do not reach
     * this adapter. contentInfos is kept by reference, so setData and resetData change the
     * caller's list in place; a null list is swapped for an empty one so getItemCount and the bind
     * paths never see null.
     */
    public ColorfulCloudGridAdapter(ColorfulCloudPicSelector mContext, PictureSelectionConfig config, List<ContentInfo> contentInfos, HeCaiCloudPresenter presenter) {
        this.picSelector = mContext;
        this.config = config;
        selectionMode = config.selectionMode;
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
        this.contentList = contentInfos;
        this.presenter = presenter;
        modalInAnim = OptAnimationLoader.loadAnimation(mContext, R.anim.phone_modal_in);
        if (contentInfos == null) {
            this.contentList = new ArrayList<>();
        }
    }

    public List<ContentInfo> getImages() {
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        return contentList;
    }

    /**
     * Replaces the contents in place rather than swapping the reference, so contentList must be a
     * mutable list; one notifyDataSetChanged then rebinds every row.
     */
    public void setData(List<ContentInfo> data) {
        resetData();
        contentList.addAll(data);
        notifyDataSetChanged();
    }

    public void resetData() {
        contentList.clear();
    }

    /**
     * Builds a new list from the presenter's selection map and keeps only thumbnail entries (type
     * 1101), dropping any section or folder entries stored there. The result follows the map's key
     * iteration order, not list position.
     */
    public List<ContentInfo> getAllSelectedContents() {
        List<ContentInfo> contents = new ArrayList<>();
        Map<String, ContentInfo> map = presenter.getSelectedContentInfo();
        for (String key : map.keySet()) {
            ContentInfo contentInfo = map.get(key);
            if (contentInfo.getItemType() == 1101) {
                contents.add(contentInfo);
            }
        }
        return contents;
    }


    /**
     * Lazily recreates the list if it was null, so callers always get a non-null list they can add
     * to.
     */
    public ArrayList<ContentInfo> getSelectedImages() {
        if (this.selectedImages == null) {
            this.selectedImages = new ArrayList<>();
        }
        return this.selectedImages;
    }

    public ArrayList<ContentInfo> getSelectedVideos() {
        if (this.selectedVideos == null) {
            this.selectedVideos = new ArrayList<>();
        }
        return this.selectedVideos;
    }

    /**
     * Clears the presenter's map first, then unflags each loaded item, so a rebind shows no
     * checks. listener is used without a null check here, so setOnPhotoSelectChangedListener must
     * be called before this method.
     */
    public void clearSelect() {
        presenter.clearSelectedContentInfo();
        for (ContentInfo contentInfo:contentList){
            contentInfo.setSelect(false);
        }
        listener.onChange(0);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Folder and section types map to themselves; any other value, including unknown ones, is
        // treated as a thumbnail so it still gets a grid cell.
        return contentList.get(position).getItemType() == 1102 ?
                1102 :
                contentList.get(position).getItemType() == 1100 ?
                        1100 : 1101;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        if (viewType == 1102) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_recy_floder_item, parent, false);
            viewHolder = new HeaderViewHolder(view);

        } else if(viewType == 1100){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.phone_picture_date_item_section, parent, false);
            viewHolder = new SectionViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.page_recy_img_grid_item, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Counts unselected thumbnails between the header's begin index (inclusive) and end index
     * (exclusive); headers inside that range are skipped by the type check. For example, begin 5
     * and end 9 checks items 5 to 8.
     */
    private int countUnselectedInSection(int position){
        int count = 0;
        int begin = contentList.get(position).getSectionBeginIndex();
        int end = contentList.get(position).getSectionEndIndex();
        for (int i = begin; i < end; i++){
            ContentInfo itemInfo = contentList.get(i);
            if(!itemInfo.getSelect() && itemInfo.getItemType() == 1101){
                count++;
            }
        }
        return count;
    }

    /**
     * Reports the presenter's total rather than a local count, so selections made in other folders
     * are included.
     */
    public void updateCount(){
        listener.onChange(presenter.getSelectedItemCount());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 1102) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.folderName.setText(contentList.get(position).getContentName());
            headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        String parentCatalogID = contentList.get(position).getContentID();
                        listener.toNextFolder(parentCatalogID);
                    }
                }
            });
            // The last folder row shows divider2 instead of divider1, which sets it apart from the
            // grid below.
            if (contentList.get(position).isLastCatalog()) {
                headerHolder.divider1.setVisibility(View.GONE);
                headerHolder.divider2.setVisibility(View.VISIBLE);
            } else {
                headerHolder.divider1.setVisibility(View.VISIBLE);
                headerHolder.divider2.setVisibility(View.GONE);
            }
        }else if(getItemViewType(position) == 1100){
            SectionViewHolder sectionHolder = (SectionViewHolder) holder;
            sectionHolder.dateTitle.setText(contentList.get(position).getCreateTime());
            // The header's own select flag decides the label, so the button reads cancel-all only
            // while the presenter marks the whole section selected.
            String text = contentList.get(position).getSelect() ?
                    picSelector.getResources().getString(R.string.cancel_select_all) :
                    picSelector.getResources().getString(R.string.select_all);
            sectionHolder.selectAllButton.setText(text);
            sectionHolder.selectAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isCancel = contentList.get(position).getSelect();
                    if(isCancel){
                        sectionHolder.selectAllButton.setText(R.string.select_all);
                        // Deselecting the section is always allowed, whatever the current count.
                        contentList = presenter.selectItem(contentList, position, false, catalogPath);
                        notifyDataSetChanged();
                    }else{
                        int selectedCount = presenter.getSelectedItemCount();
                        int unselectedCount = countUnselectedInSection(position);
                        // Selection is only attempted below the cap; at or above it, only the
                        // limit dialog is shown.
                        if(selectedCount < MAX_SELECT_COUNT){
                            contentList = presenter.selectItem(contentList, position, true, false, catalogPath);
                            // When the section does not fit, only part of it is selected. Example:
                            // 190 selected and 25 unselected in the section gives 215 > 200, so
                            // left = 10 and the loop walks forward from the header, selecting the
                            // next 10 unselected entries.
                            if(selectedCount + unselectedCount > MAX_SELECT_COUNT){
                                // select items after the section header until the limit is reached
                                int left = MAX_SELECT_COUNT - selectedCount;
                                int i = position + 1;
                                while(left>0){

                                    Log.e("TAG",i+"");
                                    ContentInfo item = contentList.get(i);
                                    if(!item.getSelect()){
                                        contentList = presenter.selectItem(contentList, i, true, false, catalogPath);
                                        left--;
                                    }
                                    i++;
                                }
                                // The partial fill leaves the button on "select all", because the
                                // section is not fully selected.
                                notifyDataSetChanged();
                                showSelectLimitDialog();

                            }else {
                                // The whole section fits under the cap, so the header is selected
                                // with its items and the label flips to cancel-all.
                                sectionHolder.selectAllButton.setText(R.string.cancel_select_all);
                                contentList = presenter.selectItem(contentList, position, true, catalogPath);
                                notifyDataSetChanged();
                            }
                        }else{
                            showSelectLimitDialog();
                        }
                    }
                    // Runs after both branches, so the count shown also updates after a cancel or
                    // a blocked attempt.
                    if(listener!=null){
                        updateCount();
                    }

                }
            });
        }else {
            final ContentInfo contentInfo = contentList.get(position);

            ViewHolder contentHolder = (ViewHolder) holder;
            String catalogImgURL = contentInfo.getThumbnailURL();
            // Content type 3 gets the video badge; the branch resets it for other types, because
            // recycled holders may still show it from an earlier bind.
            if (contentInfo.getContentType() == 3) {
                contentHolder.videoFlag.setVisibility(View.VISIBLE);
            } else {
                contentHolder.videoFlag.setVisibility(View.GONE);
            }
            // The thumbnail URL is loaded through GlideUtils with a default small-picture
            // placeholder.
            GlideUtils.loadImage(picSelector, contentHolder.thumbnailView, Uri.parse(catalogImgURL), R.drawable.bg_default_small_picture, true);

            // The check icon is chosen on every bind, because recycled holders keep the icon from
            // the row they showed before.
            if (contentInfo.getSelect()) {
                contentHolder.selectIcon.setImageDrawable(picSelector.getResources().getDrawable(R.mipmap.phone_select_checked));
            } else {
                contentHolder.selectIcon.setImageDrawable(picSelector.getResources().getDrawable(R.mipmap.phone_select_normal));
            }
            contentHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contentInfo.getSelect()) {
                        contentList = presenter.selectItem(contentList, position, false, catalogPath);
                    } else {
                        // Same cap as MAX_SELECT_COUNT written as a literal. Deselecting is never
                        // blocked; selecting at 200 or more opens the limit dialog instead.
                        if (presenter.getSelectedItemCount() >= 200) {
                            showSelectLimitDialog();
                        } else {
                            contentList = presenter.selectItem(contentList, position, true, catalogPath);
                        }
                    }
                    if (listener != null) {
                        updateCount();
                    }
                    notifyDataSetChanged();
                }
            });
            // Tapping the cell outside the click area opens the picture through the listener; this
            // call has no null check, so a listener must be set.
            contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPictureClick(contentInfo, position);
                }
            });


        }
    }

    /**
     * 点选日期item：初始为全选，再次点击，取消全选按钮，取消全选当前日期下所有选中内容
     */
    public void selectSection(int position) {
        // The counts are read before any change, so the fill step can work out how much room is
        // left under the cap.
        int selectedCount = presenter.getSelectedItemCount();
        int unselectedCount = countUnselectedInSection(position);
        ContentInfo item = contentList.get(position);
        boolean selected = item.getSelect();
        TvLogger.i("tag","selected"+selected);
        // Below the cap, this mirrors the section button's logic. When the section fits, the
        // item's selection is flipped with !selected, so a tap on a selected header deselects it.
        if(selectedCount < MAX_SELECT_COUNT){
            contentList = presenter.selectItem(contentList, position, true, false, catalogPath);
            // Overflow case: as in the bind-time handler, the rows after the header are selected
            // until left reaches zero, then the limit dialog is shown.
            if(selectedCount + unselectedCount > MAX_SELECT_COUNT){
                // select items after the section header until the limit is reached
                int left = MAX_SELECT_COUNT - selectedCount;
                int i = position + 1;
                while(left>0){

                    Log.e("TAG",i+"");
                    ContentInfo itemInfo = contentList.get(i);
                    if(!itemInfo.getSelect()){
                        contentList = presenter.selectItem(contentList, i, true, false, catalogPath);
                        left--;
                    }
                    i++;
                }
                notifyDataSetChanged();
                showSelectLimitDialog();

            }else {
                contentList = presenter.selectItem(contentList, position, !selected, catalogPath);
                notifyDataSetChanged();
            }
        }else{
            // At or above the cap, only a deselect goes through; an attempt to select opens the
            // limit dialog.
            if (selected) {
                contentList = presenter.selectItem(contentList, position, false, catalogPath);
                notifyDataSetChanged();
            } else {
                showSelectLimitDialog();
            }
        }
    }
    /**
     * Created on first use and then reused, so repeated limit hits do not build new dialogs.
     */
    private PhoneCustomDialog selectLimitDialog;

    /**
     * The isShowing check keeps a second call from showing the same dialog again while it is still
     * open. The confirm button calls listener.onConformSelect; the cancel handler is empty.
     */
    private void showSelectLimitDialog() {
        if (selectLimitDialog == null) {
            selectLimitDialog = DialogUtil.createPhoneCustomDialog(picSelector, picSelector.getResources().getString(R.string.cozy_note),
                    picSelector.getResources().getString(R.string.select_limit_upload_200), R.string.comform_upload_200, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onConformSelect();
                        }
                    }, R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            selectLimitDialog.show();
        } else {
            if (!selectLimitDialog.isShowing()) {
                selectLimitDialog.show();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so RecyclerView can query the adapter safely even if
        // contentList was never set.
        return contentList == null ? 0 : contentList.size();
    }


    public void setOnPhotoSelectChangedListener(
            OnPhotoSelectChangedListener listener) {
        this.listener = listener;
    }

    /**
     * When zoomAnim is set, scales the view up from 1 to 1.12 on both axes over DURATION (450 ms);
     * zoomOut plays the reverse from 1.12 to 1.
     */
    private void zoomIn(ImageView view) {
        if (zoomAnim) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1F, 1.12F),
                    ObjectAnimator.ofFloat(view, "scaleY", 1F, 1.12F));
            set.setDuration(DURATION);
            set.start();
        }
    }


    private void zoomOut(ImageView view) {
        if (zoomAnim) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.12F, 1F),
                    ObjectAnimator.ofFloat(view, "scaleY", 1.12F, 1F));
            set.setDuration(DURATION);
            set.start();
        }
    }

    /**
     * Callbacks from the adapter to its host: onChange gets the presenter's total selected count,
     * toNextFolder gets the tapped folder's content ID, and onConformSelect runs from the limit
     * dialog's confirm button.
     */
    public interface OnPhotoSelectChangedListener {
        void onChange(int selectNumber);
        void onSectionChange(List<ContentInfo> datas);
        void onSelectVedio(List<ContentInfo> vedios);
        void toNextFolder(String parentCatalogID);

        void onConformSelect();
        /**
         * 图片点击事件
         */
        void onPictureClick(ContentInfo media, int position);
    }

    public String getCatalogPath() {
        return catalogPath;
    }

    public void setCatalogPath(String catalogPath) {
        this.catalogPath = catalogPath;
    }

    /**
     * Reads the selector's map, appends the item to the list stored under
     * ColorfulCloudPicSelector.content_level, and passes the map back through setSelectedMap.
     */
    private void addToSelectedMap(ContentInfo contentInfo) {
        Map<Integer, List<ContentInfo>> map = picSelector.getSelectedMap();
        List<ContentInfo> list = map.get(ColorfulCloudPicSelector.content_level);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(contentInfo);
        picSelector.setSelectedMap(map);
    }

    /**
     * Looks up the list for the selector's current level and removes only the first entry whose
     * content ID matches; the break stops after one removal, so later duplicates stay in the list.
     */
    private void removeFromSelectedMap(ContentInfo contentInfo) {
        Map<Integer, List<ContentInfo>> map = picSelector.getSelectedMap();
        List<ContentInfo> list = map.get(picSelector.getCurrentLevel());
        String id = contentInfo.getContentID();
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).getContentID())) {
                list.remove(i);
                break;
            }
        }
        picSelector.setSelectedMap(map);
    }

    /**
     * Holder for thumbnail cells: the image, the check icon, the video badge, and the click area
     * that toggles selection apart from the cell-wide preview tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView thumbnailView;
        ImageView selectIcon;
        ImageView videoFlag;
        LinearLayout clickArea;


        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbnailView = itemView.findViewById(R.id.hecaiyun_recy_img);
            selectIcon = itemView.findViewById(R.id.hecaiyun_recy_select);
            videoFlag = itemView.findViewById(R.id.video_flag_iv);
            clickArea = itemView.findViewById(R.id.hecaiyun_recy_click_area);
        }
    }

    /**
     * Holder for date section headers: the date title, and a text view used as the select-all or
     * cancel-all button.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView dateTitle;
        TextView selectAllButton;


        public SectionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            dateTitle = itemView.findViewById(R.id.date_section_title);
            selectAllButton = itemView.findViewById(R.id.date_section_select);
        }
    }

    /**
     * Holder for folder rows: the folder name and two dividers, only one of which is shown,
     * depending on whether the row is the last catalog.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        RelativeLayout folderItem;
        TextView folderName;
        View divider1;
        View divider2;

        public HeaderViewHolder(View view) {
            super(view);
            this.itemView = view;
            folderItem = itemView.findViewById(R.id.hecaiyun_folder_item);
            folderName = itemView.findViewById(R.id.hecaiyun_folder_name);
            divider1 = itemView.findViewById(R.id.div1);
            divider2 = itemView.findViewById(R.id.div2);
        }
    }
}
