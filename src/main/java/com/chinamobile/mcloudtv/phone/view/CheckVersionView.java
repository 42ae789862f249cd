/*
 * Exposes the VersionUpdata contract's view under the CheckVersionView name, adding nothing.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.VersionUpdataContract;

public interface CheckVersionView extends VersionUpdataContract.view {
}
