package com.chinamobile.mcloudtv.phone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter over sections: each section is a header followed by its items. Subclasses
 * give the section and item counts and create and bind the two kinds of holder; positions are
 * worked out from the counts on every call, so they follow the data after notifyDataSetChanged.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_ITEM = -2;

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    /** The section and the index in it (-1 for the header) of an adapter position. */
    private int[] locate(int position) {
        int sections = getSectionCount();
        for (int section = 0; section < sections; section++) {
            if (position == 0) {
                return new int[]{section, -1};
            }
            position--;
            int count = getItemCountForSection(section);
            if (position < count) {
                return new int[]{section, position};
            }
            position -= count;
        }
        // Reached only for a position past the last item, or any position when there are no
        // sections.
        throw new IndexOutOfBoundsException("no item at that position");
    }

    public boolean isSectionHeaderPosition(int position) {
        // Costs a walk over the sections, so it is linear in their number.
        return locate(position)[1] == -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int sections = getSectionCount();
        for (int section = 0; section < sections; section++) {
            // One header per section, empty sections included; counts 2, 0, 3 give 8 rows.
            count += 1 + getItemCountForSection(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? TYPE_SECTION_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The create hooks get the negative type constant as viewType.
        return viewType == TYPE_SECTION_HEADER
                ? onCreateSectionHeaderViewHolder(parent, viewType)
                : onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        if (place[1] == -1) {
            onBindSectionHeaderViewHolder((H) holder, place[0]);
        } else {
            // The item index is counted within its section, not across the adapter.
            onBindItemViewHolder((VH) holder, place[0], place[1]);
        }
    }
}
