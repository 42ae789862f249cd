/*
 * Lists local audio files and lets the user pick some for upload. images holds the rows and
 * selectedImages holds the picks, and the two are matched by file path rather than by object
 * identity. A tap checks the file on disk before toggling its pick. Changes to the picks from a
 * tap or from bindSelectImages are reported to OnClickAudioListener with the current selection
 * list.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.util.FileSizeUtil;
import com.chinamobile.mcloudtv.phone.util.UploadConstant;
import com.chinamobile.mcloudtv.utils.MessageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<LocalMedia> images = new ArrayList<>();
    private List<LocalMedia> selectedImages = new ArrayList<>();
    private UploadMusicAdapter.OnClickAudioListener clickAudioListener;
    /**
     * Only stored and returned here; the adapter itself never reads this count.
     */
    private int alreadyMusicCount = 0;

    public UploadMusicAdapter(Context context) {
        this.context = context;
    }

    public int getAlreadyMusicCount() {
        return alreadyMusicCount;
    }

    public void setAlreadyMusicCount(int alreadyMusicCount) {
        this.alreadyMusicCount = alreadyMusicCount;
    }

    public void setOnPhotoSelectChangedListener(UploadMusicAdapter.OnClickAudioListener clickAudioListener) {
        this.clickAudioListener = clickAudioListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and redraws every row.
     */
    public void bindImagesData(List<LocalMedia> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * Replaces a null list with an empty one, so callers always get a non-null list.
     */
    public List<LocalMedia> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    /**
     * 设置选择的图片集合
     */
    public void bindSelectImages(List<LocalMedia> images) {
        // 复制一份新的集合
        List<LocalMedia> selectedImages = new ArrayList<>();
        // The new list holds the same LocalMedia objects in a separate list, so later edits to the
        // caller's list do not change the selection; check marks reflect it when rows are next
        // bound.
        for (LocalMedia media : images) {
            selectedImages.add(media);
        }
        this.selectedImages = selectedImages;
        if (clickAudioListener != null) {
            clickAudioListener.onChange(selectedImages);
        }
    }

    /**
     * 获取已选中的图片
     */
    public List<LocalMedia> getSelectedImages() {
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        return selectedImages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.phone_upload_music_item, parent, false);
        return new UploadMusicAdapter.UploadMusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final UploadMusicAdapter.UploadMusicViewHolder holder = (UploadMusicAdapter.UploadMusicViewHolder) viewHolder;
        final LocalMedia media = images.get(position);
        final String path = media.getPath();
        String folderName = media.getMusicName();
        // Falls back to the literal "unknow" when the item has no music name.
        if (TextUtils.isEmpty(folderName)) {
            folderName = "unknow";
        }
        // Records the holder's adapter position on the item so toggleSelection can tell the
        // adapter which row changed.
        media.position = holder.getAdapterPosition();
        // The check view's selected state shows whether this item's path is among the picks.
        holder.checkView.setSelected(isSelected(media));
        holder.musicName.setText(folderName);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A file can be selected only if it exists, is smaller than SINGLE_SIZE_MB
                // (measured in MB), and passes isMp3OrM4a, checked in that order. Each failure
                // shows a long message instead, and the selection is left unchanged.
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        double size = FileSizeUtil.getFileOrFilesSize(path, UploadConstant.SIZT_TYPE_MB);
                        // The comparison is ">=", so a file whose size equals SINGLE_SIZE_MB is
                        // already refused.
                        if (size >= UploadConstant.SINGLE_SIZE_MB) {
                            String content = context.getString(R.string.above_20m);
                            MessageHelper.showInfo(context, content, Toast.LENGTH_LONG);
                        } else {
                            if (!FileSizeUtil.isMp3OrM4a(path)) {
                                String content = context.getString(R.string.not_support);
                                MessageHelper.showInfo(context, content, Toast.LENGTH_LONG);
                            } else {
                                toggleSelection(holder, media);
                            }
                        }
                    } else {
                        String content = context.getString(R.string.audio_error);
                        MessageHelper.showInfo(context, content, Toast.LENGTH_LONG);
                    }
                } else {
                    String content = context.getString(R.string.audio_error);
                    MessageHelper.showInfo(context, content, Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Linear scan by path, so two LocalMedia objects with equal paths count as the same item.
     */
    private boolean isSelected(LocalMedia image) {
        boolean isSelect = false;
        for (LocalMedia media : selectedImages) {
            if (media.getPath().equals(image.getPath())) {
                isSelect = true;
                break;
            }
        }
        return isSelect;
    }

    /**
     * 选中操作
     */
    private void toggleSelection(UploadMusicAdapter.UploadMusicViewHolder contentHolder, LocalMedia image) {
        // The check view's current state decides the direction: a selected row is removed from the
        // picks by path, an unselected one is appended. The loop breaks right after removing,
        // which keeps the for-each iteration from continuing over the list it just changed.
        boolean isSelect = contentHolder.checkView.isSelected();
        if (isSelect) {
            for (LocalMedia media : selectedImages) {
                if (media.getPath().equals(image.getPath())) {
                    selectedImages.remove(media);
                    break;
                }
            }
        } else {
            selectedImages.add(image);
        }
        // 通知点击项发生了改变
        notifyItemChanged(image.getPosition());
        // 切换选中状态
        contentHolder.checkView.setSelected(isSelect ? false : true);
        if (clickAudioListener != null) {
            clickAudioListener.onChange(selectedImages);
        }
    }

    /**
     * Splits the whole path on dots and keeps the first piece, so "song.mp3" gives "song" and
     * "/music.d/a.mp3" gives "/music"; empty input gives "unknown".
     */
    private String getBaseName(String path) {
        String baseName = "unknown";
        if (TextUtils.isEmpty(path)) {
            return baseName;
        }
        String[] strings = path.split("\\.");
        if (strings != null && strings.length > 0) {
            baseName = strings[0];
        }
        return baseName;
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    /**
     * Holds the row's views; checkView shows the selection and itemLayout receives taps.
     */
    public class UploadMusicViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        LinearLayout checkViewLayout;
        ImageView checkView;
        TextView musicName;
        View divideLine;
        RelativeLayout itemLayout;

        public UploadMusicViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.checkViewLayout = itemView.findViewById(R.id.check_view_layout);
            this.checkView = itemView.findViewById(R.id.check_view);
            this.musicName = itemView.findViewById(R.id.music_name);
            this.divideLine = itemView.findViewById(R.id.divide_line_view);
            this.itemLayout = itemView.findViewById(R.id.layout_item_upload);
        }
    }

    /**
     * Receives the adapter's own selection list itself, not a copy, after each change.
     */
    public interface OnClickAudioListener {
        /**
         * 选中图片发生改变回调
         */
        void onChange(List<LocalMedia> selectMedia);
    }
}
