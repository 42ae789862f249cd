package com.chinamobile.mcloudtv.phone.contract;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * Contract for the version update flow: the dialog, the download, then the install.
 */
public interface VersionUpdataContract {
    interface view extends BaseView {
        /**
         * The name and description are shown in the update dialog.
         */
        void showDialog(String versionName, String versionDescribe);

        void onStart ();

        /**
         * Called every time a chunk of the file is retrieved
         *
         */
        void onProgress ( int progress, long downloaded );

        /**
         * Called when the downloading has been finished
         *
         */
        void onDone ();

        /**
         * Called when got error from download
         *
         */
        void onFailure (String error );

        /**
         * Both the view and the presenter declare installApk.
         */
        void installApk();
    }

    interface presenter extends BasePresenter {
        void setDialog();

        void startDownload();

        void installApk();
    }
}
