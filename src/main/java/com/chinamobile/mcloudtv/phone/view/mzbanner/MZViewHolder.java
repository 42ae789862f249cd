package com.chinamobile.mcloudtv.phone.view.mzbanner;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and binds its data.
 */
public interface MZViewHolder<T> {
    /**
     * Called once for each page built, always before onBind for that page.
     */
    View createView(Context context, int position);

    void onBind(Context context, int position, T data);
}
