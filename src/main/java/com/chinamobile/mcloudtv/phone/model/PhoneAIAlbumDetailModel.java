/*
 * Builds AI-album and recommendation queries for the family album service, and derives upload-time
 * ranges and their display labels from one Calendar taken at construction. endTime and todayText
 * are fixed when the instance is created, so every range ends at the last second of that day, even
 * if the instance outlives midnight. The range helpers shift the shared calendar back, format it
 * and shift it forward again. They therefore depend on being called one at a time and on each one
 * restoring the calendar before returning.
 */
package com.chinamobile.mcloudtv.phone.model;

import android.content.Context;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.TimeSection;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryAiAlbumReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryRecommendReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryAiAlbumRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRecommendRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PhoneAIAlbumDetailModel extends CoreNetModel {
    private Calendar calendar = Calendar.getInstance();
    /**
     * Gives the numeric date part; range bounds append a six-digit time, so start bounds end in
     * 000000 and the end bound in 235959.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Month-day label format, used only by the text helpers, which join two such labels as
     * start-today.
     */
    private SimpleDateFormat dateTextFormat = new SimpleDateFormat("MM月dd日");
    private String endTime = this.dateFormat.format(this.calendar.getTime()).concat("235959");
    protected FamilyAlbumNetService mFANetService = getService(FamilyAlbumNetService.class);
    private String todayText = this.dateTextFormat.format(this.calendar.getTime());

    /**
     * Both query methods take the account from CommonUtil rather than from a parameter, and log
     * the request before sending.
     */
    public void queryAIAlbum(String cloudId, String classId, PageInfo pageInfo, RxSubscribe<QueryAiAlbumRsp> rxSubscribe) {
        QueryAiAlbumReq queryAiAlbumReq = new QueryAiAlbumReq();
        queryAiAlbumReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryAiAlbumReq.setClassID(classId);
        queryAiAlbumReq.setCloudID(cloudId);
        queryAiAlbumReq.setPageInfo(pageInfo);
        TvLogger.d(queryAiAlbumReq);
        this.mFANetService.queryAIAlbum(queryAiAlbumReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
    }

    public void queryRecommend(String cloudId, TimeSection timeSection, PageInfo pageInfo, RxSubscribe<QueryRecommendRsp> rxSubscribe) {
        QueryRecommendReq queryRecommendReq = new QueryRecommendReq();
        queryRecommendReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryRecommendReq.setUploadtimeSection(timeSection);
        queryRecommendReq.setPageInfo(pageInfo);
        // Content type 1 is fixed here, while the video model sends 3 through the same service
        // call.
        queryRecommendReq.setContType(1);
        queryRecommendReq.setCloudID(cloudId);
        TvLogger.d(queryRecommendReq);
        this.mFANetService.queryRecommend(queryRecommendReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
    }

    public TimeSection getRecentWeek() {
        // Adding back the 7 days restores the calendar, so the next helper starts from today
        // again.
        this.calendar.add(Calendar.DAY_OF_YEAR, -7);
        String concat = this.dateFormat.format(this.calendar.getTime()).concat("000000");
        this.calendar.add(Calendar.DAY_OF_YEAR, 7);
        return new TimeSection(concat, this.endTime);
    }

    public TimeSection getRecentMonth() {
        // Goes back thirty days rather than one calendar month, so the range length does not vary
        // with month length.
        this.calendar.add(Calendar.DAY_OF_YEAR, -30);
        String concat = this.dateFormat.format(this.calendar.getTime()).concat("000000");
        this.calendar.add(Calendar.DAY_OF_YEAR, 30);
        return new TimeSection(concat, this.endTime);
    }

    public TimeSection getRecentAll() {
        long now = this.calendar.getTimeInMillis();
        // The time of day is kept here, but the format drops it.
        this.calendar.set(1970, Calendar.JANUARY, 1);
        String concat = this.dateFormat.format(this.calendar.getTime()).concat("000000");
        // Restore the shared calendar so later range queries start from today again
        this.calendar.setTimeInMillis(now);
        return new TimeSection(concat, this.endTime);
    }

    public String getRecentWeekTxt() {
        this.calendar.add(Calendar.DAY_OF_YEAR, -7);
        String concat = this.dateTextFormat.format(this.calendar.getTime()).concat("-");
        this.calendar.add(Calendar.DAY_OF_YEAR, 7);
        return concat.concat(this.todayText);
    }

    /**
     * Mirrors getRecentMonth on the same calendar, so this label's start day matches that range's
     * start.
     */
    public String getRecentMonthTxt() {
        this.calendar.add(Calendar.DAY_OF_YEAR, -30);
        String concat = this.dateTextFormat.format(this.calendar.getTime()).concat("-");
        this.calendar.add(Calendar.DAY_OF_YEAR, 30);
        return concat.concat(this.todayText);
    }

    public TimeSection getRecentSpring() {
        // A fixed range, independent of the calendar and of when the instance was made.
        return new TimeSection("20180214000000", "20180303235959");
    }

    public String getRecentSpringTxt(Context context) {
        // The label comes from a string resource, not from the range above, so changing one does
        // not change the other.
        return context.getResources().getString(R.string.recent_spring_date);
    }
}
