package com.chinamobile.mcloudtv.phone.customview;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chinamobile.mcloudtv.R;

/**
 * The app's load-more row of the home list and the album detail: loading, failed (tap to
 * retry) and no-more states.
 */
public class CustomLoadMoreView extends LoadMoreView {

    /**
     * The three view ids must exist in this layout; the library shows one of them for each load
     * state.
     */
    @Override
    public int getLayoutId() {
        return R.layout.phone_custom_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
