/*
 * Binds CloudFile rows and keeps the checked ones in checkCloudFiles, reporting every change to a
 * single OnFileCheckListener. A row's check state lives in CloudFile.isCheck and is copied to the
 * checkbox on each bind. onItemChildClick updates both that flag and the list.
 */
package com.peltetec.ui.cloud.fileAll;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltetec.R;
import com.peltetec.bean.CloudFile;
import com.peltetec.utils.DrawableUtils;
import com.peltetec.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件列表
 */

public class FileListAdapter extends BaseQuickAdapter<CloudFile,BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener{

    private OnFileCheckListener fileCheckListener;
    /**
     * Checked files in the order they were checked; getCheckCloudFiles hands out this list by
     * reference.
     */
    ArrayList<CloudFile> checkCloudFiles=new ArrayList<>();

    public FileListAdapter() {
        super(R.layout.item_file_list, null);
    }

    @Override
    public void setNewData(@Nullable List<CloudFile> data) {
        // Replacing the data drops every check and notifies the listener with null, so the host
        // can hide its tools bar.
        checkCloudFiles.clear();
        if(fileCheckListener!=null){
            fileCheckListener.onFileListCheck(null);
        }
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CloudFile cloudFile) {

        helper.setText(R.id.fileName,cloudFile.getName())
                .setText(R.id.fileDate,cloudFile.getCreateDate());
        // fileType 0 is a file. A file with an iconPath loads it, using the drawable named "icon_"
        // plus the media type as placeholder; without an iconPath, that drawable itself is loaded
        // with folder as fallback. Other types show the folder icon and no size.
        if(cloudFile.getFileType()==0){
            helper.setText(R.id.fileSize,cloudFile.getSize());
            if(!TextUtils.isEmpty(cloudFile.getIconPath())) {
                ImageUtils.loadImg(mContext, cloudFile.getIconPath(),
                        DrawableUtils.getDrawableId(mContext, "icon_" + cloudFile.getMediaType()), ((ImageView) helper.getView(R.id.fileIcon)));
            } else {
                ImageUtils.loadImg(mContext, DrawableUtils.getDrawableId(mContext, "icon_" + cloudFile.getMediaType())
                        , R.drawable.folder, ((ImageView) helper.getView(R.id.fileIcon)));
            }
        }else{
            helper.setText(R.id.fileSize,"");
            helper.setImageResource(R.id.fileIcon,R.drawable.folder);
        }
        // Only the checkbox is registered as a child click target; taps on the rest of the row go
        // to the item click listener.
        helper.addOnClickListener(R.id.checkBox);
        setOnItemChildClickListener(this);
        // Set from the model on every bind so that recycled rows do not keep another item's check.
        helper.setChecked(R.id.checkBox,cloudFile.isCheck());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CloudFile cloudFile = getItem(position);
        // The checkbox has already toggled when the click arrives, so its new state decides
        // whether the file is added to or removed from the list.
        cloudFile.setCheck(((CheckBox)view).isChecked());
        if(cloudFile.isCheck()){
            checkCloudFiles.add(cloudFile);
        }else{
            checkCloudFiles.remove(cloudFile);
        }
        if (fileCheckListener!=null){
            fileCheckListener.onFileListCheck(cloudFile);
        }
    }

    public ArrayList<CloudFile> getCheckCloudFiles() {
        return checkCloudFiles;
    }

    public interface OnFileCheckListener{
        void onFileListCheck(CloudFile cloudFile);
    }

    public void setOnFileCheckListener(OnFileCheckListener onFileCheckListener) {
        this.fileCheckListener=onFileCheckListener;
    }
}
