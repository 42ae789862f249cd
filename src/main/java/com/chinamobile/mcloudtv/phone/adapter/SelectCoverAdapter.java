/*
 * Shows cloud content thumbnails that the user can tick to pick a cover. The selection state lives
 * in mBooleanList, which is kept parallel to mDatas by index, and each bind reads the entry at
 * that position. A tap on the whole item goes through the adapter's own onClick to
 * OnItemClickListener and reports the View. A tap on the check area reports the position to
 * OnItemCheckboxListener. updateData appends new content and pads mBooleanList with false so the
 * two lists stay the same length.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;

import java.util.List;

public class SelectCoverAdapter extends BaseAdapter<ContentInfo> implements View.OnClickListener{
    private OnItemClickListener itemClickListener;
    private OnItemCheckboxListener checkboxListener;

    /**
     * mDatas and mBooleanList are public and matched by index; mBooleanList must have an entry for
     * every position that gets bound.
     */
    public List<ContentInfo> mDatas;
    public List<Boolean> mBooleanList=null;
    private Context appContext;

    public SelectCoverAdapter(Context context, List<ContentInfo> datas,List<Boolean> mboolean) {
        super(context, datas);
        appContext=context;
        this.mDatas = datas;
        this.mBooleanList = mboolean;
    }

    @Override
    public BaseViewHolder<ContentInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView=inflater.inflate(R.layout.phone_item_selete_cover_view,parent,false);
        // Every item view shares the adapter as its click handler, which forwards the tapped View,
        // not a position.
        itemView.setOnClickListener(this);
        return new SelectHolder(itemView);
    }

    public class SelectHolder extends BaseViewHolder<ContentInfo> {
        private final TextView tvSelectCheck;
        private final ImageView ivCover;
        private final LinearLayout llCheck;

        public SelectHolder(View itemView) {
            super(itemView);
            tvSelectCheck = itemView.findViewById(R.id.item_select_check);
            ivCover = itemView.findViewById(R.id.item_img_cover);
            llCheck = itemView.findViewById(R.id.item_ll_check);
        }

        @Override
        public void onBind(ContentInfo item, int position) {
            final RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            // The error and placeholder images are the same, so a failed load looks the same as
            // one still in progress.
            options.error(R.drawable.bg_default_small_picture);
            options.centerCrop();
            options.placeholder(R.drawable.bg_default_small_picture);
            Glide.with(context)
                    .asBitmap()
                    .load(item.getBigthumbnailURL())
                    .apply(options)
                    .into(ivCover);

            // The check mark is set from the boolean list on each bind, since recycled holders
            // keep the previous item's state.
            tvSelectCheck.setSelected(mBooleanList.get(position));
            llCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkboxListener!=null){
                        // The position captured at bind time is reported, and the listener is
                        // checked for null because it is optional.
                        checkboxListener.onItemCheckboxClick(position);
                    }
                }
            });
        }
    }

    /**
     * Appends the new items to the existing mDatas, then pads mBooleanList with false for every
     * index it lacks, so earlier ticks are kept. Example: with 5 items and 3 flags, adding 2 items
     * makes 7, and the loop adds flags at indexes 3 to 6. If mDatas is null, nothing changes and
     * no refresh happens.
     */
    public void updateData(List<ContentInfo> datas){
        if(mDatas!=null){
            // content of type 3 is skipped
            for(ContentInfo mContentInfo:datas){
                if(mContentInfo.getContentType()!=3){
                    mDatas.add(mContentInfo);
                }
            }
            for(int i=0;i<mDatas.size();i++){
                if(i>mBooleanList.size()-1){
                    mBooleanList.add(false);
                }
            }
            // A full refresh is needed because items were appended at the end and the flags were
            // padded.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if(itemClickListener!=null){
            itemClickListener.onItemClick(view);
        }
    }

    public void setOnItemClickLisener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }

    public interface OnItemCheckboxListener{
        void onItemCheckboxClick(int pos);
    }

    public void setOnItemCheckboxClickLisener(OnItemCheckboxListener listener){
        this.checkboxListener = listener;
    }
}
