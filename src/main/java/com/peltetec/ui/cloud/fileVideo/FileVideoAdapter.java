/*
 * Binds cloud files into grid cells that show a name, a loaded icon and a checkbox, and keeps a
 * list of the files the user has ticked. A tap on a cell's checkbox copies its state into the
 * file, adds the file to the list or removes it, then tells the one registered listener. Replacing
 * the data empties the list and calls the listener with null, so the host sees both as a selection
 * change.
 */
package com.peltetec.ui.cloud.fileVideo;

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

public class FileVideoAdapter extends BaseQuickAdapter<CloudFile, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    private OnFileCheckListener fileCheckListener;
    /**
     * Files appear in the order they were ticked; getCheckCloudFiles hands out this same list, not
     * a copy.
     */
    ArrayList<CloudFile> checkedFiles = new ArrayList<>();

    public FileVideoAdapter() {
        super(R.layout.item_file_image, null);
    }

    @Override
    public void setNewData(@Nullable List<CloudFile> data) {
        checkedFiles.clear();
        if (fileCheckListener != null) {
            fileCheckListener.onFileListCheck(null);
        }
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudFile item) {
        helper.setText(R.id.fileName, item.getName());
        ImageUtils.loadImg(mContext, item.getIconPath(),R.drawable.cloud_image_default,(ImageView) helper.getView(R.id.fileIcon));

        helper.addOnClickListener(R.id.checkBox);
        setOnItemChildClickListener(this);

        // Setting the checkbox from the file's own flag stops a recycled cell from showing another
        // file's tick.
        helper.setChecked(R.id.checkBox, item.isCheck());
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CloudFile file = getItem(position);
        // Only the checkbox is registered for child clicks, so the view is that box and isChecked
        // already gives the new state.
        CheckBox checkBox = (CheckBox) view;
        file.setCheck(checkBox.isChecked());
        if (file.isCheck()) {
            checkedFiles.add(file);
        } else {
            checkedFiles.remove(file);
        }
        if (fileCheckListener != null) {
            fileCheckListener.onFileListCheck(file);
        }
    }

    public ArrayList<CloudFile> getCheckCloudFiles() {
        return checkedFiles;
    }

    public void setOnFileCheckListener(OnFileCheckListener fileCheckListener) {
        this.fileCheckListener = fileCheckListener;
    }

    public interface OnFileCheckListener {
        void onFileListCheck(CloudFile file);
    }
}
