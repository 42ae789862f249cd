/*
 * Loads up to three cover thumbnails and an item count for one album row.
 * loadAlbumListViewHolderCover reads the saved sort order for the current account, cloud and album
 * through queryOrderBy. It then asks AlbumCoverLoaderModel for the album's contents in that order
 * and binds the result into the view holder at the given position. Order 5 is used whenever no
 * stored value can be read.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.db.OrderByType;
import com.chinamobile.mcloudtv.db.OrderByTypeDao;
import com.chinamobile.mcloudtv.phone.base.SyncBaseViewHolder;
import com.chinamobile.mcloudtv.phone.model.AlbumCoverLoaderModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;

public class AlbumCoverLoader {
    public static void loadAlbumListViewHolderCover(Context context, SyncBaseViewHolder holder, String cloudId, String ruleId, int position) {
        TvLogger.d("loadAlbumListViewHolderCover-position->" + position);
        String account = CommonUtil.getCommonAccountInfo().getAccount();
        // 5 stays as the order if queryOrderBy throws.
        int orderByIndex = 5;
        try {
            orderByIndex = queryOrderBy(account, cloudId, ruleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The response arrives asynchronously through this subscriber. _onError does nothing, so
        // on an error the row keeps whatever it showed before.
        AlbumCoverLoaderModel.getInstance(context).loadContentInfolist(cloudId, ruleId, orderByIndex, new RxSubscribeWithCommonHandler<QueryContentInfoRsp>(context) {

            @Override
            protected void _onNext(QueryContentInfoRsp rsp) {
                handleQueryResult(rsp);
            }

            protected void handleQueryResult(QueryContentInfoRsp rsp) {
                String url1 = "";
                String url2 = "";
                String url3 = "";
                TvLogger.d("loadAlbumListViewHolderCover-_onNext");
                // Only resultCode "0" counts as success. Any other code, or a missing result,
                // clears the row to empty URLs and a count of 0.
                if (rsp != null && rsp.getResult() != null && "0".equals(rsp.getResult().getResultCode())) {
                    if (rsp != null && rsp.getGetDiskResult() != null) {
                        List<ContentInfo> list = rsp.getGetDiskResult().getContentList();
                        // A null list leaves the holder untouched. Two items, for example, fill
                        // url1 and url2 and leave url3 as "". Items past the third are ignored.
                        if (null != list) {
                            for (int i = 0; i < list.size(); i++) {
                                if (i == 0) {
                                    url1 = list.get(0).getBigthumbnailURL();
                                } else if (i == 1) {
                                    url2 = list.get(1).getBigthumbnailURL();
                                } else if (i == 2) {
                                    url3 = list.get(2).getBigthumbnailURL();
                                }
                            }
                            // The count shown comes from getNodeCount, not from the length of the
                            // returned list.
                            holder.bindData(position, url1, url2, url3, rsp.getGetDiskResult().getNodeCount());
                        }
                    } else {
                        holder.bindData(position, "", "", "", 0);
                    }
                } else {
                    holder.bindData(position, "", "", "", 0);
                }


            }

            @Override
            protected void _onError(String message) {
            }
        });
    }

    /**
     * Returns the order type of the first row whose user, cloud and album id all match, with
     * ruleId compared against AlbumId. It returns 5 if any key is empty, if no row matches, or if
     * the query throws.
     */
    public static int queryOrderBy(String userId, String cloudId, String ruleId) {
        try {
            //userId,cloudId,ruleId 任何一个为空都会导致无法查询数据库
            if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(cloudId) || StringUtil.isEmpty(ruleId)) {
                return 5;
            }
            List<OrderByType> orderByTypes = DbManager.getInstance().getOrderByTypeDao()
                    .queryBuilder()
                    .where(OrderByTypeDao.Properties.UserId.eq(userId))
                    .where(OrderByTypeDao.Properties.CloudId.eq(cloudId))
                    .where(OrderByTypeDao.Properties.AlbumId.eq(ruleId))
                    .list();
            if (orderByTypes == null || orderByTypes.size() <= 0) {
                return 5;
            }
            return orderByTypes.get(0).getOrderByType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 5;
    }
}
