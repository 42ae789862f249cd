/*
 * Serves a caller-filled list of fragments to a ViewPager, one page per fragment in the order they
 * were added.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TransferViewPagerAdapter extends FragmentPagerAdapter{


    /**
     * Pages are indexed by list position, so getItem and getFragment throw for an index outside
     * the list.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public TransferViewPagerAdapter(FragmentManager fm){
        super(fm);
    }
    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public Fragment getFragment(int position){
        return  fragments.get(position);
    }

    /**
     * Adds a page at the end; getCount grows by one.
     */
    public void addFragment(Fragment fragment){
        fragments.add(fragment);
    }

}
