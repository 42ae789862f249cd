/*
 * Tracks the activities of a selection flow so they can all be closed in one call, and holds the
 * first album's photo. The single instance is created lazily on the first getIns call. Activities
 * must be registered with addActivitis before finishAll can close them.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.app.Activity;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.phone.activity.UploadSelectPictureActivity;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectAlbumUtil {

    /**
     * Kept in insertion order; addActivitis skips an activity that contains already reports as
     * present, so each is finished once.
     */
    private List<Activity> activities = new ArrayList<Activity>();
    private static SelectAlbumUtil sharedInstance = null;
    private CloudPhoto cloudPhoto;

    private SelectAlbumUtil() {
    }

    public static SelectAlbumUtil getIns() {
        if (sharedInstance == null) {
            sharedInstance = new SelectAlbumUtil();
        }
        return sharedInstance;
    }

    public List<Activity> getmActivitis() {
        return activities;
    }

    public void addActivitis(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Upload-selection activities run finishAndUpload before being finished. Clearing the list
     * afterwards means a later call finds nothing.
     */
    public void finishAll() {
        for (Activity activity : activities) {
            if (activity instanceof UploadSelectPictureActivity) {
                ((UploadSelectPictureActivity) activity).finishAndUpload();
            }
            activity.finish();
        }
        activities.clear();
    }

    public void setFirstAlbumInfo(CloudPhoto cloudPhoto) {
        this.cloudPhoto = cloudPhoto;
        CommonUtil.setFirstCloudPhoto(cloudPhoto);
    }

    /**
     * Re-reads from CommonUtil on every call, so whatever CommonUtil returns replaces the value
     * stored by setFirstAlbumInfo.
     */
    public CloudPhoto getCloudPhoto() {
        cloudPhoto = CommonUtil.getFirstCloudPhoto();
        return cloudPhoto;
    }
}
