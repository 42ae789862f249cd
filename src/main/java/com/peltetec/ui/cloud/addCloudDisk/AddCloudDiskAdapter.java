/*
 * Binds the rows of the bindable-disk list: header rows show the section title, and item rows show
 * the disk's name, an optional description and its icon. Icons load through Glide with a
 * placeholder and corners rounded by 3 dp, converted to pixels for the given context.
 */
package com.peltetec.ui.cloud.addCloudDisk;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltetec.R;
import com.peltetec.bean.GroupAuthCloudDisk;
import com.peltetec.bean.GroupAuthCloudDiskSection;
import com.peltetec.utils.ScreenUtil;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AddCloudDiskAdapter extends BaseSectionQuickAdapter<GroupAuthCloudDiskSection, BaseViewHolder> {
    Context context ;
    @Override
    protected void convertHead(BaseViewHolder helper, GroupAuthCloudDiskSection item) {
        helper.setText(R.id.header,item.header);
    }

    public AddCloudDiskAdapter(Context context) {
        // Item layout, header layout, then null data, so the adapter starts empty until setNewData
        // supplies rows.
        super(R.layout.activity_add_cloud_disk_item, R.layout.item_cloud_disk_header, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupAuthCloudDiskSection item) {
        GroupAuthCloudDisk groupAuthCloudDisk = item.t ;

        helper.setText(R.id.diskName,groupAuthCloudDisk.getCloudName());

        helper.setText(R.id.diskDesc,groupAuthCloudDisk.getDesc());
        // Visibility is set in both branches because rows are recycled: a row that once hid its
        // description must show it again for a disk that has one.
        if (TextUtils.isEmpty(groupAuthCloudDisk.getDesc())){
            helper.setVisible(R.id.diskDesc,false);
        }else{
            helper.setVisible(R.id.diskDesc,true);
        }

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.cloud_disk_default);
        // The 3 dp radius is converted to pixels with the stored context, and a margin of 0 keeps
        // the rounding at the image's own edge.
        options.apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtil.dip2px(context, 3.0F), 0)));
        Glide.with(mContext).load(groupAuthCloudDisk.getCloudIcon()).apply(options).into((ImageView) helper.getView(R.id.diskIcon));
    }
}
