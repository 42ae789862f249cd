/*
 * Shows local media items in a single-layout grid of drawee views. Each row logs its item's path
 * and displays the file as a file URI.
 */
package com.chinamobile.mcloudtv.phone.home.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HomeLocalAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    public HomeLocalAdapter(@Nullable List<LocalMedia> data) {
        super(R.layout.home_local_adapter_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        LogUtilsFile.i("HomeLocalAdapter", item.getPath());
        Uri uri = Uri.parse("file://" + item.getPath());
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.image_view);
        simpleDraweeView.setImageURI(uri);
    }

    public void setData(List<LocalMedia> medias) {

    }
}
