/*
 * Loads two advert sets for the activity tab through the AdvertInfoModel singleton, using code
 * "3002" for the banner and "3014" for the activity content. Both calls send the stored province
 * code, the app version name and the channel. Both parse the OkHttp response body with Gson into
 * AdvertInfoBean. Banner failures only hide the banner, while activity failures pass a message to
 * the view. OkHttp runs these callbacks on a background thread, so the view methods are called
 * from there.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.util.Log;

import com.chinamobile.mcloudtv.bean.net.common.AdvertInfoBean;
import com.chinamobile.mcloudtv.phone.contract.ActivityFragmentContract;
import com.chinamobile.mcloudtv.phone.model.AdvertInfoModel;
import com.chinamobile.mcloudtv.phone.view.ActivityFragmentView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ActivityFragmentPresenter implements ActivityFragmentContract.presenter {
    private Context mContext;
    private ActivityFragmentView view;

    public ActivityFragmentPresenter(Context mContext, ActivityFragmentView view) {
        this.mContext = mContext;
        this.view = view;
    }

    @Override
    public void getBanner() {
        String provCode = SharedPrefManager.getString("prov_code", "");
        String versionName = CommonUtil.getVersionName(mContext);
        // A null province code or version name skips the request entirely and hides the banner.
        if (provCode == null || versionName == null) {
            Log.e("long","getBanner52==");
            view.hideBanner();
            return;
        }
        String childChannel = CommonUtil.getChannel();

        Call call = AdvertInfoModel.getInstance().getAdvertInfo("3002", provCode, versionName, childChannel);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.hideBanner();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    Gson gson = new Gson();
                    // The body is read as a string and parsed whatever the HTTP status; a null
                    // body or bad JSON throws into the catch and hides the banner.
                    AdvertInfoBean bean = gson.fromJson(response.body().string(), AdvertInfoBean.class);
                    view.showBanner(bean);
                } catch (Exception e) {
                    Log.e("long",e.toString()+"getBanner69==");
                    view.hideBanner();
                }
            }
        });
    }

    @Override
    public void getActivity() {
        String provCode = SharedPrefManager.getString("prov_code", "");
        String versionName = CommonUtil.getVersionName(mContext);
        // Same guard as getBanner, but here it reports a fixed message instead of hiding anything.
        if (provCode == null || versionName == null) {
            view.showActivityFail("参数错误");
            return;
        }
        String childChannel = CommonUtil.getChannel();

        Call call = AdvertInfoModel.getInstance().getAdvertInfo("3014", provCode, versionName, childChannel);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.showActivityFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    Gson gson = new Gson();
                    // Parse failures and a null body are caught and reported with the exception's
                    // message, which may be null.
                    AdvertInfoBean bean = gson.fromJson(response.body().string(), AdvertInfoBean.class);
                    view.showActivitySuc(bean);
                } catch (Exception e) {
                    view.showActivityFail(e.getMessage());
                }
            }
        });
    }
}
