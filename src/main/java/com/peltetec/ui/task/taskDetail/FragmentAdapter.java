/*
 * Supplies a ViewPager with pages taken from a list of fragments it is given: the page at a
 * position is the fragment at that index, and the page count is the list size.
 */
package com.peltetec.ui.task.taskDetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Stored by reference, so the page order and count follow the caller's list as it stands.
     */
    private List<Fragment> fragments ;

    public FragmentAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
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
