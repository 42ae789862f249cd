/*
 * Gives the ModifyPhotoAlbum contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.ModifyPhotoAlbumContract;

public interface ModifyPhotoAlbumView extends ModifyPhotoAlbumContract.view{
}
