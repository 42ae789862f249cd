/*
 * RecyclerView that measures its height against a very large AT_MOST bound instead of the limit
 * the parent gives, so it can grow to fit all of its content.
 */
package com.chinamobile.mcloudtv.phone.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {// Let the height grow with its content
        // Integer.MAX_VALUE >> 2 keeps the size within the bits a MeasureSpec reserves for size,
        // so the mode bits stay intact.
        super.onMeasure(widthSpec,
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));

    }
}
