/*
 * Shows the current folder path as a row of breadcrumb entries, one FileInfo per level. Each entry
 * shows the folder name, and the final entry gets its own color and loses the trailing arrow. A
 * tap reports the entry's position to OnItemClickListener, which decides where to go.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.utils.FileInfo;

import java.util.List;

/**
 * 文件夹导航adapter
 */
public class SelectFileDirectionAdapter extends BaseAdapter<FileInfo> {

    private OnItemClickListener itemClickListener;

    public SelectFileDirectionAdapter(Context context, List<FileInfo> list) {
        super(context, list);
    }

    public SelectFileDirectionAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder<FileInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout's root size is not applied to the item.
        return new DirectionHolder(inflater.inflate(R.layout.item_file_direction,null));
    }

    class DirectionHolder extends BaseViewHolder<FileInfo> {

        private TextView tvFolderName;
        private ImageView ivNext;
        private View rootView;

        @Override
        public void onBind(FileInfo obj, int position) {
            bindFolder(obj,position);
        }

        public DirectionHolder(View itemView) {
            super(itemView);
            tvFolderName = (TextView) findViewById(R.id.tv_folder_name);
            ivNext = (ImageView) findViewById(R.id.iv_next);
            rootView = itemView;
        }

        public void bindFolder(FileInfo data, final int position) {
            tvFolderName.setText(data.getFileName());
            // the last entry of the path is shown in its own color without the arrow
            if (position >= list.size() - 1) {
                tvFolderName.setTextColor(context.getResources().getColor(R.color.file_nav_color_last));
                ivNext.setVisibility(View.GONE);
            } else {
                tvFolderName.setTextColor(context.getResources().getColor(R.color.file_nav_color));
                ivNext.setVisibility(View.VISIBLE);
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so it must be set before any
                    // entry is tapped; the position is the one captured at bind time.
                    itemClickListener.onItemClickListener(position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }
}
