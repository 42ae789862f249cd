/*
 * Extends the dynamic-fragment contract's view with callbacks for a found album and a load-failure
 * message.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.phone.contract.DynamicFragmentContract;

public interface DynamicFragmentView extends DynamicFragmentContract.view{

    void hasAlbum(AlbumInfo albumInfo);

    void loadFail(String errorMsg);
}
