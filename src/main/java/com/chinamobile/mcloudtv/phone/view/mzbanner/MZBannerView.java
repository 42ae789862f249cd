/*
 * Shows a horizontal banner: a ViewPager plus a row of dot views inside a RelativeLayout. Nothing
 * appears until setPages, which builds the adapter from a copy of the data, installs it and
 * rebuilds one dot per page; the page listener added in the constructor then recolours the dots on
 * every selection. Each page comes from a fresh holder of the creator, and a page click goes to
 * whichever BannerPageClickListener is set when the click happens, since the inner adapter reads
 * that field of the banner.
 */
package com.chinamobile.mcloudtv.phone.view.mzbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of the movie template screen: a ViewPager whose pages are made by the holders of an
 * MZHolderCreator, showing the neighbouring pages at the sides, with an optional dot indicator
 * and a page click listener.
 */
public class MZBannerView<T> extends RelativeLayout {

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorContainer;
    private MZPagerAdapter<T> pageAdapter;
    private BannerPageClickListener pageClickListener;

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40dp of side padding with clipToPadding off lets the neighbouring pages show at the
        // edges; at density 2 that is 80px on each side and a 20px gap between pages.
        int sidePadding = (int) (40 * getResources().getDisplayMetrics().density);
        viewPager = new ViewPager(context);
        viewPager.setClipToPadding(false);
        viewPager.setPadding(sidePadding, 0, sidePadding, 0);
        viewPager.setPageMargin(sidePadding / 4);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        addView(indicatorContainer, indicatorParams);
        // Registered once here, so it keeps working after setPages swaps the adapter.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public void setPages(List<T> datas, MZHolderCreator creator) {
        pageAdapter = new MZPagerAdapter<>(datas, creator);
        viewPager.setAdapter(pageAdapter);
        // Keeps two pages on each side built, so the partly visible neighbours are already laid
        // out.
        viewPager.setOffscreenPageLimit(2);
        // Clears the old dots, so calling setPages again doesn't append a second set.
        indicatorContainer.removeAllViews();
        // Dots are 6dp squares; at density 2 that is 12px, with 6px on each side and 12px below.
        int dot = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageAdapter.getCount(); i++) {
            View indicator = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dot, dot);
            params.setMargins(dot / 2, 0, dot / 2, dot);
            indicatorContainer.addView(indicator, params);
        }
        // Colours the current page's dot right away; with no data there are no dots and nothing
        // happens.
        updateIndicator(viewPager.getCurrentItem());
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        pageClickListener = listener;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Null until setPages has been called.
     */
    public MZPagerAdapter<T> getPageAdapter() {
        return pageAdapter;
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            // The selected dot is opaque white, the others white at 0x66 alpha, about 40%.
            indicatorContainer.getChildAt(i).setBackgroundColor(i == selected ? 0xFFFFFFFF : 0x66FFFFFF);
        }
    }

    /**
     * A non-static inner class, so its click handler can reach the banner's pageClickListener.
     */
    public class MZPagerAdapter<D> extends PagerAdapter {

        /**
         * A private copy, so later changes to the caller's list can't alter the count the
         * ViewPager relies on.
         */
        private final List<D> datas = new ArrayList<>();
        private final MZHolderCreator creator;

        MZPagerAdapter(List<D> datas, MZHolderCreator creator) {
            if (datas != null) {
                this.datas.addAll(datas);
            }
            this.creator = creator;
        }

        public List<D> getDatas() {
            return datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new holder for every instantiation; nothing is reused after destroyItem.
            MZViewHolder<D> holder = creator.createViewHolder();
            final View view = holder.createView(container.getContext(), position);
            holder.onBind(container.getContext(), position, datas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a listener set after setPages still gets clicks;
                    // position is the adapter position.
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick(v, position);
                    }
                }
            });
            // addView throws for a view that already has a parent, so a view the holder hands back
            // still attached is detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            // The view itself is the page key, matching the identity check in isViewFromObject and
            // the cast in destroyItem.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
