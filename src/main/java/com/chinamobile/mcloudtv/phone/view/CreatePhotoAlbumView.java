/*
 * Gives the CreatePhotoAlbum contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.CreatePhotoAlbumContract;

public interface CreatePhotoAlbumView extends CreatePhotoAlbumContract.view{
}
