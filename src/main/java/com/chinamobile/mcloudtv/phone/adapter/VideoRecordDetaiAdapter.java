/*
 * Lists the CallingRecord entries of a call-detail screen in a single row type. It reuses the
 * records layout of the call-list adapter but gives its views other jobs: the name view shows the
 * call date and time, and the time view shows the duration or a red missed label. The account,
 * mode and detail views are hidden on every bind. setDataList replaces the list. One
 * View.OnLongClickListener is shared by all rows, and it reads the CallingRecord from the view's
 * tag.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.CallingRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VideoRecordDetaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<CallingRecord>  records;

    private View.OnClickListener itemClickListener;

    /**
     * A plain View listener rather than a typed callback; the handler finds the record in the
     * long-pressed view's tag.
     */
    private View.OnLongClickListener itemLongClickListener;

    public VideoRecordDetaiAdapter(Context max) {
        mContext = max;
        records = new ArrayList<>();
    }

    public void setDataList(List<CallingRecord> dataList) {
        // Copies the elements into the adapter's own list and refreshes every row; a null argument
        // throws from addAll.
        this.records.clear();
        this.records.addAll(dataList);
        notifyDataSetChanged();
    }



    public void setOnLongClickListener(View.OnLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        View itemView;

        RecyclerView.ViewHolder viewHolder = null;

            // The view type is ignored: every position uses the records layout, matching
            // resolveViewType, which always returns the default type.
            itemView = inflater.inflate(R.layout.layout_videocall_records, viewGroup, false);
            viewHolder = new RecordsViewHolder(itemView);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        RecordsViewHolder rvh = (RecordsViewHolder) viewHolder;

        CallingRecord  record = records.get(i);

        rvh.callTypeIv.setImageResource(getCallTypeIcon(record));

        rvh.dateTimeTv.setText(formatCallTime(record.getDateTime()));

        // Only callType 2 together with answerType 2 counts as missed and shows "未接" in red. Every
        // other combination shows the formatted duration.
        if (record.getCallType() == 2 && record.getAnswerType() == 2) {
            rvh.callTimeTv.setText("未接");
            rvh.callTimeTv.setTextColor(Color.RED);
        } else {
            String callTimeStr = formatDuration(record.getCallTime());
            rvh.callTimeTv.setText(callTimeStr);
            // The grey ARGB colour is set again here because a recycled holder may still carry the
            // red colour from a missed row.
            rvh.callTimeTv.setTextColor(0xFF939396);
        }

        // Hidden on every bind because the shared records layout shows these views for the call
        // list, which this screen does not use.
        rvh.accountTv.setVisibility(View.GONE);
        rvh.modeTypeIv.setVisibility(View.GONE);
        rvh.detailBtn.setVisibility(View.GONE);

        rvh.itemView.setTag(record);
        // All rows share one listener; with a null listener, long presses reach no handler.
        rvh.itemView.setOnLongClickListener(itemLongClickListener);

    }



    /**
     * Same rules as the call list: "HH:mm" for today, "MM/dd HH:mm" for another day this year, and
     * "yyyy MM/dd HH:mm" for another year, in the default time zone.
     */
    private String formatCallTime(long time) {

        Calendar mCurrentCalendar = Calendar.getInstance();
        Calendar mRecordCalendar = Calendar.getInstance();
        SimpleDateFormat mSimpleDateFormat = null;

        mCurrentCalendar.setTime(new Date());
        mRecordCalendar.setTime(new Date(time));

        String formatTimeStr = null;

        mSimpleDateFormat = new SimpleDateFormat("yyyy MM/dd HH:mm");

        if (mCurrentCalendar.get(Calendar.YEAR) == mRecordCalendar.get(Calendar.YEAR)) {

            if (mCurrentCalendar.get(Calendar.DAY_OF_YEAR) == mRecordCalendar.get(Calendar.DAY_OF_YEAR)) {

                mSimpleDateFormat = new SimpleDateFormat("HH:mm");

            } else {
                mSimpleDateFormat = new SimpleDateFormat("MM/dd HH:mm");
            }

        }

        formatTimeStr = mSimpleDateFormat.format(mRecordCalendar.getTime());

        return formatTimeStr;

    }

    /**
     * Parses the duration as whole seconds and omits leading zero units: 3725 gives hours 1,
     * remainder 125, so 2 minutes and 5 seconds, "1小时2分钟5秒"; 125 gives "2分钟5秒"; 0 gives "0秒". A
     * null or non-numeric string throws NumberFormatException.
     */
    private String formatDuration(String calltime) {

        String formatTimeStr = null;
        int callDuration = Integer.parseInt(calltime);
        int hours = 0;
        int minutes = 0;
        int seconds = 0;

        hours = callDuration / 3600;
        if (hours > 0) {
            minutes = callDuration % 3600 / 60;
            seconds = callDuration % 3600 % 60;
            formatTimeStr = hours + "小时" + minutes + "分钟" + seconds + "秒";
            return formatTimeStr;
        }
        minutes = callDuration / 60;
        if (minutes > 0) {
            seconds = callDuration % 60;
            formatTimeStr = minutes + "分钟" + seconds + "秒";
            return formatTimeStr;
        }
        seconds = callDuration;
        formatTimeStr = seconds + "秒";

        return formatTimeStr;
    }

    /**
     * Unlike the call-list adapter, only answerType 2 marks a call with a callType other than 1 as
     * unanswered; any other answerType shows dial-in.
     */
    private int getCallTypeIcon(CallingRecord record) {

        int typeIvResId = R.drawable.ic_videocall_dialout;

        int callType = record.getCallType();
        int answerType = record.getAnswerType();

        if (callType == 1) {
            typeIvResId = R.drawable.ic_videocall_dialout;
        } else {
            if (answerType == 2) {

                typeIvResId = R.drawable.videocall_ic_unanswered;
            } else {

                typeIvResId = R.drawable.ic_videocall_dialin;
            }
        }

        return typeIvResId;
    }

    /**
     * Returns "未接" only when callType is not 1 and answerType is 2; in every other case it returns
     * the given text unchanged.
     */
    private String getCallStatusText(CallingRecord record, String callTimeStrs){

        String callTimeStr = callTimeStrs;

        int callType = record.getCallType();
        int answerType = record.getAnswerType();
        if (callType == 1) {
            return callTimeStr;
        } else {
            if (answerType == 2) {
                callTimeStr = "未接";
                return callTimeStr;
            }
            return callTimeStr;
        }
    }


    @Override
    public int getItemCount() {
        return records.size();
    }


    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }


    private int resolveViewType(int position) {
        return super.getItemViewType(position);
    }


    public class RecordsViewHolder extends RecyclerView.ViewHolder{

        public ImageView callTypeIv;
        public TextView dateTimeTv;
        public TextView accountTv;
        public ImageView modeTypeIv;
        public TextView callTimeTv;
        public ImageView detailBtn;

        public RecordsViewHolder(@NonNull View itemView) {
            super(itemView);

            this.callTypeIv =  itemView.findViewById(R.id.iv_records_call_type);
            // The layout's name view is bound here as dateTimeTv and shows the formatted call date
            // and time instead of a name.
            this.dateTimeTv =  itemView.findViewById(R.id.tv_vc_records_name);
            this.accountTv =  itemView.findViewById(R.id.tv_vc_records_account);
            this.modeTypeIv =  itemView.findViewById(R.id.iv_vc_records_mode_type);
            // Shows either the call duration or the missed label, depending on the record's call
            // type and answer type.
            this.callTimeTv =  itemView.findViewById(R.id.iv_vc_records_call_time);
            this.detailBtn =  itemView.findViewById(R.id.btn_vc_records_detail);

        }
    }


}
