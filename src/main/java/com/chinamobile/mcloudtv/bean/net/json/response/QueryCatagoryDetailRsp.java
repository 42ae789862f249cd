/*
 * Describes one category's detail: the outer object pairs a numeric status code and a message with
 * a CloudCategoryDetail, and that detail owns the category's name, item count, two thumbnail URLs
 * and a list of ImageInfo records. Each ImageInfo describes one stored item with its ids, name,
 * suffix, size, path, three thumbnail sizes, two time strings and a type flag. Every member is a
 * plain getter/setter pair with no checks, so nulls pass straight through to callers.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.List;

public class QueryCatagoryDetailRsp extends BaseRsp {
    /**
     * Kept as a primitive int, so when never set it reads 0 rather than null; callers can't tell a
     * missing code from a literal 0.
     */
    private int statusCode;             // 响应码
    private String message;             // 提示信息
    /**
     * Null until setData is called; callers reach the category fields and images only through this
     * object.
     */
    private CloudCategoryDetail data;   // 家庭分类数据

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CloudCategoryDetail getData() {
        return data;
    }

    public void setData(CloudCategoryDetail data) {
        this.data = data;
    }

    /**
     * Declared as a non-static inner class, so each instance is bound to an enclosing
     * QueryCatagoryDetailRsp, and code outside it must write outer.new CloudCategoryDetail() to
     * create one.
     */
    public class CloudCategoryDetail {
        private String categoryName;                    // 分类名称
        /**
         * Boxed Integer, so unlike the int fields it can be null; unboxing it into an int without
         * a check throws NullPointerException.
         */
        private Integer categoryCount;                  // 分类下内容数量
        private String thumbnailUrl;                    // 分类缩略图url
        private String bigthumbnailUrl;                 // 分类大缩略图url
        /**
         * May be null, and its size is independent of categoryCount because nothing here links the
         * two.
         */
        private List<ImageInfo> imageList;      // 文件夹下图片列表

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public Integer getCategoryCount() {
            return categoryCount;
        }

        public void setCategoryCount(Integer categoryCount) {
            this.categoryCount = categoryCount;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getBigthumbnailUrl() {
            return bigthumbnailUrl;
        }

        public void setBigthumbnailUrl(String bigthumbnailUrl) {
            this.bigthumbnailUrl = bigthumbnailUrl;
        }

        public List<ImageInfo> getImageList() {
            return imageList;
        }

        public void setImageList(List<ImageInfo> imageList) {
            this.imageList = imageList;
        }
    }

    /**
     * Also non-static, so constructing an ImageInfo likewise needs an enclosing
     * QueryCatagoryDetailRsp instance, even though it never reads the outer fields.
     */
    public class ImageInfo {
        private String contId;                  // 内容Id
        private String photoId;                 // 相册Id
        private String cloudId;                 // cloudId
        private String contName;                // 内容名称
        private String contSuffix;              // 后缀名
        /**
         * A long holds sizes beyond the int range; it reads 0 when never set.
         */
        private long contSize;                  // 内容大小
        private String path;                    // 目标路径
        private String smallThumbnailUrl;       // 最小的缩略图的url
        private String middleThumbnailUrl;      // 中间一层缩略图Url
        private String bigThumbnailUrl;         // 最大的缩略图url
        /**
         * Both time fields stay raw strings with no parsing or format check here, so any
         * comparison or sort must parse them first.
         */
        private String uploadTime;              // 上传时间
        private String shootTime;               // 拍摄时间
        /**
         * Only the two values in the comment are described; setContType stores any other int
         * unchanged.
         */
        private int contType;                   // 内容类型（0为图片 、1为视频）

        public String getContId() {
            return contId;
        }

        public void setContId(String contId) {
            this.contId = contId;
        }

        public String getPhotoId() {
            return photoId;
        }

        public void setPhotoId(String photoId) {
            this.photoId = photoId;
        }

        public String getCloudId() {
            return cloudId;
        }

        public void setCloudId(String cloudId) {
            this.cloudId = cloudId;
        }

        public String getContName() {
            return contName;
        }

        public void setContName(String contName) {
            this.contName = contName;
        }

        public String getContSuffix() {
            return contSuffix;
        }

        public void setContSuffix(String contSuffix) {
            this.contSuffix = contSuffix;
        }

        public long getContSize() {
            return contSize;
        }

        public void setContSize(long contSize) {
            this.contSize = contSize;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getSmallThumbnailUrl() {
            return smallThumbnailUrl;
        }

        public void setSmallThumbnailUrl(String smallThumbnailUrl) {
            this.smallThumbnailUrl = smallThumbnailUrl;
        }

        public String getMiddleThumbnailUrl() {
            return middleThumbnailUrl;
        }

        public void setMiddleThumbnailUrl(String middleThumbnailUrl) {
            this.middleThumbnailUrl = middleThumbnailUrl;
        }

        public String getBigThumbnailUrl() {
            return bigThumbnailUrl;
        }

        public void setBigThumbnailUrl(String bigThumbnailUrl) {
            this.bigThumbnailUrl = bigThumbnailUrl;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }

        public String getShootTime() {
            return shootTime;
        }

        public void setShootTime(String shootTime) {
            this.shootTime = shootTime;
        }

        public int getContType() {
            return contType;
        }

        public void setContType(int contType) {
            this.contType = contType;
        }
    }
}
