package com.chinamobile.mcloudtv.phone.view.mzbanner;

/**
 * Gives the banner the holder for each page it builds.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    /**
     * Called once for each page built, so each call should return a new holder.
     */
    VH createViewHolder();
}
