/*
 * Runs a same-face search for a file against the given albums. It reports either a success
 * response or a small error code to the SearchPictureResultView. Without a network connection, the
 * view's no-network screen is shown and no request is made. Server status codes and transport
 * errors pass through one mapping in _onError, which reduces them to the codes "0" to "3".
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.json.response.FindSameFaceRsp;
import com.chinamobile.mcloudtv.phone.contract.SearchPictureResultContract;
import com.chinamobile.mcloudtv.phone.model.SearchPictureResultModel;
import com.chinamobile.mcloudtv.phone.view.SearchPictureResultView;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.File;

public class SearchPictureResultPresenter implements SearchPictureResultContract.Presenter {
    private SearchPictureResultModel resultModel;
    private SearchPictureResultView resultView;
    private Context mContext;

    public SearchPictureResultPresenter(Context context, SearchPictureResultView view) {
        this.mContext = context;
        this.resultView = view;
        this.resultModel = new SearchPictureResultModel();
    }

    @Override
    public void findSameFace(String albums, File file) {
        // The network check comes first, so an offline device never starts the request or receives
        // a failure callback.
        if (!resultModel.isNetWorkConnected(mContext)) {
            resultView.showNotNetView();
        } else {
            resultModel.findSameFace(albums, file, new RxSubscribeWithCommonHandler(mContext) {

                @Override
                protected void _onNext(Object o) {
                    handleFindSameFaceRsp((FindSameFaceRsp) o);
                }

                protected void handleFindSameFaceRsp(FindSameFaceRsp response) {
                    // Only status 200 counts as success. Any other code is turned into its decimal
                    // string and passed to _onError, so it gets the same mapping as a transport
                    // error.
                    switch (response.getStatusCode()) {
                        case 200:
                            resultView.findSameFaceSuccess(response);
                            break;
                        default:
                            _onError(String.valueOf(response.getStatusCode()));
                            break;
                    }
                }

                @Override
                protected void _onError(String status) {
                    TvLogger.d("SearchPictureResultPresenter", status);
                    // The default code is "3". 123001 and 123002 map to "0", 123003 maps to "1",
                    // and 124001 and 995000 map to "2". For example, a status of 500 reaches the
                    // default branch and is reported as "3".
                    String errCode = String.valueOf(3);
                    switch (status) {
                        case "123001":
                        case "123002":
                            errCode = String.valueOf(0);
                            break;
                        case "123003":
                            errCode = String.valueOf(1);
                            break;
                        case "124001":
                        case "995000":
                            errCode = String.valueOf(2);
                            break;
                        default:
                            break;
                    }
                    resultView.findSameFaceFailure(errCode);
                }
            });
        }

    }
}
