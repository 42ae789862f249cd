package com.chinamobile.mcloudtv.phone.home.event;

/**
 * 相册、content列表
 */

public class AlbumListEvent {
    /**
     * Only 1 and 0 are given a meaning here.
     */
    public int type;  //1表示刷新，0表示更新
    public String source; //来源
    public boolean noFamily; //是否有群组

}
