/*
 * Backs the character album list screen with three independent lookups, each through its own
 * model: AI album classes via DiscoveryFragmentModel, city albums via LocationAlbumModel and
 * second-level categories via CategoryListModel. Each method first checks connectivity and shows
 * the no-network view instead of requesting, then maps the reply to a success or failure callback
 * on the same view. The methods share only the context, view and models set in the constructor.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryAiAlbumClassRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCatagoryListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudCityRsp;
import com.chinamobile.mcloudtv.phone.contract.CharacterAlbumListContract;
import com.chinamobile.mcloudtv.phone.model.CategoryListModel;
import com.chinamobile.mcloudtv.phone.model.DiscoveryFragmentModel;
import com.chinamobile.mcloudtv.phone.model.LocationAlbumModel;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.net.HttpURLConnection;

import rx.Subscriber;

/**
 * 人物相册表示层
 */
public class CharacterAlbumListPresenter implements CharacterAlbumListContract.presenter {

    private LocationAlbumModel locationAlbumModel;
    private CharacterAlbumListContract.view view;
    private Context mContext;

    /**
     * Also supplies the connectivity check for queryAIAlbumClass and queryCloudCity.
     */
    private DiscoveryFragmentModel discoveryFragmentModel;
    private CategoryListModel categoryListModel;

    public CharacterAlbumListPresenter(Context mContext,
                                       CharacterAlbumListContract.view view) {
        this.mContext = mContext;
        this.view = view;
        locationAlbumModel = new LocationAlbumModel();
        discoveryFragmentModel = new DiscoveryFragmentModel();
        categoryListModel = new CategoryListModel();
    }

    /**
     * 请求按人物简洁
     */

    @Override
    public void queryAIAlbumClass(final Context mContext, int color, String key) {
        // The mContext parameter hides the field, so both this check and the handler use the
        // caller's context rather than the constructor's.
        if (!discoveryFragmentModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            // color and key are forwarded unchanged to the model.
            discoveryFragmentModel.queryAIAlbumClass(color, key, new RxSubscribeWithCommonHandler(mContext) {
                @Override
                protected void _onNext(Object o) {
                    handleAIAlbumClass((QueryAiAlbumClassRsp) o);
                }

                protected void handleAIAlbumClass(QueryAiAlbumClassRsp rsp) {
                    TvLogger.d("QueryAiAlbumClassRsp\n" + rsp);
                    if (rsp != null) {
                        // A non-null list is converted by ConvertUtil into the type
                        // getAlbumClassSuccess takes; a null list sends the response's result code
                        // through _onError as the failure message.
                        if (rsp.getAiAlbumClassList() != null) {
                            view.getAlbumClassSuccess(
                                    ConvertUtil.convertAIAlbumClassToAlbumInfo(
                                            rsp.getAiAlbumClassList()));
                        } else {
                            _onError(rsp.getResult().getResultCode());
                        }
                    } else {
                        // A null response reports failure with an empty message.
                        view.getAlbumClassFailure("");
                    }
                }

                @Override
                protected void _onError(String message) {
                    view.getAlbumClassFailure(message);
                }
            });
        }
    }

    @Override
    public void queryCloudCity(String token, String province, String city, String district) {
        // Unlike queryAIAlbumClass, this check uses the field context set in the constructor.
        if (!discoveryFragmentModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            // Uses RxSubscribe rather than the common-handler subclass, so replies are handled
            // only by the _onNext and _onError defined here.
            locationAlbumModel.queryCloudCity(token, province, city, district, new RxSubscribe() {
                @Override
                protected void _onNext(Object o) {

                    handleCloudCity((QueryCloudCityRsp) o);
                }

                protected void handleCloudCity(QueryCloudCityRsp cloudCityRsp) {
                    // Result code "0" is success; any other non-empty code, say "123", becomes the
                    // failure message; TextUtils.equals and isEmpty accept a null code, which
                    // falls to "on next error".
                    if (cloudCityRsp != null &&
                            TextUtils.equals("0", cloudCityRsp.getResult().getResultCode())) {
                        TvLogger.i("TimeFragmentPresenter", cloudCityRsp.toString());
                        view.getCloudCitySuccess(cloudCityRsp);
                    } else if (cloudCityRsp != null && !TextUtils.isEmpty(cloudCityRsp.getResult().getResultCode())) {
                        _onError(cloudCityRsp.getResult().getResultCode());
                    } else {
                        _onError("on next error");
                    }
                }

                /**
                 * 失败的回调
                 * @param message message
                 */
                @Override
                protected void _onError(String message) {
                    // Logged under the TimeFragmentPresenter tag before the view is told.
                    TvLogger.i("TimeFragmentPresenter", message);

                    view.getCloudCityFailure(message);
                }
            });
        }

    }


    /**
     * 根据一级分类id查询二级分类列表
     */
    @Override
    public void getCatagoryList(String categoryId,int index) {
        // A null context returns silently with no callback, as in CategoryDetailPresenter.
        if(mContext==null){
            return;
        }else if (!CommonUtil.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            // categoryId and index are forwarded as given; each call builds its own subscriber.
            categoryListModel.getCatagoryList(categoryId,index,new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // The exception message can be null and is passed on unchanged.
                    view.getCatagoryListFailure(e.getMessage());
                }
                @Override
                public void onNext(Object o) {
                    handleCatagoryList((QueryCatagoryListRsp) o);
                }

                protected void handleCatagoryList(QueryCatagoryListRsp catagoryListRsp) {
                    LogUtils.i("wxp", "queryCatagoryListRsp:"+catagoryListRsp);
                    // Same rules as the category detail check: non-null response and data plus
                    // status 200 for success, otherwise the status code as text or "on next
                    // error".
                    if (catagoryListRsp != null && catagoryListRsp.getData()!=null) {
                        if(catagoryListRsp.getStatusCode()==HttpURLConnection.HTTP_OK){
                            view.getCatagoryListSuccess(catagoryListRsp);
                        }else {
                            view.getCatagoryListFailure(catagoryListRsp.getStatusCode()+"");
                        }
                    } else {
                        view.getCatagoryListFailure("on next error");
                    }
                }
            });
        }
    }

}
