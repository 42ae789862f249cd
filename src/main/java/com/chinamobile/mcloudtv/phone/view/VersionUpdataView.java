package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.VersionUpdataContract;

/**
 * Adds nothing; all callbacks come from VersionUpdataContract.view.
 */
public interface VersionUpdataView extends VersionUpdataContract.view {
}
