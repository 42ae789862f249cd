/*
 * A RecyclerView that always gets a vertical LinearLayoutManager in its constructor, with an
 * optional thin divider between rows.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lxj.xpopup.util.XPopupUtils;

public class VerticalRecyclerView extends RecyclerView {

    public VerticalRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public VerticalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Each call adds another DividerItemDecoration, so a second call stacks a second divider and
     * its spacing. For a vertical list the decoration uses the drawable's height, here 0.4 dp
     * converted by XPopupUtils, and stretches it across the list, so the width of 10 is not what
     * gets drawn.
     */
    public void setupDivider() {
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setSize(10, XPopupUtils.dp2px(getContext(), 0.4f));
        divider.setDrawable(drawable);
        addItemDecoration(divider);
    }
}
