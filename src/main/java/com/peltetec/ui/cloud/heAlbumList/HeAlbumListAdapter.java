/*
 * Shows cloud files as rows in which at most one row can be checked. convert fills each row and
 * registers the adapter itself as the child-click listener. onItemChildClick stores or clears the
 * checked position and redraws the whole list, and getSelect returns that position to the caller.
 */
package com.peltetec.ui.cloud.heAlbumList;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltetec.R;
import com.peltetec.bean.CloudFile;
import com.peltetec.utils.ImageUtils;

public class HeAlbumListAdapter extends BaseQuickAdapter<CloudFile, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Layout position of the single checked row; -1 means no row is checked.
     */
    int pos = -1;

    public HeAlbumListAdapter() {
        super(R.layout.item_file_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudFile item) {
        helper.setText(R.id.fileName, item.getName())
                .setText(R.id.fileDate, item.getCreateDate());
        // File type 0 shows its size, while any other type shows no size and gets the folder icon
        // before the image load below.
        if (item.getFileType() == 0) {
            helper.setText(R.id.fileSize, item.getSize());
        } else {
            helper.setText(R.id.fileSize, "");
            helper.setImageResource(R.id.fileIcon, R.drawable.folder);
        }
        ImageUtils.loadImg(mContext, item.getIconPath(), R.drawable.folder, (ImageView) helper.getView(R.id.fileIcon));

        // A row shows checked only when its layout position equals pos, so checking another row
        // unchecks the previous one once notifyDataSetChanged redraws.
        helper.setChecked(R.id.checkBox, helper.getLayoutPosition() == pos);
        helper.addOnClickListener(R.id.checkBox);
        setOnItemChildClickListener(this);
    }

    public int getSelect() {
        return pos;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (((CheckBox) view).isChecked()) {
            pos = position;
        } else {
            pos = -1;
        }
        notifyDataSetChanged();
    }


}
