/*
 * Gives the CheckPicture contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.CheckPictureContract;

public interface CheckPictureView extends CheckPictureContract.view{
}
