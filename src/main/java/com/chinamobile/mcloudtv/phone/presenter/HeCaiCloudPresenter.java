/*
 * Pages pictures and videos of a cloud disk catalog into one flat list for the view, and tracks
 * what the user has selected in that list. A query reuses the model's cached list when the
 * requested start index is within the cached range. Otherwise it fetches from the model, and a
 * worker thread appends catalog rows, date section headers and content rows, caches the result and
 * hands it to the view. Selections live in a static map from path to a map of content ID to item,
 * so every instance shares them, and currentSelection points at the map of the path touched last.
 * Section headers store begin and end indexes into the flat list, which let selecting a header
 * cascade to its items and let item changes update the header. Copy requests are also sent, and
 * cloud result codes are turned into message strings.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.util.Log;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.HeCaiCloudCacheBean;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CatalogInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.GetDiskResult;
import com.chinamobile.mcloudtv.bean.net.common.IdRspInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.CopyContentsMCSRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetDiskRsp;
import com.chinamobile.mcloudtv.phone.contract.HeCaiCloudContract;
import com.chinamobile.mcloudtv.phone.model.HecaiCloudModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 和彩云presenter
 */
public class HeCaiCloudPresenter implements HeCaiCloudContract.presenter {

    private final String TAG = HeCaiCloudPresenter.class.getSimpleName();

    public static final int PAGE_SIZE = 50;
    //显示数据的节头item
    public static final int TYPE_SECTION = 1100;
    //显示数据的item
    public static final int TYPE_CONTENT = 1101;
    //显示目录的item
    public static final int TYPE_CATALOG = 1102;
    //图片
    public static final int CONTENT_PICTURE = 0;
    //视屏
    public static final int CONTENT_VIDEO = 1;

    private HeCaiCloudContract.view view;
    private Context mContext;
    private SimpleDateFormat timestampFormat;
    private SimpleDateFormat chineseDateFormat;
    private HecaiCloudModel model;
    /**
     * Static, so selections outlive any one presenter and are shared by all instances in the
     * process. Keys are paths, and values map content IDs to the selected rows, which can be
     * content, section header or catalog rows. LinkedHashMap keeps paths in first-selected order,
     * and getSelectedContentInfo merges them in that order.
     */
    private static Map<String/**path*/, Map<String/**id*/,ContentInfo>> selectionsByPath;
    /**
     * Aliases one inner map of selectionsByPath, so writes through it change the stored map
     * directly. It can be null after a query for a path that has no map yet, and it can still
     * point at a map that was removed or cleared.
     */
    private static Map<String, ContentInfo> currentSelection;
    public HeCaiCloudPresenter(Context context, HeCaiCloudContract.view view) {
        mContext = context;
        this.view = view;
        model = new HecaiCloudModel();
        // Serves two purposes: it writes the sample timestamps, and formatSectionTitle uses it to
        // parse update times before they are reformatted as section titles.
        timestampFormat = new SimpleDateFormat("yyyyMMddhhmmss");
        chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        // Only the first construction creates the map, and later presenters reuse the existing
        // selections.
        if(selectionsByPath == null){
            selectionsByPath = new LinkedHashMap<>();
        }
    }
    

    /**
     * Builds 100 fake video rows. Indices 0 to 2 are catalogs, indices from 3 with index % 10 == 1
     * (11, 21 … 91) are section headers, and all others are content. Each is stamped 8,640,000 ms,
     * or 2.4 hours, before now. Section begin and end indexes are not set, so these headers cannot
     * drive cascading selection.
     */
    private List<ContentInfo> buildSampleContents(){
        List<ContentInfo> samplePhotos = new ArrayList<>();
        for (int index=0; index < 100; ++index){
            ContentInfo item = new ContentInfo();
            if (index < 3){
                item.setItemType(TYPE_CATALOG);
            }else {
                if (index%10 == 1){
                    item.setItemType(TYPE_SECTION);
                }else {
                    item.setItemType(TYPE_CONTENT);
                }
            }
            item.setContentType(CONTENT_VIDEO);
            item.setContentID("sectionid" +index);
            item.setCreateTime(timestampFormat.format(
                    new Date(System.currentTimeMillis() - 8640000L)));
            item.setContentName("item" +index);
            samplePhotos.add(item);
        }
        return samplePhotos;
    }
    /**
     * Gives the cache a non-null path key, so a null catalog ID is cached under "".
     */
    private String nullToEmpty(String contentId){
        return contentId==null?"":contentId;
    }
    /**
     * 查询图片
     * @param catalogId 相册id
     *  @param startNumber
     *   @param endNumber 每次请求条数
     */
    @Override
    public void queryPicture(final String catalogId,int startNumber,int endNumber) {
        // Uses the raw catalogId while the cache write below uses safePath. This may leave
        // currentSelection null when the path has no selection map, which the loop below guards
        // against.
        currentSelection = selectionsByPath.get(catalogId);
        final String safePath = nullToEmpty(catalogId);
        final int start = startNumber;
        final int end = endNumber;
        Log.i(TAG, "start : "+start +"       endNumber   :  "+endNumber);

        HeCaiCloudCacheBean heCaiCloudCacheBean = getCacheInfoByPath(catalogId,CONTENT_PICTURE);
        final List<ContentInfo> cachedList = model.getCachedContentInfo(heCaiCloudCacheBean);
        // The cache is served only when the requested start is at or below the cached end index.
        // For example, with rows 0–49 cached, start 20 returns the cached list and start 50 goes
        // to the network. Only stored IDs are flagged here, and existing flags on other rows are
        // not cleared.
        if(cachedList!=null && start <= heCaiCloudCacheBean.getEndIndex()){
            if(currentSelection!= null){
                for (ContentInfo contentInfo : cachedList){
                    if(currentSelection.containsKey(contentInfo.getContentID())){
                        contentInfo.setSelect(true);
                    }
                }
            }

            view.onQueryPictureSuccess(catalogId, cachedList);
        }else {
            // cachedList, which may be null, is passed through to buildContentList so that the new
            // page is appended after the rows already cached.
            model.queryPicture(catalogId,startNumber,endNumber,
                    new RxSubscribeWithCommonHandler(mContext){
                @Override
                protected void _onNext(Object t) {
                    GetDiskRsp result = (GetDiskRsp)t;
                    onDiskResponse(result);
                }

                protected void onDiskResponse(final GetDiskRsp result) {
                    String resultCode = result.getResult().getResultCode();
                    // "0" is the only success code. Any other code is mapped to a message by
                    // getErrorMessage.
                    if ("0".equals(resultCode)){
                        // List building, caching and the view callback all run on this new thread,
                        // not on the thread that delivered the response. buildContentList also
                        // mutates cachedList and the static selection maps from here.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                List<ContentInfo> contents = buildContentList(
                                        result, cachedList, CONTENT_PICTURE, catalogId);
                                // Records the combined list under the requested start and end, so
                                // a later query with a start within this range is answered from
                                // cache.
                                model.cacheContentInfo(safePath, CONTENT_PICTURE,
                                        start, end, contents);
                                view.onQueryPictureSuccess(catalogId, contents);
                            }
                        }).start();

                    }else{
                        view.onQueryPictureFail(getErrorMessage(resultCode));
                    }
                }

                @Override
                protected void _onError(String message) {
                    // Transport failures report the fixed text "networkFail" rather than a mapped
                    // result code.
                    view.onQueryPictureFail("networkFail");
                }
            });
        }

    }

    /**
     * 查询视频
     * @param catalogId 相册id
     *  @param startNumber
     *   @param endNumber 每次请求条数
     */
    @Override
    public void queryVideo(final String catalogId,int startNumber,int endNumber) {
        // Same flow as queryPicture, with CONTENT_VIDEO as the cache type and the video view
        // callbacks.
        final String safePath = nullToEmpty(catalogId);
        currentSelection = selectionsByPath.get(catalogId);
        final int start = startNumber;
        final int end = endNumber;
        HeCaiCloudCacheBean heCaiCloudCacheBean =
                getCacheInfoByPath(catalogId,CONTENT_VIDEO);

        final List<ContentInfo> cachedList =
                model.getCachedContentInfo(heCaiCloudCacheBean);
        // Same rule as for pictures: the cached list is used only when start is no greater than
        // the cached end index.
        if(cachedList!=null && start <= heCaiCloudCacheBean.getEndIndex()){
            if(currentSelection!= null){
                for (ContentInfo contentInfo : cachedList){
                    if(currentSelection.containsKey(contentInfo.getContentID())){
                        contentInfo.setSelect(true);
                    }
                }
            }

            view.onQueryVideoSuccess(catalogId, cachedList);
        }else {

            model.queryVideo(catalogId,startNumber,endNumber,
                    new RxSubscribeWithCommonHandler(mContext){
                        @Override
                        protected void _onNext(Object t) {
                            GetDiskRsp result = (GetDiskRsp)t;
                            onDiskResponse(result);
                        }

                        protected void onDiskResponse(final GetDiskRsp result) {

                            String resultCode = result.getResult().getResultCode();
                            if ("0".equals(resultCode)){
                                // As with pictures, the list is built, cached and delivered on a
                                // separate thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<ContentInfo> contents = buildContentList(
                                                result, cachedList, CONTENT_VIDEO, catalogId);
                                        model.cacheContentInfo(safePath, CONTENT_VIDEO,
                                                start, end, contents);
                                        view.onQueryVideoSuccess(catalogId, contents);
                                    }
                                }).start();

                            }else{
                                view.onQueryVideoFail(getErrorMessage(resultCode));
                            }
                        }

                        @Override
                        protected void _onError(String message) {
                            view.onQueryVideoFail("networkFail");
                        }
                    });
        }

    }

    /**
     * A missing update time becomes "", which SimpleDateFormat cannot parse, so such items are
     * grouped under the "unknown" section title.
     */
    private String getUpdateTimeOrEmpty(ContentInfo info){
        String updateTime = info.getUpdateTime();
        if(updateTime ==null){
            return "";
        }
        return updateTime;
    }

    /**
     * 分享和彩云图片视频内容
     * @param contentInfoList
     * @param albumInfo 图片视频的目标文件夹（挂载点相册）
     */
    @Override
    public void  copyContentsMCS(
            final String id/**栏目id*/,
            final List<String> contentInfoList,
            AlbumInfo albumInfo) {
        // The top-level result code decides between total failure and per-item inspection. The
        // callbacks translate the response into one of three view outcomes.
        model.copyContentsMCS(id,contentInfoList,albumInfo,new RxSubscribeWithCommonHandler(mContext){
            @Override
            protected void _onNext(Object t) {
                CopyContentsMCSRsp result = (CopyContentsMCSRsp)t;

                onCopyResponse(result);
            }
            protected void onCopyResponse(final CopyContentsMCSRsp result) {
                String resultCode = result.getResult().getResultCode();
                if ("0".equals(resultCode)){

                    // Any returned item whose reason is non-null is treated as a failed copy, and
                    // items without a reason count as copied.
                    List<IdRspInfo> contentList = result.getContentList();
                    List<IdRspInfo> errorList = new ArrayList<>();
                    for (IdRspInfo info : contentList){
                        if(info.getReason() !=null ) {
                            errorList.add(info);
                        }
                    }

                    // When no item carries a reason, the whole copy succeeded. Otherwise the
                    // failed items are passed on together with the top-level code, which is "0"
                    // here.
                    if(errorList == null || errorList.size() == 0){
                        view.onCopyContentMCSSuccess();
                    }else{
                        view.onCopyContentSomeFail(errorList,resultCode);
                    }
                }else{
                    // A non-zero top-level code means nothing was copied, so the mapped message
                    // and the raw code both go to the view.
                    view.onCopyContentAllFail(getErrorMessage(resultCode),resultCode);
                }
            }

            @Override
            protected void _onError(String message) {

                // Transport failure has no result code, so an empty code is passed.
                view.onCopyContentAllFail("networkfail","");
            }
        });
    }
    /**
     * Defaults to cascading, so selecting a header selects its items and item changes update the
     * header.
     */
    @Override
    public List<ContentInfo> selectItem(List<ContentInfo> data, int position, boolean add,String path) {
        return selectItem(data, position, add, true,path);
    }
    /**
     * 选中item
     * @param data   被选择的数据
     * @param position  被选择的位置
     * @param add   是否为选上操作,如果取消选中则为false
     * @param ifCascade    是否级联操作children(如果是section选中时是否级联操作item)
     * @return
     */
    @Override
    public List<ContentInfo> selectItem(List<ContentInfo> data, int position,
                                        boolean add, boolean ifCascade,String path) {
        // Gets or creates the selection map for this path and makes it current. The same step
        // repeats in getCachedContentInfo and buildContentList so that later lookups hit the right
        // path.
        if(!selectionsByPath.containsKey(path)){
            currentSelection = new HashMap<>();
            selectionsByPath.put(path,currentSelection);
        }else{
            currentSelection = selectionsByPath.get(path);
        }

        ContentInfo item = data.get(position);
        // A header's range is [begin, end) and includes the header itself at begin. For example, a
        // header at 5 with end 9 covers rows 5–8. Catalog rows match neither branch and are
        // returned unchanged.
        int startIndex = 0, endIndex = 0;
        //选中section，处理所有关联的item
        if (item.getItemType() == TYPE_SECTION){
             startIndex = item.getSectionBeginIndex();
             endIndex = item.getSectionEndIndex();
            // With cascade, the header and every item in the range are flagged and stored. Without
            // cascade, only the header is flagged and stored, so getCachedContentInfo's replay can
            // select one item without touching its siblings.
            if (add){
                if(ifCascade) {
                    for (int index = startIndex; index < endIndex; ++index) {
                        ContentInfo object = data.get(index);
                        object.setSelect(true);
                        currentSelection.put(object.getContentID(), object);
                    }
                }else{
                    item.setSelect(true);
                    currentSelection.put(item.getContentID(), item);
                }
            }else {
                // Deselecting a header always clears the whole range, whatever ifCascade says.
                item.setSelect(false);
                for (int index = startIndex; index < endIndex; ++index) {
                    ContentInfo object = data.get(index);
                    object.setSelect(false);
                    currentSelection.remove(object.getContentID());
                }
            }

        }else if (item.getItemType() == TYPE_CONTENT){
            // Throws if no header sits at or above this row, so content rows must always follow a
            // header.
            ContentInfo section = findPrecedingSection(data, position);
            if (add){
                item.setSelect(true);
                currentSelection.put(item.getContentID(),item);
                if(ifCascade) {
                    // The header becomes selected only when every item after it in its range is
                    // stored. When it is, the header is stored too, which is why
                    // getSelectedItemCount counts only TYPE_CONTENT.
                    boolean allSelected = isSectionFullySelected(section, data);
                    section.setSelect(allSelected);
                    if (allSelected) {
                        currentSelection.put(section.getContentID(), section);
                    }
                }
            }else {
                // An unselected item means the section is no longer full, so the header is always
                // dropped as well.
                currentSelection.remove(item.getContentID());
                currentSelection.remove(section.getContentID());
                item.setSelect(false);
                section.setSelect(false);
            }
        }

       // Returns the same list that was passed in, after mutating its flags in place.
       return data;
    }

    @Override
    public HeCaiCloudCacheBean getCacheInfoByPath(String catalogId, int type) {
        return model.getCacheInfoByPath(catalogId,type);
    }
    @Override
    public List<ContentInfo> getCachedContentInfo(String path, int item_type) {
        // Reapplies stored selections to a cached list. The first pass removes stored header
        // entries and clears every flag. The second pass replays selectItem for each item still
        // stored, so each header is recomputed from its items. For example, a section with 3 items
        // where 2 are stored leaves the header unselected, while all 3 stored selects and
        // re-stores it.
        if(!selectionsByPath.containsKey(path)){
            currentSelection = new HashMap<>();
            selectionsByPath.put(path,currentSelection);
        }else{
            currentSelection = selectionsByPath.get(path);
        }
        // Returns null when nothing is cached for this path and type.
        List<ContentInfo> tmp = model.getCachedContentInfo(getCacheInfoByPath(path, item_type));
        if(tmp ==null){
            return null;
        }else{
            //修改缓存中所有section的选择状态
            for (ContentInfo info :tmp ) {
                if(currentSelection.containsKey(info.getContentID())){
                    if(currentSelection.get(info.getContentID()).getItemType() == TYPE_SECTION){
                        currentSelection.remove(info.getContentID());
                    }
                }
                info.setSelect(false);
            }
            //更新缓存中item的选择装填，不更新section
            for (int i=0;i< tmp.size();i++) {
                ContentInfo cach = tmp.get(i);
                if(currentSelection.containsKey(cach.getContentID())){
                    // Stored headers were removed in the first pass, so only content rows and any
                    // stored catalog rows are replayed here, and catalog rows leave the list
                    // unchanged.
                    selectItem(tmp,i,true,path);
                }
            }
        }
        return tmp;
    }

    /**
     * Scans backward starting at position itself, so it returns the row itself when that row is a
     * header.
     */
    private ContentInfo findPrecedingSection(List<ContentInfo> data, int position) {
        for (int index = position; index >= 0; --index) {
            ContentInfo item = data.get(index);
            if (item.getItemType() == TYPE_SECTION){
                return item;
            }
        } // for
        throw new NullPointerException("数据格式出现错误");
    }

    /**
     * Returns 0 both when the last header is at 0 and when there is no header or no list, so
     * callers must check the type of the row at the returned index.
     */
    private int findLastSectionIndex(List<ContentInfo> data) {
        int index=0;
        if(data !=null ){
             for (index = data.size() - 1; index >= 0; --index) {
                ContentInfo item = data.get(index);
                if (item.getItemType() == TYPE_SECTION){
                    return index;
                }
            }
        }
        return 0;
    }


    @Override
    public void cleanCache() {
        model.cleanCache();
        if(currentSelection!=null) {
            currentSelection.clear();
        }
        if(selectionsByPath!=null){
            selectionsByPath.clear();
        }
    }
    @Override
    public Map<String,ContentInfo> getSelectedContentInfo(){
        Map<String/**ContentId*/, ContentInfo> selected = new HashMap<String/**ContentId*/, ContentInfo>();
        Iterator<Map<String,ContentInfo>> itr = selectionsByPath.values().iterator();
        //遍历不同path分别的选中map
        while (itr.hasNext()){
            Map<String/**ContentId*/, ContentInfo> selection = itr.next();
            for(ContentInfo contentInfo:selection.values()){
               selected.put(contentInfo.getContentID(),contentInfo);
            }
        }
        return selected;
    }

    @Override
    public void deleteCacheByPath(String path) {
        model.deleteByPath(path);
    }

    @Override
    public void deleteCacheByPathAndType(String path,int type) {
        model.deleteByPathAndType(path,type);
    }

    @Override
    public  int getSelectedItemCount(){
        int i = 0;
        Iterator<Map.Entry<String,Map<String,ContentInfo>>> itr = selectionsByPath.entrySet().iterator();
        //遍历不同path分别的选中map
        while (itr.hasNext()){
            Map<String/**ContentId*/,ContentInfo> selection = itr.next().getValue();
            for(ContentInfo contentInfo:selection.values()){
                if(contentInfo.getItemType() == TYPE_CONTENT) {
                    i+=1;
                }
            }
        }
        return i;
    }

    @Override
    public void clearSelectedContentInfo() {
        // Clears only the most recently used path's map. It does nothing if that path has no
        // selection map.
        if(currentSelection!=null) {
            currentSelection.clear();
        }
    }

    @Override
    public void cacheContentInfo(String path, int item_type, int offset, int limit, List<ContentInfo> list) {
        model.cacheContentInfo(path,item_type,offset,limit,list);
    }

    @Override
    public void clearCurrentSelect(String path) {
        selectionsByPath.remove(path);
    }

    /**
     * Appends one page of a disk response to the cached rows in place. Catalog rows come first,
     * then content rows grouped under date headers. The last existing header is continued when the
     * first new item has the same date.
     */
    private List<ContentInfo> buildContentList(GetDiskRsp response, List<ContentInfo> cache,
                                               final int type,final String path) {
        if(!selectionsByPath.containsKey(path)){
            currentSelection = new HashMap<>();
            selectionsByPath.put(path, currentSelection);
        }else{
            currentSelection = selectionsByPath.get(path);
        }
        final GetDiskResult diskResult = response.getGetDiskResult();
        List<ContentInfo> data = null;
        // A non-null cache is mutated directly, so the list cached earlier and the list returned
        // are the same object.
        if(cache== null){
            data = new ArrayList<>();
        }
        else {
            data =cache ;
        }
        /**获取已经选中的目录及节头id，并显示在页面初始已经选择的节目列表*/
        for (ContentInfo contentInfo : data) {
            if(currentSelection.containsKey(contentInfo.getContentID())){
                contentInfo.setSelect(true);
            }
        }
        // Found before the early return so that the header scan below starts from the existing
        // rows.
        int lastSectionIndex = findLastSectionIndex(data);
        // With no result body, only the existing rows, with their selection flags refreshed, are
        // returned.
        if(diskResult ==null ){
            return data;
        }


        //加入目录列表
        List<CatalogInfo> catalogPhotos = diskResult.getCatalogList();
        List<ContentInfo> contentInfoList = diskResult.getContentList();

        // Resets the last-catalog flag on all existing rows, so after this block only the final
        // catalog row of this page has it set.
        if(catalogPhotos!=null){
            for (ContentInfo info : data){
                info.setLastCatalog(false);
            }
            int i = 0;
            for (CatalogInfo catalogInfo : catalogPhotos){
                i++;
                ContentInfo photoItem = new ContentInfo();
                photoItem.setItemType(TYPE_CATALOG);
                photoItem.setContentID(catalogInfo.getCatalogID());
                photoItem.setContentName(catalogInfo.getCatalogName());
                photoItem.setContentType(catalogInfo.getCatalogType());
                photoItem.setCreateTime(catalogInfo.getCreateTime());
                photoItem.setUpdateTime(catalogInfo.getUpdateTime());
                photoItem.setIsShared(catalogInfo.getShared()+"");
                photoItem.setParentCatalogId(catalogInfo.getParentCatalogId());
                photoItem.setOwner(catalogInfo.getOwner());
                data.add(photoItem);
                if(i == catalogPhotos.size()){
                    photoItem.setLastCatalog(true);
                }else{
                    photoItem.setLastCatalog(false);
                }
            }
         }

        //加入内容列表
        if(contentInfoList!=null && contentInfoList.size()>0) {
            //判断是否有未处理完的item，统计处理完成后的所有节日的状态。
            String previousSection = data.size() > lastSectionIndex ? data.get(lastSectionIndex).getCreateTime() : "";
            // previousSection holds the title of the last header, because headers store their
            // title in createTime. If row lastSectionIndex is not a header, it holds that row's
            // raw creation time, which will not match a formatted title, so a new header is
            // started.
            for (ContentInfo contentInfo : contentInfoList) {

                // The title is the update time reformatted as a Chinese-style date, or "unknown"
                // when the time is missing or unparseable.
                String sectionName = formatSectionTitle(getUpdateTimeOrEmpty(contentInfo));
                if (!previousSection.equals(sectionName)) {

                    // The header ID is path + title + type. For example, path "p", title "unknown"
                    // and type 1 give "punknown1". This makes the same day's header keep one ID
                    // across pages and reloads, so stored selections still match it.
                    ContentInfo sectionItem = new ContentInfo();
                    //节日部分只显示，无法直接文件操作
                    sectionItem.setContentID(path + sectionName + type);
                    sectionItem.setItemType(TYPE_SECTION);
                    sectionItem.setCreateTime( sectionName);
                    // The header's begin is its own index, which is the list size just before it
                    // is appended.
                    sectionItem.setSectionBeginIndex(data.size());
                    // This closes the previous section before the new header is appended. Its end
                    // index becomes the new header's position, so the range [begin, end) covers
                    // the old header and its items. The check is skipped when no section row
                    // exists yet.
                    if(data.size()>lastSectionIndex
                            && data.get(lastSectionIndex).getItemType()==TYPE_SECTION){
                        // A previous header that is not fully selected is removed from the map as
                        // well as unflagged, so stale header entries do not linger.
                        ContentInfo section = data.get(lastSectionIndex);
                        section.setSectionEndIndex(data.size());
                        boolean allSelected = isSectionFullySelected(section, data);
                        if(!allSelected){
                            currentSelection.remove(section.getContentID());
                        }
                        section.setSelect(allSelected);
                    }
                    // Records the new header's index before it is added, so the position still
                    // equals the current list size.
                    lastSectionIndex = data.size();
                    previousSection = sectionName==null?"":sectionName;
                    data.add(sectionItem);
                }
                // Every row from the response is forced to content type, and its selection flag is
                // set from the map either way, overwriting any flag it arrived with.
                contentInfo.setItemType(TYPE_CONTENT);
                if (currentSelection.containsKey(contentInfo.getContentID())) {
                    contentInfo.setSelect(true);
                }else {
                    contentInfo.setSelect(false);
                }
                data.add(contentInfo);
            }
            //结束此节头处理
            ContentInfo section = data.get(lastSectionIndex);
            // The final header's range runs to the end of the list. A later page with the same
            // date keeps adding to it and moves this end further.
            section.setSectionEndIndex(data.size());
            section.setSelect(isSectionFullySelected(section,data));
        }

        return data;
    }

    /**
     * Checks rows strictly after the header, up to but not including end. For example, begin 5 and
     * end 9 checks rows 6, 7 and 8. Missing rows have their flags cleared as a side effect. A
     * header with no items (end = begin + 1) counts as fully selected.
     */
    private boolean isSectionFullySelected(ContentInfo section, List<ContentInfo> data){
        boolean fullySelected = true;
        for (int current = section.getSectionBeginIndex() + 1;
             current < section.getSectionEndIndex(); ++current){
            ContentInfo object = data.get(current);
            if (!currentSelection.containsKey(object.getContentID())){
                object.setSelect(false);
                fullySelected = false;
            }
        } // for
        return fullySelected;
    }

    /**
     * Parses with the timestamp pattern and reformats with the Chinese-style date pattern. A null
     * input or a parse failure leaves "unknown".
     */
    private String formatSectionTitle(String updateTime) {
        String result = "unknown";
        if(updateTime!=null) {
            Date timestamp = null;
            try {
                timestamp = timestampFormat.parse(updateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (timestamp != null) {
                result = chineseDateFormat.format(timestamp);
            }
        }
        return result;
    }

    /**
     * 将和彩云返回码转换为提示文字
     */
    private String getErrorMessage(String resultCode) {
        // A null code is replaced by the generic error text. That text matches no case below, so
        // the default branch returns the same generic message.
        if(resultCode==null){
            resultCode = mContext.getResources().getString(R.string.cloud_other_error);
        }
        String errorMessage;
        // Known cloud codes map to string resources. One code returns an inline literal instead of
        // a resource, and any unlisted code falls to the generic error message.
        switch (resultCode){
            case "1809111401":{
                errorMessage = mContext.getResources().getString(R.string.cloud_check_error);
                break;
            }
            case "1809011501":{
                errorMessage = mContext.getResources().getString(R.string.cloud_not_member);
                break;
            }
            case "1809010030":{
                errorMessage = mContext.getResources().getString(R.string.cloud_too_much_req);
                break;
            }
            case "1809010036":{
                errorMessage = mContext.getResources().getString(R.string.cloud_token_expired);
                break;
            }
            case "1809111400":{
                errorMessage = mContext.getResources().getString(R.string.cloud_param_error);
                break;
            }
            case "1809010004":{
                errorMessage = mContext.getResources().getString(R.string.cloud_part_link_error);
                break;
            }
            case "1809099999":{
                errorMessage = mContext.getResources().getString(R.string.cloud_other_error);
                break;
            }
            case "1809112500":{
                errorMessage = mContext.getResources().getString(R.string.cloud_system_internal_error);
                break;
            }
            case "1809120003":{
                errorMessage = mContext.getResources().getString(R.string.cloud_req_timeout);
                break;
            }

            case "1809012000":{
                errorMessage = mContext.getResources().getString(R.string.cloud_illegal_input);
                break;
            }
            case "1809000001":{
                errorMessage = mContext.getResources().getString(R.string.cloud_database_error);
                break;
            }
            case "1809011607":{
                errorMessage = "相片已被删除";
                break;
            }
            default:
                errorMessage = mContext.getResources().getString(R.string.cloud_other_error);
                break;
        }

        return  errorMessage;
    }
}
