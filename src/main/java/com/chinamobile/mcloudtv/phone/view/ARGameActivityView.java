/*
 * Gives the ARGameActivity contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.ARGameActivityContract;

public interface ARGameActivityView extends ARGameActivityContract.view {
}
