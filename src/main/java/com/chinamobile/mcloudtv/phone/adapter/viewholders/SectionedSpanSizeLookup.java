/*
 * Given to a GridLayoutManager, asks the sectioned adapter for each adapter position whether it is
 * a header and answers in spans.
 */
package com.chinamobile.mcloudtv.phone.adapter.viewholders;

import android.support.v7.widget.GridLayoutManager;

import com.chinamobile.mcloudtv.phone.adapter.SectionedRecyclerViewAdapter;

/**
 * Span sizes for a sectioned grid: section headers take the whole row, items one cell.
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final SectionedRecyclerViewAdapter<?, ?> adapter;
    private final GridLayoutManager layoutManager;

    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // The span count is read on every call, so headers fill the row even after setSpanCount;
        // with 3 spans a header returns 3 and an item returns 1.
        return adapter.isSectionHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
    }
}
