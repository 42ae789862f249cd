/*
 * Backs a single-choice music list in which each row shows a MusicBean name with a selected or
 * unselected background. Tapping a row other than currentSelect calls changeBtnStatus to move the
 * selection flags and index, notifies the listener, and redraws all rows. currentSelect starts at
 * 0, so a tap on row 0 does nothing until setCurrentSelect or changeBtnStatus moves the index
 * elsewhere.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.MusicBean;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;

import java.util.List;

public class ChooseMusicAdapter extends BaseAdapter<MusicBean> {
    private OnItemClickListener itemClickListener;
    private Context context;
    /**
     * Index of the selected row. A tap on this row is ignored.
     */
    private int currentSelect;

    public ChooseMusicAdapter(Context context, List<MusicBean> data) {
        super(context, data);
        this.context = context;
    }

    public ChooseMusicAdapter(Context context, OnItemClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public ChooseMusicAdapter(Context context, List<MusicBean> data, OnItemClickListener itemClickListener) {
        super(context, data);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder<MusicBean> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new MusicViewHolder(context, inflater.inflate(R.layout.choose_music_item, parent, false));
    }

    class MusicViewHolder extends BaseViewHolder<MusicBean> {
        private Context context;
        private TextView tvName;
        public MusicViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            tvName = (TextView) itemView.findViewById(R.id.tv_music_name);
        }

        @Override
        public void onBind(MusicBean musicBean, int position) {
            // A null bean leaves the text and background as the recycled holder last showed them,
            // but the click listener is still set.
            if (musicBean != null) {
                tvName.setText(musicBean.getMusicName());
                if (musicBean.isSelected()) {
                    tvName.setBackground(context.getResources().getDrawable(R.drawable.choose_music_selected));
                } else {
                    tvName.setBackground(context.getResources().getDrawable(R.drawable.choose_music_unselected));
                }
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != currentSelect) {
                        changeBtnStatus(position);
                        // The fast-click check gates only the callback. The selection change and
                        // redraw happen even when a repeated tap is filtered out.
                        if (itemClickListener != null && !DoubleUtils.isFastDoubleClick()) {
                            itemClickListener.onItemClick(position);
                        }
                        notifyDataSetChanged();
                    }

                }
            });
        }
    }

    /**
     * Walks the whole collection and marks exactly one index. For example, position 2 in four
     * items gives false, false, true, false and sets currentSelect to 2. An out-of-range position
     * clears every flag and leaves currentSelect unchanged. No notify is sent, so the caller must
     * refresh.
     */
    public void changeBtnStatus(int position) {
        for (int i = 0; i < getCollection().size(); i++) {
            if (i == position) {
                currentSelect = i;
                getCollection().get(i).setSelected(true);
            } else {
                getCollection().get(i).setSelected(false);
            }

        }
    }

    public int getCurrentSelect() {
        return currentSelect;
    }

    /**
     * Changes only the index, not the items' selected flags. Call changeBtnStatus as well if the
     * backgrounds must match.
     */
    public void setCurrentSelect(int currentSelect) {
        this.currentSelect = currentSelect;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
