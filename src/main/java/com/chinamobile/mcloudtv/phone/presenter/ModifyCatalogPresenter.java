/*
 * Renames or deletes a catalog through the model and reports the outcome to the view. Both
 * requests follow the same path. A reply whose result code equals Result.RESULT_OK calls the
 * view's success method, and any other code goes to the fail method unchanged. A transport error
 * reaches the fail method as "networkFail", so the view can tell a server refusal from a network
 * failure by the string it receives.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.BaseRsp;
import com.chinamobile.mcloudtv.phone.contract.ModifyCatalogContract;
import com.chinamobile.mcloudtv.phone.model.ModifyCatalogModel;

/**
 * 修改目录Presenter
 */

public class ModifyCatalogPresenter implements ModifyCatalogContract.presenter {
    private ModifyCatalogModel modifyCatalogModel;
    private Context context;
    private ModifyCatalogContract.view modifyCatalogView;

    public ModifyCatalogPresenter(Context context, ModifyCatalogContract.view modifyCatalogView) {
        this.context = context;
        this.modifyCatalogView = modifyCatalogView;
        this.modifyCatalogModel = new ModifyCatalogModel();

    }

    @Override
    public void modifyCatalogName(String catalogId, String catalogName) {
        modifyCatalogModel.modifyCatalogName(catalogId, catalogName, new RxSubscribeWithCommonHandler(context) {
            @Override
            protected void _onNext(Object obj) {
                onSuccess((BaseRsp) obj);
            }

            protected void onSuccess(BaseRsp baseRsp) {
                // The reply and its result are read without null checks, so every reply must carry
                // a result.
                String resultCode = baseRsp.getResult().getResultCode();
                if (Result.RESULT_OK.equals(resultCode)) {
                    modifyCatalogView.modifyCatalogNameSuccess();
                } else {
                    modifyCatalogView.modifyCatalogNameFail(resultCode);
                }
            }

            @Override
            protected void _onError(String message) {
                // The handler's message is dropped and replaced by the fixed code "networkFail",
                // which the view can compare against.
                modifyCatalogView.modifyCatalogNameFail("networkFail");
            }
        });
    }

    @Override
    public void deleteCatalog(String catalogId) {
        modifyCatalogModel.deleteCatalog(catalogId, new RxSubscribeWithCommonHandler(context) {
            @Override
            protected void _onNext(Object obj) {
                onSuccess((BaseRsp) obj);
            }

            protected void onSuccess(BaseRsp baseRsp) {
                // Same split as the rename above: RESULT_OK means success, and any other code is
                // handed to deleteCatalogFail as it came.
                String resultCode = baseRsp.getResult().getResultCode();
                if (Result.RESULT_OK.equals(resultCode)) {
                    modifyCatalogView.deleteCatalogSuccess();
                } else {
                    modifyCatalogView.deleteCatalogFail(resultCode);
                }
            }

            @Override
            protected void _onError(String message) {
                modifyCatalogView.deleteCatalogFail("networkFail");
            }
        });
    }
}
