/*
 * Pages through a fixed, caller-supplied list of fragments on top of LazyFragmentPagerAdapter. It
 * records the fragment the pager last made primary so callers can reach the visible page through
 * getCurrentPrimaryItem.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.chinamobile.mcloudtv.view.LazyFragmentPagerAdapter;

import java.util.List;

public class CloudHomeViewPageAdapter extends LazyFragmentPagerAdapter {


    private List<Fragment> fragments;
    /**
     * Null until the pager first calls setPrimaryItem.
     */
    private Fragment primaryFragment;
    private String[] pageTitles;

    public CloudHomeViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        primaryFragment = null;
    }

    public CloudHomeViewPageAdapter(FragmentManager fm, List<Fragment> fragments, String[] pageTitles) {
        super(fm);
        this.fragments = fragments;
        this.pageTitles = pageTitles;
        primaryFragment = null;
    }

    public Fragment getCurrentPrimaryItem() {
        return primaryFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // An object that is not a Fragment is stored as null.
        primaryFragment = object instanceof Fragment ? (Fragment) object : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    protected Fragment getItem(ViewGroup container, int position) {
        // Returns the existing instance from the list rather than creating a new fragment.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs the three-argument constructor and a title for every page. With the two-argument
        // constructor pageTitles is null and this throws.
        return pageTitles[position];
    }
}
