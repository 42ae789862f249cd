/*
 * Supplies banner pages from a list of views built in advance instead of inflating them.
 * createView returns the view at the given position and stores its video frame and cover image in
 * fields. onBind loads the template's coverUrl into that stored image with Glide. The fields hold
 * only the children of the last view created, so onBind must follow createView for the same
 * position.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.view.mzbanner.MZViewHolder;
import com.d.lib.aster.bean.MovieBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板view holder.
 */
public class TemplateBannerViewHolder implements MZViewHolder<MovieBean.TemplateModel> {
    /** 视频布局. **/
    private FrameLayout videoLayout;
    /** 封面图片. **/
    private ImageView mImageView;
    /** view集合. **/
    public List<View> mViewList = new ArrayList<>();
    /**
     * 构造方法.
     * @param datas 数据
     */
    public TemplateBannerViewHolder(List<View> datas) {
        // A null list leaves mViewList empty, and then any createView call is out of range.
        if (null != datas) {
            mViewList.clear();
            mViewList.addAll(datas);
        }
    }
    @Override
    public View createView(Context context, int position) {
        // position must be within the list given to the constructor.
        View rootView = mViewList.get(position);
        videoLayout = rootView.findViewById(R.id.fl_video);
        mImageView = rootView.findViewById(R.id.iv_cover);
        return rootView;
    }

    @Override
    public void onBind(Context context, int position, MovieBean.TemplateModel data) {
        Glide.with(context).load(data.coverUrl).into(mImageView);
    }

    public List<View> getViewList() {
        return mViewList;
    }
}
