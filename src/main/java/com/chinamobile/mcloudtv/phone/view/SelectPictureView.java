package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.SelectPictureContract;

/**
 * Adds nothing; all view callbacks come from SelectPictureContract.view.
 */
public interface SelectPictureView extends SelectPictureContract.view {
}
