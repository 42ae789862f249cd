/*
 * Gives the AlbumDetail contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.AlbumDetailContract;

public interface AlbumDetailView extends AlbumDetailContract.view{
}
