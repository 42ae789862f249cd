/*
 * Pairs a presenter that queries an AR list by a single String ID with a view that receives either
 * the QueryArListRsp response or a failure code.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.QueryArListRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * 家庭乐园
 */

public interface FamilyParadiseContract {
    interface presenter extends BasePresenter {
        void queryArList(String id);
    }

    interface view extends BaseView {
        void queryArListSuccess(QueryArListRsp response);

        /**
         * On failure the view gets only a String code, with no response object.
         */
        void queryArListFail(String code);

    }
}
