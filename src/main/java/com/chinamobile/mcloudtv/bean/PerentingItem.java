/*
 * Groups a timeline entry, its ContentInfo list, a date string and a description in public fields.
 */
package com.chinamobile.mcloudtv.bean;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.TimelineInfo;

import java.util.ArrayList;

public class PerentingItem {
    public TimelineInfo timelineInfo;
    public ArrayList<ContentInfo> contentInfos;
    public String groupDate;
	public  String photoDescrible;

    /**
     * The text leaves out photoDescrible, and the list part comes from ArrayList's own formatting.
     */
    @Override
    public String toString() {
        return "PerentingItem{" +
                "timelineInfo=" + timelineInfo +
                ", contentInfos=" + contentInfos +
                ", groupDate='" + groupDate + '\'' +
                '}';
    }
}
