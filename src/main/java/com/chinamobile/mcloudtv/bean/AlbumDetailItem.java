/*
 * Holds one dated group of album contents: display and raw date strings, the ContentInfo list, a
 * timeline entry and flags. The accessors read and write the same public fields, so direct writes
 * and setter calls are interchangeable.
 */
package com.chinamobile.mcloudtv.bean;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.TimelineInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumDetailItem implements Serializable {
    public String groupDate; // 显示时间
    public String originalDate; // 原始日期
    public ArrayList<ContentInfo> contents;
    public boolean allSelect;
    public boolean newGroupDate = false;
    
    public TimelineInfo timelineInfo;
    /**
     * No accessor exists for this, timelineInfo or originalDate, so they are used through the
     * fields directly.
     */
    public int themeAlbumType = -1;
    public boolean getAllSelect() {
        return allSelect;
    }
    
    public void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
    }
    
    public boolean isNewGroupDate() {
        return newGroupDate;
    }
    
    public void setNewGroupDate(boolean newGroupDate) {
        this.newGroupDate = newGroupDate;
    }
    
    public String getGroupDate() {
        return groupDate;
    }
    
    public void setGroupDate(String groupDate) {
        this.groupDate = groupDate;
    }
    
    /**
     * Returns the stored list itself, so edits by the caller change this item.
     */
    public ArrayList<ContentInfo> getContents() {
        return contents;
    }
    
    public void setContents(ArrayList<ContentInfo> contents) {
        this.contents = contents;
    }
    
}
