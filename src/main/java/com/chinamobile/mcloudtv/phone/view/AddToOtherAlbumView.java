/*
 * Gives the AddToOtherAlbum contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.AddToOtherAlbumContract;

public interface AddToOtherAlbumView extends AddToOtherAlbumContract.view {
}
