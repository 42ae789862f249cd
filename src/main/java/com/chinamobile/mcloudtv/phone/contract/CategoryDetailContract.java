/*
 * Declares a category detail query whose response or error message returns through the view, which
 * also has a no-network state.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.QueryCatagoryDetailRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface CategoryDetailContract {
    interface View extends BaseView {

        void getCategoryDetailSuccess(QueryCatagoryDetailRsp data);

        void getCategoryDetailFailed(String msg);
        void showNotNetView();
    }
    interface Presenter extends BasePresenter{

        /**
         * pageNo selects which page of the category is returned and sortType its order.
         */
        void getCategoryDetail(String cloudId, String categoryName, int pageNo, int sortType);
    }
}
