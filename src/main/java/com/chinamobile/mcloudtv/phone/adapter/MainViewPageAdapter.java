/*
 * Pages a fixed list of fragments and tracks which one is the current primary page. setPrimaryItem
 * hides the menu and clears the user-visible hint of the previous primary fragment, sets both on
 * the new one, then lets the base class continue. getCurrentPrimaryItem returns that fragment,
 * which stays null until the first call.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class MainViewPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private Fragment mCurrentPrimaryItem;

    public MainViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        mCurrentPrimaryItem = null;

    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Acts only on a change, so repeated calls for the same page don't toggle the flags again.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);

            }
            mCurrentPrimaryItem = fragment;
        }
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentPrimaryItem() {
        return mCurrentPrimaryItem;
    }
}
