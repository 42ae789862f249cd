/*
 * Groups the available cloud disk kinds into two lists of GroupAuthCloudDisk, cloudHard and
 * cloudSoft; the fields are package-private and null until set.
 */
package com.peltetec.bean;

import java.util.List;

public class CloudType {

    List<GroupAuthCloudDisk> cloudHard;
    List<GroupAuthCloudDisk> cloudSoft;

    public List<GroupAuthCloudDisk> getCloudHard() {
        return cloudHard;
    }

    public void setCloudHard(List<GroupAuthCloudDisk> cloudHard) {
        this.cloudHard = cloudHard;
    }

    public List<GroupAuthCloudDisk> getCloudSoft() {
        return cloudSoft;
    }

    public void setCloudSoft(List<GroupAuthCloudDisk> cloudSoft) {
        this.cloudSoft = cloudSoft;
    }
}
