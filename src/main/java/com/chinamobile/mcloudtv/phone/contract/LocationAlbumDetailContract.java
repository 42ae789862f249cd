/*
 * Pairs a presenter that queries region content with a view that receives the
 * QueryRegionContentRsp, a failure code, or a no-network call.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.QueryRegionContentRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface LocationAlbumDetailContract {

    interface presenter extends BasePresenter {

        /**
         * The query is scoped by request ID, cloud ID, country and province, with separate from
         * and to-category values.
         */
        void queryRegionContent(int reqId, String from, String toCategory, String cloudId,
                                String country, String province);
    }

    interface view extends BaseView {

        void getRegionContentSuccess(QueryRegionContentRsp result);

        void getRegionContentFailure(String code);

        void showNotNetView();
    }
}
