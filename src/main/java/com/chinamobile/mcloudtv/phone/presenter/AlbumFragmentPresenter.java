/*
 * Runs the album screen's network requests and passes each outcome to the view. Every query first
 * checks connectivity, then hands an RxSubscribeWithCommonHandler subscriber to a model; the
 * subscriber maps result codes to view callbacks. queryAlbumCloud starts two independent requests
 * whose replies may arrive in either order. The service-config reply saves an AI-album flag in
 * SharedPrefManager and may start queryAIAlbumClass. The photo-list reply may change the globally
 * selected family cloud, or retry with the next cloud in CommonUtil's list. The advert request
 * instead goes through an OkHttp Callback and parses the body with Gson.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.EventMessage;
import com.chinamobile.mcloudtv.bean.net.common.AdvertInfoBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUserInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryAiAlbumClassRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoDirRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SysCfgRsp;
import com.chinamobile.mcloudtv.phone.contract.AlbumFragmentContract;
import com.chinamobile.mcloudtv.phone.model.AdvertInfoModel;
import com.chinamobile.mcloudtv.phone.model.AlbumFragmentModel;
import com.chinamobile.mcloudtv.phone.model.DiscoveryFragmentModel;
import com.chinamobile.mcloudtv.phone.model.MessageCenterModel;
import com.chinamobile.mcloudtv.phone.model.PushMessageListModel;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AlbumFragmentPresenter implements AlbumFragmentContract.Presenter {
    private static final String TAG = "AlbumFragmentPresenter";
    /**
     * Receives every result from this presenter, including those from the OkHttp callback in
     * getDialogAdvert.
     */
    private AlbumFragmentContract.View view;
    private AlbumFragmentModel albumFragmentModel;
    private MessageCenterModel messageCenterModel;
    private PushMessageListModel pushMessageListModel;
    private Context mContext;
    private DiscoveryFragmentModel discoveryFragmentModel;

    /**
     * Each presenter creates its own model instances; only the context and view come from the
     * caller.
     */
    public AlbumFragmentPresenter(Context context, AlbumFragmentContract.View view) {
        this.view = view;
        this.albumFragmentModel = new AlbumFragmentModel();
        this.messageCenterModel = new MessageCenterModel();
        this.discoveryFragmentModel = new DiscoveryFragmentModel();
        this.pushMessageListModel = new PushMessageListModel();
        this.mContext = context;
    }

    /**
     * pageIndex 1 means the first page. When offline, showNotNetView is called and no request is
     * sent.
     */
    public void queryPhotoDir(final int pageIndex) {
        if (!albumFragmentModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
        } else {
            RxSubscribeWithCommonHandler<QueryPhotoDirRsp> rxSubscribeWithCommonHandler = new RxSubscribeWithCommonHandler<QueryPhotoDirRsp>(mContext) {
                @Override
                protected void _onNext(QueryPhotoDirRsp photoDirRsp) {
                    onPhotoDirRsp(photoDirRsp);
                }

                @Override
                protected void _onError(String errorMsg) {
                    view.getAlbumFailure(errorMsg);
                }

                // For result code "0", an empty or null list means "no albums" on page 1 and "no
                // more albums" on any later page. For "4006" the view gets the code itself; for
                // any other code it gets the server's description.
                void onPhotoDirRsp(QueryPhotoDirRsp photoDirRsp) {
                    TvLogger.d("QueryPhotoDirRsp: " + photoDirRsp.toString());
                    if (photoDirRsp != null) {
                        String resultCode = photoDirRsp.getResult().getResultCode();
                        String resultDesc = photoDirRsp.getResult().getResultDesc();
                        if ("0".equals(resultCode)) {
                            List<AlbumInfo> albuminfos = photoDirRsp.getAlbumInfoList();
                            if (albuminfos == null || albuminfos.size() == 0) {
                                if (pageIndex == 1) {
                                    view.noAlbumList();
                                } else {
                                    view.noMoreAlbumList();
                                }
                            }
                        } else if ("4006".equals(resultCode)) {
                            view.getAlbumFailure(resultCode);
                        } else {
                            view.getAlbumFailure(resultDesc);
                        }
                    } else {
                        view.getAlbumFailure("return QueryPhotoDirRsp is null");
                    }
                }
            };
            albumFragmentModel.queryPhotoDir(pageIndex, rxSubscribeWithCommonHandler);
        }
    }

    /**
     * When offline this returns before either request is sent. Otherwise the config request and
     * the photo-list request go out together, and neither reply waits for the other.
     */
    public void queryAlbumCloud(final String familyCloudID, final int pageIndex) {
        if (!albumFragmentModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            return;
        }
        discoveryFragmentModel.queryServiceCfg(familyCloudID, new RxSubscribeWithCommonHandler<SysCfgRsp>(mContext) {
            @Override
            protected void _onNext(SysCfgRsp sysCfgRsp) {
                onSysCfgRsp(sysCfgRsp);
            }

            @Override
            protected void _onError(String errorMsg) {
            }

            // The value is saved before branching, so getServiceCfgFromSP later returns the same
            // answer that decided this branch. Only "1" starts the AI class query, always for page
            // 1; any other value reports a class failure with an empty message.
            void onSysCfgRsp(SysCfgRsp sysCfgRsp) {
                TvLogger.d("getServiceCfg\n" + sysCfgRsp);
                SharedPrefManager.putString("cfg_ai_album", sysCfgRsp.getCfgValue());
                if ("1".equals(sysCfgRsp.getCfgValue())) {
                    queryAIAlbumClass(mContext, 1, familyCloudID);
                } else {
                    view.getAlbumClassFailure("");
                }
            }
        });
        RxSubscribeWithCommonHandler<QueryCloudPhotoRsp> rxSubscribeWithCommonHandler = new RxSubscribeWithCommonHandler<QueryCloudPhotoRsp>(mContext) {
            @Override
            protected void _onNext(QueryCloudPhotoRsp cloudPhotoRsp) {
                onCloudPhotoRsp(cloudPhotoRsp);
            }

            @Override
            protected void _onError(String errorMsg) {
                view.getAlbumFailure(errorMsg);
            }

            // On result code "0", a non-empty list is shown and an empty one is reported according
            // to pageIndex, as in queryPhotoDir. After that, the queried cloud may become the
            // current one.
            void onCloudPhotoRsp(QueryCloudPhotoRsp cloudPhotoRsp) {
                TvLogger.d("QueryPhotoDirRsp: " + cloudPhotoRsp.toString());
                if (cloudPhotoRsp != null) {
                    String resultCode = cloudPhotoRsp.getResult().getResultCode();
                    String resultDesc = cloudPhotoRsp.getResult().getResultDesc();
                    if ("0".equals(resultCode)) {
                        List<CloudPhoto> list = cloudPhotoRsp.getCloudPhotoList();
                        if (list == null || list.size() == 0) {
                            if (pageIndex == 1) {
                                view.noAlbumList();
                            } else {
                                view.noMoreAlbumList();
                            }
                        } else {
                            view.hasAlbumsView(list);
                        }
                        // No switch happens if the queried ID is empty, if no cloud is currently
                        // selected, or if the queried cloud is already the current one.
                        if (StringUtil.isEmpty(familyCloudID)) {
                            return;
                        }
                        if (StringUtil.isEmpty(CommonUtil.getFamilyCloud().getCloudID())) {
                            return;
                        }
                        if (familyCloudID.equals(CommonUtil.getFamilyCloud().getCloudID())) {
                            return;
                        }
                        switchFamilyCloud(familyCloudID);
                    } else if ("4006".equals(resultCode)) {
                        view.getAlbumFailure(resultCode);
                    } else if ("1809012303".equals(resultCode)
                            || "1809011501".equals(resultCode)) {
                        // Family cloud unavailable: try the next one in the list
                        String nextFamilyCloudId = getNextCloudId(familyCloudID, CommonUtil.getfamilyCloudList());
                        // The retry chain stops when the successor is empty or equals the selected
                        // cloud. Example with list [A,B,C] and A selected: a failing query for B
                        // tries C; if C also fails, the successor is A, so showFamilyCloudNotFound
                        // is called.
                        if (!StringUtil.isEmpty(nextFamilyCloudId)
                                && !nextFamilyCloudId.equals(CommonUtil.getFamilyCloud().getCloudID())) {
                            // The recursive call checks the network again and also sends a new
                            // service-config request for the next cloud.
                            queryAlbumCloud(nextFamilyCloudId, pageIndex);
                        } else {
                            view.showFamilyCloudNotFound();
                        }
                    } else {
                        view.getAlbumFailure(resultDesc);
                    }
                } else {
                    view.getAlbumFailure("return QueryPhotoDirRsp is null");
                }
            }


        };
        // The response handler above reads pageIndex and familyCloudID through its closure, so
        // both are final parameters.
        albumFragmentModel.queryAlbumCloud(familyCloudID, pageIndex, rxSubscribeWithCommonHandler);
    }

    /**
     * OkHttp runs these callbacks on its own worker thread, not on the main thread. A transport
     * failure or any problem while reading the body ends in hideDialog.
     */
    public void getDialogAdvert(String msgcode, String versionName) {
        LogUtilsFile.i("getDialogAdvert", msgcode + "versionName:" + versionName);
        AdvertInfoModel.getInstance().getAdvertInfo("3003", msgcode,
                versionName,
                CommonUtil.getChannel())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtilsFile.i("getDialogAdvert", e.toString());
                        view.hideDialog();
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // Any exception here leads to hideDialog. One case: if the body is empty,
                        // Gson returns null, o.toString throws, and the catch handles it.
                        try {
                            Gson gson = new Gson();
                            String result = response.body().string();
                            AdvertInfoBean o = gson.fromJson(result, AdvertInfoBean.class);
                            LogUtilsFile.i("getDialogAdvert", o.toString());
                            view.getDialogAdvertSuccess(o);
                        } catch (Exception e) {
                            view.hideDialog();
                        }
                    }
                });
    }

    /**
     * The request holds a one-element list with the current account and service 1. It is built
     * before the network check, so when offline it is simply discarded.
     */
    public void getUserInfo() {
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();

        List<CommonAccountInfo> commonAccountInfos = new ArrayList<>();
        commonAccountInfos.add(commonAccountInfo);

        GetUserInfoReq getUserInfoReq = new GetUserInfoReq();
        getUserInfoReq.setCommonAccountInfoList(commonAccountInfos);
        getUserInfoReq.setService(1);
        getUserInfoReq.setCommonAccountInfoList(commonAccountInfos);

        if (!CommonUtil.isNetWorkConnected(mContext)) {
            view.getUserInfoFail(mContext.getString(R.string.net_error));
        } else {
            RxSubscribeWithCommonHandler<GetUserInfoRsp> rxSubscribeWithCommonHandler = new RxSubscribeWithCommonHandler<GetUserInfoRsp>(mContext) {
                @Override
                protected void _onNext(GetUserInfoRsp getUserInfoRsp) {
                    onUserInfoRsp(getUserInfoRsp);
                }

                @Override
                protected void _onError(String errorMsg) {
                    view.getUserInfoFail(mContext.getString(R.string.get_userinfo_success));
                }

                // Success needs all of these: a non-null result, a non-empty code equal to "0",
                // and a non-empty user list. The first user and the service disk info are saved
                // under "user_info" and "user_space" before the view is notified. A null result
                // produces no view callback at all.
                void onUserInfoRsp(GetUserInfoRsp getUserInfoRsp) {
                    Result result = getUserInfoRsp.getResult();
                    if (null != result) {
                        String resultCode = result.getResultCode();
                        if (!StringUtil.isEmpty(resultCode)) {
                            if (resultCode.equals("0")) {
                                List<UserInfo> userInfoList = getUserInfoRsp.getUserInfoList();
                                if (userInfoList != null && userInfoList.size() > 0) {
                                    UserInfo userInfo = userInfoList.get(0);
                                    SharedPrefManager.putObject("user_space",
                                            getUserInfoRsp.getServiceDiskInfo());
                                    SharedPrefManager.putObject("user_info",
                                            userInfo);
                                    view.getUserInfoSuccess(userInfo);
                                } else {
                                    view.getUserInfoFail(mContext.getString(R.string.get_userinfo_success));
                                }
                            } else {
                                view.getUserInfoFail(mContext.getString(R.string.get_userinfo_success));
                            }
                        } else {
                            view.getUserInfoFail(mContext.getString(R.string.get_userinfo_success));
                        }
                    }
                }
            };
            albumFragmentModel.getUserInfo(getUserInfoReq, rxSubscribeWithCommonHandler);
        }
    }

    @Override
    public void queryInvitationList(int pageIndex) {

    }

    /**
     * The count comes straight from the push-message model; this presenter keeps no count of its
     * own.
     */
    @Override
    public long queryUnreadMsgListCount() {
        return pushMessageListModel.queryUnreadMsgListCount();
    }

    /**
     * Uses the given context, not mContext, for both the network check and the subscriber.
     */
    public void queryAIAlbumClass(final Context context, final int pageIndex, final String familyCloudID) {

        if (!discoveryFragmentModel.isNetWorkConnected(context)) {
            view.showNotNetView();
            return;
        }

        discoveryFragmentModel.queryAIAlbumClass(pageIndex, familyCloudID, new RxSubscribeWithCommonHandler<QueryAiAlbumClassRsp>(context) {
            @Override
            protected void _onNext(QueryAiAlbumClassRsp rsp) {
                onAiAlbumClassRsp(rsp);
            }

            @Override
            protected void _onError(String errorMsg) {
                view.getAlbumClassFailure(errorMsg);
            }


            // A null response is a failure. A null class list is a failure on page 1, but on later
            // pages it is passed on as success with null, meaning no further classes. Otherwise
            // the classes are converted to AlbumInfo for the view.
            void onAiAlbumClassRsp(QueryAiAlbumClassRsp rsp) {
                TvLogger.d("QueryAiAlbumClassRsp\n" + rsp);
                if (rsp == null) {
                    view.getAlbumClassFailure("");
                } else {
                    if (rsp.getAiAlbumClassList() == null) {
                        if (pageIndex == 1) {
                            view.getAlbumClassFailure("");
                        } else {
                            view.getAlbumClassSuccess(null);
                        }
                    } else {
                        //转换数据结构
                        List<AlbumInfo> albumInfos = ConvertUtil.convertAIAlbumClassToAlbumInfo(rsp.getAiAlbumClassList());
                        view.getAlbumClassSuccess(albumInfos);
                    }
                }
            }
        });
    }

    /**
     * Finds the cloud after familyCloudId, wrapping around at the end. With [A,B,C], B gives C and
     * C gives A; with [A], A gives A. An ID not in the list, or an empty list, gives "".
     */
    private String getNextCloudId(String familyCloudId, List<FamilyCloud> familyClouds) {
        for (int i = 0; i < familyClouds.size(); i++) {
            if (familyCloudId.equals(familyClouds.get(i).getCloudID())) {
                if (i == familyClouds.size() - 1) {
                    return familyClouds.get(0).getCloudID();
                }
                return familyClouds.get(i + 1).getCloudID();
            }
        }
        return "";
    }

    /**
     * For each list entry whose ID matches, sets it as the global current cloud and posts a
     * title-refresh event. If nothing matches, the selection stays as it was and no event is
     * posted.
     */
    private void switchFamilyCloud(String familyCloudId) {
        for (FamilyCloud familyCloud : CommonUtil.getfamilyCloudList()) {
            if (familyCloudId.equals(familyCloud.getCloudID())) {
                CommonUtil.setFamilyCloud(familyCloud);
                EventBus.getDefault().post(new EventMessage(EventMessage.TYPE_REFRESH_CLOUD_TITLE));
            }
        }
    }


    /**
     * Defaults to "0" when unset. Any stored value starting with "1" counts as enabled, so "10"
     * does too.
     */
    public boolean getCloudMoveCfgFromSP() {
        String enable = SharedPrefManager.getString(
                "cfg_cloud_move", "0");
        return enable.startsWith("1");
    }

    /**
     * Needs an exact "1" match; onSysCfgRsp in queryAlbumCloud writes this key.
     */
    public boolean getServiceCfgFromSP() {
        return "1".equals(SharedPrefManager.getString(
                "cfg_ai_album", "0"));
    }
}
