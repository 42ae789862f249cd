package com.chinamobile.mcloudtv.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment pager adapter that adds a page marked {@link Laziable} only when it becomes the
 * current page, instead of when the pager preloads it as a neighbour. Other pages behave as in
 * FragmentPagerAdapter: added once, then detached and re-attached.
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {

    /**
     * Marks a fragment page that should be added only when it is shown.
     */
    public interface Laziable {
    }

    private final FragmentManager fragmentManager;
    private final SparseArray<Fragment> lazyItems = new SparseArray<>();
    private FragmentTransaction curTransaction;
    private Fragment currentPrimaryItem;

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    protected abstract Fragment getItem(ViewGroup container, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragmentManager.findFragmentByTag(makeTag(container.getId(), position));
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = getItem(container, position);
            if (fragment instanceof Laziable) {
                lazyItems.put(position, fragment);
            } else {
                transaction().add(container.getId(), fragment, makeTag(container.getId(), position));
            }
        }
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (lazyItems.get(position) == object) {
            lazyItems.remove(position);
        } else {
            transaction().detach((Fragment) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (lazyItems.get(position) == fragment) {
            lazyItems.remove(position);
            transaction().add(container.getId(), fragment, makeTag(container.getId(), position));
        }
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction transaction() {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        return curTransaction;
    }

    private static String makeTag(int viewId, int position) {
        return "android:switcher:" + viewId + ":" + position;
    }
}
