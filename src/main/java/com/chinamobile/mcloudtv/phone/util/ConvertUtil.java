/*
 * Converts server responses from several services into the app's AlbumInfo and ContentInfo models:
 * AI album classes and items, family-cloud albums and contents, category image details and music
 * list entries. It also builds the fixed list of story albums. Every method is static and
 * stateless, and each list method walks its input in order and hands each element to the
 * single-item overload of the same name. The content converters fill fields their source lacks
 * with fixed placeholder values, and they share timeOrNow to put the current time in place of
 * empty timestamps. The ALBUM_TYPE_ and KEY_ constants are the values and keys written into the
 * extInfo maps.
 */
package com.chinamobile.mcloudtv.phone.util;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AIAlbum;
import com.chinamobile.mcloudtv.bean.net.common.AIAlbumClass;
import com.chinamobile.mcloudtv.bean.net.common.AIContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCatagoryDetailRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类功能描述   ：转换工具类
 */
public class ConvertUtil{

    /**
     * 其他相册页扩展类型
     */
    public static final String ALBUM_TYPE_OTHER = "other";

    /**
     * 春节相册扩展类型
     */
    public static final String ALBUM_TYPE_SPRING = "spring";

    /**
     * 最近一周扩展类型
     */
    public static final String ALBUM_TYPE_WEEK = "week";

    /**
     * 最近一月扩展类型
     */
    public static final String ALBUM_TYPE_MONTH = "month";

    /**
     * 家庭记忆扩展类型
     */
    public static final String ALBUM_TYPE_REMEMBER = "remember";

    /**
     * 视频相册扩展类型
     */
    public static final String ALBUM_TYPE_VIDEO = "video";

    /**
     * Pipe-separated list of image and video extensions, stored as the suffix of every content
     * built from AI or category responses, since those sources carry no file name or suffix of
     * their own.
     */
    private static final String FILTER_SUFFIX = "bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob" +
            "|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf";

    /**
     * 扩展字段主题分类类型
     */
    public static final String KEY_CLASS_ID = "keyClassId";

    /**
     * 扩展字段图片id
     */
    public static final String KEY_IMAGE_ID = "keyImageId";

    /**
     * 扩展字段封面id
     */
    public static final String KEY_COVER_ID = "keyCoverId";

    /**
     * 扩展字段相册类型
     */
    public static final String KEY_ALBUM_TYPE = "keyAlbumType";

    /**
     * 扩展字段是否是新的标识
     */
    public static final String KEY_IS_NEW = "keyIsNew";

    /**
     * objectId字段
     */
    public static final String KEY_OBJECT_ID = "objectId";

    /**
     * AI接口返回的相册列表转换方法
     *
     * @param albumClassList 相册列表
     * @return 转换后的相册列表
     */
    public static List<AlbumInfo> convertAIAlbumClassToAlbumInfo(List<AIAlbumClass> albumClassList) {
        // Throws NullPointerException if the list is null; an empty list gives an empty result.
        // One AlbumInfo is made per class, in the same order.
        List<AlbumInfo> albumInfoList = new ArrayList<>();
        for (AIAlbumClass aiAlbumClass : albumClassList) {
            albumInfoList.add(convertAIAlbumClassToAlbumInfo(aiAlbumClass));
        }
        return albumInfoList;
    }

    /**
     * AI接口返回的相册类转换方法
     *
     * @param aiAlbumClass 相册类
     * @return 相册类
     */
    public static AlbumInfo convertAIAlbumClassToAlbumInfo(AIAlbumClass aiAlbumClass) {
        AlbumInfo albumInfo = new AlbumInfo();
        // The class ID becomes the string album ID, and the raw class ID value is also kept in
        // extInfo under KEY_CLASS_ID below, so callers can read either form.
        albumInfo.setPhotoID(String.valueOf(aiAlbumClass.getClassID()));
        albumInfo.setPhotoCoverURL(aiAlbumClass.getClassFileUrl());
        albumInfo.setPhotoCoverID(aiAlbumClass.getClassFileID());
        // 将objectId放入PhotoName中
        albumInfo.setPhotoName(String.valueOf(aiAlbumClass.getObjectID()));
        // 相册页数相关信息
        albumInfo.setPhotoNumberCount("0");
        // Both count fields are zero because the class response carries no item count; the string
        // count and the numeric count are kept in step.
        albumInfo.setNodeCount(0);
        // 设置为默认封面
        albumInfo.setDefaultPhotoCover(true);
        albumInfo.setDefaultHeadPicture(false);

        // A fresh map per album holding only the class ID; any other extInfo a caller needs must
        // be added to this map after the call.
        Map<String, Object> extMap = new HashMap<>();
        extMap.put(KEY_CLASS_ID, aiAlbumClass.getClassID());
        albumInfo.setExtInfo(extMap);
        return albumInfo;
    }

    /**
     * 内容列表转换为需要的类型
     *
     * @param albumList 接口返回内容列表
     * @return 转换后的内容列表
     */
    public static List<ContentInfo> convertAIAlbumToContentInfo(List<AIAlbum> albumList, boolean isVideo) {
        // Same one-to-one mapping as the album-class list converter; the isVideo flag is passed
        // unchanged to every element, so it applies to the whole list.
        List<ContentInfo> contInfoList = new ArrayList<>();
        for (AIAlbum aiAlbum : albumList) {
            contInfoList.add(convertAIAlbumToContentInfo(aiAlbum, isVideo));
        }
        return contInfoList;
    }

    /**
     * 内容列表转换为需要的类型
     * 只抽取AIAlbum中的图片
     *
     * @param albumList 接口返回内容列表
     * @return 转换后的内容列表
     */
    public static List<ContentInfo> convertAIAlbumToContentInfoExceptVideo(List<AIAlbum> albumList, boolean isVideo) {
        // Only contType is filtered on here; if isVideo is true, each kept entry is still typed as
        // video (3) by the single-item converter.
        List<ContentInfo> contInfoList = new ArrayList<>();
        for (AIAlbum aiAlbum : albumList) {
            // contType may be null here, which counts as an image. Entries of type "3"
            // (video) are dropped, and every other type is kept and converted.
            if (!"3".equals(aiAlbum.getContType())) {
                contInfoList.add(convertAIAlbumToContentInfo(aiAlbum, isVideo));
            }
        }
        return contInfoList;
    }

    /**
     * Builds one ContentInfo from an AI album item. The type is chosen in two stages: isVideo
     * forces video (3) for every item; otherwise contType "3" gives video and anything else, null
     * included, gives image (1). Only videos get the three present URLs, and images leave them
     * null. Fields the source lacks get fixed values such as -1, 99 or null, and all three time
     * fields go through timeOrNow, so an item with no upload time is stamped with the moment of
     * conversion.
     */
    public static ContentInfo convertAIAlbumToContentInfo(AIAlbum albumInfo, boolean isVideo) {
        ContentInfo contInfo = new ContentInfo();
        // 内容id
        contInfo.setContentID(albumInfo.getContID());
        // 内容名称
        contInfo.setContentName(null);
        // 文件后缀
        contInfo.setContentSuffix(FILTER_SUFFIX);
        // 内容大小
        contInfo.setContentSize(0L);
        // The present URLs are cleared first so that only the video branches below fill them.
        contInfo.setIsShared("false");
        contInfo.setPresentHURL(null);
        contInfo.setPresentLURL(null);
        contInfo.setPresentURL(null);
        // 所属相册ID
        contInfo.setPhotoID(albumInfo.getPhotoID());
        contInfo.setPhotoName(albumInfo.getPhotoName());

        //内容类型，图片是1
        if (isVideo) {

            // When isVideo is set the item's own contType is not read, so an item with contType
            // "1" is still stored as type 3 along with its present URLs.
            contInfo.setContentType(3);
            // 视频资源路径，在此处存入数据
            contInfo.setPresentHURL(albumInfo.getPresentHURL());
            contInfo.setPresentLURL(albumInfo.getPresentLURL());
            contInfo.setPresentURL(albumInfo.getPresentURL());

        } else {
            //内容类型，contType 3:视频
            // 其他类型也认为是图片
            if ("3".equals(albumInfo.getContType())) {

                // 视频资源路径，在此处存入数据
                contInfo.setPresentHURL(albumInfo.getPresentHURL());
                contInfo.setPresentLURL(albumInfo.getPresentLURL());
                contInfo.setPresentURL(albumInfo.getPresentURL());
                contInfo.setContentType(3);

            } else {
                contInfo.setContentType(1);
            }
        }

        // The fixed values from here down are not read from the AI item; the other AI and category
        // converters in this class set the same values, so keep them matching.
        contInfo.setContentOrigin(99);
        // 上传时间
        contInfo.setUpdateTime(timeOrNow(albumInfo.getUploadTime()));
        contInfo.setCommentCount(-1);
        // 存入各种分辨率图片路径
        if (albumInfo.getSmallthumbnailUrl() != null) {
            contInfo.setThumbnailURL(albumInfo.getSmallthumbnailUrl());
        } else {
            contInfo.setThumbnailURL(albumInfo.getContUrl());
        }
        if (albumInfo.getBigthumbnailUrl() != null) {
            contInfo.setBigthumbnailURL(albumInfo.getBigthumbnailUrl());
        } else {
            contInfo.setBigthumbnailURL(albumInfo.getContUrl());
        }
        contInfo.setContentTAGList(null);
        contInfo.setShareDoneeCount(-1);
        contInfo.setSafestate(4);
        contInfo.setTransferstate(3);
        contInfo.setIsFocusContent(0);
        // 存上传时间
        contInfo.setUpdateShareTime(timeOrNow(albumInfo.getUploadTime()));
        contInfo.setUploadTime(timeOrNow(albumInfo.getUploadTime()));
        contInfo.setETagOprType(-1);
        contInfo.setOpenType(1);
        contInfo.setAuditResult(1);
        // The item's path is stored as the parent catalog ID.
        contInfo.setParentCatalogId(albumInfo.getPath());
        contInfo.setChannel(null);
        contInfo.setGeoLocFlag("0");
        contInfo.setDigest(null);
        contInfo.setVersion(null);
        contInfo.setFileEtag(-1L);
        contInfo.setFileVersion(-1L);
        contInfo.setProxyID(null);
        contInfo.setMoved(-1);
        // 大图分辨率
        contInfo.setMidthumbnailURL(albumInfo.getBigthumbnailUrl());
        contInfo.setOwner(null);
        contInfo.setModifier(null);
        contInfo.setShareType(0);
        contInfo.setSign(null);
        // extInfo holds the object ID as a String made with String.valueOf, while the album-class
        // converter stores its class ID unconverted in a map of Object.
        Map<String, String> extMap = new HashMap<>();
        extMap.put(KEY_OBJECT_ID, String.valueOf(albumInfo.getObjectID()));
        contInfo.setExtInfo(extMap);
        return contInfo;
    }


    /**
     * 时间为空时返回当前时间
     */
    private static String timeOrNow(String value) {
        // A new SimpleDateFormat is built per call rather than shared, as that class is not
        // thread-safe. The result is 14 digits: four for the year, then two each for month, day,
        // hour, minute and second. Non-empty values pass through unchecked, so a time in another
        // format is kept as is.
        return StringUtil.isEmpty(value) ? new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) : value;
    }

    /**
     * 获取回顾手册的默认相册列表
     *
     * @return 相册列表
     */
    public static List<AlbumInfo> getStoryAlbumList() {
        // Returns three albums in a fixed order: family memory, last week, last month. Only the
        // week and month albums get a name and a date range in sign; the memory album carries
        // extInfo alone.
        List<AlbumInfo> storyAlbumList = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        // Calendar.getInstance uses the default time zone and locale, so the ranges follow the
        // device clock.
        Calendar calendar = Calendar.getInstance();

        //家庭记忆
        AlbumInfo rememberAlbum = new AlbumInfo();
        Map<String, Object> rememberExt = new HashMap<>();
        rememberExt.put(KEY_IMAGE_ID, R.drawable.homepage_pic_familymemory);
        rememberExt.put(KEY_COVER_ID, R.drawable.phone_story_week);
        rememberExt.put(KEY_ALBUM_TYPE, ALBUM_TYPE_REMEMBER);
        // The "new" flag is stored per family cloud. The preference key is the prefix plus the
        // current cloud ID, or the literal fallback text when no family cloud is set, and the flag
        // reads true when the key was never written.
        rememberExt.put(KEY_IS_NEW, SharedPrefManager.getBoolean("family_remember_new_"
                + (CommonUtil.getFamilyCloud() != null ? CommonUtil.getFamilyCloud().getCloudID() : "familyCloudId"), true));
        rememberAlbum.setExtInfo(rememberExt);
        storyAlbumList.add(rememberAlbum);

        // 最近一周(数据每次计算一下)
        String tempDate = simpleDateFormat.format(calendar.getTime());
        // 前移7天 获取时间
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        String stDate = simpleDateFormat.format(calendar.getTime());
        // 恢复时间
        calendar.add(Calendar.DAY_OF_YEAR, 7);
        AlbumInfo weekAlbum = new AlbumInfo();
        weekAlbum.setPhotoName(BootApplication.getInstance().getResources().getString(R.string.recent_week));
        // sign holds "start-end" in the MM月dd日 pattern. With today as day D, the week sign spans D
        // minus 7 to D.
        weekAlbum.setSign(stDate + "-" + tempDate);
        Map<String, Object> weekExt = new HashMap<>();
        weekExt.put(KEY_IMAGE_ID, R.drawable.homepage_pic_lastweek);
        weekExt.put(KEY_COVER_ID, R.drawable.phone_story_week);
        weekExt.put(KEY_ALBUM_TYPE, ALBUM_TYPE_WEEK);
        weekAlbum.setExtInfo(weekExt);
        storyAlbumList.add(weekAlbum);

        // 最近一月(数据每次计算一下)
        calendar.add(Calendar.DAY_OF_YEAR, -30);
        stDate = simpleDateFormat.format(calendar.getTime());
        // 恢复时间
        calendar.add(Calendar.DAY_OF_YEAR, 30);

        AlbumInfo monthAlbum = new AlbumInfo();
        monthAlbum.setPhotoName(BootApplication.getInstance().getResources().getString(R.string.recent_month));
        monthAlbum.setSign(stDate + "-" + tempDate);
        Map<String, Object> monthExt = new HashMap<>();
        monthExt.put(KEY_IMAGE_ID, R.drawable.homepage_pic_lastmonth);
        monthExt.put(KEY_COVER_ID, R.drawable.phone_story_month);
        monthExt.put(KEY_ALBUM_TYPE, ALBUM_TYPE_MONTH);
        monthAlbum.setExtInfo(monthExt);
        storyAlbumList.add(monthAlbum);

        return storyAlbumList;
    }

    /**
     * CloudPhoto转换为AlbumInfo
     *
     * @param cloudPhoto 家庭云相册
     * @return 相册信息
     */
    public static AlbumInfo coverCloudToAlbum(CloudPhoto cloudPhoto) {
        // A null theme becomes 0, and the theme date is copied only when the theme is 1, so for
        // any other theme the AlbumInfo keeps its default themeDate.
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setPhotoID(cloudPhoto.getPhotoID());
        Integer theme = cloudPhoto.getTheme() == null ? 0 : cloudPhoto.getTheme();
        albumInfo.setTheme(theme);
        albumInfo.setCloudID(cloudPhoto.getCloudID());
        if (theme == 1) {
            albumInfo.setThemeDate(cloudPhoto.getThemeDate());
        }
        // The content number fills both the string count and the node count, the same pair the AI
        // album-class converter sets.
        albumInfo.setPhotoNumberCount(cloudPhoto.getContentNum() + "");
        albumInfo.setPhotoName(cloudPhoto.getPhotoName());
        albumInfo.setCommonAccountInfo(cloudPhoto.getCommonAccountInfo());
        albumInfo.setNodeCount(cloudPhoto.getContentNum());
        albumInfo.setPhotoType(cloudPhoto.getPhotoType());
        albumInfo.setPhotoCoverID(cloudPhoto.getPhotoCoverID());
        albumInfo.setPhotoCoverURL(cloudPhoto.getPhotoCoverURL());
        return albumInfo;
    }

    /**
     * AlbumInfo转为CloudPhoto
     *
     * @param albumInfo 相册信息
     * @return 家庭云相册
     */
    public static CloudPhoto coverAlbumToCloud(AlbumInfo albumInfo) {
        // Only cloud ID, photo ID, theme, name and account info go back. Cover, counts, photo type
        // and theme date set by coverCloudToAlbum are not carried into the CloudPhoto.
        CloudPhoto cloudPhoto = new CloudPhoto();
        cloudPhoto.setCloudID(albumInfo.getCloudID());
        cloudPhoto.setPhotoID(albumInfo.getPhotoID());
        cloudPhoto.setTheme(albumInfo.getTheme());
        cloudPhoto.setPhotoName(albumInfo.getPhotoName());
        cloudPhoto.setCommonAccountInfo(albumInfo.getCommonAccountInfo());
        return cloudPhoto;
    }

    /**
     * CloudContent 转换为 contInfo
     */

    public static ContentInfo convertCloudToContent(CloudContent cloudContent) {
        // contentType and contentSize arrive as strings and are parsed with Integer.parseInt and
        // Long.parseLong, so a null or non-numeric value throws NumberFormatException and no
        // ContentInfo is returned. Every other field is copied from the source, with no
        // placeholder values.
        ContentInfo contInfo = new ContentInfo();
        //内容id
        contInfo.setContentID(cloudContent.getContentID());
        //内容名称
        contInfo.setContentName(cloudContent.getContentName());
        //内容类型
        contInfo.setContentType(Integer.parseInt(cloudContent.getContentType()));
        //文件后缀
        contInfo.setContentSuffix(cloudContent.getContentSuffix());
        //内容大小
        contInfo.setContentSize(Long.parseLong(cloudContent.getContentSize()));
        //创建时间
        contInfo.setCreateTime(cloudContent.getCreateTime());
        //更新时间
        contInfo.setUpdateTime(cloudContent.getLastUpdateTime());
        //缩略图地址
        contInfo.setThumbnailURL(cloudContent.getThumbnailURL());
        //大缩略图地址
        contInfo.setBigthumbnailURL(cloudContent.getBigthumbnailURL());
        //原图地址
        contInfo.setPresentURL(cloudContent.getPresentURL());
        // The low- and high-resolution present URLs are copied as given for every type, while the
        // AI converters set them only for videos.
        contInfo.setPresentLURL(cloudContent.getPresentLURL());
        contInfo.setPresentHURL(cloudContent.getPresentHURL());
        //所属相册ID
        contInfo.setParentCatalogId(cloudContent.getParentCatalogID());
        return contInfo;
    }

    /**
     * 从ImageInfo转换contentInfo
     */

    public static List<ContentInfo> convertImageInfoToContentInfo(List<QueryCatagoryDetailRsp.ImageInfo> queryCatagoryDetailList) {
        // One-to-one mapping in input order; a null list throws NullPointerException.
        List<ContentInfo> contInfoList = new ArrayList<>();
        for (QueryCatagoryDetailRsp.ImageInfo familyImageInfo : queryCatagoryDetailList) {
            contInfoList.add(convertImageInfoToContentInfo(familyImageInfo));
        }
        return contInfoList;
    }

    /**
     * Builds one ContentInfo from a category image entry. Every entry is typed as image (1). Each
     * thumbnail URL is set only when the source has it, with no fallback, so a missing size stays
     * null.
     */
    public static ContentInfo convertImageInfoToContentInfo(QueryCatagoryDetailRsp.ImageInfo imageInfo) {
        ContentInfo contInfo = new ContentInfo();
        //内容id
        contInfo.setContentID(imageInfo.getContId());
        //内容名称
        contInfo.setContentName(null);
        //文件后缀
        contInfo.setContentSuffix(FILTER_SUFFIX);
        //内容大小
        contInfo.setContentSize(0L);
        contInfo.setIsShared("false");
        contInfo.setPresentHURL(null);
        contInfo.setPresentLURL(null);
        contInfo.setPresentURL(null);
        // The content ID also fills photoID, and the entry's own photo ID is stored as
        // parentCatalogId further down.
        contInfo.setPhotoID(imageInfo.getContId());
        contInfo.setPhotoName(imageInfo.getContName());
        //内容类型,图片是1
        contInfo.setContentType(1);
        contInfo.setContentType(1);
        contInfo.setContentOrigin(99);
        //上传时间
        contInfo.setUpdateTime(timeOrNow(imageInfo.getUploadTime()));
        contInfo.setCommentCount(-1);
        //存入各种分辨率图片路径
        if (imageInfo.getSmallThumbnailUrl() != null) {
            contInfo.setThumbnailURL(imageInfo.getSmallThumbnailUrl());
        }
        if (imageInfo.getMiddleThumbnailUrl() != null) {
            contInfo.setMidthumbnailURL(imageInfo.getMiddleThumbnailUrl());
        }
        if (imageInfo.getBigThumbnailUrl() != null) {
            contInfo.setBigthumbnailURL(imageInfo.getBigThumbnailUrl());
        }
        //创建时间
        contInfo.setCreateTime(timeOrNow(imageInfo.getShootTime()));
        contInfo.setContentTAGList(null);
        contInfo.setShareDoneeCount(-1);
        contInfo.setSafestate(4);
        contInfo.setTransferstate(3);
        contInfo.setIsFocusContent(0);
        //存上传时间
        contInfo.setUpdateShareTime(timeOrNow(imageInfo.getUploadTime()));
        // The upload time prefers the shoot time and uses the server upload time only when the
        // shoot time is null or empty. If that is empty too, timeOrNow gives the current time.
        if (imageInfo.getShootTime() != null && imageInfo.getShootTime().length() > 0) {
            contInfo.setUploadTime(timeOrNow(imageInfo.getShootTime()));
        } else {
            contInfo.setUploadTime(timeOrNow(imageInfo.getUploadTime()));
        }
        contInfo.setETagOprType(-1);
        contInfo.setOpenType(1);
        contInfo.setAuditResult(1);
        contInfo.setParentCatalogId(imageInfo.getPhotoId());
        contInfo.setChannel(null);
        contInfo.setGeoLocFlag("0");
        contInfo.setDigest(null);
        contInfo.setVersion(null);
        contInfo.setFileEtag(-1L);
        contInfo.setFileVersion(-1L);
        contInfo.setProxyID(null);
        contInfo.setMoved(-1);
        contInfo.setOwner(null);
        contInfo.setModifier(null);
        contInfo.setShareType(0);
        contInfo.setSign(null);
        return contInfo;
    }

    /**
     * AI接口返回的内容转换方法
     */
    public static List<ContentInfo> convertAIContentInfoToContentInfo(List<AIContentInfo> contInfoList) {
        // Same one-to-one list mapping, delegating each element to the single-item overload.
        List<ContentInfo> contInList = new ArrayList<>();
        for (AIContentInfo aiContentInfo : contInfoList) {
            contInList.add(convertAIContentInfoToContentInfo(aiContentInfo));
        }
        return contInList;
    }

    /**
     * Builds one ContentInfo from an AI content item in the same way as the AI album converter,
     * but without an isVideo override and without contUrl fallbacks for the thumbnails.
     */
    public static ContentInfo convertAIContentInfoToContentInfo(AIContentInfo albumInfo) {
        ContentInfo contInfo = new ContentInfo();
        //内容id
        contInfo.setContentID(albumInfo.getContID());
        //内容名称
        contInfo.setContentName(null);
        //文件后缀
        contInfo.setContentSuffix(FILTER_SUFFIX);
        //内容大小
        contInfo.setContentSize(0L);
        contInfo.setIsShared("false");
        contInfo.setPresentHURL(null);
        contInfo.setPresentLURL(null);
        contInfo.setPresentURL(null);
        //所属相册ID
        contInfo.setPhotoID(albumInfo.getCatalogID());
        // The content ID also fills the photo name, and the catalog ID fills both photoID and
        // parentCatalogId.
        contInfo.setPhotoName(albumInfo.getContID());

        //内容类型，图片是1，contType 3:视频
        //其他类型也认为是图片
        if ("3".equals(String.valueOf(albumInfo.getContType()))) {

            //视频资源路径，在此处存入数据
            contInfo.setPresentHURL(albumInfo.getPresentHURL());
            contInfo.setPresentLURL(albumInfo.getPresentLURL());
            contInfo.setPresentURL(albumInfo.getPresentURL());
            contInfo.setContentType(3);

        } else {
            // Any contType other than 3 ends here. Because the check above compares String.valueOf
            // of contType with "3", a numeric 3 and the text "3" both count as video, and a null
            // reference becomes the text "null" and counts as image.
            contInfo.setContentType(1);
        }


        contInfo.setContentOrigin(99);
        //上传时间
        contInfo.setUpdateTime(timeOrNow(albumInfo.getUploadTime()));
        contInfo.setCommentCount(-1);
        //存入各种分辨率图片路径
        if (albumInfo.getSmallthumbnailUrl() != null) {
            contInfo.setThumbnailURL(albumInfo.getSmallthumbnailUrl());
        }
        if (albumInfo.getMidthumbnailUrl() != null) {
            contInfo.setMidthumbnailURL(albumInfo.getMidthumbnailUrl());
        }
        if (albumInfo.getBigthumbnailUrl() != null) {
            contInfo.setBigthumbnailURL(albumInfo.getBigthumbnailUrl());
        }
        //创建时间
        contInfo.setCreateTime(timeOrNow(albumInfo.getShottime()));
        contInfo.setContentTAGList(null);
        contInfo.setShareDoneeCount(-1);
        contInfo.setSafestate(4);
        contInfo.setTransferstate(3);
        contInfo.setIsFocusContent(0);
        //存上传时间
        contInfo.setUpdateShareTime(timeOrNow(albumInfo.getUploadTime()));
        // Same shoot-time preference as the category converter: the upload time uses the shot time
        // when it is non-empty, else the server upload time, else the current time.
        if (albumInfo.getShottime() != null && albumInfo.getShottime().length() > 0) {
            contInfo.setUploadTime(timeOrNow(albumInfo.getShottime()));
        } else {
            contInfo.setUploadTime(timeOrNow(albumInfo.getUploadTime()));
        }
        contInfo.setETagOprType(-1);
        contInfo.setOpenType(1);
        contInfo.setAuditResult(1);
        contInfo.setParentCatalogId(albumInfo.getCatalogID());
        contInfo.setChannel(null);
        contInfo.setGeoLocFlag("0");
        contInfo.setDigest(null);
        contInfo.setVersion(null);
        contInfo.setFileEtag(-1L);
        contInfo.setFileVersion(-1L);
        contInfo.setProxyID(null);
        contInfo.setMoved(-1);
        //大图分辨率
        contInfo.setMidthumbnailURL(albumInfo.getBigthumbnailUrl());
        contInfo.setOwner(null);
        contInfo.setModifier(null);
        contInfo.setShareType(0);
        contInfo.setSign(null);

        return contInfo;
    }

    /**
     * 音乐专辑转换contentInfo
     */
    public static ContentInfo convertMusicCloudToContent(QueryMusicListRsp.CloudContent cloudContent) {
        // Content type and size are copied without parsing, unlike the family-cloud converter,
        // which parses them from strings.
        ContentInfo contInfo = new ContentInfo();
        //内容id
        contInfo.setContentID(cloudContent.getContentID());
        //内容名称
        contInfo.setContentName(cloudContent.getContentName());
        //内容类型
        contInfo.setContentType(cloudContent.getContentType());
        //文件后缀
        contInfo.setContentSuffix(cloudContent.getContentSuffix());
        //内容大小
        contInfo.setContentSize(cloudContent.getContentSize());
        //创建时间
        contInfo.setCreateTime(cloudContent.getCreateTime());
        //更新时间
        contInfo.setUpdateTime(cloudContent.getLastUpdateTime());
        // The update time keeps the raw last-update value, even when empty, while the upload time
        // gets the current time in that case, so the two fields can differ.
        contInfo.setUploadTime(timeOrNow(cloudContent.getLastUpdateTime()));
        //缩略图地址
        contInfo.setThumbnailURL(cloudContent.getThumbnailURL());
        //大缩略图地址
        contInfo.setBigthumbnailURL(cloudContent.getBigthumbnailURL());
        //原图地址
        contInfo.setPresentURL(cloudContent.getPresentURL());
        contInfo.setPresentLURL(cloudContent.getPresentLURL());
        contInfo.setPresentHURL(cloudContent.getPresentHURL());
        //所属相册ID
        contInfo.setParentCatalogId(cloudContent.getParentCatalogID());

        return contInfo;
    }

}
