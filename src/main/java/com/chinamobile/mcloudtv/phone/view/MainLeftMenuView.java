/*
 * Gives the MainLeftMenu contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.MainLeftMenuContract;

public interface MainLeftMenuView extends MainLeftMenuContract.view {
}
