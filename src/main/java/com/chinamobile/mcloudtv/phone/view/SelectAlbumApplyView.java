package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.SelectAlbumApplyContract;

/**
 * Adds nothing; all view callbacks come from SelectAlbumApplyContract.View.
 */
public interface SelectAlbumApplyView extends SelectAlbumApplyContract.View {
}
