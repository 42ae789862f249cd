/*
 * Gives the Main contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.MainContract;

public interface MainView extends MainContract.view {
}
