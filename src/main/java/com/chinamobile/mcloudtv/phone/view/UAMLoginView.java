package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.UAMLoginContract;

/**
 * Adds nothing; all callbacks come from UAMLoginContract.view.
 */
public interface UAMLoginView extends UAMLoginContract.view {
}
