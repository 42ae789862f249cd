/*
 * Shows push messages as rows with a title, body text and formatted push time, and a divider on
 * every row but the first. Each row's click behavior is chosen from the message's text info JSON.
 * If that JSON holds a photo ID, the click opens the album detail screen for it; otherwise the
 * click closes the host activity.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.push.Msg;
import com.chinamobile.mcloudtv.bean.net.json.push.MsgTxtInfo;
import com.chinamobile.mcloudtv.phone.activity.PhoneAlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class PushMessageListAdapter extends BaseAdapter<Msg> {
    private Context mContext;

    public PushMessageListAdapter(Context ctx) {
        // Starts with an empty ArrayList so the adapter can be created before any messages arrive.
        this(ctx, new ArrayList<Msg>());
    }

    private PushMessageListAdapter(Context ctx, List<Msg> list) {
        super(ctx, list);
        mContext = ctx;
    }

    @Override
    public BaseViewHolder<Msg> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.phone_item_push_msg_list, parent, false);
        return new MsgViewHolder(mContext, v);
    }

    /**
     * Declared over the raw BaseViewHolder, so onBind receives Object and casts it to Msg before
     * binding.
     */
    class MsgViewHolder extends BaseViewHolder {

        private Context mContext;
        private View mRootView;
        private ImageView headImg;
        private TextView nicknameTv;
        private TextView mContentTv;
        private TextView pushTimeTv;
        private ImageView dividerImg;

        @Override
        public void onBind(Object item, int position) {
            bindMsg((Msg) item, position);
        }

        MsgViewHolder(Context context, View rootView) {
            super(rootView);
            this.mContext = context;
            this.mRootView = rootView;
            headImg = rootView.findViewById(R.id.civ_head);
            nicknameTv = rootView.findViewById(R.id.tv_nickname);
            mContentTv = rootView.findViewById(R.id.tv_content);
            pushTimeTv = rootView.findViewById(R.id.tv_pushtime);
            dividerImg = rootView.findViewById(R.id.iv_divider);
        }

        public void bindMsg(Msg msg, int position) {
            nicknameTv.setText(msg.getMsg_par().getMsg_tt());
            mContentTv.setText(msg.getMsg_par().getMsg_ct());
            String pushTime = msg.getPushTime();
            // pushTime is read as epoch milliseconds in decimal text; Long.valueOf throws
            // NumberFormatException on anything else. The time is shown as year-month-day
            // hour:minute in the default locale and time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            GregorianCalendar gregor = new GregorianCalendar();
            gregor.setTimeInMillis(Long.valueOf(pushTime));
            String date = format.format(gregor.getTime());
            pushTimeTv.setText(date);

            String msg_txtinfo = msg.getMsg_par().getMsg_txtinfo();
            // A click handler is set only when msg_txtinfo holds JSON for MsgTxtInfo. Rows without
            // it have any earlier listener cleared.
            if (!TextUtils.isEmpty(msg_txtinfo)) {
                // The JSON is parsed again on every bind, and the result is captured for the click
                // handler.
                Gson gson = new Gson();
                final MsgTxtInfo msgTxtInfo = gson.fromJson(msg_txtinfo, MsgTxtInfo.class);
                final String photoId = msgTxtInfo.getPhotoID();

                mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The finish branch casts the adapter's context to Activity, so the
                        // adapter must be created with an Activity; otherwise the photo ID goes to
                        // PhoneAlbumDetailActivity as the albumId extra.
                        if (TextUtils.isEmpty(msgTxtInfo.getPhotoID())) {
                           ((Activity) PushMessageListAdapter.this.context).finish();
                        } else {
                            Intent intent = new Intent(mContext, PhoneAlbumDetailActivity.class);
                            intent.putExtra("albumId", photoId);
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                mRootView.setOnClickListener(null);
            }

            // Both branches are needed because holders are reused: a holder once bound as row 0
            // must show its divider again at any other position.
            if (position == 0) {
                dividerImg.setVisibility(View.INVISIBLE);
            } else {
                dividerImg.setVisibility(View.VISIBLE);
            }
        }
    }
}
