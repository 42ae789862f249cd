/*
 * Builds every row of a BaseAdapter over AlbumInfo from the time_fragment_head layout, whatever
 * the view type; binding leaves each row exactly as inflated.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;

public class TimeFragmentAdapter extends BaseAdapter<AlbumInfo> {

    public TimeFragmentAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<AlbumInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new TimeFragmentHeaderViewHolder(context, inflater.inflate(R.layout.time_fragment_head, parent, false));
    }

    /**
     * 头部信息
     */
    class TimeFragmentHeaderViewHolder extends BaseViewHolder<AlbumInfo> {

        public TimeFragmentHeaderViewHolder(Context context, View itemView) {
            super(itemView);
        }

        /**
         * Does nothing, so neither the album nor the position changes the header view.
         */
        @Override
        public void onBind(AlbumInfo recommendBeans, int position) {
        }
    }

}
