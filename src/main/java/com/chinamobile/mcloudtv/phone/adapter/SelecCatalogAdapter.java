/*
 * Keeps its own list of folders. updateData replaces that list, and appendData adds a further
 * batch to the end. Both refresh the whole list. Each row shows the folder name, and its tap
 * handler captures the folder bound at that moment and passes it to the listener.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudCatalogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Folder rows of the select-folder screen; tapping a row reports its folder.
 */
public class SelecCatalogAdapter extends RecyclerView.Adapter<SelecCatalogAdapter.CatalogHolder> {

    public interface OnItemClickListener {
        void onItemClick(CloudCatalogInfo catalog);
    }

    /**
     * Owned by the adapter; callers' lists are copied in, not kept.
     */
    private final List<CloudCatalogInfo> catalogs = new ArrayList<>();
    /**
     * Fixed at construction; may be null, in which case taps do nothing.
     */
    private final OnItemClickListener listener;

    public SelecCatalogAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void updateData(List<CloudCatalogInfo> list) {
        catalogs.clear();
        // Clearing and then appending gives a replacement; a null list leaves the adapter empty.
        appendData(list);
    }

    public void appendData(List<CloudCatalogInfo> list) {
        // A null batch adds nothing, but the refresh still runs.
        if (list != null) {
            catalogs.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public CatalogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CatalogHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_catalog, parent, false));
    }

    @Override
    public void onBindViewHolder(CatalogHolder holder, int position) {
        final CloudCatalogInfo catalog = catalogs.get(position);
        holder.nameText.setText(catalog.getCatalogName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The folder object is reported, so the caller needs no position lookup.
                    listener.onItemClick(catalog);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return catalogs.size();
    }

    static class CatalogHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        CatalogHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_catalog_name);
        }
    }
}
