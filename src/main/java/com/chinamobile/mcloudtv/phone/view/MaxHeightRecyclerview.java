/*
 * A RecyclerView whose height is capped on every measure pass. The parent's height spec is
 * replaced with AT_MOST of a cap that ScreenUtils.dip2px computes from 180, so shorter content
 * wraps and taller content is held at the cap.
 */
package com.chinamobile.mcloudtv.phone.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chinamobile.mcloudtv.phone.util.ScreenUtils;

public class MaxHeightRecyclerview extends RecyclerView {

    private Context mContext;
    public MaxHeightRecyclerview(Context context) {
        this(context,null);
    }

    public MaxHeightRecyclerview(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MaxHeightRecyclerview(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The incoming heightSpec is discarded, so a tighter or EXACTLY limit from the parent has
        // no effect here.
        heightSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.dip2px(mContext,180.0F), View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
