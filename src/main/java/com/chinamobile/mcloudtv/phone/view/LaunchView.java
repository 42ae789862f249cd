/*
 * Gives the Launch contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.LaunchContract;

public interface LaunchView extends LaunchContract.view {
}
