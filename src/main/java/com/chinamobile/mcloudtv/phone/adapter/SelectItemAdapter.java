/*
 * Backs a list of ContentInfo items with a row layout whose holder binds nothing, so each row
 * shows only what the inflated layout itself contains. The one adapter instance is the click
 * listener for every row, and its onClick passes the tapped row view to the registered
 * SelectCoverAdapter.OnItemClickListener. updateData appends results to the list given to the
 * constructor and then redraws all rows.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;

import java.util.List;

/**
 * 封面修改页面选择个人/家庭适配器.
 */
public class SelectItemAdapter extends BaseAdapter<ContentInfo> implements View.OnClickListener {
    /** 上下文对象. **/
    private Context context;

    /** 数据. **/
    public List<ContentInfo> mDatas;

    /**
     * 构造方法.
     * @param context 上下文
     * @param datas 数据
     */
    public SelectItemAdapter(Context context, List<ContentInfo> datas) {
        super(context, datas);
        this.context = context;
        this.mDatas = datas;
    }
    @Override
    public BaseViewHolder<ContentInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.phone_item_selete_picture, parent, false);
        // Every row shares this adapter as its click listener, so onItemClick receives only the
        // row view and no position.
        view.setOnClickListener(this);
        return new SelectHolder(view);
    }
    @Override
    public void onClick(View v) {
        // Row taps made before setOnItemClickLisener is called are dropped silently.
        if (null != itemClickListener) {
            itemClickListener.onItemClick(v);
        }
    }
    /**
     * 更新数据.
     * @param results 数据
     */
    public void updateData(List<ContentInfo> results) {
        // If the adapter was built with a null list, new results are ignored and nothing is
        // redrawn. Otherwise the results are appended in order, duplicates included, to the list
        // passed to the constructor.
        if (null != mDatas) {
            for (ContentInfo result : results) {
                mDatas.add(result);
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
        public SelectHolder(View itemView) {
            super(itemView);
        }
        /**
         * Binds nothing, so a recycled row keeps whatever its views already hold.
         */
        @Override
        public void onBind(ContentInfo data, int position) {

        }
    }

    private SelectCoverAdapter.OnItemClickListener itemClickListener;
    private SelectCoverAdapter.OnItemCheckboxListener checkboxListener;

    public interface OnItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }

    /**
     * 勾选监听.
     */
    public interface OnItemCheckboxListener {
        void onItemCheckboxClick(int position);
    }

}
