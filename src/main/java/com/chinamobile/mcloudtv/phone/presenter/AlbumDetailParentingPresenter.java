/*
 * Drives the parenting-style album detail screen. It fetches content pages, groups them into the
 * shared AlbumDetaiCache singleton and hands the grouped items to AlbumDetailActivity. After each
 * content page it queries photo tags for the dates now held in the cache. It also finds a specific
 * album by paging through the cloud's album list, and loads the album timeline. Results go partly
 * to AlbumDetailView and partly straight to the activity. The per-album sort order is saved
 * locally through DbManager. Several contract methods are left empty.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.PerentingItem;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoTagRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTimelineRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.db.OrderByType;
import com.chinamobile.mcloudtv.db.OrderByTypeDao;
import com.chinamobile.mcloudtv.phone.activity.AlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.contract.AlbumDetailContract;
import com.chinamobile.mcloudtv.phone.contract.ParentingContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.model.AlbumDetailModel;
import com.chinamobile.mcloudtv.phone.model.ModifyPhotoAlbumModel;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.view.AlbumDetailView;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.google.common.collect.Iterators;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.utils.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlbumDetailParentingPresenter
        implements AlbumDetailContract.presenter, ParentingContract.Presenter {
    private static final String TAG = "AlbumDetailParentingPresenter";
    private final AlbumDetailView albumDetailView;
    private final AlbumDetailModel albumDetailModel;
    private final ModifyPhotoAlbumModel modifyPhotoAlbumModel;
    private Context mContext;
    /**
     * Decided once in the constructor from the album id and passed to the view each time a content
     * page finishes loading.
     */
    private boolean loadingShown = false;
    private AlbumDetailActivity activity;

    /**
     * The albumId is used only here, to decide loadingShown. Later requests take their ids as
     * method parameters.
     */
    public AlbumDetailParentingPresenter(Context context, String albumId,
            AlbumDetailView albumDetailView, AlbumDetailActivity activity) {
        mContext = context;
        this.albumDetailView = albumDetailView;
        this.activity = activity;
        albumDetailModel = new AlbumDetailModel();
        modifyPhotoAlbumModel = new ModifyPhotoAlbumModel();
        loadingShown = albumDetailModel.showLoading(albumId);
    }

    /**
     * Fetches a page of album contents. The model receives two subscribers: one whose results are
     * discarded, and one that fills the cache and updates the screen. The flag passed to the model
     * is always false.
     */
    @Override
    public void getContentInfo(final AlbumInfo albumItem, final int pageNum, int position, int
            pageNO,
            final boolean forAll, String userId, String cloudId) {
        // With no network, the no-network view is shown and no request is sent.
        if (!albumDetailModel.isNetWorkConnected(mContext)) {
            albumDetailView.showNotNetView();
            return;
        }
        albumDetailModel.getContentInfo(albumItem, pageNum, position, pageNO,
                new RxSubscribeWithCommonHandler<Iterable<ContentInfo>>(mContext) {
                    @Override
                    protected void _onNext(Iterable<ContentInfo> iterable) {
                        onContentsIgnored(iterable);
                    }

                    protected void onContentsIgnored(Iterable<ContentInfo> contents) {

                    }

                    @Override
                    protected void _onError(String errorMsg) {

                    }
                }, new RxSubscribeWithCommonHandler<Iterable<ContentInfo>>(mContext) {

                    @Override
                    protected void _onNext(Iterable<ContentInfo> iterable) {
                        onContentsLoaded(iterable);
                    }

                    protected void onContentsLoaded(final Iterable<ContentInfo> contents) {
                        //首页需要清理缓存
                        if (pageNum == 1) {
                            AlbumDetaiCache.getInstance().clear();
                        }
                        // Stays 0 when cloudId is empty. groupContents then receives no lower time
                        // bound.
                        long currentMonthMinTime = 0;
                        // A non-empty cloudId must begin with eight digits in yyyyMMdd form.
                        // substring throws if it is shorter than eight characters.
                        if (!TextUtils.isEmpty(cloudId)) {
                            //当前组需要请求的最小时间（传日期前一天）
                            long minTime = DateUtils.toLong(cloudId.substring(0, 8), "yyyyMMdd");
                            // Subtracts 86400000 ms, one day. For example, a cloudId starting
                            // "20200315" gives midnight of the 15th minus one day, which is
                            // midnight of the 14th.
                            currentMonthMinTime = minTime - 86400000L;
                        }
                        // Storing the flat content list runs on the shared executor from
                        // MainActivity, while grouping below runs on the current thread. The two
                        // cache updates are therefore not ordered relative to each other.
                        MainActivity.mExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                AlbumDetaiCache.getInstance().setContentInfos(contents);
                            }
                        });
                        // Groups this page into the cache using the page number, the model's node
                        // count and the lower time bound computed above. On page 1 the cache was
                        // cleared just before this, so the first page starts from empty.
                        AlbumDetaiCache.getInstance()
                                .groupContents(contents, pageNum, albumDetailModel.getNodeCount(),
                                        currentMonthMinTime);
                        albumDetailView.startLoad(loadingShown);
                        // Tags are requested for the dates the cache now knows about. The cache
                        // must therefore be grouped before this call.
                        queryPhotoTagsByDates(albumItem.getCloudID(),
                                albumItem.getPhotoID());
                        // The activity receives every grouped item in the cache, the node count
                        // and the number of contents in this page only, counted by walking a fresh
                        // iterator.
                        activity.loadItemSuccess(AlbumDetaiCache.getInstance()
                                        .getItems(),
                                albumDetailModel.getNodeCount(), Iterators.size(contents
                                        .iterator()));
                    }

                    @Override
                    protected void _onError(String errorMsg) {
                        TvLogger.d("_onError=" + errorMsg);
                        albumDetailView.loadFail(errorMsg);
                    }
                }, false, userId, cloudId);
    }

    /**
     * Asks the model for the tags of the given dates. Only a "0" result reaches the activity.
     * Error handling does nothing, so a failed tag query leaves the screen unchanged.
     */
    @Override
    public void queryPhotoTag(String cloudID, String albumId, List<String> photoIds) {
        albumDetailModel.queryPhotoTag(cloudID, albumId, photoIds,
                new RxSubscribeWithCommonHandler<QueryPhotoTagRsp>(mContext) {

                    @Override
                    protected void _onNext(QueryPhotoTagRsp queryPhotoTagRsp) {
                        onTagResult(queryPhotoTagRsp);
                    }

                    protected void onTagResult(QueryPhotoTagRsp queryPhotoTagRsp) {
                        // The response's result description, not its code, is what is passed to
                        // _onError.
                        if (queryPhotoTagRsp != null && "0".equals(queryPhotoTagRsp.getResult()
                                .getResultCode())) {
                            activity.queryPhotoTagSuccess(queryPhotoTagRsp);
                        } else {
                            _onError(queryPhotoTagRsp.getResult().getResultDesc());
                        }
                    }

                    @Override
                    protected void _onError(String errorMsg) {

                    }
                });
    }

    @Override
    public void loadContentInfo(AlbumInfo albumItem, int pageNum, int position, int pageNO,
            boolean forAll) {

    }

    @Override
    public void addAlbumMember(String cloudId, String photoId) {

    }

    /**
     * Converts each CloudPhoto with ConvertUtil. A null input gives an empty list, never null.
     */
    private List<AlbumInfo> transfer(List<CloudPhoto> cloudPhotoList) {
        List<AlbumInfo> albumInfoList = new ArrayList<>();
        if (cloudPhotoList != null) {
            for (CloudPhoto info : cloudPhotoList) {
                albumInfoList.add(ConvertUtil.coverCloudToAlbum(info));
            }
        }
        return albumInfoList;
    }

    /**
     * Searches the cloud's albums page by page for the one whose photo id matches. When found, the
     * view is told it exists; if it is not found or the request fails, the view is shown the "404"
     * load failure.
     */
    @Override
    public void queryAlbumCloud(final String cloudID, final String photoId, final int pageNum) {
        // An empty cloudID makes this a no-op with no callback to the view.
        if (!TextUtils.isEmpty(cloudID)) {
            albumDetailModel.queryAlbumCloud(cloudID, photoId, pageNum,
                    new RxSubscribeWithCommonHandler<QueryCloudPhotoRsp>(mContext) {

                        @Override
                        protected void _onNext(QueryCloudPhotoRsp queryCloudPhotoRsp) {
                            onCloudPhotoResult(queryCloudPhotoRsp);
                        }

                        @Override
                        protected void _onError(String errorMsg) {
                            // Connectivity is checked again at failure time. This path is also
                            // used for every "404" below, so a missing album looks like a network
                            // problem when the device is offline.
                            if (!albumDetailModel.isNetWorkConnected(mContext)) {
                                albumDetailView.showNotNetView();
                            } else {
                                albumDetailView.loadFail("404");
                            }
                        }

                        protected void onCloudPhotoResult(QueryCloudPhotoRsp queryCloudPhotoRsp) {
                            TvLogger.d("queryAlbumCloud", queryCloudPhotoRsp.toString());
                            if (queryCloudPhotoRsp != null) {
                                String resultCode = queryCloudPhotoRsp.getResult().getResultCode();
                                if ("0".equals(resultCode)) {
                                    List<CloudPhoto> cloudPhotoList = queryCloudPhotoRsp
                                            .getCloudPhotoList();
                                    List<AlbumInfo> albumInfoList = transfer(cloudPhotoList);
                                    // transfer never returns null, so in practice this only
                                    // catches an empty page.
                                    if (albumInfoList == null || albumInfoList.size() == 0) {
                                        _onError("404");
                                        return;
                                    }
                                    AlbumInfo selAlbumInfo = null;
                                    // The loop does not stop at the first match, so if several
                                    // entries share the photo id, the last one wins.
                                    for (AlbumInfo info : albumInfoList) {
                                        if (info.getPhotoID().equals(photoId)) {
                                            selAlbumInfo = info;
                                        }
                                    }
                                    if (selAlbumInfo != null) {
                                        albumDetailView.hasAlbum(selAlbumInfo);
                                    } else if (queryCloudPhotoRsp.getTotalCount() != null &&
                                            queryCloudPhotoRsp
                                                    .getTotalCount() - pageNum * 99 > 0) {
                                        // Fetches the next page while totalCount is greater than
                                        // pageNum times 99. With a total of 250: page 2 gives 250
                                        // - 198 = 52 > 0, so page 3 is queried. Page 3 gives 250 -
                                        // 297 < 0, so the search ends with "404". A null
                                        // totalCount also ends the search.
                                        queryAlbumCloud(cloudID, photoId, pageNum + 1);
                                    } else {
                                        _onError("404");
                                        return;
                                    }
                                } else if ("4006".equals(resultCode)) {
                                    _onError("404");
                                } else if ("1809010116".equals(resultCode)) {
                                    _onError("404");
                                } else if ("1809112500".equals(resultCode)) {
                                    // This code and any other unlisted code only show a retry
                                    // toast. The view gets no load-failure callback. Code
                                    // "1809012303" shows nothing at all.
                                    CustomToast.show(mContext,
                                            R.string.database_error_please_waite_retry,
                                            R.drawable
                                                    .filemusic_ic_downloadfailed);
                                } else if ("1809012303".equals(resultCode)) {
                                } else {
                                    CustomToast.show(mContext,
                                            R.string.database_error_please_waite_retry,
                                            R.drawable
                                                    .filemusic_ic_downloadfailed);
                                }
                            } else {
                                _onError("404");
                            }
                        }
                    });
        }
    }

    @Override
    public void pushMessage(AlbumInfo albumInfo, int memberCount, List<String> memNameList,
            String accountName) {
    }

    @Override
    public void queryAlbumAddMemberLimit(CommonAccountInfo commonUserInfo) {

    }

    /**
     * Stores the sort order for one account, cloud and album combination. Any exception, including
     * database errors, is caught and printed, so callers are never told the save failed.
     */
    public void saveOrderByType(String account, String cloudId, String albumId, int
            orderByType) {
        try {
            TvLogger.d("saveOrderByType-account:" + account + ".cloudId:" + cloudId +
                    ".albumId:" +
                    albumId + ".type:" + orderByType);
            OrderByTypeDao orderByTypeDao = DbManager.getInstance().getOrderByTypeDao();
            // The three where clauses are combined with AND, so only rows matching the account,
            // cloud and album are returned.
            List<OrderByType> list = orderByTypeDao.queryBuilder()
                    .where(OrderByTypeDao.Properties.UserId.eq(account))
                    .where(OrderByTypeDao.Properties.CloudId.eq(cloudId))
                    .where(OrderByTypeDao.Properties.AlbumId.eq(albumId))
                    .list();
            // Only the first matching row is deleted before the new entry is saved. With at most
            // one existing row, the table keeps a single entry per combination.
            if (list != null && list.size() > 0) {
                orderByTypeDao.delete(list.get(0));
            }
            OrderByType entry = new OrderByType();
            entry.setUserId(account);
            entry.setCloudId(cloudId);
            entry.setAlbumId(albumId);
            entry.setOrderByType(orderByType);
            orderByTypeDao.save(entry);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the model's subscriptions. Pending callbacks should not reach the view after this.
     */
    public void unsubscribe() {
        albumDetailModel.unsubscribe();
    }

    /**
     * Reports the model's current node count to the view without making a request.
     */
    @Override
    public void refreshNodeCount() {
        albumDetailView.refreshNodeCountSuccess(albumDetailModel.getNodeCount());
    }

    /**
     * Loads the album timeline. It uses NetworkUtil for the connectivity check instead of the
     * model, and delivers both success and failure to the activity rather than to AlbumDetailView.
     */
    @Override
    public void queryTimeLine(String cloudId, String photoId) {
        if (!NetworkUtil.checkNetwork(mContext)) {
            albumDetailView.showNotNetView();
            return;
        }
        albumDetailModel.queryTimeLine(cloudId, photoId,
                new RxSubscribeWithCommonHandler<QueryTimelineRsp>(mContext) {

                    @Override
                    protected void _onNext(QueryTimelineRsp queryTimelineRsp) {
                        onTimeLineResult(queryTimelineRsp);
                    }

                    protected void onTimeLineResult(QueryTimelineRsp queryTimelineRsp) {
                        TvLogger.i(TAG, "QueryTimelineRsp:" + queryTimelineRsp);
                        String resultCode = queryTimelineRsp.getResult().getResultCode();
                        if (queryTimelineRsp != null && "0".equals(resultCode)) {
                            activity.onTimeLineSuccess(queryTimelineRsp);
                        } else if ("1809010116".equals(resultCode)) {
                            _onError(resultCode);
                        } else if ("1809012303".equals(resultCode)) {
                            _onError(resultCode);
                        } else {
                            _onError(queryTimelineRsp.getResult().getMsg());
                        }
                    }

                    @Override
                    protected void _onError(String errorMsg) {
                        activity.onTimeLineFail(errorMsg);
                    }
                });
    }

    /**
     * Builds the tag query from the time keys of the parenting map in the cache. When the map is
     * null or empty, no query is sent.
     */
    private void queryPhotoTagsByDates(String cloudId, String albumId) {
        Map<Long, PerentingItem> map = AlbumDetaiCache.getInstance().getPerentingItemMap();
        if (map != null && map.size() > 0) {
            Iterator iterator = map.keySet().iterator();
            List<String> list = new ArrayList<>();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                Long time = (Long) key;
                // Each key is a Long time value, formatted with DateUtils.formatDate4 into the
                // date string the tag query expects.
                list.add(DateUtils.formatDate4(time));
            }
            // The album's cloud id and photo id, passed in by getContentInfo, become the cloud and
            // album ids of the tag query.
            queryPhotoTag(cloudId, albumId, list);
        }
    }
}
