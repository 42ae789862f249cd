/*
 * Lists cloud files for batch selection and keeps mBooleanList as a parallel list of checked flags
 * with the same indices as mDatas. The constructor, updateData and deleteItem all change both
 * lists together to keep that alignment. Each row shows a name, a date converted from a
 * yyyyMMddHHmmss timestamp, a formatted size, a type icon and a download-state badge. Tapping a
 * row forwards to the option trigger, which flips that row's flag and reports the position to
 * OnItemCheckboxListener. setState updates rows by content ID.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.util.FileSizeUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BatchManagementAdapter extends BaseAdapter<CloudContent> {

    /**
     * Holds the list passed to the constructor; updateData and deleteItem change it in place
     * instead of replacing it.
     */
    public List<CloudContent> mDatas;
    /**
     * One flag per item at the same index; true means the row is checked.
     */
    public List<Boolean> mBooleanList = new ArrayList<>();
    private Context hostContext;
    private OnItemClickListener itemClickListener;
    private OnItemCheckboxListener checkboxListener;
    private SimpleDateFormat dateFormat;
    /**
     * Parses the server timestamp pattern; dateFormat then prints only the day part.
     */
    private SimpleDateFormat timestampFormat;


    public BatchManagementAdapter(Context context, List<CloudContent> items) {
        super(context, items);
        this.hostContext = context;
        this.mDatas = items;
        // A null list leaves the flag list empty, so flags are only added later through
        // updateData.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                mBooleanList.add(false);
            }
        }
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    }

    @Override
    public BaseViewHolder<CloudContent> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_batch_management_file, parent, false);
        return new FileHolder(view);
    }

    /**
     * With isLoadData true the current items and flags are cleared and replaced; with false the
     * new items are appended. list must not be null, because it is iterated.
     */
    public void updateData(List<CloudContent> list, boolean isLoadData) {
        if (mDatas != null) {
            if (isLoadData) {
                mDatas.clear();
                mBooleanList.clear();
            }
            for (CloudContent item : list) {
                mDatas.add(item);
            }
            // Pads flags with false only for indices beyond the current flag count, so earlier
            // selections survive an append. For example, 3 flagged items plus 2 new items adds two
            // false entries.
            for (int i = 0; i < mDatas.size(); i++) {
                if (i > mBooleanList.size() - 1) {
                    mBooleanList.add(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickLisener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemCheckboxClickLisener(OnItemCheckboxListener listener) {
        checkboxListener = listener;
    }

    /**
     * Removes every item whose content ID matches, along with the flag at the same index, so both
     * lists stay the same length before the full refresh.
     */
    public void deleteItem(List<String> deletedContentIDs) {
        for (String id : deletedContentIDs) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (id.equals(mDatas.get(i).getContentID())) {
                    mDatas.remove(i);
                    mBooleanList.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Every matching item gets the new state, but only the last match index is refreshed; if no ID
     * matches, index stays 0 and row 0 is refreshed.
     */
    public void setState(String mContentID, int state) {
        int index = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            CloudContent content = mDatas.get(i);
            if (mContentID.equals(content.getContentID())) {
                content.setState(state);
                index = i;
            }
        }
        notifyItemChanged(index);
    }


    public class FileHolder extends BaseViewHolder<CloudContent> {
        public TextView tvFileName;
        public TextView tvFileDate;
        public TextView tvFileSize;
        public View rootView;
        public ImageView ivFilePic;
        private final TextView checkbox;
        public LinearLayout llOptionTrigger;
        public ImageView ivState;


        public FileHolder(View itemView) {
            super(itemView);

            ivFilePic = itemView.findViewById(R.id.iv_file_pic);
            tvFileName = itemView.findViewById(R.id.tv_file_name);
            tvFileDate = itemView.findViewById(R.id.tv_file_date);
            tvFileSize = itemView.findViewById(R.id.tv_file_size);
            checkbox = itemView.findViewById(R.id.item_file_checkbox);
            llOptionTrigger = itemView.findViewById(R.id.ll_option_trigger);
            ivState = itemView.findViewById(R.id.iv_state);

            this.rootView = itemView;
        }


        @Override
        public void onBind(CloudContent file, final int pos) {
            try {
                // A null timestamp throws NullPointerException and a malformed one throws
                // ParseException; both leave the date blank.
                tvFileDate.setText(dateFormat.format(timestampFormat.parse(file.getLastUpdateTime())));
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
                tvFileDate.setText("");
            }

            tvFileName.setText(file.getContentName());

            try {
                // A non-numeric or null size makes Long.parseLong throw NumberFormatException,
                // which shows the "unknown" text.
                tvFileSize.setText(FileSizeUtil.formetFileSize(Long.parseLong(file.getContentSize())));
            } catch (NumberFormatException e) {
                tvFileSize.setText("未知");
            }

            // Taps anywhere on the row run the option trigger's handler, so the whole row toggles
            // selection.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llOptionTrigger.performClick();
                }
            });
            loadFileIcon(ivFilePic, file);
            // Reads the flag by position, so mBooleanList must hold an entry for every bound
            // position.
            Boolean isChecked = mBooleanList.get(pos);

            checkbox.setSelected(isChecked);
            llOptionTrigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no checkbox listener set, taps change nothing; otherwise the view and
                    // flag flip together before the listener gets the position.
                    if (checkboxListener != null) {
                        Boolean isCheck = mBooleanList.get(pos);
                        checkbox.setSelected(!isCheck);
                        mBooleanList.set(pos, !isCheck);
                        checkboxListener.onItemCheckboxClick(pos);
                    }
                }
            });
            // States 0 to 3 map to no badge, downloaded, failed and an animated downloading GIF;
            // any other value leaves the badge as a recycled row last set it.
            switch (file.getState()) {
                case 0:
                    ivState.setVisibility(View.GONE);
                    break;
                case 1:
                    ivState.setVisibility(View.VISIBLE);
                    ivState.setImageResource(R.drawable.filemusic_ic_downloaded);
                    break;
                case 2:
                    ivState.setVisibility(View.VISIBLE);
                    ivState.setImageResource(R.drawable.filemusic_ic_downloadfailed);
                    break;
                case 3:
                    ivState.setVisibility(View.VISIBLE);
                    Glide.with(rootView.getContext()).asGif().load(R.drawable.filemusic_ic_downloading_gif).into(ivState);
                    break;
            }

        }

        /**
         * Images load their large thumbnail through Glide with a placeholder that is also used on
         * error; other recognised types get a fixed drawable by suffix.
         */
        private void loadFileIcon(ImageView view, CloudContent file) {
            switch (CommonUtil.getFileTypeBySuffix(file.getContentSuffix())) {
                case IMG:
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.bg_default_small_picture)
                            .error(R.drawable.bg_default_small_picture);
                    Glide.with(view.getContext()).setDefaultRequestOptions(options).load(file.getBigthumbnailURL()).into(view);
                    break;
                case EXCEL:
                    view.setImageResource(R.drawable.file_ic_xlsx);
                    break;
                case WORD:
                    view.setImageResource(R.drawable.file_ic_doc);
                    break;
                case PPT:
                    view.setImageResource(R.drawable.file_ic_ppt);
                    break;
                case ZIP:
                    view.setImageResource(R.drawable.file_ic_rar);
                    break;
                case PDF:
                    view.setImageResource(R.drawable.file_ic_pdf);
                    break;
                case UNKNOWN:
                    view.setImageResource(R.drawable.file_ic_default);
                    break;
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);

        void onFilePreview(CloudContent file);
    }

    /**
     * Called after the row's flag has been flipped, with the position that was tapped.
     */
    public interface OnItemCheckboxListener {
        void onItemCheckboxClick(int position);
    }
}
