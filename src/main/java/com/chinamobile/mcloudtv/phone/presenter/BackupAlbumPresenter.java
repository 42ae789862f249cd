/*
 * Presenter linking the backup-album screen to BackUpAlbumModel. Each public method first checks
 * connectivity through NetworkUtils; with no connection it calls noNetWork and stops, otherwise it
 * starts a model request with a new anonymous RxSubscribeWithCommonHandler. That handler's _onNext
 * casts the model's result to the expected response type and turns it, or its result code, into
 * view callbacks, while _onError forwards failures. The two create methods show a loading view
 * before the request and hide it first on every reply path; the two query methods show none. The
 * only shared state is the context, view and model fixed in the constructor.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.contract.BackUpAlbumContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.model.BackUpAlbumModel;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.huawei.familyalbum.core.logger.TvLogger;

/**
 * 备份相册表示层
 */
public class BackupAlbumPresenter implements BackUpAlbumContract.presenter {

    /**
     * Built once in the constructor and used by all four requests; every call gets its own
     * subscriber, so the presenter keeps no per-request state.
     */
    private BackUpAlbumModel model;
    /**
     * Used for the connectivity check, as the handler's context and for the toasts and dialogs in
     * the create paths.
     */
    private Context context;
    private BackUpAlbumContract.view view;


    /**
     * The model is created here rather than passed in, so every presenter instance talks to its
     * own BackUpAlbumModel.
     */
    public BackupAlbumPresenter(Context context, BackUpAlbumContract.view view) {
        this.context = context;
        this.view = view;
        model = new BackUpAlbumModel();
    }

    @Override
    public void queryCloudInfo(String cloudId, String photoId, int pageType) {
        // A state of -1 is treated as no connection: the view is told and no request is made.
        int netType = NetworkUtils.getNetWorkState(context);
        if (netType == -1) {
            view.noNetWork();
        } else {
            // The cloudId, photoId and pageType arguments are not passed on; the query runs with
            // whatever the model supplies itself.
            model.QueryFamilyCloud(new RxSubscribeWithCommonHandler(context) {
                @Override
                protected void _onNext(Object o) {
                    // The model is expected to emit a QueryFamilyCloudRsp; any other type would
                    // fail this cast with a ClassCastException.
                    handleQueryCloudInfo((QueryFamilyCloudRsp) o);
                }

                @Override
                protected void _onError(String message) {
                    // No loading view was shown for this query, so failure only hands the message
                    // on to the view.
                    view.onQueryCouldInfoFail(message);
                }

                protected void handleQueryCloudInfo(QueryFamilyCloudRsp queryFamilyCloudRsp) {
                    Log.e("long","查询家庭成功"+queryFamilyCloudRsp);
                    LogUtilsFile.e("long","查询成功"+queryFamilyCloudRsp);
                    view.onQueryCloudInfoSuccess(queryFamilyCloudRsp);
                }
            });
        }
    }

    /**
     * 查询云相册明细接口
     *
     * @param familyId
     * @param albumIds
     * @param type
     */
    @Override
    public void queryCloudPhotoInfo(String familyId, String albumIds, int type) {
        // Same guard as queryCloudInfo: -1 means noNetWork and no request.
        int netType = NetworkUtils.getNetWorkState(context);
        if (netType == -1) {
            view.noNetWork();
        } else {
            // Unlike queryCloudInfo, familyId, albumIds and type are forwarded to the model
            // unchanged.
            model.queryAlbumCloud(familyId, albumIds, type, new RxSubscribeWithCommonHandler(context) {
                @Override
                protected void _onNext(Object o) {
                    handleQueryCloudPhotoInfo((QueryCloudPhotoRsp) o);
                }

                @Override
                protected void _onError(String message) {
                    // The failure text is only logged; the view callback receives no details.
                    Log.e("long","查询相册失败"+message);
                    view.onQueryCouldPhotoInfoFail();
                }

                protected void handleQueryCloudPhotoInfo(QueryCloudPhotoRsp queryCloudPhotoRsp) {
                    Log.e("long","查询相册成功"+queryCloudPhotoRsp);
                    LogUtilsFile.e("long","查询相册成功"+queryCloudPhotoRsp);
                    view.onQueryCloudPhotoInfoSuccess(queryCloudPhotoRsp);
                }
            });
        }
    }

    /**
     * 创建家庭共享接口
     *
     * @param name
     */
    @Override
    public void createFamilyCloud(String name) {
        int netType = NetworkUtils.getNetWorkState(context);
        if (netType == -1) {
            view.noNetWork();
        } else {
            // Shown before the request; the error handler and the success handler both hide it
            // before doing anything else.
            view.showLoadView();
            model.CreateFamilyCloud(name, 2, new RxSubscribeWithCommonHandler(context) {
                @Override
                protected void _onNext(Object o) {
                    handleCreateFamilyCloud((CreateFamilyCloudRsp) o);
                }

                @Override
                protected void _onError(String msg) {
                    // Hidden first so the spinner goes away whatever follows, then the failure is
                    // reported and the message logged under the createFamilyCloud tag.
                    view.hideLoadingView();
                    view.createFamilyCloudFailure();
                    TvLogger.e("createFamilyCloud", msg);
                }

                protected void handleCreateFamilyCloud(CreateFamilyCloudRsp createFamilyCloudRsp) {
                    TvLogger.d(createFamilyCloudRsp);
                    // Hiding comes before the response is inspected, so the loading view closes
                    // for every result code, including those that lead to no view callback.
                    view.hideLoadingView();
                    if (createFamilyCloudRsp != null) {
                        if (createFamilyCloudRsp.getResult() != null) {
                            LogUtilsFile.e("long",createFamilyCloudRsp.getResult().getResultCode());
                            Log.e("long","创建家庭"+createFamilyCloudRsp);
                            // Result code "0" is success: a toast with the success string and icon
                            // is shown, then the view receives the full response.
                            if ("0".equals(createFamilyCloudRsp.getResult().getResultCode())) {
                                CustomToast.show(context, R.string.create_photo_album_create_family_success,
                                        R.drawable.filemusic_ic_downloaded);
                                view.createFamilyCloudSuccess(createFamilyCloudRsp);
                            } else if (createFamilyCloudRsp.getResult() != null &&
                                    "1809011503".equals(createFamilyCloudRsp.getResult().getResultCode())) {
                                // Code 1809011503 goes to createFamilyCloudReachedLimit without a
                                // toast, leaving the message to the view.
                                view.createFamilyCloudReachedLimit();
                            } else if (createFamilyCloudRsp.getResult() != null && "208000412".equals(createFamilyCloudRsp.getResult().getResultCode())) {
                                // Codes 208000412 and 1809012000 both show the sensitive-word
                                // string; 1809010001 shows the special-characters string; each
                                // then reports failure.
                                CustomToast.show(context, R.string.create_photo_album_input_content_contain_sensitive_word_please_retry,
                                        R.drawable.filemusic_ic_downloadfailed);
                                view.createFamilyCloudFailure();
                            } else if (createFamilyCloudRsp.getResult() != null && "1809010001".equals(createFamilyCloudRsp.getResult().getResultCode())) {
                                CustomToast.show(context, R.string.create_photo_album_special_characters_cannot_family_names,
                                        R.drawable.filemusic_ic_downloadfailed);
                                view.createFamilyCloudFailure();
                            } else if (createFamilyCloudRsp.getResult() != null && "1809012000".equals(createFamilyCloudRsp.getResult().getResultCode())) {
                                /*弹窗提示*/
                                CustomToast.show(context, R.string.create_photo_album_input_content_contain_sensitive_word_please_retry,
                                        R.drawable.filemusic_ic_downloadfailed);
                                view.createFamilyCloudFailure();
                            } else if (createFamilyCloudRsp.getResult() != null && "1809011512".equals(createFamilyCloudRsp.getResult().getResultCode())) {
                                // 此结果码不做处理
                            } else {
                                // Any code not matched above goes through _onError, which hides
                                // the loading view again and logs the given text before the
                                // failure callback here.
                                _onError("result is a null or resultCode not is 0");
                                view.createFamilyCloudFailure();
                            }
                        }
                    } else {
                        // A null response takes the same path as an unknown code.
                        _onError("createFamilyCloudRsp is a null");
                        view.createFamilyCloudFailure();
                    }
                }
            });
        }
    }

    @Override
    public void createPhotoAlbum(String phonePath, String albumName, int createType, String description, String familyCloudId) {
        int netType = NetworkUtils.getNetWorkState(context);
        if (netType == -1) {
            view.noNetWork();
        } else {
            // Same loading-view rule as createFamilyCloud: shown here, hidden first in both
            // handlers.
            view.showLoadView();
            model.createCloudPhoto(phonePath, createType, description, familyCloudId, 1, new RxSubscribeWithCommonHandler(context) {
                @Override
                protected void _onNext(Object o) {
                    handleCreatePhotoAlbum((CreateCloudPhotoRsp) o);
                }

                @Override
                protected void _onError(String msg) {
                    // Failure reaches the view without a message; no toast is shown on this path.
                    view.hideLoadingView();
                    view.createPhotoAlbumFailure();
                }

                protected void handleCreatePhotoAlbum(CreateCloudPhotoRsp cloudPhotoRsp) {
                    // Hidden before the result code is read, so every branch below starts with the
                    // spinner closed.
                    view.hideLoadingView();
                    String resultCode = cloudPhotoRsp.getResult().getResultCode();
                    LogUtilsFile.e("long","创建相册"+cloudPhotoRsp);
                    if (TextUtils.equals("1809010142", cloudPhotoRsp.getResult().getResultCode())) {
                        // Code 1809010142 only opens the owner album-limit dialog; no view
                        // callback is made.
                        DialogUtil.ownerCreateAlbumLimitDialog(context);
                    } else if (TextUtils.equals("208000412", cloudPhotoRsp.getResult().getResultCode())) {
                        view.createPhotoAlbumFailure();
                        // These three failure toasts use the application instance from
                        // BootApplication rather than the presenter's context, shown with
                        // Toast.LENGTH_LONG.
                        MessageHelper.showInfo(BootApplication.getInstance(),R.string.create_photo_album_input_content_contain_sensitive_word_please_retry, Toast.LENGTH_LONG);
                    } else if (TextUtils.equals("1809010001", cloudPhotoRsp.getResult().getResultCode())) {
                        view.createPhotoAlbumFailure();
                        MessageHelper.showInfo(BootApplication.getInstance(),R.string.create_photo_album_special_characters_cannot_album_names,Toast.LENGTH_LONG);
                    } else if (TextUtils.equals("1809012000", cloudPhotoRsp.getResult().getResultCode())) {
                        view.createPhotoAlbumFailure();
                        MessageHelper.showInfo(BootApplication.getInstance(),R.string.create_photo_album_input_content_contain_sensitive_word_please_retry,Toast.LENGTH_LONG);
                    } else if ("0".equals(cloudPhotoRsp.getResult().getResultCode())) {
                        // Code "0" is success; the response goes to the view and is logged.
                        view.createPhotoAlbumSuccess(cloudPhotoRsp);
                        TvLogger.d("mCreatePhotoAlbumModel ", cloudPhotoRsp.toString());
                    } else if (("4006").equals(resultCode) || ("1809111401").equals(resultCode)
                            || ("1809010032").equals(resultCode)
                            || ("1809010036").equals(resultCode)) {
                        // The four codes checked above are logged, then
                        // CommonUtil.showLoginDialogFormTokenFailure is shown instead of a failure
                        // callback.
                        LogUtilsFile.d("showLoginDialogFormTokenFailure", "BackupAlbumPresenter--createPhotoAlbum")   ;
                        CommonUtil.showLoginDialogFormTokenFailure(context);
                    } else {
                        // Every remaining code reports failure except 1809011204, which is dropped
                        // without any callback; for example a code of "500" reaches
                        // createPhotoAlbumFailure.
                        if (!("1809011204").equals(cloudPhotoRsp.getResult().getResultCode())) {
                            view.createPhotoAlbumFailure();
                        }
                    }
                }
            });
        }
    }
}
