/*
 * Wraps an AuthCloudDisk as a list row, or builds a header row holding only a title, for sectioned
 * adapters.
 */
package com.peltetec.ui.cloud;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.peltetec.bean.AuthCloudDisk;

public class CloudDiskSection extends SectionEntity<AuthCloudDisk> {
    public CloudDiskSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public CloudDiskSection(AuthCloudDisk authCloudDisk) {
        super(authCloudDisk);
    }
}
