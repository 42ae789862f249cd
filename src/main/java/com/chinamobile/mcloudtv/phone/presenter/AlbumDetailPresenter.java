/*
 * Presenter for the album detail screen: each public call fetches data through one of three models
 * (or the net service, or the local order-by table) and reports back through AlbumDetailView
 * callbacks. Every remote call except pushMessage first checks the network and shows the
 * no-network view instead of calling out. Content results pass through the AlbumDetaiCache
 * singleton, which the presenter clears and refills before handing the view its item list.
 * queryAlbumCloud pages through the cloud photo list by calling itself from its own result
 * handler. Sort order is stored per account, cloud and album in the local database.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.json.push.Msg;
import com.chinamobile.mcloudtv.bean.net.json.request.PushMessageReq;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.PushMessageRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.db.OrderByType;
import com.chinamobile.mcloudtv.db.OrderByTypeDao;
import com.chinamobile.mcloudtv.phone.contract.AlbumDetailContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.model.AlbumDetailModel;
import com.chinamobile.mcloudtv.phone.model.AlbumFragmentModel;
import com.chinamobile.mcloudtv.phone.model.ModifyPhotoAlbumModel;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.view.AlbumDetailView;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.google.common.collect.Iterators;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.net.NetHttpOperater;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.service.CoreNetService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumDetailPresenter implements AlbumDetailContract.presenter {
    private Context mContext;
    private final AlbumDetailView view;
    private final AlbumDetailModel detailModel;
    private final AlbumFragmentModel fragmentModel;
    private final ModifyPhotoAlbumModel modifyPhotoAlbumModel;
    /**
     * Set once in the constructor from detailModel.showLoading and never changed afterwards; every
     * loaded content page passes this same value to view.startLoad.
     */
    private boolean loading = false;

    public AlbumDetailPresenter(Context context, String album_Name, AlbumDetailView view) {
        mContext = context;
        this.view = view;
        detailModel = new AlbumDetailModel();
        fragmentModel = new AlbumFragmentModel();
        modifyPhotoAlbumModel = new ModifyPhotoAlbumModel();
        loading = detailModel.showLoading(album_Name);
    }

    /**
     * Hands the model two subscribers: the first replaces the cache with its result and reports
     * through loadDbSuccess, and the second merges a page into the cache and reports through
     * loadSuccess. Only the second reports errors to the view.
     */
    @Override
    public void loadContentInfo(final AlbumInfo albumInfo, final int
            pageNum, int orderBy, final int pageSize, boolean reset) {
        if (!detailModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            return;
        }


        detailModel.loadContentInfo(albumInfo, pageNum, orderBy, pageSize,
                new RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object result) {
                        showCachedContent((Iterable<ContentInfo>) result);
                    }

                    protected void showCachedContent(Iterable<ContentInfo> syncContentInfos) {
                        // Clearing first means the list passed to loadDbSuccess holds only this
                        // result, not items left in the shared cache by another load.
                        AlbumDetaiCache.getInstance().clear();
                        AlbumDetaiCache.getInstance().setContentInfos(syncContentInfos);
                        view.loadDbSuccess(AlbumDetaiCache.getInstance()
                                .getAlbumDetailItemArrayList());
                    }

                    // Errors on this first path are dropped; a failure is reported to the view
                    // only through the second subscriber's loadFail.
                    @Override
                    protected void _onError(String message) {
                    }
                }, new RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object result) {
                        showLoadedContent((Iterable<ContentInfo>) result);
                    }

                    protected void showLoadedContent(Iterable<ContentInfo> syncContentInfos) {
                        TvLogger.d(Thread.currentThread().getName());
                        AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList();
                        // Only page 1 clears the shared cache, so later pages are set onto it
                        // without discarding what earlier pages put there, and the view receives
                        // the whole list so far.
                        if (pageNum == 1) {
                            AlbumDetaiCache.getInstance().clear();
                        }
                        AlbumDetaiCache.getInstance().setContentInfos(syncContentInfos);
                        List<ContentInfo> tempContentInfoList
                                = AlbumDetaiCache.getInstance().getAlbumDetailArrayList();
                        // Guarded so an empty result never calls get(0); the first entry's big
                        // thumbnail URL is preloaded only when there is one.
                        if (tempContentInfoList.size() > 0) {
                            view.preloadFirstPicture(tempContentInfoList.get(0).getBigthumbnailURL());
                        }
                        view.startLoad(loading);
                        // The third argument is the size of this page alone, counted by walking a
                        // fresh iterator over syncContentInfos. The first argument is the whole
                        // cached list.
                        view.loadSuccess(AlbumDetaiCache.getInstance()
                                        .getAlbumDetailItemArrayList(),
                                detailModel.getNodeCount(), Iterators.size
                                        (syncContentInfos.iterator()));
                    }

                    @Override
                    protected void _onError(String message) {
                        TvLogger.d("_onError=" + message);
                        view.loadFail(message);
                    }
                }, false);
    }

    /**
     * 管理::添加协同者
     */
    @Override
    public void addAlbumMember(String albumId, String member) {
        if (!detailModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            return;
        }
        // Success needs result code "0" in the response; any other code shows the add-fail message
        // with a long toast, as a transport error does.
        modifyPhotoAlbumModel.addAlbumMember(albumId, member,
                new RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object result) {
                        handleAddMemberResult((AddCloudMemberRsp) result);
                    }

                    protected void handleAddMemberResult(AddCloudMemberRsp response) {
                        if (
                                "0".equals(response.getResult()
                                        .getResultCode())) {
                            view.addPhotoMemberSucess(response);
                            TvLogger.d("添加成功" + response);
                            MessageHelper.showInfo(
                                    BootApplication.getInstance(),
                                    R.string.modify_photo_album_invitation_sent,
                                    Toast.LENGTH_SHORT);
                        } else {
                            MessageHelper.showInfo(
                                    BootApplication.getInstance(),
                                    R.string.modify_photo_album_add_fail,
                                    Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        MessageHelper.showInfo(BootApplication.getInstance(),
                                mContext.getResources().getString(R.string
                                        .modify_photo_album_add_fail),
                                Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * Searches the user's cloud photo list, one page at a time, for the entry whose photo ID
     * equals cloudId, and gives it to view.hasAlbum. An empty userId returns silently with no view
     * callback.
     */
    public void queryAlbumCloud(String userId, String cloudId, int pageIndex) {
        if (!detailModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        detailModel.queryAlbumCloud(userId, cloudId, pageIndex, new
                RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object result) {
                        handleCloudPhotos((QueryCloudPhotoRsp) result);
                    }

                    protected void handleCloudPhotos(final QueryCloudPhotoRsp response) {
                        TvLogger.d("queryAlbumCloud", response.toString());
                        if (response != null) {
                            String rspCode = response.getResult().getResultCode();
                            if ("0".equals(rspCode)) {
                                List<AlbumInfo> cloudDetailList = transfer(response.getCloudPhotoList());
                                if (cloudDetailList == null || cloudDetailList.size() == 0) {
                                    // Calling _onError directly routes not-found through the same
                                    // handling as a transport error: no-network view if the
                                    // connection dropped, otherwise loadFail("404").
                                    _onError("404");
                                } else {
                                    AlbumInfo album = null;
                                    // The loop does not break, so if two entries share cloudId the
                                    // last one found is used.
                                    for (AlbumInfo albumInfo : cloudDetailList) {
                                        if (albumInfo.getPhotoID().equals(cloudId)) {
                                            album = albumInfo;
                                        }
                                    }
                                    if (album != null) {
                                        view.hasAlbum(album);
                                    }else {
                                        // more pages left: query the next one
                                        if ((response.getTotalCount()!=null&&((response.getTotalCount() - pageIndex * 99) > 0))){
                                            // The recursive call repeats the network and
                                            // empty-userId checks and builds a new subscriber for
                                            // the next page.
                                            queryAlbumCloud(userId,cloudId,pageIndex + 1);
                                        }else {
                                            _onError("404");
                                        }
                                    }

                                }

                            } else if ("4006".equals(rspCode)) {
                                _onError("404");
                            } else if ("1809010116".equals(rspCode)) {
                                _onError("404");
                            } else if ("1809112500".equals(rspCode)) {
                                CustomToast.show(mContext, R.string.database_error_please_waite_retry,
                                        R.drawable.filemusic_ic_downloadfailed);
                            } else {
                                CustomToast.show(mContext, R.string.database_error_please_waite_retry,
                                        R.drawable.filemusic_ic_downloadfailed);
                            }
                        } else {
                            _onError("404");
                        }

                    }

                    @Override
                    protected void _onError(String message) {
                        if (!detailModel.isNetWorkConnected(mContext)) {
                            view.showNotNetView();
                        } else {
                            view.loadFail("404");
                        }
                    }
                });
    }

    /**
     * Converts one-to-one in list order. A null input gives an empty list, which queryAlbumCloud
     * treats as not found.
     */
    private List<AlbumInfo> transfer(List<CloudPhoto> cloudPhotoList) {
        List<AlbumInfo> albumInfos = new ArrayList<>();
        if (cloudPhotoList != null) {
            for (CloudPhoto cloudPhoto : cloudPhotoList) {
                AlbumInfo albumInfo = ConvertUtil.coverCloudToAlbum(cloudPhoto);
                albumInfos.add(albumInfo);
            }
        }
        return albumInfos;
    }

    /**
     * @param albumInfo    相册信息
     * @param photoNumbers 照片个数
     * @param contentIds   照片id列表
     */
    @Override
    public void pushMessage(AlbumInfo albumInfo, int photoNumbers, List<String> contentIds, String url) {
        // With no stored user info the push is skipped silently. The nickname used as the message
        // title is read from the same preference key again below.
        UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
        if (userInfo == null) {
            return;
        }
        PushMessageReq req = new PushMessageReq();
        req.setClientID(SharedPrefManager.getString("clientID", ""));
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        // Message type "1" is sent with conditions naming the album (catalogID), its cloud, the
        // uploaded content IDs, the sender's nickname and a text built from the album name and
        // count. For example, album "Trip" and 3 photos give 在《Trip》上传了3张照片.
        req.setMessageType("1");
        Map conditions = new HashMap<>();
        UserInfo user = SharedPrefManager.getObject("user_info", UserInfo.class);
        conditions.put("catalogID", albumInfo.getPhotoID());
        conditions.put("cloudID", albumInfo.getCloudID());
        conditions.put("contentIDs", contentIds);
        conditions.put("msgTitle", user.getNickname());
        conditions.put("msgCnt", "在《" + albumInfo.getPhotoName() + "》上传了" + photoNumbers + "张照片");
        req.setConditions(conditions);
        FamilyAlbumNetService service = CoreNetService.getInstance()
                .getService(FamilyAlbumNetService.class, new NetHttpOperater.Builder());
        Log.e("pushMessage", req.toString());
        // The result is only logged; neither success nor failure reaches the view.
        service.pushMessage(req)
                .compose(RxHelper.handleJSONResult())
                .subscribe(new RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object result) {
                        handlePushResult((PushMessageRsp) result);
                    }

                    protected void handlePushResult(PushMessageRsp response) {
                        if (response != null) {
                            String rspCode = response.getResult().getResultCode();
                            if ("0".equals(rspCode)) {
                                Log.e("pushMessage", " pushMessage 成功！" + response.toString());
                            }
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        Log.e("pushMessage", " pushMessage 失败！" + message);
                    }
                });
    }


    @Override
    public void queryAlbumAddMemberLimit(CommonAccountInfo commonAccountInfo) {
        if (!modifyPhotoAlbumModel.isNetWorkConnected(mContext)) {
            view.showNotNetView();
            return;
        }
        // Only result code "0" passes getMaxNum to the view. Any other code and any error are just
        // logged, so the view gets no callback.
        modifyPhotoAlbumModel.queryPhotoMemberCntLimit(commonAccountInfo,
                new RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object result) {
                        handleMemberLimit((QueryPhotoMemberCntLimitRsp) result);
                    }

                    protected void handleMemberLimit(QueryPhotoMemberCntLimitRsp response) {
                        TvLogger.d("查询上限成功" + response);
                        if (response.getResult().getResultCode().equals(
                                "0")) {
                            view.queryPhotoMemberCntLimit(response.getMaxNum());
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        TvLogger.d("查询上限失败" + message);
                    }
                });
    }


    /**
     * Returns the stored sort type of the first row matching all three keys. If no row matches, or
     * the query throws (the exception is printed, not rethrown), the result is 5.
     */
    public int queryOrderBy(String account, String cloudId, String albumId) {
        try {
            List<OrderByType> infoList = DbManager.getInstance().getOrderByTypeDao().queryBuilder()
                    .where(OrderByTypeDao.Properties.UserId.eq(account))
                    .where(OrderByTypeDao.Properties.CloudId.eq(cloudId))
                    .where(OrderByTypeDao.Properties.AlbumId.eq(albumId)).list();
            if (infoList != null && infoList.size() > 0) {
                OrderByType value = infoList.get(0);
                return value.getOrderByType();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 5;
    }

    /**
     * Replaces rather than updates: the first matching row is deleted and a new row saved with the
     * given type. Unlike queryOrderBy, nothing here catches exceptions, so a database failure
     * reaches the caller.
     */
    public void saveOrderByType(String account, String cloudId, String albumId, int type) {
        TvLogger.d("saveOrderByType-account:" + account + ".cloudId:" + cloudId
                + ".albumId:" + albumId + ".type:" + type);
        OrderByTypeDao dao = DbManager.getInstance().getOrderByTypeDao();
        List<OrderByType> infoList = dao.queryBuilder()
                .where(OrderByTypeDao.Properties.UserId.eq(account))
                .where(OrderByTypeDao.Properties.CloudId.eq(cloudId))
                .where(OrderByTypeDao.Properties.AlbumId.eq(albumId)).list();
        if (infoList != null && infoList.size() > 0) {
            OrderByType value = infoList.get(0);
            dao.delete(value);
        }
        OrderByType info = new OrderByType();
        info.setUserId(account);
        info.setCloudId(cloudId);
        info.setAlbumId(albumId);
        info.setOrderByType(type);
        dao.save(info);
    }

    /**
     * 取消正在进行的任务
     */
    public void unsubscribe() {
        // Cancels only work tracked by detailModel. Calls made through modifyPhotoAlbumModel and
        // the subscription made directly in pushMessage are not cancelled here.
        detailModel.unsubscribe();
    }

    /**
     * Passes the message list straight to the detail model; nothing is reported back to the view.
     */
    public void updateReadState(List<Msg> msgList) {
        detailModel.updateReadState(msgList);
    }

    @Override
    public void refreshNodeCount() {
        // Reads the node count from detailModel at once and pushes it to the view. loadSuccess
        // also receives this count after each loaded page.
        view.refreshNodeCountSuccess(detailModel.getNodeCount());
    }
}
