/*
 * Backs the local home screen: it loads recent camera photos from the device and creates family
 * clouds and photo albums on the server, reporting each outcome to HomeLocalFragment. The media
 * loader and HomeLocalModel are created once in the constructor and reused by every call. Both
 * create calls check connectivity first and show a loading view unless asked to stay silent. Each
 * routes unexpected result codes through its subscriber's own _onError, so rejections and
 * transport errors end in the same fragment callback.
 */
package com.chinamobile.mcloudtv.phone.home.presenter;

import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.LocalMediaFolder;
import com.chinamobile.mcloudtv.phone.entity.LocalMediaLoader;
import com.chinamobile.mcloudtv.phone.home.HomeLocalFragment;
import com.chinamobile.mcloudtv.phone.home.contract.HomeLocalContract;
import com.chinamobile.mcloudtv.phone.home.model.HomeLocalModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

public class HomeLocalPresenter implements HomeLocalContract.Presenter {

    private HomeLocalFragment fragment;
    private FragmentActivity activity;
    private LocalMediaLoader localMediaLoader;
    private HomeLocalModel model;

    public HomeLocalPresenter(HomeLocalFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
        localMediaLoader = new LocalMediaLoader(activity, 0, true, 0L, 0L);
        model = new HomeLocalModel();
    }

    @Override
    public void getLocalMedialData() {
        localMediaLoader.loadMediaLimit20(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                // An empty folder list is a failure. A non-empty list without a camera folder
                // still reports success, with an empty media list.
                if (folders.size() > 0) {
                    List<LocalMedia> localMedias = new ArrayList<>();
                    for (int i = 0; i < folders.size(); i++) {
                        LocalMediaFolder folder = folders.get(i);
                        // Only the first folder that isCamera accepts is used and marked checked;
                        // later folders are ignored.
                        if (isCamera(folder.getName())) {
                            folder.setChecked(true);
                            localMedias = folder.getImages();
                            break;
                        }
                    }
                    if (localMedias.size() > 20) {
                        // subList returns a view of the folder's image list capped at 20 entries,
                        // not a separate copy.
                        localMedias = localMedias.subList(0, 20);
                    }
                    fragment.getLocalMedialSuccess(localMedias);
                } else {
                    fragment.getLocalMedialFail();
                }
            }
        });
    }

    /**
     * 是否是相机路径
     */
    private boolean isCamera(String folderName) {
        // && binds tighter than ||, so a folder matches in three cases: its name starts with
        // "Camera"; the device model is M5s and the folder is DCIM; or the model is 16th and the
        // folder has the fixed name shown. The last two name checks ignore case.
        return folderName.startsWith("Camera") || "M5s".equals(Build.MODEL)
               && "DCIM".equalsIgnoreCase(folderName) ||
               "16th".equalsIgnoreCase(Build.MODEL)
               && "相机胶卷".equalsIgnoreCase(folderName);
    }

    @Override
    public void createFamilyCloud(String familyCloudName) {
        if(!CommonUtil.isNetWorkConnected(activity)) {
            fragment.showNotNetView(true);
            return;
        }
        fragment.showLoadView();
        model.CreateFamilyCloud(familyCloudName, 0, new RxSubscribeWithCommonHandler(activity) {
            @Override
            protected void _onNext(Object rsp) {
                handleCreateFamilyCloudRsp((CreateFamilyCloudRsp) rsp);
            }

            @Override
            protected void _onError(String message) {
                fragment.hideLoadingView();
                fragment.createFamilyCloudFail();
                TvLogger.e("createFamilyCloud", message);
            }

            protected void handleCreateFamilyCloudRsp(CreateFamilyCloudRsp createFamilyCloudRsp) {
                TvLogger.d(createFamilyCloudRsp);
                fragment.hideLoadingView();
                // The reached-limit code gets its own callback. Any other code goes to _onError,
                // which hides the loading view again and reports createFamilyCloudFail. A response
                // whose result is null gets no callback beyond hiding the loading view.
                if (createFamilyCloudRsp != null) {
                    Result result = createFamilyCloudRsp.getResult();
                    if (result != null) {
                        if("0".equals(result.getResultCode())){
                            fragment.createFamilyCloudSuccess(createFamilyCloudRsp);
                        }else if (result != null && "1809011503".equals(result.getResultCode())){
                            fragment.createFamilyCloudReachedLimit();
                        }else {
                            _onError("result is a null or resultCode not is 0");
                        }
                    }
                } else {
                    _onError("createFamilyCloudRsp is a null");
                }
            }
        });

    }

    @Override
    public void createPhotoAlbum(String cloudId, String albumName, final boolean silent) {
        if(!CommonUtil.isNetWorkConnected(activity)) {
            fragment.showNotNetView(false);
            return;
        }
        // silent only suppresses showing the loading view; the handlers still hide it and pass
        // silent on to the success and failure callbacks.
        if (!silent) {
            fragment.showLoadView();
        }
        model.createCloudPhoto(cloudId, albumName, new RxSubscribeWithCommonHandler(activity) {
            @Override
            protected void _onNext(Object rsp) {
                handleCreateCloudPhotoRsp((CreateCloudPhotoRsp) rsp);
            }

            @Override
            protected void _onError(String message) {
                fragment.hideLoadingView();
                fragment.createPhotoAlbumFailure(message,silent);
            }

            protected void handleCreateCloudPhotoRsp(CreateCloudPhotoRsp createCloudPhotoRsp) {
                fragment.hideLoadingView();
                // A non-zero code reuses _onError with the server's result description, so the
                // fragment sees the same failure callback as for a transport error.
                if ("0".equals(createCloudPhotoRsp.getResult().getResultCode())) {
                    fragment.createPhotoAlbumSuccess(createCloudPhotoRsp, silent);
                } else {
                    _onError(createCloudPhotoRsp.getResult().getResultDesc());
                }
            }
        });
    }
}
