/*
 * Shows ContentInfo thumbnails, each with a tick box. Per-row checked state is kept in
 * mBooleanList, which matches mDatas by index, and tempCount holds the number of ticked rows,
 * capped at 300. Thumbnails load through Glide from the big-thumbnail URL, and rows of content
 * type 3 also show a video flag. Each tick toggle reports the new count to the
 * SelectCoverAdapter.OnItemCheckboxListener. A whole-row click goes to the item click listener
 * with the row view.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.utils.MessageHelper;

import java.util.List;

/**
 * 封面修改页面选择个人/家庭适配器.
 */
public class SelectPictureAdapter extends BaseAdapter<ContentInfo> implements View.OnClickListener {
    /** 上下文对象. **/
    private Context context;
    /** 数据. **/
    public List<ContentInfo> mDatas;
    /** 每项是否选中. **/
    public List<Boolean> mBooleanList = null;
    /** 已选数量. **/
    public int tempCount = 0;

    /**
     * 构造方法.
     * @param context 上下文
     * @param datas 数据
     * @param booleanList 每项是否选中
     */
    public SelectPictureAdapter(Context context, List<ContentInfo> datas
            , List<Boolean> booleanList) {
        super(context, datas);
        this.context = context;
        this.mDatas = datas;
        this.mBooleanList = booleanList;


    }
    @Override
    public BaseViewHolder<ContentInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.phone_item_selete_cover_view, parent, false);
        view.setOnClickListener(this);
        return new SelectHolder(view);
    }
    @Override
    public void onClick(View v) {
        if (null != itemClickListener) {
            itemClickListener.onItemClick(v);
        }
    }
    /**
     * 更新数据.
     * @param results 数据
     */
    public void updateData(List<ContentInfo> results) {
        if (null != mDatas) {
            for (ContentInfo result : results) {
                mDatas.add(result);
            }

            // Adds a false flag for each index past the end of mBooleanList. For example, 20 flags
            // and 30 items after appending gives 10 new false flags. mBooleanList must be non-null
            // whenever mDatas is.
            for (int i = 0; i < mDatas.size(); i++) {
                if (i > mBooleanList.size() - 1) {
                    mBooleanList.add(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickLisener(SelectCoverAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setOnItemCheckboxClickLisener(SelectCoverAdapter.OnItemCheckboxListener checkboxListener) {
        this.checkboxListener = checkboxListener;
    }

    public class SelectHolder extends BaseViewHolder<ContentInfo> {
        private final TextView selectCheck;
        private final ImageView coverImage;
        private final ImageView videoFlag;
        private final LinearLayout checkLayout;

        public SelectHolder(View itemView) {
            super(itemView);
            selectCheck = itemView.findViewById(R.id.item_select_check);
            coverImage = itemView.findViewById(R.id.item_img_cover);
            videoFlag = itemView.findViewById(R.id.video_flag_iv);
            checkLayout = itemView.findViewById(R.id.item_ll_check);
        }
        @Override
        public void onBind(ContentInfo data, int position) {
            RequestOptions options = new RequestOptions();
            // The same default picture serves as placeholder and error image, and centerCrop fills
            // the cover view.
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.error(R.drawable.bg_default_small_picture);
            options.centerCrop();
            options.placeholder(R.drawable.bg_default_small_picture);
            Glide.with(context)
                .asBitmap()
                .load(data.getBigthumbnailURL())
                .apply(options)
                .into(coverImage);

            // mBooleanList must hold an entry for every bound position. updateData keeps this true
            // for appended rows.
            selectCheck.setSelected(mBooleanList.get(position));
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is flipped in the list first and set back below if the cap is
                    // reached.
                    Boolean isChecked = !mBooleanList.get(position);
                    mBooleanList.set(position, isChecked);
                    if (isChecked) {
                        // Once 300 rows are ticked, a further check is refused: the flag goes back
                        // to false, the box stays unticked, and a long toast is shown. For
                        // example, at tempCount 299 one more tick is accepted and the count
                        // becomes 300.
                        if (tempCount < 300) {
                            ++tempCount;
                            selectCheck.setSelected(isChecked);
                        } else {
                            isChecked = !isChecked ? true : false;
                            mBooleanList.set(position, isChecked);
                            MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_can_only_choose_more, Toast.LENGTH_LONG);
                        }
                    } else {
                        selectCheck.setSelected(isChecked);
                        --tempCount;
                    }
                    // Receives the ticked count, not a row position. It is also called for refused
                    // ticks, with the count unchanged. checkboxListener must be set before the
                    // first tap.
                    checkboxListener.onItemCheckboxClick(tempCount);
                }
            });
            if (data.getContentType() == 3) {
                videoFlag.setVisibility(View.VISIBLE);
            } else {
                videoFlag.setVisibility(View.GONE);
            }
        }
    }

    private SelectCoverAdapter.OnItemClickListener itemClickListener;
    private SelectCoverAdapter.OnItemCheckboxListener checkboxListener;

    public interface OnItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }

    /** 个人家庭云勾选监听. **/
    public interface OnItemCheckboxListener {
        void onItemCheckboxClick(int position);
    }

}
