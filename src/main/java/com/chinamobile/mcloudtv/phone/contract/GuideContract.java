/*
 * Pairs a player-style presenter with a view. The presenter starts playback from a Uri, seeks to
 * an int progress and stops. The view is told of errors by code, of completion, and when to start
 * its player.
 */
package com.chinamobile.mcloudtv.phone.contract;

import android.net.Uri;

import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * 启动引导
 */

public interface GuideContract {
    interface presenter extends BasePresenter{

        void start(Uri uri);
        void seekTo(int progress);
        void stop();
    }

    interface view extends BaseView{
        /**
         * Errors reach the view as a String code only.
         */
        void onError(String code);
        void onCompletion();
        void startPlayer();
    }
}
