/*
 * Holds a single shared cache of album content and the rows built from it for display. Callers
 * hand in batches of ContentInfo through setContentInfos or addContentInfos, setMovieInfos,
 * setSelectItems or groupContents. Each transfer method gives every item a running real index,
 * turns its time string into a day label, and appends the item to a persistent list. Within that
 * list an item joins the last row when the day matches, and otherwise starts a new row. Getters
 * hand out those same internal lists, and the clear methods empty them and reset their index
 * counters.
 */
package com.chinamobile.mcloudtv.db;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.PerentingItem;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.TimelineInfo;
import com.chinamobile.mcloudtv.phone.activity.PhoneAlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.google.common.collect.Iterables;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相簿缓存类
 *
 */
public class AlbumDetaiCache {
    /**
     * Filled only by setContentInfoArrayList, which appends, and emptied by clearContentInfos.
     */
    private ArrayList<ContentInfo> contentInfoArrayList = new ArrayList<>();//所有分段信息
    /**
     * After setContentInfos this is the same list object as albumDetailItems, so addContentInfos
     * grows it too and clear() empties both.
     */
    private ArrayList<AlbumDetailItem> albumDetailItemArrayList;//所有分段内容信息
    /**
     * After setMovieInfos this is the same list object as movieItems.
     */
    private ArrayList<AlbumDetailItem> movieItemArrayList;//移动相簿
    private static final AlbumDetaiCache ourInstance = new AlbumDetaiCache();
    private ArrayList<ContentInfo> albumDetailArrayList = new ArrayList<>();
    /**
     * Persistent day rows for the main album; each transfer call appends here instead of starting
     * over, until clear() empties it through albumDetailItemArrayList.
     */
    private ArrayList<AlbumDetailItem> albumDetailItems = new ArrayList<>();
    private ArrayList<AlbumDetailItem> movieItems = new ArrayList<>();
    private ArrayList<ContentInfo> movieArrayList = new ArrayList<>();//移动相簿
    /**
     * Static and public, so the value is shared process-wide and can be written directly as well
     * as through setCatalogID.
     */
    public static String catalogID;
    private ArrayList<AlbumDetailItem> selectItems = new ArrayList<>();//选择内容列表
    private ArrayList<AlbumDetailItem> totalItems = new ArrayList<>();//所有内容列表
    /**
     * Points at selectItems once setSelectItems has run; it is null before that, so getSelectItems
     * and clearSelectItem see null until then.
     */
    private ArrayList<AlbumDetailItem> selectItemArrayLists;//选择内容列表
    private ArrayList<String> selectPicture = new ArrayList<>();//图片列表
    private List<ContentInfo> selectedContentInfoList = new ArrayList<>();
    private List<TimelineInfo> timelineInfos = new ArrayList<>();
    private ArrayList<PerentingItem> perentingItems = new ArrayList<>();
    /**
     * Keyed by DateUtils.toLong of a day label; a later group with the same label replaces the
     * earlier entry.
     */
    private Map<Long, PerentingItem> perentingItemMap = new HashMap<>();
    /**
     * Same list object as perentingItems after groupContents; null before it.
     */
    private ArrayList<PerentingItem> items;

    public Map<Long, PerentingItem> getPerentingItemMap() {
        return perentingItemMap;
    }

    public void setPerentingItemMap(Map<Long, PerentingItem> perentingItemMap) {
        this.perentingItemMap = perentingItemMap;
    }

    /**
     * Base for the running real index of main album items; each batch continues from it and
     * clear() resets it to 0.
     */
    private int lastRealCount;
    /**
     * Real index base for selection items, reset by clearSelectItem.
     */
    private int lastRealItemCount;

    /**
     * Real index base for movie items, reset by clearMovie.
     */
    private int lastRealMovieCount;

    private int mStartIndex;
    private int mTotalCount;

    public List<TimelineInfo> getTimelineInfos() {
        return timelineInfos;
    }

    public void setTimelineInfos(List<TimelineInfo> timelineInfos) {
        this.timelineInfos = timelineInfos;
    }

    /**
     * Last row index of albumDetailItems before and after the latest transferAlbumDetailItem
     * batch, read through getNeedUpdateCount and getNeedUpdateStart.
     */
    private int newAddIndex;
    private int newAddStart;
    /**
     * Same before and after markers for movieItems.
     */
    private int newMovieIndex;
    private int newMovieStart;
    /**
     * Same before and after markers for selectItems.
     */
    private int newSelectItemAddIndex;
    private int newSelectItemAddStart;
    private int newSelectAddStart;
    private int newSelectAddIndex;
    private int newAddItemStart;
    private int newAddItemIndex;

    /**
     * Real index base for groupContents items, reset by clear() only when items is set.
     */
    private int lastRealPerentingItemCount;
    private List<LocalMedia> mediaList = new ArrayList<>();

    /**
     * One instance created at class load; the private constructor prevents others.
     */
    public static AlbumDetaiCache getInstance() {
        return ourInstance;
    }

    private AlbumDetaiCache() {

    }

    public static void setCatalogID(String id) {
        catalogID = id;
    }

    public ArrayList<AlbumDetailItem> getSelectItems() {
        return selectItemArrayLists;
    }

    /**
     * Both branches append to the same selectItems list, so earlier batches remain unless
     * clearSelectItem ran first.
     */
    public void setSelectItems(Iterable<ContentInfo> photos, int type) {

        // 4：按拍摄时间分组，其余按上传时间分组
        if (type == 4) {
            selectItemArrayLists = transferSelectItem(photos);
        } else {
            selectItemArrayLists = transferSelectItemUploadTime(photos);
        }
    }


    public List<ContentInfo> getSelectedContentInfoList() {
        return selectedContentInfoList;
    }


    /**
     * Appends, duplicates included; setSelectedContentInfoList instead replaces the whole list
     * with a single entry.
     */
    public void addSelectedContentInfoList(ContentInfo selectedContentInfoList) {
        this.selectedContentInfoList.add(selectedContentInfoList);
    }

    public void setSelectedContentInfoList(ContentInfo selectedContentInfoList) {
        this.selectedContentInfoList.clear();
        this.selectedContentInfoList.add(selectedContentInfoList);
    }

    public void clearSelectedContentInfoList() {
        this.selectedContentInfoList.clear();
    }

    /**
     * Walks the iterable once into a new ArrayList in iteration order; an empty iterable gives an
     * empty list.
     */
    public <T> List<T> copyIterator(Iterable<T> iter) {
        List<T> copy = new ArrayList<>();


        for (T t : iter) {
            copy.add(t);
        }

        return copy;
    }


    public ArrayList<ContentInfo> getAlbumDetailArrayList() {
        return albumDetailArrayList;
    }

    public ArrayList<AlbumDetailItem> getAlbumDetailItemArrayList() {
        return albumDetailItemArrayList;
    }


    public ArrayList<AlbumDetailItem> getMovieItemArrayList() {
        return movieItemArrayList;
    }


    /**
     * Replaces the raw list but appends the grouped rows onto what albumDetailItems already holds,
     * so call clear() first for a fresh start. The iterable is walked three times here, so it must
     * be re-iterable.
     */
    public void setContentInfos(Iterable<ContentInfo> contents) {
        albumDetailArrayList.clear();
        for (ContentInfo contentInfo : contents) {
            albumDetailArrayList.add(contentInfo);
        }
        albumDetailItemArrayList = transferAlbumDetailItem(contents);
    }

    public void setMovieInfos(Iterable<ContentInfo> contents) {
        // Appends to movieItems; only clearMovie resets it.
        movieItemArrayList = transferMovieItem(contents);

    }

    /**
     * 按日期分组内容
     *
     * @param contents
     * @param startIndex
     * @param total
     * @param dateTime
     */
    public void groupContents(Iterable<ContentInfo> contents, int startIndex, int total, long dateTime) {
        mStartIndex = startIndex;
        mTotalCount = total;
        // dateTime goes through to compatorDate, where a non-zero value skips later timeline
        // entries and 0 disables that filter.
        items = transferPerentingItem(contents, dateTime);
        TvLogger.i("groupContents","items:"+items.toString());
    }

    public ArrayList<PerentingItem> getItems() {
        return items;
    }

    public ArrayList<ContentInfo> getContentInfoArrayList() {
        return contentInfoArrayList;
    }

    public void setContentInfoArrayList(List<ContentInfo> contentInfoArrayList) {
        // Appends to the existing list; call clearContentInfos first to replace its contents.
        this.contentInfoArrayList.addAll(contentInfoArrayList);
    }

    public void clearContentInfos() {
        if (contentInfoArrayList != null)
            contentInfoArrayList.clear();

    }

    public static String getCatalogID() {
        return catalogID;
    }

    public ArrayList<String> getSelectPicture() {
        return selectPicture;
    }

    public void setSelectPicture(List<String> selectPicture) {
        // Appends as well; clearSelectPicture empties it.
        this.selectPicture.addAll(selectPicture);
    }

    public void addContentInfos(Iterable<ContentInfo> contentInfoArrayList) {
        for (ContentInfo contentInfo : contentInfoArrayList) {
            albumDetailArrayList.add(contentInfo);
        }
        // The return value can be ignored because the method mutates albumDetailItems, which
        // albumDetailItemArrayList already points at once setContentInfos has run.
        transferAlbumDetailItem(contentInfoArrayList);
    }

    public void clearSelectPicture() {
        if (selectPicture != null)
            selectPicture.clear();
    }

    public void clearSelectItem() {
        if (selectItemArrayLists != null) {
            selectItemArrayLists.clear();
            // The counter is reset only when the list exists.
            lastRealItemCount = 0;
        }

    }


    /**
     * 按照日期排序后 组装数据
     */
    private void createAlbumItem() {
        // Builds the timeline header rows only once; later calls do nothing while totalItems
        // holds anything.
        if (totalItems.size() == 0) {
            List<TimelineInfo> mTimelineInfos = getTimelineInfos();
            for (int i = 0; i < mTimelineInfos.size(); i++) {
                AlbumDetailItem item = new AlbumDetailItem();
                item.timelineInfo = mTimelineInfos.get(i);
                item.newGroupDate = true;
                totalItems.add(item);

            }

        }

    }

    /**
     * 按照日期排序做分页查询，组装数据
     *
     * @param contents
     * @return
     */
    private ArrayList<PerentingItem> transferPerentingItem(Iterable<ContentInfo> contents, long dateTime) {

        // i counts items within this batch, so realIndex is lastRealPerentingItemCount + i.
        // Example: a first batch of 3 gets 0, 1 and 2 and the count becomes 3, so the next batch
        // starts at 3.
        int i = -1;
        for (ContentInfo item : contents) {

            item.setRealIndex(lastRealPerentingItemCount + (++i));
            item.getUploadTime();


            // Prefers the EXIF create time and falls back to the upload time when EXIF is absent
            // or its time is empty.
            String createTime = (item.exif == null || StringUtil.isEmpty(item.exif.createTime)) ? item.getUploadTime() : item.exif.createTime;
            item.setCreateTime(createTime);


            String groupDate;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
            Date date = null;
            try {
                // The text is parsed as a 14-digit timestamp and reformatted into a day label,
                // e.g. 20200315083000 becomes 2020年03月15日. On a parse failure date stays null and
                // the label is unknown, so every unparsable item shares one group.
                date = sdf.parse(createTime);

                groupDate = "";
            } catch (ParseException e) {
                groupDate = "unknown";
                e.printStackTrace();
            }
            if (date != null)
                groupDate = new SimpleDateFormat("yyyy年MM月dd日").format(date);


            // Only the last group is compared. Input should therefore arrive sorted by time, or
            // one day can appear as several groups.
            int lastIndex = perentingItems.size() - 1;
            if (!perentingItems.isEmpty())

                if (groupDate.equals(perentingItems.get(lastIndex).groupDate)) {

                    PerentingItem perentingItem = perentingItems.get(lastIndex);
                    perentingItem.groupDate = groupDate;
                    perentingItem.contentInfos.add(item);
                } else {
                    PerentingItem perentingItem = new PerentingItem();
                    perentingItem.groupDate = groupDate;
                    perentingItem.contentInfos = new ArrayList<>();
                    perentingItem.contentInfos.add(item);
                    // Links a timeline header, if one matches, before the group is stored.
                    compatorDate(perentingItem, dateTime);
                    perentingItems.add(perentingItem);
                    perentingItemMap.put(DateUtils.toLong(perentingItem.groupDate, "yyyy年MM月dd日"), perentingItem);
                    TvLogger.i("perentingItemMap", "perentingItem:" + perentingItem + "perentingItemMap" + perentingItemMap);


                }
            else {
                PerentingItem perentingItem = new PerentingItem();
                perentingItem.groupDate = groupDate;
                perentingItem.contentInfos = new ArrayList<>();
                perentingItem.contentInfos.add(item);
                compatorDate(perentingItem, dateTime);
                perentingItems.add(perentingItem);
                perentingItemMap.put(DateUtils.toLong(perentingItem.groupDate, "yyyy年MM月dd日"), perentingItem);
                TvLogger.i("perentingItemMap", "perentingItem:" + perentingItem + "perentingItemMap" + perentingItemMap);

            }

        }

        // Walks contents a second time, so the iterable must be re-iterable.
        lastRealPerentingItemCount += Iterables.size(contents);


        // Returns the shared perentingItems list, which still holds earlier batches.
        return perentingItems;
    }

    /**
     * Expects timelineInfos from newest to oldest. Entry i covers days on or before its date and
     * after the next entry's date, and the last entry covers everything on or before its date.
     * Through isTag, each entry goes to at most one group: the first that matches. Example: with
     * entries 20200510 and 20200301, the group 2020年04月01日 falls in entry 0's range.
     */
    private void compatorDate(PerentingItem item, long dateTime) {
        List<TimelineInfo> mTimelineInfos = getTimelineInfos();
        if (mTimelineInfos.size() > 0) {
            long itemTime = DateUtils.toLong(item.groupDate, "yyyy年MM月dd日");
            for (int i = 0; i < mTimelineInfos.size(); i++) {
                TimelineInfo timelineInfo = mTimelineInfos.get(i);
                long timelineInfoTime = DateUtils.toLong(timelineInfo.date, "yyyyMMdd");
                // dateTime is compared on the same scale that DateUtils.toLong gives timeline
                // dates, so it must be in that scale too.
                if (dateTime != 0 && timelineInfoTime > dateTime) {
                    continue;
                }
                if (i == mTimelineInfos.size() - 1) {
                    if (itemTime <= timelineInfoTime) {
                        if (!timelineInfo.isTag) {
                            timelineInfo.isTag = true;
                            item.timelineInfo = timelineInfo;
                        }

                    }

                    return;
                }

                TimelineInfo timelineInfo1 = mTimelineInfos.get(i + 1);
                long timelineInfoTime1 = DateUtils.toLong(timelineInfo1.date, "yyyyMMdd");
                if (itemTime <= timelineInfoTime && itemTime > timelineInfoTime1) {
                    if (!timelineInfo.isTag) {
                        timelineInfo.isTag = true;
                        item.timelineInfo = timelineInfo;
                    }

                    // Returns on the first range match even when that entry is already tagged, in
                    // which case the group gets no header.
                    return;
                }


            }
        }


    }

    /**
     * 把所有的相片排序归到分组里面
     *
     * @param photos
     * @return
     */
    private ArrayList<AlbumDetailItem> transferAlbumDetailItem(Iterable<ContentInfo> photos) {
        // Both markers start at the last existing row index, which is -1 when the list is empty,
        // and newAddIndex rises by one per new row. Example: with 3 rows before and 2 added, start
        // is 2 and index is 4.
        newAddStart = newAddIndex = albumDetailItems.size() - 1;
        int i = -1;
        for (ContentInfo item : photos) {

            item.setRealIndex(lastRealCount + (++i));
            String date = item.getUploadTime();
            // Grouping time follows the activity's static orderByType: 4 uses the EXIF create time
            // when present, and any other value uses the upload time.
            if (PhoneAlbumDetailActivity.orderByType == 4) {
                date = (item.exif == null || StringUtil.isEmpty(item.exif.createTime)) ? item.getUploadTime() : item.exif.createTime;
            }
            item.setCreateTime(date);


            String groupDate;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
            Date date1 = null;
            try {
                date1 = sdf.parse(date);

                groupDate = "";
            } catch (ParseException e) {
                groupDate = "unknown";
                e.printStackTrace();
            }
            if (date1 != null)
                groupDate = new SimpleDateFormat("yyyy年MM月dd日").format(date1);


            int lastIndex = albumDetailItems.size() - 1;
            if (!albumDetailItems.isEmpty())

                if (groupDate.equals(albumDetailItems.get(lastIndex).groupDate)) {
                    AlbumDetailItem albumDetailItem = albumDetailItems.get(lastIndex);
                    // A row holds at most 4 items. Further items of the same day open continuation
                    // rows with newGroupDate false and no originalDate. Example: 6 photos of one
                    // day give a header row of 4 and a continuation row of 2.
                    if (albumDetailItem != null && albumDetailItem.contents != null && albumDetailItem.contents.size() < 4) {
                        albumDetailItem.contents.add(item);
                    } else {
                        AlbumDetailItem DetailItem = new AlbumDetailItem();
                        DetailItem.newGroupDate = false;
                        DetailItem.groupDate = groupDate;
                        DetailItem.contents = new ArrayList<>();
                        DetailItem.contents.add(item);
                        albumDetailItems.add(DetailItem);
                        newAddIndex += 1;
                    }


                } else {
                    AlbumDetailItem albumDetailItem = new AlbumDetailItem();
                    // originalDate keeps the raw time string only on rows that start a day.
                    albumDetailItem.originalDate = date;
                    albumDetailItem.newGroupDate = true;
                    albumDetailItem.groupDate = groupDate;
                    albumDetailItem.contents = new ArrayList<>();
                    albumDetailItem.contents.add(item);
                    albumDetailItems.add(albumDetailItem);
                    newAddIndex += 1;
                }
            else {
                AlbumDetailItem albumDetailItem = new AlbumDetailItem();
                albumDetailItem.originalDate = date;
                albumDetailItem.newGroupDate = true;
                albumDetailItem.groupDate = groupDate;
                albumDetailItem.contents = new ArrayList<>();
                albumDetailItem.contents.add(item);
                albumDetailItems.add(albumDetailItem);
                newAddIndex += 1;
            }

        }

        // Walks photos again to advance the base, so the iterable must be re-iterable.
        lastRealCount += Iterables.size(photos);
        return albumDetailItems;
    }


    private ArrayList<AlbumDetailItem> transferSelectItem(Iterable<ContentInfo> photos) {
        // Same before and after row markers as the album path, here over selectItems.
        newSelectItemAddStart = newSelectItemAddIndex = selectItems.size() - 1;

        int i = -1;
        for (ContentInfo item : photos) {

            item.setRealIndex(lastRealItemCount + (++i));
            // Always prefers the EXIF create time, whatever orderByType is.
            String date = (item.exif == null || StringUtil.isEmpty(item.exif.createTime)) ? item.getUploadTime() : item.exif.createTime;


            String groupDate;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
            Date date1 = null;
            try {
                date1 = sdf.parse(date);

                groupDate = "";
            } catch (ParseException e) {
                groupDate = "unknown";
                e.printStackTrace();
            }
            if (date1 != null)
                groupDate = new SimpleDateFormat("yyyy年MM月dd日").format(date1);


            int lastIndex = selectItems.size() - 1;
            if (!selectItems.isEmpty())

                if (groupDate.equals(selectItems.get(lastIndex).groupDate)) {
                    AlbumDetailItem albumDetailItem = selectItems.get(lastIndex);
                    // There is no per-row cap here, so a whole day stays in one row. Adding an
                    // item to an existing row clears its all-selected flag.
                    if (albumDetailItem != null && albumDetailItem.contents != null) {
                        albumDetailItem.contents.add(item);
                        albumDetailItem.setAllSelect(false);
                    } else {
                        AlbumDetailItem DetailItem = new AlbumDetailItem();
                        DetailItem.newGroupDate = false;
                        DetailItem.groupDate = groupDate;
                        DetailItem.contents = new ArrayList<>();
                        DetailItem.contents.add(item);
                        DetailItem.setAllSelect(false);
                        selectItems.add(DetailItem);
                        newSelectAddIndex += 1;
                    }


                } else {
                    AlbumDetailItem albumDetailItem = new AlbumDetailItem();
                    albumDetailItem.originalDate = date;
                    albumDetailItem.newGroupDate = true;
                    albumDetailItem.groupDate = groupDate;
                    albumDetailItem.contents = new ArrayList<>();
                    albumDetailItem.contents.add(item);
                    // A new row is marked all-selected only when its first item is selected.
                    if (item.getSelect())
                        albumDetailItem.setAllSelect(true);
                    selectItems.add(albumDetailItem);
                    newSelectItemAddIndex += 1;
                }
            else {
                AlbumDetailItem albumDetailItem = new AlbumDetailItem();
                albumDetailItem.originalDate = date;
                albumDetailItem.newGroupDate = true;
                albumDetailItem.groupDate = groupDate;
                albumDetailItem.contents = new ArrayList<>();
                albumDetailItem.contents.add(item);
                if (item.getSelect())
                    albumDetailItem.setAllSelect(true);
                selectItems.add(albumDetailItem);
                newSelectItemAddIndex += 1;
            }

        }

        lastRealItemCount += Iterables.size(photos);

        return selectItems;
    }


    private ArrayList<AlbumDetailItem> transferSelectItemUploadTime(Iterable<ContentInfo> photos) {
        newSelectItemAddStart = newSelectItemAddIndex = selectItems.size() - 1;

        int i = -1;
        for (ContentInfo item : photos) {

            item.setRealIndex(lastRealItemCount + (++i));
            // Both branches yield the upload time, so this variant always groups by upload time.
            String date = StringUtil.isEmpty(item.getUploadTime()) ? item.getUploadTime() : item.getUploadTime();


            String groupDate;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
            Date date1 = null;
            try {
                date1 = sdf.parse(date);

                groupDate = "";
            } catch (ParseException e) {
                groupDate = "unknown";
                e.printStackTrace();
            }
            if (date1 != null)
                groupDate = new SimpleDateFormat("yyyy年MM月dd日").format(date1);


            int lastIndex = selectItems.size() - 1;
            if (!selectItems.isEmpty())

                if (groupDate.equals(selectItems.get(lastIndex).groupDate)) {
                    AlbumDetailItem albumDetailItem = selectItems.get(lastIndex);
                    if (albumDetailItem != null && albumDetailItem.contents != null) {
                        albumDetailItem.contents.add(item);
                        albumDetailItem.setAllSelect(false);
                    } else {
                        AlbumDetailItem DetailItem = new AlbumDetailItem();
                        DetailItem.newGroupDate = false;
                        DetailItem.groupDate = groupDate;
                        DetailItem.contents = new ArrayList<>();
                        DetailItem.contents.add(item);
                        DetailItem.setAllSelect(false);
                        selectItems.add(DetailItem);
                        newSelectAddIndex += 1;
                    }


                } else {
                    AlbumDetailItem albumDetailItem = new AlbumDetailItem();
                    albumDetailItem.originalDate = date;
                    albumDetailItem.newGroupDate = true;
                    albumDetailItem.groupDate = groupDate;
                    albumDetailItem.contents = new ArrayList<>();
                    albumDetailItem.contents.add(item);
                    if (item.getSelect())
                        albumDetailItem.setAllSelect(true);
                    selectItems.add(albumDetailItem);
                    newSelectItemAddIndex += 1;
                }
            else {
                AlbumDetailItem albumDetailItem = new AlbumDetailItem();
                albumDetailItem.originalDate = date;
                albumDetailItem.newGroupDate = true;
                albumDetailItem.groupDate = groupDate;
                albumDetailItem.contents = new ArrayList<>();
                albumDetailItem.contents.add(item);
                if (item.getSelect())
                    albumDetailItem.setAllSelect(true);
                selectItems.add(albumDetailItem);
                newSelectItemAddIndex += 1;
            }

        }

        lastRealItemCount += Iterables.size(photos);

        return selectItems;
    }

    private ArrayList<AlbumDetailItem> transferMovieItem(Iterable<ContentInfo> photos) {
        // Same row markers and grouping as transferAlbumDetailItem, applied to movieItems with its
        // own index base.
        newMovieStart = newMovieIndex = movieItems.size() - 1;

        int i = -1;
        for (ContentInfo item : photos) {
            item.setRealIndex(lastRealMovieCount + (++i));
            String date = item.getUploadTime();
            if (PhoneAlbumDetailActivity.orderByType == 4) {
                date = (item.exif == null || StringUtil.isEmpty(item.exif.createTime)) ? item.getUploadTime() : item.exif.createTime;
            }
            item.setCreateTime(date);

            String groupDate;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
            Date date1 = null;
            try {
                date1 = sdf.parse(date);

                groupDate = "";
            } catch (ParseException e) {
                groupDate = "unknown";
                e.printStackTrace();
            }
            if (date1 != null)
                groupDate = new SimpleDateFormat("yyyy年MM月dd日").format(date1);


            int lastIndex = movieItems.size() - 1;
            if (!movieItems.isEmpty())

                if (groupDate.equals(movieItems.get(lastIndex).groupDate)) {
                    AlbumDetailItem albumDetailItem = movieItems.get(lastIndex);
                    // Same cap of 4 items per row as the album rows, with continuation rows after
                    // that.
                    if (albumDetailItem != null && albumDetailItem.contents != null && albumDetailItem.contents.size() < 4) {
                        albumDetailItem.contents.add(item);
                    } else {
                        AlbumDetailItem DetailItem = new AlbumDetailItem();
                        DetailItem.newGroupDate = false;
                        DetailItem.groupDate = groupDate;
                        DetailItem.contents = new ArrayList<>();
                        DetailItem.contents.add(item);
                        movieItems.add(DetailItem);
                        newMovieIndex += 1;
                    }


                } else {
                    AlbumDetailItem albumDetailItem = new AlbumDetailItem();
                    albumDetailItem.originalDate = date;
                    albumDetailItem.newGroupDate = true;
                    albumDetailItem.groupDate = groupDate;
                    albumDetailItem.contents = new ArrayList<>();
                    albumDetailItem.contents.add(item);
                    movieItems.add(albumDetailItem);
                    newMovieIndex += 1;
                }
            else {
                AlbumDetailItem albumDetailItem = new AlbumDetailItem();
                albumDetailItem.originalDate = date;
                albumDetailItem.newGroupDate = true;
                albumDetailItem.groupDate = groupDate;
                albumDetailItem.contents = new ArrayList<>();
                albumDetailItem.contents.add(item);
                movieItems.add(albumDetailItem);
                newMovieIndex += 1;
            }

        }

        lastRealMovieCount += Iterables.size(photos);

        return movieItems;

    }

    /**
     * Clears the grouped album rows, the parenting groups and their map, and resets their index
     * bases. albumDetailArrayList, movie rows and the selection lists are left as they are.
     */
    public void clear() {
        if (albumDetailItemArrayList != null) {
            albumDetailItemArrayList.clear();
            lastRealCount = 0;
        }
        if (items != null) {
            // The map and counter are reset only when groupContents has run.
            items.clear();
            perentingItemMap.clear();
            lastRealPerentingItemCount = 0;
        }

    }

    public void clearMovie() {
        if (movieItemArrayList != null) {
            movieItemArrayList.clear();
            lastRealMovieCount = 0;
        }

    }

    /**
     * Returns the index of the first row with the given label. A miss and a null list both return
     * 0, the same as a match on row 0. groupDate must not be null.
     */
    public int findAlbumItemPosition(String groupDate) {
        if (albumDetailItemArrayList == null)
            return 0;

        for (int j = 0; j < albumDetailItemArrayList.size(); j++) {
            if (groupDate.equals(albumDetailItemArrayList.get(j).groupDate))
                return j;
        }
        return 0;

    }

    public int getCount() {
        return albumDetailItemArrayList == null ? 0 : albumDetailItemArrayList.size();
    }

    public int getNeedUpdateCount() {
        // Gives the last row index after the latest batch, not the number of new rows.
        return newAddIndex;
    }

    public int getNeedUpdateStart() {
        return newAddStart;
    }

    public void setMediaList(List<LocalMedia> mediaList) {
        // The same list is left as is. Otherwise the old list is refilled from the argument and
        // then replaced by the argument itself, so the cache ends up holding the caller's list.
        if (this.mediaList == mediaList)
            return;
        this.mediaList.clear();
        this.mediaList.addAll(mediaList);
        this.mediaList = mediaList;

    }

    public List<LocalMedia> getMediaList() {
        // Builds a fresh list on each call, skipping addition and section entries, so editing the
        // result leaves the stored list untouched.
        List<LocalMedia> realMediaList = new ArrayList<>();
        for (LocalMedia media : mediaList
                ) {
            if (media.isAddtion() || media.isSection())
                continue;
            realMediaList.add(media);
        }
        return realMediaList;
    }

    /**
     * Pages hold 50 items, and the result is true while (curPage - 1) * 50 + offset is below
     * totalNum. Example: page 2, offset 10 and total 70 give 60 < 70, so true.
     */
    private boolean canReqAgain(int curPage, int totalNum, int offset) {
        return (curPage - 1) * 50 + offset < totalNum;
    }
}
