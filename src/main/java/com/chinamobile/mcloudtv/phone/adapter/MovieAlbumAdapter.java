/*
 * Binds cloud content items from a music list response into quick-adapter rows, showing each
 * item's big thumbnail as the cover in a Fresco drawee view.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MovieAlbumAdapter extends BaseQuickAdapter<QueryMusicListRsp.CloudContent, BaseViewHolder> {
    public MovieAlbumAdapter(int layoutResId, @Nullable List<QueryMusicListRsp.CloudContent> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryMusicListRsp.CloudContent item) {
        SimpleDraweeView sdv = helper.getView(R.id.sdv_cover);
        // Only a non-empty big-thumbnail URL is loaded; otherwise the view is cleared.
        if (!TextUtils.isEmpty(item.getBigthumbnailURL())) {
            sdv.setImageURI(Uri.parse(item.getBigthumbnailURL()));
        } else {
            // The cast selects the Uri overload; clearing keeps a recycled row from showing a
            // previous item's cover.
            sdv.setImageURI((Uri) null);
        }
    }


}
