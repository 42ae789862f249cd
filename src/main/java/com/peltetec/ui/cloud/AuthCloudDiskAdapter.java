/*
 * Binds the sectioned list of authorized disks: header sections show a title, and each other
 * section shows one disk with its icon, user id, name and quota. Rows whose cloud code contains
 * "hd" are drawn as devices, using the ROM type icon instead of the cloud icon.
 */
package com.peltetec.ui.cloud;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltetec.R;
import com.peltetec.bean.AuthCloudDisk;
import com.peltetec.utils.ImageUtils;

import java.util.List;

public class AuthCloudDiskAdapter extends BaseSectionQuickAdapter<CloudDiskSection, com.chad.library.adapter.base.BaseViewHolder> {

    public AuthCloudDiskAdapter(List<CloudDiskSection> list) {
        // Disk rows and section headers use separate layouts.
        super(R.layout.item_cloud_disk, R.layout.item_cloud_disk_header, list);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, CloudDiskSection item) {
        helper.setText(R.id.header, item.header);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Only delegates, so header and item view types still come from the base section adapter.
        return super.getDefItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudDiskSection item) {
        AuthCloudDisk authCloudDisk = item.t;
        // Both branches fall back to cloud_disk_default while the image loads or if it fails.
        if (authCloudDisk.getCloudCode().contains("hd")) {
            ImageUtils.loadImg(mContext, authCloudDisk.getRomTypeIcon(), R.drawable.cloud_disk_default, (ImageView) helper.getView(R.id.diskIcon));
        } else {
            ImageUtils.loadImg(mContext, authCloudDisk.getCloudIcon(), R.drawable.cloud_disk_default, (ImageView) helper.getView(R.id.diskIcon));
        }


        // Quota is shown as used/total; for example, a used value of 3 and a total of 10 show as
        // "3/10".
        helper.setText(R.id.diskNick, authCloudDisk.getCloudUserId())
                .setText(R.id.diskName, authCloudDisk.getCloudName())
                .setText(R.id.diskSize, authCloudDisk.getQuotaUsed() + "/" + authCloudDisk.getQuotaTotal());
        // Any online state other than 1 replaces the quota text just set with the offline label.
        if (authCloudDisk.getOnOrOffLine() != 1) {
            helper.setText(R.id.diskSize, "设备离线");
        }
    }

}
