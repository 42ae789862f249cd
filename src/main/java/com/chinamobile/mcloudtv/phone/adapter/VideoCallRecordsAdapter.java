/*
 * Shows three kinds of rows in one RecyclerView list: String title rows, CallingCollection rows
 * for members with a call button, and CallingRecord rows for call history. setDataList replaces
 * the list. getItemViewType maps each element's runtime class to 0, 1 or 2, and that number picks
 * both the layout in onCreateViewHolder and the cast in onBindViewHolder. Taps go to one shared
 * View.OnClickListener, which gets the bound CloudMember or CallingRecord from the view's tag.
 * Long presses go to OnItemLongClickListener. Display names come first from a local nickname
 * mapping looked up through VideoCallDbLogic, and otherwise from the member's cloud nickname.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.db.NickNameMapping;
import com.chinamobile.mcloudtv.phone.base.CallingCollection;
import com.chinamobile.mcloudtv.phone.base.CallingRecord;
import com.chinamobile.mcloudtv.phone.model.VideoCallDbLogic;
import com.chinamobile.mcloudtv.phone.util.ImageLoadController;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VideoCallRecordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Mixed element list whose order is the display order; each element's class alone decides its
     * row type in resolveViewType.
     */
    private List<Object> dataList;

    /**
     * Queried on every bind of a collection or record row to find a local nickname for the
     * member's account.
     */
    private VideoCallDbLogic dbLogic;

    /**
     * Shared by the collection call button, the record detail button and the record row, so the
     * handler must read the clicked view's tag to get the CloudMember or CallingRecord.
     */
    private View.OnClickListener itemClickListener;

    /**
     * Called directly from the long-click callbacks, so it must be set before a record row or
     * another member's collection row can be long-pressed.
     */
    private OnItemLongClickListener itemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public VideoCallRecordsAdapter(Context max) {
        mContext = max;
        dataList = new ArrayList<>();
        dbLogic = new VideoCallDbLogic();
    }


    /**
     * 配置数据列表
     * @param dataList 需要设置的数据列表
     */
    public void setDataList(List<Object> dataList) {
        // Copies the caller's elements into the adapter's own list, so later changes to the
        // caller's list show only after another setDataList call; a null argument throws from
        // addAll.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }


    /**
     * 设置相册中 自己 列在第一位
     * @param cloudMembers 需要配置的数据列表
     * @return List
     */
    public ArrayList<CloudMember> resetAlbumMembers(List<CloudMember> cloudMembers) {

        // Returns a new list with the current account's member first and the rest in their
        // original order, for example [A, me, B] gives [me, A, B]; a null input gives an empty
        // list.
        ArrayList<CloudMember> temps = new ArrayList<>();

        CloudMember myMember = null;

        String account = CommonUtil.getCommonAccountInfo().getAccount();

        if (cloudMembers != null) {

            for (CloudMember cld : cloudMembers) {

                // Only the last member matching the account is kept, because each match overwrites
                // myMember; earlier matches are dropped from the result.
                if (account.equals(cld.getCommonAccountInfo().getAccount())) {
                    myMember = cld;
                } else {
                    temps.add(cld);
                }
            }

            if (myMember != null) {
                temps.add(0, myMember);
            }

        }

        return temps;
    }


    /**
     * 判断该用户是否是自己
     * @param member 需要判断的用户对象
     * @return boolean
     */
    private boolean isMyAccount(CloudMember member) {
        // Reads the current account on every call; the account must be non-null because equals is
        // called on it.
        String account = CommonUtil.getCommonAccountInfo().getAccount();

        return account.equals(member.getCommonAccountInfo().getAccount());
    }



    public void setItemOnClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        View itemView;

        RecyclerView.ViewHolder viewHolder = null;

        // These numbers must match resolveViewType (0 title, 1 collection, 2 record); any other
        // view type returns a null holder.
        if (viewType == 0) {

            itemView = inflater.inflate(R.layout.layout_video_calllist_title, viewGroup, false);

            viewHolder = new TitleViewHolder(itemView);

        } else if (viewType == 1) {

            itemView = inflater.inflate(R.layout.layout_videocall_collection, viewGroup, false);

            viewHolder = new CollectionViewHolder(itemView);

        } else if (viewType == 2) {

            itemView = inflater.inflate(R.layout.layout_videocall_records, viewGroup, false);

            viewHolder = new RecordsViewHolder(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        Object obj = dataList.get(i);

        int viewType = getItemViewType(i);

        CloudMember cloudMember;

        if (viewType == 0) {

            TitleViewHolder tvh = (TitleViewHolder) viewHolder;
            // resolveViewType falls back to type 0 for classes it doesn't recognise, so
            // String.valueOf also turns those objects into title text.
            tvh.titleTv.setText(String.valueOf(obj));

        } else if (  viewType == 1 ) {

            CollectionViewHolder cvh = (CollectionViewHolder) viewHolder;

            CallingCollection collection = (CallingCollection)obj;

            cloudMember =  collection.getCloudMember();

            // The user's own entry gets a fixed icon and label and no account line, but still gets
            // the call-button tag set below.
            if (isMyAccount(cloudMember)) {

                cvh.iconIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_videocall_mytv));
                cvh.nameTv.setText(mContext.getResources().getString(R.string.video_call_my_tv));
                // Holders are recycled, so a long-click listener left by another member's row is
                // cleared here.
                cvh.accountTv.setVisibility(View.GONE);
                cvh.itemView.setOnLongClickListener(null);

            } else {

                cvh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // Returning false leaves the long press unconsumed, so Android may also
                        // deliver a normal click when the finger lifts.
                        itemLongClickListener.onCollectionItemLongClieck(collection);

                        return false;
                    }
                });

                ImageLoadController.setGlideImageByUrl(cvh.iconIv,cloudMember.getUserImageURL());
                // A locally stored nickname takes priority over the cloud nickname.
                NickNameMapping mapping = dbLogic.getNickNameByMemberAccount(cloudMember.getCommonAccountInfo().getAccount());
                if ( mapping != null ) {
                    cvh.nameTv.setText(mapping.getMemberNickName());
                } else {
                    String cloudName = cloudMember.getCloudNickName();

                    // Strips the 4-character prefix "0101" for display, so "0101abc" shows as
                    // "abc"; other names are shown unchanged.
                    if (cloudName.startsWith("0101")) {

                        String  changeName = cloudName.substring(4,cloudName.length());
                        cvh.nameTv.setText(changeName);
                    } else {
                        cvh.nameTv.setText(cloudName);
                    }

                }

                cvh.accountTv.setText(cloudMember.getCommonAccountInfo().getAccount());
                cvh.accountTv.setVisibility(View.VISIBLE);

            }

            // Set for both branches, so itemClickListener always finds the row's CloudMember in
            // the button's tag.
            cvh.callTvBtn.setTag(cloudMember);
            cvh.callTvBtn.setOnClickListener(itemClickListener);

        } else if ( viewType == 2 ) {

            RecordsViewHolder  rvh = (RecordsViewHolder) viewHolder;

            CallingRecord  record = (CallingRecord)obj;

            cloudMember =  record.getCloudMember();

            // The icon depends on both the call direction code and the answer code; see
            // getCallTypeIcon for the mapping.
            rvh.callTypeIv.setImageResource(getCallTypeIcon(  record.getCallType(),record.getAnswerType()));

            NickNameMapping mapping = dbLogic.getNickNameByMemberAccount(cloudMember.getCommonAccountInfo().getAccount());

            if ( mapping != null ) {
                rvh.nameTv.setText(mapping.getMemberNickName());

            } else {

                // Same prefix stripping as in collection rows: "0101abc" is shown as "abc".
                String cloudName = cloudMember.getCloudNickName();

                if (cloudName.startsWith("0101")) {

                    String  changeName = cloudName.substring(4,cloudName.length());
                    rvh.nameTv.setText(changeName);

                } else {
                    rvh.nameTv.setText(cloudName);
                }


            }
            rvh.accountTv.setText(cloudMember.getCommonAccountInfo().getAccount());
            rvh.modeTypeIv.setImageResource(getModeTypeIcon(record.getModeType()));
            // Shows only the time for today, month/day/time for an earlier day this year, and the
            // full date otherwise.
            rvh.callTimeTv.setText(formatCallTime(record.getDateTime()));

            // The detail button and the whole row both carry the record as their tag and both
            // notify the same click listener.
            rvh.detailBtn.setTag(record);
            rvh.detailBtn.setOnClickListener(itemClickListener);
            rvh.recordsView.setTag(record);
            rvh.recordsView.setOnClickListener(itemClickListener);

            // A new listener is set on every bind, replacing the one left on a recycled holder so
            // the callback receives this row's record.
            rvh.recordsView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    itemLongClickListener.onCallingRecordItemLOngClick(record);

                    return false;
                }
            });

            // This runs after the nickname was set, so for mode 1, when the member account equals
            // "0101" followed by the user's own account, the fixed label "我的电视" ("my TV") replaces
            // the nickname.
            if ( record.getModeType() == 1) {

                String fixedPhone = "0101" + CommonUtil.getCommonAccountInfo().getAccount();

                if (fixedPhone.equals(cloudMember.getCommonAccountInfo().getAccount())){

                    rvh.nameTv.setText("我的电视");
                }

            }



        }
    }



    /**
     * Compares the record time with the current time in the default time zone. The same year and
     * day gives "HH:mm"; the same year but another day gives "MM/dd HH:mm"; a different year keeps
     * "yyyy MM/dd HH:mm". For example, a call on 3 March of last year formats with the year in
     * front.
     */
    private String formatCallTime(long time) {

        Calendar  mCurrentCalendar = Calendar.getInstance();
        Calendar  mRecordCalendar = Calendar.getInstance();
        SimpleDateFormat mSimpleDateFormat = null;

        mCurrentCalendar.setTime(new Date());
        mRecordCalendar.setTime(new Date(time));

        String formatTimeStr ;

        mSimpleDateFormat = new SimpleDateFormat("yyyy MM/dd HH:mm");

        if ( mCurrentCalendar.get(Calendar.YEAR) == mRecordCalendar.get(Calendar.YEAR)) {

            // Day of year is compared only after the years match, so the same day number in two
            // different years does not count as today.
            if (mCurrentCalendar.get(Calendar.DAY_OF_YEAR)== mRecordCalendar.get(Calendar.DAY_OF_YEAR)) {

                mSimpleDateFormat = new SimpleDateFormat("HH:mm");

            } else {
                mSimpleDateFormat = new SimpleDateFormat("MM/dd HH:mm");
            }

        }

        formatTimeStr = mSimpleDateFormat.format(mRecordCalendar.getTime());

        return formatTimeStr;

    }

    /**
     * callType 1 always gives the dial-out icon. Otherwise answerType 1 gives dial-in and any
     * other answerType gives the unanswered icon, so callType 2 with answerType 0 shows
     * unanswered.
     */
    private int getCallTypeIcon(int callType,int answerType) {

        int typeIvResId = R.drawable.ic_videocall_dialout;


        if (answerType == 1) {

            if (callType != 1) {
                typeIvResId = R.drawable.ic_videocall_dialin;
            }

        } else {

            if (callType == 1) {
                typeIvResId = R.drawable.ic_videocall_dialout;
            } else {
                typeIvResId = R.drawable.videocall_ic_unanswered;
            }
        }

        return typeIvResId;
    }

    /**
     * Mode 1 shows the TV icon; every other value, including 0, shows the phone icon.
     */
    private int getModeTypeIcon(int modeType) {

        int typeIvResId;

        if (modeType == 1) {
            typeIvResId = R.drawable.ic_videocall_ic_tv;
        } else {
            typeIvResId = R.drawable.ic_videocall_ic_phone;
        }

        return typeIvResId;
    }



    @Override
    public int getItemCount() {
        return dataList.size();
    }


    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }


    /**
     * An empty list, or an element of an unrecognised class, falls back to the base adapter's
     * default type, 0, so such elements are drawn as title rows.
     */
    private int resolveViewType(int position) {

        if (!dataList.isEmpty()) {
            Object obj = dataList.get(position);

            if (obj instanceof CallingCollection){
                return 1;
            } else if (obj instanceof CallingRecord){
                return 2;
            } else if (obj instanceof String) {
                return 0;
            }
        }

        return super.getItemViewType(position);
    }



    public class TitleViewHolder extends RecyclerView.ViewHolder{

        public TextView titleTv;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.tv_video_calllist_title);
        }
    }

    /**
     * Holds the views of a member row; callTvBtn carries the CloudMember tag that the shared click
     * listener reads.
     */
    public class CollectionViewHolder extends RecyclerView.ViewHolder{

        public ImageView iconIv;
        public TextView nameTv;
        public TextView accountTv;
        public Button callTvBtn;

        public CollectionViewHolder(@NonNull View itemView) {
            super(itemView);

            this.iconIv = itemView.findViewById(R.id.iv_vc_collection_icon);
            this.nameTv = itemView.findViewById(R.id.tv_vc_collection_name);
            this.accountTv = itemView.findViewById(R.id.tv_vc_collection_account);
            this.callTvBtn = itemView.findViewById(R.id.btn_vc_collection_calltv);
        }
    }

    public class RecordsViewHolder extends RecyclerView.ViewHolder{

        public ImageView callTypeIv;
        public TextView nameTv;
        public TextView accountTv;
        public ImageView modeTypeIv;
        public TextView callTimeTv;
        public ImageView detailBtn;
        /**
         * Inner row container that carries the record tag and both click listeners, so taps on it
         * are handled separately from detailBtn.
         */
        public View  recordsView;

        public RecordsViewHolder(@NonNull View itemView) {
            super(itemView);

            this.callTypeIv =  itemView.findViewById(R.id.iv_records_call_type);
            this.nameTv =  itemView.findViewById(R.id.tv_vc_records_name);
            this.accountTv =  itemView.findViewById(R.id.tv_vc_records_account);
            this.modeTypeIv =  itemView.findViewById(R.id.iv_vc_records_mode_type);
            this.callTimeTv =  itemView.findViewById(R.id.iv_vc_records_call_time);
            this.detailBtn =  itemView.findViewById(R.id.btn_vc_records_detail);

            this.recordsView = itemView.findViewById(R.id.rl_records);
        }
    }


    /**
     * Each callback receives the object bound to the long-pressed row. Both are called without a
     * null check, so both must be implemented.
     */
    public interface OnItemLongClickListener {

        void onCollectionItemLongClieck(CallingCollection collection);

        void onCallingRecordItemLOngClick(CallingRecord record);
    }

}
