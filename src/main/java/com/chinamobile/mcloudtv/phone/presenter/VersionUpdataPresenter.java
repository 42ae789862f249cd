/*
 * Connects the version-update screen to VersionUpdataModel, which is built from the check-version
 * response and the context. The dialog shows the model's version and description, the
 * forced-update flag comes straight from the model, and each download callback is relayed
 * one-to-one to the view. UpdataCallBack is the hook the model calls when the install step is
 * reached, and it is forwarded to view.installApk().
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.phone.contract.VersionUpdataContract;
import com.chinamobile.mcloudtv.phone.model.VersionUpdataModel;
import com.chinamobile.mcloudtv.phone.view.VersionUpdataView;
import com.chinamobile.mcloudtv.utils.download.DownloadCallback;

public class VersionUpdataPresenter implements VersionUpdataContract.presenter {
    private VersionUpdataModel model;
    private VersionUpdataView view;

    public VersionUpdataPresenter(Context context, VersionUpdataView view,CheckVersionRsp response) {
        this.model = new VersionUpdataModel(context, response);
        this.view = view;
    }

    public boolean isForceupdate() {
        return model.isForceupdate();
    }

    @Override
    public void setDialog() {
        view.showDialog(model.getVersion(), model.getDesc());
    }

    @Override
    public void startDownload() {
        model.startDownload(new DownloadCallback() {
            @Override
            public void onStart() {
                view.onStart();
            }

            @Override
            public void onProgress(int progress, long totalSize) {
                view.onProgress(progress, totalSize);
            }

            @Override
            public void onFailure(String error) {
                view.onFailure(error);
            }

            @Override
            public void onDone() {
                view.onDone();
            }
        });
    }

    @Override
    public void installApk() {
        model.installApk(new UpdataCallBack() {
            @Override
            public void callBack() {
                view.installApk();
            }
        });




    }
    /**
     * Single-method callback passed into the model's installApk, letting the model decide when the
     * view's install step runs.
     */
    public interface UpdataCallBack{
         void callBack();
    }
}
