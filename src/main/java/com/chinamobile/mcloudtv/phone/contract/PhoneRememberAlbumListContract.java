/*
 * Declares a view that receives time template pages with their page index, or a no-network signal;
 * Presenter is empty.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.TimeTemplateInfo;

import java.util.List;

public interface PhoneRememberAlbumListContract {
    interface View {
        void getTimeContentListSuccess(int pageIndex, List<TimeTemplateInfo> contentInfos);

        void showNotNetView();
    }

    interface Presenter {

    }
}
