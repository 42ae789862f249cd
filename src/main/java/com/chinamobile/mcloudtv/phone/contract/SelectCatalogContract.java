/*
 * Sets out catalog selection. The presenter lists the catalogs of a family cloud and owner by page
 * and creates a folder by name. The view gets the catalog list or a failure, and the folder
 * creation result.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudCatalogInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface SelectCatalogContract {

    public interface presenter extends BasePresenter{

        public void queryContentList(String familyCloudid,String ownerId, PageInfo pageInfo);

        /**
         * Takes only a name, so the target family cloud is not passed in this call.
         */
        public void createCloudDoc(String docName);
    }


    public interface view extends BaseView{

        public void onQueryCatalogSuccess(List<CloudCatalogInfo> cloudInfoList);

        public void onQueryCatalogFail();

        public void onCreateFolderSuccess();

        public void onCreateFolderFail();

    }
}
