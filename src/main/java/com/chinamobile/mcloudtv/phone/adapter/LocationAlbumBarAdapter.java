/*
 * Shows city album cards, each a rounded thumbnail with a city name, in a RecyclerView, and sizes
 * them so that four square cards fit across the screen. The type passed in chooses between two
 * margin layouts: cards spaced on every side for the location list, or cards with a right-hand gap
 * except on the last card for the time view. Binding loads the thumbnail through Glide, attaches a
 * debounced click that reports only the position, and then resizes the card.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudCityRsp;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.customview.GlideRoundTransform;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.List;

public class LocationAlbumBarAdapter extends BaseAdapter<QueryCloudCityRsp.CityInfoListBean> {

    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * Mode flags for the margin layout; constructors without a type argument keep TYPE_FROM_TIME.
     */
    public static final int TYPE_FROM_TIME = 256;
    public static final int TYPE_FROM_LOCATION_LIST = 257;
    private int mType = TYPE_FROM_TIME;

    /**
     * This constructor passes no list to the base adapter and is the only one that sets the type.
     */
    public LocationAlbumBarAdapter(Context context, OnItemClickListener itemClickListener, int type) {
        super(context);
        mType = type;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }


    public LocationAlbumBarAdapter(Context context, List<QueryCloudCityRsp.CityInfoListBean> data) {
        super(context, data);
        this.context = context;
    }

    public LocationAlbumBarAdapter(Context context, List<QueryCloudCityRsp.CityInfoListBean> data, OnItemClickListener itemClickListener) {
        super(context, data);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder<QueryCloudCityRsp.CityInfoListBean> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.phone_item_fragment_cloud_location, parent, false);
        return new CityViewHolder(context, view);
    }

    /**
     * 调整item大小能刚好放下4个完整item
     */
    private void adjustItemSize(Context context, FrameLayout rootLayout, int position) {
        int screenWight = ScreenUtils.getScreenWidth(context);
        // Subtracts 30dp of outer space and three 10dp gaps from the screen width before dividing
        // by four: if dip2px gives 90 and 30 on a 1080-pixel screen, each side is (1080 - 90 - 90)
        // / 4 = 225 pixels.
        int adjustWidth = (screenWight - ScreenUtils.dip2px(context, 30.0F) - ScreenUtils.dip2px(context, 10) * 3) / 4;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootLayout.getLayoutParams();
        if (adjustWidth > 0) {
            params.width = adjustWidth;
            params.height = adjustWidth;
            // In the location list every card gets 5dp on each side.
            if (mType == TYPE_FROM_LOCATION_LIST) {
                params.setMargins(ScreenUtils.dip2px(context, 5), ScreenUtils.dip2px(context, 5.0F), ScreenUtils.dip2px(context, 5), ScreenUtils.dip2px(context, 5.0F));
            } else if (mType == TYPE_FROM_TIME) {
                // In time mode only the last card has no right margin, so the three 10dp gaps fall
                // between the four cards.
                if (position == getItemCount() - 1) {
                    params.setMargins(0, ScreenUtils.dip2px(context, 5.0F), 0, ScreenUtils.dip2px(context, 5.0F));
                } else {
                    params.setMargins(0, ScreenUtils.dip2px(context, 5.0F), ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 5.0F));
                }
            }
        } else {
            // A non-positive width, such as one from a zero screen width, falls back to a fixed
            // 70dp square and keeps the existing margins.
            params.width = ScreenUtils.dip2px(context, 70.0F);
            params.height = ScreenUtils.dip2px(context, 70.0F);
        }
        rootLayout.setLayoutParams(params);
    }


    class CityViewHolder extends BaseViewHolder {
        private Context context;
        private FrameLayout rootLayout;
        private ImageView cover;
        private TextView cityNameText;

        public CityViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            cover = itemView.findViewById(R.id.item);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.fl_root);
            cityNameText = itemView.findViewById(R.id.tv_city_name);
        }

        @Override
        public void onBind(Object data, int position) {
            bindCity((QueryCloudCityRsp.CityInfoListBean) data, position);
        }

        public void bindCity(QueryCloudCityRsp.CityInfoListBean cityInfo, int position) {
            if (!TextUtils.isEmpty(cityInfo.city)) {
                cityNameText.setText(cityInfo.city);
            }

            // With no thumbnail URL any pending Glide load is cleared and the default image is set
            // directly. Otherwise the same image is the placeholder and the error fallback.
            if (StringUtil.isEmpty(cityInfo.smallthumbnailUrl)) {
                Glide.with(cover.getContext()).clear(cover);
                cover.setImageResource(R.drawable.phone_face_list_default_bg);
            } else {
                // Loads are center-cropped, cached on disk and in memory, shown without animation,
                // and rounded through GlideRoundTransform with the value 3.
                RequestOptions options = new RequestOptions();
                options.centerCrop();
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.skipMemoryCache(false);
                options.dontAnimate();
                options.placeholder(R.drawable.phone_face_list_default_bg);
                options.error(R.drawable.phone_face_list_default_bg);
                options.transform(new GlideRoundTransform(cover.getContext(), 3));

                Glide.with(cover.getContext())
                        .load(cityInfo.smallthumbnailUrl)
                        .apply(options)
                        .into(cover);
            }

            // The listener is reset on each bind so it reports this row's position; a click inside
            // the DoubleUtils fast-click window, or with no listener set, is dropped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null && !DoubleUtils.isFastDoubleClick()) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });

            // Sizing runs on every bind because the margins depend on whether this position is
            // currently the last one.
            adjustItemSize(context, rootLayout, position);

        }
    }


    /**
     * Receives only the clicked position, not the city item.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
