/*
 * Contract for holders that are bound with a group, a pivot and an item name.
 */
package com.chinamobile.mcloudtv.phone.base;

public interface SyncBaseViewHolder {
    void bindData(int pivotPosition, String groupName, String pivot, String itemName, int position);
}
