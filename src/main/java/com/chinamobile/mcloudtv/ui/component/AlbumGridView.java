/*
 * Makes a GridView measure itself as tall as all of its rows by passing a very large AT_MOST
 * height to the normal GridView measurement.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AlbumGridView extends GridView {
    public AlbumGridView(Context context) {
        super(context);
    }

    public AlbumGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // expand to full content height so the grid does not scroll on its own
        int realExpandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits in the 30 size bits of a
        // MeasureSpec, because its top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, realExpandSpec);

    }
}
