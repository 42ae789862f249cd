/*
 * Grid adapter built on BaseQuickAdapter that shows cloud image files with a name, a thumbnail and
 * a checkbox. It keeps a list of checked files that callers read through getCheckCloudFiles. A
 * checkbox tap sets the file's check flag, adds it to or removes it from that list, then tells the
 * check listener. setNewData empties the list and signals the listener with null before the rows
 * are replaced.
 */
package com.peltetec.ui.cloud.fileImage;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltetec.R;
import com.peltetec.bean.CloudFile;
import com.peltetec.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class FileImageAdapter extends BaseQuickAdapter<CloudFile, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener {


    public FileImageAdapter() {
        // Starts with no rows; data arrives through setNewData or addData.
        super(R.layout.item_file_image, null);
    }

    @Override
    public void setNewData(@Nullable List<CloudFile> data) {
        // Clearing first keeps files checked on an earlier data set out of the selection; the null
        // item tells the listener the selection was reset rather than one file toggled.
        checkedFiles.clear();
        if (checkListener != null) {
            checkListener.onFileListCheck(null);
        }
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudFile item) {
        helper.setText(R.id.fileName, item.getName());
        ImageView imgFileIcon = helper.getView(R.id.fileIcon);
        ImageUtils.loadImg(mContext, item.getIconPath(), R.drawable.cloud_image_default, imgFileIcon);
        // Registering the checkbox as a child view routes its taps to onItemChildClick along with
        // the row position.
        helper.addOnClickListener(R.id.checkBox);
        setOnItemChildClickListener(this);

        // The checkbox state comes from the item's flag, so a recycled cell shows each file's own
        // state.
        helper.setChecked(R.id.checkBox, item.isCheck());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CloudFile item = getItem(position);
        // The view is the checkbox registered in convert, and its state has already toggled when
        // the click arrives, so reading it gives the new state.
        item.setCheck(((CheckBox) view).isChecked());
        if (item.isCheck()) {
            checkedFiles.add(item);
        } else {
            checkedFiles.remove(item);
        }
        if (checkListener != null) {
            checkListener.onFileListCheck(item);
        }
    }

    /**
     * The getter hands out this same list, so callers see later changes and their own edits reach
     * it.
     */
    ArrayList<CloudFile> checkedFiles = new ArrayList<CloudFile>();

    public ArrayList<CloudFile> getCheckCloudFiles() {
        return checkedFiles;
    }

    private OnFileCheckListener checkListener;

    public void setOnFileCheckListener(OnFileCheckListener onFileCheckListener) {
        checkListener = onFileCheckListener;
    }

    public interface OnFileCheckListener {
        void onFileListCheck(CloudFile item);
    }

}
