/*
 * Base for generic RecyclerView holders: subclasses bind one item of type T at a given position,
 * and the typed findViewById spares callers a cast.
 */
package com.chinamobile.mcloudtv.phone.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(T data, int position);

    public <T extends View> T findViewById(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }
}
