package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.QueryCatagoryDetailRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * Contract for a paged category detail list.
 */
public interface CategoryDetailContract {
    interface View extends BaseView {

        void getCategoryDetailSuccess(QueryCatagoryDetailRsp data);

        void getCategoryDetailFailed(String msg);
        void showNotNetView();
    }
    interface Presenter extends BasePresenter{

        /**
         * Page index and page size select which slice of the category is returned.
         */
        void getCategoryDetail(String categoryId, String userAccount, int pageIndex, int pageSize);
    }
}
