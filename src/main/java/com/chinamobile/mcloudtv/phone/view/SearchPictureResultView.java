package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.SearchPictureResultContract;

/**
 * Adds nothing; all view callbacks come from SearchPictureResultContract.View.
 */
public interface SearchPictureResultView extends SearchPictureResultContract.View {
}
