/*
 * A class rather than an interface, holding public nested presenter and view interfaces for
 * renaming and deleting a catalog by ID. Each operation has a success callback and a failure
 * callback that carries a String result.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * 修改目录
 */

public class ModifyCatalogContract {
    public interface presenter extends BasePresenter {

        /**
         * Takes the catalog ID and the new name. The view's modifyCatalogNameSuccess or
         * modifyCatalogNameFail reports the outcome.
         */
        void modifyCatalogName(String catalogId, String name);

        void deleteCatalog(String catalogId);
    }

    public interface view extends BaseView {

        void modifyCatalogNameSuccess();

        void deleteCatalogSuccess();

        void modifyCatalogNameFail(String result);


        /**
         * Failure passes a String result, the same as rename failure.
         */
        void deleteCatalogFail(String result);

    }
}
