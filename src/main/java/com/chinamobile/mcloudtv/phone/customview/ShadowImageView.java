/*
 * Image view that sets a 2 dp elevation on itself at construction so the platform draws a shadow
 * beneath it. Both shorter constructors funnel into the three-argument one.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Thumbnail image of the album detail rows, lifted by a small shadow.
 */
public class ShadowImageView extends AppCompatImageView {

    public ShadowImageView(Context context) {
        this(context, null);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 2 dp in pixels, for example 6 px at density 3.
        ViewCompat.setElevation(this, 2 * context.getResources().getDisplayMetrics().density);
    }
}
