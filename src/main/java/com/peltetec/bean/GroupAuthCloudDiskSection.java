/*
 * Wraps GroupAuthCloudDisk for a sectioned list adapter: one constructor makes a header row with
 * its title, the other makes an item row.
 */
package com.peltetec.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class GroupAuthCloudDiskSection extends SectionEntity<GroupAuthCloudDisk> {
    public GroupAuthCloudDiskSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public GroupAuthCloudDiskSection(GroupAuthCloudDisk groupAuthCloudDisk) {
        super(groupAuthCloudDisk);
    }
}
