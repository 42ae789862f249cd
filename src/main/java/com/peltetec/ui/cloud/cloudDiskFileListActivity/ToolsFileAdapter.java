/*
 * Pages a caller-supplied fragment list through a FragmentStatePagerAdapter. The list is held by
 * reference, so the page count and order follow whatever the list holds when the pager asks.
 */
package com.peltetec.ui.cloud.cloudDiskFileListActivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ToolsFileAdapter extends FragmentStatePagerAdapter {

    List<Fragment> fragments;

    public ToolsFileAdapter(List<Fragment> fragments, FragmentManager childFragmentManager) {
        super(childFragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
