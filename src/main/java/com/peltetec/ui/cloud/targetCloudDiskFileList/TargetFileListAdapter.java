/*
 * Binds each CloudFile to an item_file_list row: name and creation date always, with the selection
 * checkbox hidden. Rows with fileType 0 are drawn as files, with size and an icon chosen by media
 * type; every other type is drawn as a folder.
 */
package com.peltetec.ui.cloud.targetCloudDiskFileList;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltetec.R;
import com.peltetec.bean.CloudFile;
import com.peltetec.utils.DrawableUtils;
import com.peltetec.utils.ImageUtils;

public class TargetFileListAdapter extends BaseQuickAdapter<CloudFile, BaseViewHolder> {
    public TargetFileListAdapter() {
        super(R.layout.item_file_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper,CloudFile  dateItem) {

        helper
                .setText(R.id.fileName,dateItem.getName())
                .setGone(R.id.checkBox, false)
                .setText(R.id.fileDate,dateItem.getCreateDate());

        if (dateItem.getFileType() == 0) {
            helper.setText(R.id.fileSize,dateItem.getSize());
            if(!TextUtils.isEmpty(dateItem.getIconPath())) {
                // The drawable is looked up by the name "icon_" plus the media type and passed to
                // ImageUtils.loadImg together with the icon path.
                ImageUtils.loadImg(mContext, dateItem.getIconPath(), DrawableUtils.getDrawableId(mContext, "icon_" + dateItem.getMediaType()), (ImageView) helper.getView(R.id.fileIcon));
            }else {
                // Without an icon path, the media-type drawable and the folder drawable are passed
                // instead.
                ImageUtils.loadImg(mContext, DrawableUtils.getDrawableId(mContext, "icon_" + dateItem.getMediaType()), R.drawable.folder, (ImageView) helper.getView(R.id.fileIcon));
            }
        } else {
            // Rows are reused across items, so the size text is cleared here to keep a file's size
            // from showing on a folder row.
            helper.setText(R.id.fileSize,"");
            helper.setImageResource(R.id.fileIcon,R.drawable.folder);

        }
    }
}
