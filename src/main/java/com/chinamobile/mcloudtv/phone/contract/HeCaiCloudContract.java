/*
 * Pairs a presenter with a view for picture and video browsing. The presenter caches content pages
 * per catalog and sort order, queries pages, and tracks a selection of ContentInfo items that it
 * copies to an album. The view receives query results tagged with a path and the copy outcome. A
 * copy can succeed fully, fail for some items with their IdRspInfo entries, or fail entirely.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.HeCaiCloudCacheBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.IdRspInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;
import java.util.Map;

public interface HeCaiCloudContract {
    interface presenter extends BasePresenter {

        /**
         * The cache is written with a catalog ID, an int sort order, a page index and a page size,
         * together with that page's contents.
         */
        void cacheContentInfo(String catalogId, int orderby, int pageIndex, int pageSize, List<ContentInfo> contents);

        /**
         * Reads take only the catalog ID and sort order, with no page index, so a read returns
         * whatever is cached for that pair.
         */
        List<ContentInfo> getCachedContentInfo(String catalogId, int oderby);

        void deleteCacheByPath(String path);

        /**
         * Deletes by path alone or, in the next method, by path together with sort order, matching
         * the two-part key used by the cache calls above.
         */
        void deleteCacheByPathAndType(String path, int oderby);

        void cleanCache();

        void queryPicture(String catalogId, int pageIndex, int pageSize);

        void queryVideo(String Id, int start, int pageSize);

        /**
         * Both selectItem overloads return a List of ContentInfo. The second one takes a start
         * position and an isFromPic flag in place of a single index.
         */
        List<ContentInfo> selectItem(List<ContentInfo> contents, int index, boolean isSelected, String type);

        List<ContentInfo> selectItem(List<ContentInfo> datas, int startPos, boolean selected, boolean isFromPic, String type);

        /**
         * The current selection is exposed as a Map keyed by String, and getSelectedItemCount
         * reports its size as an int.
         */
        Map<String, ContentInfo> getSelectedContentInfo();

        void clearSelectedContentInfo();

        void clearCurrentSelect(String type);

        void copyContentsMCS(String fromCatalogID, List<String> contentIDs, AlbumInfo albumInfo);

        /**
         * Looks up cache metadata with the same path and sort-order pair used for deletion.
         */
        HeCaiCloudCacheBean getCacheInfoByPath(String path, int oderby);

        int getSelectedItemCount();
    }

    interface view extends BaseView {

        /**
         * The path is delivered along with the results. Video success does the same, so the view
         * can tell which catalog a page belongs to.
         */
        void onQueryPictureSuccess(String path, List<ContentInfo> contentInfos);

        void onQueryPictureFail(String msg);

        void onQueryVideoSuccess(String path, List<ContentInfo> contentInfos);

        void onQueryVideoFail(String msg);

        void onCopyContentMCSSuccess();

        /**
         * A partial failure lists the failed IdRspInfo entries. A total failure instead returns
         * the source catalog ID.
         */
        void onCopyContentSomeFail(List<IdRspInfo> ids, String msg);

        void onCopyContentAllFail(String fromCatalogID, String msg);

    }
}
