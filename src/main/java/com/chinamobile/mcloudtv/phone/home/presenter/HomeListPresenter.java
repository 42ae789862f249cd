/*
 * Loads the album list of a family cloud, then the cover data of each album, and passes results to
 * a HomeListContract.View. loadAlbumList queries albums through HomeListModel. When a cloud other
 * than the selected one loads, that cloud becomes current. On two cloud-level error codes it
 * retries with the next cloud in the global list. loadContentInfoListAll starts one content query
 * per album on the IO scheduler, fills each album's thumbnail URLs and counts in place, and zips
 * the results into one list delivered on the main thread. queryOrderBy reads the sort order for
 * each content query from the local OrderByType table.
 */
package com.chinamobile.mcloudtv.phone.home.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.EventMessage;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.db.OrderByType;
import com.chinamobile.mcloudtv.db.OrderByTypeDao;
import com.chinamobile.mcloudtv.phone.home.contract.HomeListContract;
import com.chinamobile.mcloudtv.phone.home.model.HomeListModel;
import com.chinamobile.mcloudtv.phone.util.LogUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class HomeListPresenter implements HomeListContract.Presenter {
    private static final String TAG = "HomeListPresenter";

    private Context context;
    private HomeListContract.View view;
    private HomeListModel model = new HomeListModel();

    public HomeListPresenter(Context context, HomeListContract.View view) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void loadAlbumList(final String cloudId, final int loadType) {
        if (!NetworkUtil.checkNetwork(context)) {
            view.showNotNetView();
            return;
        }
        // startTime is captured before the request so the handler can log the full round-trip time
        // in milliseconds.
        final long startTime = System.currentTimeMillis();
        model.loadAlbumList(cloudId, loadType, new RxSubscribeWithCommonHandler(context) {
            @Override
            protected void _onNext(Object rsp) {
                handleCloudPhotoRsp((QueryCloudPhotoRsp) rsp);
            }

            @Override
            protected void _onError(String message) {
                // Transport errors are only logged; the view receives no callback on this path.
                TvLogger.i(TAG, "_onError:" + message);
            }

            protected void handleCloudPhotoRsp(QueryCloudPhotoRsp queryPhotoDirRsp) {
                if (queryPhotoDirRsp != null) {
                    String resultCode = queryPhotoDirRsp.getResult().getResultCode();
                    String resultDesc = queryPhotoDirRsp.getResult().getResultDesc();

                    if ("0".equals(resultCode)) {
                        List<CloudPhoto> cloudPhotoList = queryPhotoDirRsp.getCloudPhotoList();
                        if (null != cloudPhotoList && cloudPhotoList.size() > 0) {
                            long endTime_load = System.currentTimeMillis() - startTime;
                            LogUtils.i("wxp", "loadAlbumList load time:" + endTime_load + "ms");
                            view.hasAlbumsView(cloudPhotoList, queryPhotoDirRsp.getTotalCount());
                        } else {
                            // An empty album list is reported as no albums at all when loadType is
                            // 1, and as no further albums for any other loadType.
                            if (loadType == 1) {
                                view.noAlbumList();
                            } else {
                                view.noMoreAlbumList();
                            }
                        }
                        // A successful load for a cloud that differs from the selected one makes
                        // that cloud current; this is how a retry from the branch below ends up
                        // switching clouds. Both IDs must be non-empty for the switch.
                        if (!StringUtil.isEmpty(cloudId)
                                && !StringUtil.isEmpty(CommonUtil.getFamilyCloud().getCloudID())
                                && !cloudId.equals(CommonUtil.getFamilyCloud().getCloudID())) {
                            switchFamilyCloud(cloudId);
                        }
                    } else if ("4006".equals(resultCode)) {
                        view.getAlbumFailure(resultCode);
                    } else if ("1809012303".equals(resultCode) || "1809011501".equals(resultCode)) {
                        // These two codes move on to the next cloud in the list, wrapping at the
                        // end. The chain stops once the candidate is empty or is the selected
                        // cloud again. Example with clouds [A, B, C] and A selected: A fails, so B
                        // is tried; B fails, so C is tried; C fails, and the next ID is A, which
                        // equals the selection, so showFamilyCloudNotFound ends the chain instead
                        // of looping.
                        String nextCloudID = findNextCloudId(cloudId, CommonUtil.getfamilyCloudList());
                        if (StringUtil.isEmpty(nextCloudID) || nextCloudID.equals(CommonUtil.getFamilyCloud().getCloudID())) {
                            view.showFamilyCloudNotFound();
                        } else {
                            loadAlbumList(nextCloudID, loadType);
                        }
                    } else {
                        view.getAlbumFailure(resultDesc);
                    }
                } else {
                    // A null response still reaches getAlbumFailure, with a fixed message in place
                    // of a server description.
                    view.getAlbumFailure("return QueryPhotoDirRsp is null");
                }
            }
        });
    }

    @Override
    public void loadContentInfoListAll(List<CloudPhoto> cloudPhotoList) {
        // Null or empty input returns without any view callback.
        if (null != cloudPhotoList && cloudPhotoList.size() > 0) {
            final long startTime = System.currentTimeMillis();
            List allObservable = new ArrayList(cloudPhotoList.size());
            for (final CloudPhoto cloudPhoto : cloudPhotoList) {
                // 5 is the order type used when queryOrderBy cannot supply one; an exception while
                // reading the album's account, such as a null account info, also falls back to it.
                int cloudAlbumType = 5;
                try {
                    cloudAlbumType = queryOrderBy(cloudPhoto.getCommonAccountInfo().getAccount(), cloudPhoto.getCloudID(), cloudPhoto.getPhotoID());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Observable<CloudPhoto> observable = model.loadContentInfolist(cloudPhoto.getPhotoID(), cloudAlbumType).concatMap(new Func1<QueryContentInfoRsp, Observable<CloudPhoto>>() {

                    @Override
                    public Observable<CloudPhoto> call(QueryContentInfoRsp queryContentInfoRsp) {
                        // newCloudPhoto is the same object as the input album. The fields below
                        // are therefore set on the caller's CloudPhoto instances, and the zipped
                        // list holds those same instances.
                        CloudPhoto newCloudPhoto = cloudPhoto;
                        if (queryContentInfoRsp.getGetDiskResult() != null) {
                            List<ContentInfo> getContentList = queryContentInfoRsp.getGetDiskResult().getContentList();
                            int nodeCount = queryContentInfoRsp.getGetDiskResult().getNodeCount();
                            // Only the first five content items supply thumbnails, mapped by index
                            // to the first through fifth URL. With three items, for example, the
                            // fourth and fifth URLs keep whatever values they already had.
                            if (null != getContentList && getContentList.size() > 0) {
                                for (int i = 0; i < getContentList.size(); i++) {
                                    ContentInfo contentInfo = getContentList.get(i);
                                    if (i == 0) {
                                        newCloudPhoto.setFirstURL(contentInfo.getBigthumbnailURL());
                                    } else if (i == 1) {
                                        newCloudPhoto.setSecondURL(contentInfo.getBigthumbnailURL());
                                    } else if (i == 2) {
                                        newCloudPhoto.setThirdURL(contentInfo.getBigthumbnailURL());
                                    } else if (i == 3) {
                                        newCloudPhoto.setFourURL(contentInfo.getBigthumbnailURL());
                                    } else if (i == 4) {
                                        newCloudPhoto.setFiveURL(contentInfo.getBigthumbnailURL());
                                    }
                                }
                            }
                            // The content count and item type come from nodeCount, not from the
                            // size of the returned content list. When the response has no disk
                            // result they and the cover flag are left unchanged.
                            newCloudPhoto.setContentNum(nodeCount);
                            newCloudPhoto.setHasLoadCover(1);
                            newCloudPhoto.setItemType(CloudPhoto.getType(nodeCount));
                        }
                        return Observable.just(newCloudPhoto);
                    }
                }).subscribeOn(Schedulers.io());
                allObservable.add(observable);
            }

            // zip combines the n-th emission of every album query, so each emitted list has one
            // album per input entry, in input order. An error from any single query reaches
            // onError and fails the whole batch through loadContentInfofail.
            Observable.zip(allObservable, new FuncN<List<CloudPhoto>>() {
                @Override
                public List<CloudPhoto> call(Object... objects) {
                    List<CloudPhoto> datas = new ArrayList<>();
                    for (int i = 0; i < objects.length; i++) {
                        datas.add((CloudPhoto) objects[i]);
                    }
                    return datas;
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<CloudPhoto>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            TvLogger.i(TAG, "onError:" + throwable.getMessage());
                            view.loadContentInfofail();
                        }

                        @Override
                        public void onNext(List<CloudPhoto> datas) {
                            long endTime_load = System.currentTimeMillis() - startTime;
                            LogUtils.i("wxp", "loadContentInfoListAll load time:" + endTime_load + "ms");
                            view.loadContentInfoAllSuc(datas);
                        }
                    });
        }
    }

    /**
     * Returns the stored order type of the first row matching account, cloud and album. It returns
     * 5 when any key is empty, no row matches or the database query throws. It runs synchronously
     * on the caller's thread; loadContentInfoListAll calls it once per album before any content
     * query starts.
     */
    public static int queryOrderBy(String account, String cloudId, String photoId) {
        try {
            if (StringUtil.isEmpty(account) || StringUtil.isEmpty(cloudId) || StringUtil.isEmpty(photoId)) {
                return 5;
            }
            List<OrderByType> orderBys = DbManager.getInstance().getOrderByTypeDao()
                    .queryBuilder().where(OrderByTypeDao.Properties.UserId.eq(account))
                    .where(OrderByTypeDao.Properties.CloudId.eq(cloudId))
                    .where(OrderByTypeDao.Properties.AlbumId.eq(photoId))
                    .list();
            if (null != orderBys && orderBys.size() > 0) {
                return orderBys.get(0).getOrderByType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 5;
    }

    /**
     * Every list entry whose ID matches becomes the current family cloud and posts a refresh-title
     * event, so duplicate IDs post one event each. An ID that is not in the list changes nothing.
     */
    private void switchFamilyCloud(String nextCloudID) {
        List<FamilyCloud> familyClouds = CommonUtil.getfamilyCloudList();
        TvLogger.i(TAG, "familyClouds:" + familyClouds);
        for (FamilyCloud cloud : familyClouds) {
            if (nextCloudID.equals(cloud.getCloudID())) {
                CommonUtil.setFamilyCloud(cloud);
                EventBus.getDefault().post(new EventMessage(EventMessage.TYPE_REFRESH_CLOUD_TITLE));
            }
        }
    }

    /**
     * Returns the ID that follows currCloudId in list order, wrapping from the last entry to the
     * first; [A, B, C] gives B for A and A for C. A one-entry list returns its own ID. A null or
     * empty list, or an ID not found, gives an empty string.
     */
    private String findNextCloudId(String currCloudId, List<FamilyCloud> familyClouds) {
        if (familyClouds != null && familyClouds.size() > 0) {
            for (int i = 0; i < familyClouds.size(); i++) {
                if (currCloudId.equals(familyClouds.get(i).getCloudID())) {
                    if (i == (familyClouds.size() - 1)) {
                        return familyClouds.get(0).getCloudID();
                    } else {
                        return familyClouds.get(i + 1).getCloudID();
                    }
                }
            }
        }
        return "";
    }

}
