package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.PlaySlideContract;

/**
 * Adds nothing; all view callbacks come from PlaySlideContract.view.
 */
public interface PlaySlideView extends PlaySlideContract.view {
}
