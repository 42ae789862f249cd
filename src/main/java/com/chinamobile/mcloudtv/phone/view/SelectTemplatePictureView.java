package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.SelectTemplatePictureContract;

/**
 * Adds nothing; all view callbacks come from SelectTemplatePictureContract.view.
 */
public interface SelectTemplatePictureView extends SelectTemplatePictureContract.view {
}
