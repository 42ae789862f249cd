/*
 * Shows theme choices as icon tiles with a caption. Each Integer in the data is a selection flag
 * for its position, not an image. Icons and captions are chosen by position, a flag of 1 draws the
 * selected background, and a tap on an icon reports its position to the listener. The caller
 * updates the flags and rebinds to move the highlight.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;

import java.util.List;

public class CreatePhotoThemeAdapter extends BaseAdapter<Integer> {

    private OnItemClickListener itemClickListener;

    public CreatePhotoThemeAdapter(Context context, List<Integer> datas) {
        super(context, datas);
    }

    @Override
    public BaseViewHolder<Integer> onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.phone_item_create_photo_theme, parent, false);

        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseViewHolder<Integer> {
        private ImageView themeView;

        public ViewHolder(View itemView) {
            super(itemView);
            themeView = (ImageView) itemView.findViewById(R.id.icon_theme);
        }

        @Override
        public void onBind(Integer theme, final int position) {
            // Only positions 0 to 2 have icons; a later position keeps whatever image its recycled
            // view last showed.
            switch (position) {
                case 0:
                    themeView.setImageResource(R.drawable.phone_create_theme_comman);
                    break;
                case 1:
                    themeView.setImageResource(R.drawable.phone_create_theme_family);
                    break;
                case 2:
                    themeView.setImageResource(R.drawable.phone_create_theme_travel);
                    break;
                default:
            }
            ((android.widget.TextView) itemView.findViewById(R.id.tv_theme_word)).setText(itemView.getResources().getStringArray(R.array.words_theme_kinds)[position % 3]);
            // Any value other than 1 clears the background, which removes a highlight left on a
            // recycled view. A null element would throw when unboxed here.
            if (theme.intValue() != 1) {
                themeView.setBackgroundDrawable(null);
            } else {
                themeView.setBackgroundResource(R.drawable.phone_create_theme_selected);
            }
            // The position is fixed at bind time. Setting a new listener on each bind keeps a
            // recycled icon from reporting an old position.
            themeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }


    public void setOnItemClickLisener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
