/*
 * Gives the AlbumSetting contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.AlbumSettingContract;

public interface AlbumSettingView extends AlbumSettingContract.view {
}
