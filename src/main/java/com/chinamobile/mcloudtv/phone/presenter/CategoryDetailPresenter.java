/*
 * Loads one page of a category's details for the view. getCategoryDetail guards against a missing
 * context and no connection, then passes its arguments to CategoryDetailModel with a plain rx
 * Subscriber. onNext checks the response, its data and its HTTP status before calling the success
 * or failure callback, and onError hands the exception message to the failure callback.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.json.response.QueryCatagoryDetailRsp;
import com.chinamobile.mcloudtv.phone.contract.CategoryDetailContract;
import com.chinamobile.mcloudtv.phone.model.CategoryDetailModel;
import com.chinamobile.mcloudtv.phone.util.LogUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.net.HttpURLConnection;

import rx.Subscriber;

public class CategoryDetailPresenter implements CategoryDetailContract.Presenter {

    private Context context;
    private CategoryDetailContract.View view;
    /**
     * Created in the constructor and shared by every getCategoryDetail call.
     */
    private CategoryDetailModel model;

    public CategoryDetailPresenter(Context context, CategoryDetailContract.View view) {
        this.context = context;
        this.view = view;
        model = new CategoryDetailModel();
    }

    @Override
    public void getCategoryDetail(String cloudId,String categoryName,int pageNo,int sortType) {
        // A null context returns silently, so the view receives neither a no-network nor a failure
        // callback.
        if(context==null){
           return;
        }else if (!CommonUtil.isNetWorkConnected(context)) {
            view.showNotNetView();
        } else {
            // Arguments are forwarded in the same order; each call builds a new subscriber.
            model.getCategoryDetail(cloudId,categoryName,pageNo,sortType, new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // e.getMessage() can be null and is passed on as it is.
                    view.getCategoryDetailFailed(e.getMessage());
                }

                @Override
                public void onNext(Object o) {
                    handleCategoryDetail((QueryCatagoryDetailRsp) o);
                }

                protected void handleCategoryDetail(QueryCatagoryDetailRsp catagoryDetailRsp) {
                    LogUtils.i("wxp", "queryCatagoryDetailRsp:"+catagoryDetailRsp);
                    // Success needs a non-null response, non-null data and status 200; with data
                    // present and status 404 the view gets "404", and with no response or no data
                    // it gets "on next error".
                    if (catagoryDetailRsp != null && catagoryDetailRsp.getData()!=null) {
                        if(catagoryDetailRsp.getStatusCode()==HttpURLConnection.HTTP_OK){
                            view.getCategoryDetailSuccess(catagoryDetailRsp);
                        }else {
                            view.getCategoryDetailFailed(catagoryDetailRsp.getStatusCode()+"");
                        }
                    } else {
                        view.getCategoryDetailFailed("on next error");
                    }
                }
            });
        }
    }
}
