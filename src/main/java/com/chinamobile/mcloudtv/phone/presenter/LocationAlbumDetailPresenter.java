/*
 * Loads the content of one region through LocationAlbumModel and reports it to the view.
 * Connectivity is checked through DiscoveryFragmentModel, which is used for nothing else. Non-"0"
 * result codes and null replies are sent through the same _onError as transport errors, so each
 * failure ends in getRegionContentFailure with a code, a fixed text or an error message.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.bean.net.json.response.QueryRegionContentRsp;
import com.chinamobile.mcloudtv.phone.contract.LocationAlbumDetailContract;
import com.chinamobile.mcloudtv.phone.model.DiscoveryFragmentModel;
import com.chinamobile.mcloudtv.phone.model.LocationAlbumModel;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class LocationAlbumDetailPresenter implements LocationAlbumDetailContract.presenter {

    private Context mContext;
    private LocationAlbumDetailContract.view locationAlbumDetailView;
    private DiscoveryFragmentModel discoveryFragmentModel;
    private LocationAlbumModel locationAlbumModel;

    public LocationAlbumDetailPresenter(Context context, LocationAlbumDetailContract.view locationAlbumDetailView) {
        mContext = context;
        this.locationAlbumDetailView = locationAlbumDetailView;
        discoveryFragmentModel = new DiscoveryFragmentModel();
        locationAlbumModel = new LocationAlbumModel();
    }

    @Override
    public void queryRegionContent(int categoryType, String cloudId, String regionId, String startTime, String endTime, String pageInfo) {
        // When offline, only the no-network view is shown and no request is sent.
        if(!discoveryFragmentModel.isNetWorkConnected(mContext)){
            locationAlbumDetailView.showNotNetView();
        }else{
            // All six arguments pass through unchanged. Here the paging information is a String,
            // not a PageInfo.
            locationAlbumModel.queryRegionContent(categoryType, cloudId, regionId,
                    startTime, endTime, pageInfo, new RxSubscribe() {
                        @Override
                        protected void _onNext(Object t) {
                            onQueryRegionContentResult((QueryRegionContentRsp) t);
                        }

                        protected void onQueryRegionContentResult(
                                QueryRegionContentRsp rsp) {
                            if (rsp != null) {
                                // TextUtils.equals treats a null result code as a mismatch, so it
                                // takes the failure branch.
                                if(TextUtils.equals(rsp.getResult().getResultCode(), "0")){
                                    TvLogger.i("TimeFragmentPresenter", rsp.toString());
                                    locationAlbumDetailView.getRegionContentSuccess(rsp);
                                }else{
                                    // The failing result code itself becomes the failure message,
                                    // so a code of "1" reaches the view as
                                    // getRegionContentFailure("1").
                                    _onError(rsp.getResult().getResultCode());
                                }

                            } else {
                                // A null reply has no code to report, so the fixed text "on next
                                // error" is used.
                                _onError("on next error");
                            }
                        }

                        @Override
                        protected void _onError(String message) {
                            TvLogger.i("TimeFragmentPresenter", message);
                            locationAlbumDetailView.getRegionContentFailure(message);
                        }
                    });
        }
    }
}
