// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (not served): the row type a multi-type adapter keys its layouts on.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
