/*
 * Shows a list of advert images and opens an advert's link when its image is tapped.
 * onCreateViewHolder inflates one row layout and caches its ImageView in an AdvertViewHolder.
 * onBindViewHolder reads the advert at the row's position from the list given to the first
 * constructor, sets the click handler and loads the image as a rounded, stroked picture from its
 * URL.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AdvertInfoBean;
import com.chinamobile.mcloudtv.phone.activity.AdvertWebActivity;
import com.chinamobile.mcloudtv.phone.base.BaseAdapter;
import com.chinamobile.mcloudtv.phone.base.BaseViewHolder;
import com.chinamobile.mcloudtv.phone.util.ImageLoadController;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.List;

public class ActivityFragmnetAdapter extends BaseAdapter {

    private Context mContext;
    private List<AdvertInfoBean.AdvertInfosBean> adverts;

    public ActivityFragmnetAdapter(Context context, List<AdvertInfoBean.AdvertInfosBean> adverts) {
        super(context, adverts);
        mContext = context;
        this.adverts = adverts;
    }

    public ActivityFragmnetAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    static class AdvertViewHolder extends BaseViewHolder {
        /**
         * Static, so all holders share the context passed to the most recently constructed one.
         */
        private static Context context;
        private ImageView actImageView;

        public AdvertViewHolder(Context context, View itemView) {
            super(itemView);
            AdvertViewHolder.context = context;

            actImageView = (ImageView) itemView.findViewById(R.id.act_img_view);

        }

        /**
         * Left empty because the adapter's onBindViewHolder reaches actImageView directly and does
         * all binding there.
         */
        @Override
        public void onBind(Object data, int position) {

        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new AdvertViewHolder(mContext, inflater.inflate(R.layout.phone_item_activity_fragment, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        AdvertInfoBean.AdvertInfosBean advert = adverts.get(position);
        // A null entry skips binding, so a recycled row keeps the image and click handler it last
        // had.
        if (advert != null) {
            final String imgUrl = advert.getImgUrl();
            final String linkUrl = advert.getLinkUrl();
            ImageView actImage = ((AdvertViewHolder) holder).actImageView;
            if (actImage != null) {
                // The listener is replaced on every bind so that a recycled row opens the link of
                // the advert it now shows, not the one it showed before.
                actImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Rapid repeated taps are dropped, and an empty link makes the tap do
                        // nothing.
                        if (CommonUtil.isFastClick())
                            return;
                        if (!StringUtil.isEmpty(linkUrl)) {
                            openAdvertLink(mContext, linkUrl);
                        }
                    }

                });
                loadImage(imgUrl, actImage);
            }
        }

    }


    private void openAdvertLink(Context context, String linkUrl){
        Intent intent = new Intent(context, AdvertWebActivity.class);
        Bundle b = new Bundle();
        // The extras travel under these literal keys, so renaming a key changes what
        // AdvertWebActivity receives in its intent.
        b.putBoolean("advert_album", true);
        b.putString("advert_link", linkUrl);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    private void loadImage(String imgUrl, ImageView imageView) {
        // A null URL skips the load, leaving whatever drawable the recycled view already shows.
        if (imgUrl != null) {

            ImageLoadController.setGlideRoundStrokeImageByUrl(imageView, imgUrl);
        }

    }


}
