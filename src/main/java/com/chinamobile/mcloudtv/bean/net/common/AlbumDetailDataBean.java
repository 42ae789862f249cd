/*
 * Shares one list of album detail items through a single, eagerly created instance. getInstance
 * always returns that instance, and setData replaces the list seen by every caller.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;

import java.util.ArrayList;

public class AlbumDetailDataBean {
    private ArrayList<AlbumDetailItem> data;
    private static final AlbumDetailDataBean dataBean = new AlbumDetailDataBean();


    public ArrayList<AlbumDetailItem> getData() {
        return data;
    }

    public void setData(ArrayList<AlbumDetailItem> data) {
        this.data = data;
    }

    public static AlbumDetailDataBean getInstance() {
        return dataBean;
    }
}
