/*
 * Shows creation templates as text rows whose style marks the selected template, and forwards row
 * taps to a listener. Each row view gets the adapter itself as its click listener. onClick passes
 * the tapped view on, so the receiver must identify the row from the view. Nothing is reported
 * while no listener is set.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.CreateTemplateBean;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;

import java.util.List;

public class CreatePhotoAlbumAdapter extends BaseAdapter<CreateTemplateBean> implements View.OnClickListener {

    private OnItemClickListener itemClickListener;


    public CreatePhotoAlbumAdapter(Context context, List<CreateTemplateBean> datas) {
        super(context, datas);
    }

    @Override
    public BaseViewHolder<CreateTemplateBean> onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.phone_item_create_photo_album, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v);
        }
    }

    public class ViewHolder extends BaseViewHolder<CreateTemplateBean> {
        private TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_create_photo_album_tv);
        }

        @Override
        public void onBind(CreateTemplateBean templateBean, int position) {
            nameView.setText(templateBean.coverName);
            // 0 draws the outlined style with #4082F2 text and 1 draws the filled selected style
            // with white text. Any other value changes nothing, so a recycled row keeps its
            // previous style.
            if (templateBean.getIsSelect() == 0) {
                nameView.setBackgroundResource(R.drawable.phone_bg_create_photo_album_temeplate_bg);
                nameView.setTextColor(Color.parseColor("#4082F2"));
            } else if (templateBean.getIsSelect() == 1) {
                nameView.setBackgroundResource(R.drawable.phone_bg_create_photo_album_temeplate_bg_selected);
                nameView.setTextColor(Color.WHITE);
            }
        }
    }


    public void setOnItemClickLisener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(View v);

        void onItemLongClick(View v);
    }
}
