/*
 * Callback for item clicks, passing the item untyped along with its position.
 */
package com.chinamobile.mcloudtv.phone.base;

public interface OnItemClickListener {

    void onItemClick(Object data, int position);
}
