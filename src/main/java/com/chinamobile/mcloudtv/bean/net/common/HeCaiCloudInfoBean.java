/*
 * Carries a type, a level, a path and separate position and offset counters for pictures and for
 * videos, plus two flags that say whether more pictures or more videos can still be loaded. The
 * values change only through the setters, and canLoadMorePic and canLoadMoreVideo report the
 * flags. Both flags start true only with the seven-argument constructor; the no-argument
 * constructor leaves them false and every counter at 0.
 */
package com.chinamobile.mcloudtv.bean.net.common;

/**
 * 和彩云返回
 */
public class HeCaiCloudInfoBean {
    private int type;
    private int level;
    private int imgPosition;
    private int imgOffset;
    private int videoPosition;
    private int videoOffset;
    private String path;
    private boolean loadMorePic;
    private boolean loadMoreVideo;

    public HeCaiCloudInfoBean() {
    }

    /**
     * @param type          typeid
     * @param imgPosition   图片起始位置
     * @param imgOffset     图片偏移位置
     * @param videoPosition 视频起始位置
     * @param videoOffset   视频偏移
     */
    public HeCaiCloudInfoBean(int level, int type, int imgPosition, int imgOffset, int videoPosition, int videoOffset, String path) {
        // level is the first parameter and type the second, the reverse of the field order and of
        // the parameter list in the Javadoc, so callers must pass level before type.
        this.level = level;
        this.type = type;
        this.imgPosition = imgPosition;
        this.imgOffset = imgOffset;
        this.videoPosition = videoPosition;
        this.videoOffset = videoOffset;
        this.path = path;
        // Both load-more flags start true here, so a new instance reports that more pictures and
        // videos can be loaded until a setter turns them off.
        this.loadMorePic = true;
        this.loadMoreVideo = true;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getImgPosition() {
        return imgPosition;
    }

    public void setImgPosition(int imgPosition) {
        this.imgPosition = imgPosition;
    }

    public int getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(int videoPosition) {
        this.videoPosition = videoPosition;
    }

    public int getImgOffset() {
        return imgOffset;
    }

    public void setImgOffset(int imgOffset) {
        this.imgOffset = imgOffset;
    }

    public int getVideoOffset() {
        return videoOffset;
    }

    public void setVideoOffset(int videoOffset) {
        this.videoOffset = videoOffset;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean canLoadMorePic() {
        return loadMorePic;
    }

    public void setLoadMorePic(boolean loadMorePic) {
        this.loadMorePic = loadMorePic;
    }

    public boolean canLoadMoreVideo() {
        return loadMoreVideo;
    }

    public void setLoadMoreVideo(boolean loadMoreVideo) {
        this.loadMoreVideo = loadMoreVideo;
    }
}
