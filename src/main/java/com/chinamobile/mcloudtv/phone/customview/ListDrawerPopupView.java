/*
 * Builds one row per timeline entry into the drawer's list when the popup is created. setData must
 * therefore come before creation; calling it later does not rebuild the rows. Each row shows a
 * label chosen from the entry's type, plus its date, and starts selected when the entry's isTag
 * flag is set. A click clears isTag on every entry and sets it on the clicked one. It then posts
 * the date range on the default EventBus and dismisses the drawer.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.TimelineInfo;
import com.chinamobile.mcloudtv.phone.event.TimeInfoEvent;
import com.lxj.xpopup.core.DrawerPopupView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Side drawer of the album's timeline (birthday, full month, hundred days, years ...). Picking an
 * entry marks it and posts a TimeInfoEvent for the span from its date to the next entry's date,
 * which the album screen loads.
 */
public class ListDrawerPopupView extends DrawerPopupView {
    /**
     * Never null: setData swaps null for an empty list, so onCreate can loop without a check.
     */
    private List<TimelineInfo> data = new ArrayList<>();

    public ListDrawerPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.phone_list_drawer_popup;
    }

    public ListDrawerPopupView setData(List<TimelineInfo> data) {
        // The caller's list itself is kept, so the isTag flags changed by a click land in that
        // same list.
        this.data = data == null ? new ArrayList<TimelineInfo>() : data;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout list = (LinearLayout) findViewById(R.id.ll_timeline);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < data.size(); i++) {
            // Captured as finals so the click listener can reach both the entry and its successor.
            final int position = i;
            final TimelineInfo info = data.get(i);
            View row = inflater.inflate(R.layout.phone_list_drawer_popup_item, list, false);
            ((TextView) row.findViewById(R.id.tv_title)).setText(label(info));
            ((TextView) row.findViewById(R.id.tv_date)).setText(info.date);
            row.setSelected(info.isTag);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (TimelineInfo item : data) {
                        item.isTag = false;
                    }
                    info.isTag = true;
                    TimeInfoEvent event = new TimeInfoEvent();
                    event.beginDate = info.date;
                    // The range ends at the next entry's date, and the last entry ends on its own
                    // date. For example, with three entries, clicking the second gives its date up
                    // to the third's date, while clicking the third gives its date twice.
                    event.endDate = position + 1 < data.size() ? data.get(position + 1).date : info.date;
                    EventBus.getDefault().post(event);
                    dismiss();
                }
            });
            list.addView(row);
        }
    }

    private String label(TimelineInfo info) {
        // Fixed timeline types map to string resources. Any other type shows an age text built
        // from ageInfo when that is present, otherwise just the entry's date.
        switch (info.timelineType) {
            case TimelineInfo.Constant.BEFOREBIRTHDAY:
                return getContext().getString(R.string.timeline_before_birthday);
            case TimelineInfo.Constant.BIRTHDAY:
                return getContext().getString(R.string.timeline_birthday);
            case TimelineInfo.Constant.FULL_MOON:
                return getContext().getString(R.string.timeline_full_moon);
            case TimelineInfo.Constant.HUNDREDDAYS:
                return getContext().getString(R.string.timeline_hundred_days);
            case TimelineInfo.Constant.TODAY:
                return getContext().getString(R.string.timeline_today);
            default:
                if (info.ageInfo != null) {
                    return getContext().getString(R.string.timeline_age, info.ageInfo.getAge(), info.ageInfo.getMonth());
                }
                return info.date;
        }
    }
}
