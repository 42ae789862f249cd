// Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout, not served): a tab was tapped, newly or again.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
