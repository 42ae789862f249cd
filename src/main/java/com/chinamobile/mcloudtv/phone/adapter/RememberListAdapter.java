/*
 * Binds TimeTemplateInfo items into card holders through the BaseAdapter and BaseViewHolder pair.
 * onCreateViewHolder inflates the card, and onBind fills name, start date, count and cover. The
 * tap handler reports both the bound position and the template id to the listener.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.TimeTemplateInfo;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.fragment.TimeFragment;

/**
 * The family memories list: one card per memory (cover, name, date, picture count); a tap reports
 * the memory's template id.
 */
public class RememberListAdapter extends BaseAdapter<TimeTemplateInfo> {
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnClickListener onClickListener;

    public RememberListAdapter(Context context) {
        super(context);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public BaseViewHolder<TimeTemplateInfo> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new RememberHolder(inflater.inflate(R.layout.phone_item_remember_list, parent, false));
    }

    public interface OnClickListener {
        /**
         * position is the index at bind time; id is the item's template id.
         */
        void onItemClick(int position, String id);
    }

    class RememberHolder extends BaseViewHolder<TimeTemplateInfo> {
        private final ImageView cover;
        private final TextView name;
        private final TextView time;
        private final TextView count;

        RememberHolder(View itemView) {
            super(itemView);
            // findViewById here is the holder's own lookup from BaseViewHolder, used without
            // casts.
            cover = findViewById(R.id.iv_remember_cover);
            name = findViewById(R.id.tv_remember_name);
            time = findViewById(R.id.tv_remember_time);
            count = findViewById(R.id.tv_remember_count);
        }

        @Override
        public void onBind(final TimeTemplateInfo data, final int position) {
            name.setText(data.getTemplateName());
            time.setText(TimeFragment.formatTime(data.getStartTime()));   // the date as the time tab shows it
            // The count is formatted into the remember_count string resource as its argument.
            count.setText(context.getString(R.string.remember_count, data.getTemplateCount()));
            // The big thumbnail is center-cropped, and the placeholder shows until it loads.
            Glide.with(context).load(data.getBigthumbnailUrl())
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.bg_default_small_picture))
                    .into(cover);
            // The listener field is read at tap time, so a listener set after binding still
            // receives clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onItemClick(position, data.getTemplateID());
                    }
                }
            });
        }
    }
}
