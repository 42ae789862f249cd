/*
 * Requests the movie content list after a connectivity check and passes the reply to the view,
 * after first storing the reply's path through CommonUtil. setFamilyCloudID stores the given id
 * and also passes it to the model, while the query itself takes only an index. When offline, the
 * view shows its no-network view and no request is made.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.chinamobile.mcloudtv.phone.contract.MovieAlbumContract;
import com.chinamobile.mcloudtv.phone.model.MovieAlbumModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * Des ：电影相册Presenter
 */

public class MovieAlbumPresenter implements MovieAlbumContract.presenter {

    private Context mContext;
    private String familyCloudId;
    private MovieAlbumContract.view movieAlbumView;
    private MovieAlbumModel movieAlbumModel;

    public MovieAlbumPresenter(Context context, MovieAlbumContract.view movieAlbumView) {
        this.mContext = context;
        this.movieAlbumView = movieAlbumView;
        this.movieAlbumModel = new MovieAlbumModel();
    }

    @Override
    public void queryMovieContentList(int index) {
        if (!movieAlbumModel.isNetWorkConnected(mContext)) {
            movieAlbumView.showNotNetView();
            return;
        } else {
            movieAlbumModel.queryContentList(index, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object obj) {
                    onSuccess((QueryMusicListRsp) obj);
                }

                protected void onSuccess(QueryMusicListRsp queryMusicListRsp) {
                    if (null != queryMusicListRsp) {
                        TvLogger.i("MovieAlbumPresenter", queryMusicListRsp.toString());
                        // The path is saved before the view is told, so it is already set when
                        // queryContentListSuc runs.
                        CommonUtil.setCloudMoviePath(queryMusicListRsp.getPath());
                        movieAlbumView.queryContentListSuc(queryMusicListRsp);
                    } else {
                        _onError("queryMusicListRsp is null");
                    }
                }

                @Override
                protected void _onError(String message) {
                    // A null message is ignored, so the view gets no failure callback and nothing
                    // is logged.
                    if (null != message) {
                        TvLogger.i("MovieAlbumPresenter", message);
                        movieAlbumView.queryContentListFailed(message);
                    }
                }
            });
        }
    }

    @Override
    public void setFamilyCloudID(String id) {
        // The id is kept in this field and also passed on to the model.
        this.familyCloudId = id;
        movieAlbumModel.setFamilyCloudID(familyCloudId);
    }
}
