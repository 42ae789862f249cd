/*
 * Holds a public TimelineInfo list and exposes a public clone that casts the result of
 * super.clone; if CloneNotSupportedException is thrown, it prints the trace and returns null.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import java.util.List;

/**
 * Description: 查询时间轴回忆列表接口：QueryTimeline  Response
 */
public class QueryTimelineRsp extends BaseRsp implements Cloneable {

    public List<TimelineInfo> timeline;

    @Override
    public Object clone() {
        QueryTimelineRsp copy = null;
        try{
            copy = (QueryTimelineRsp) super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
}
