/*
 * Callbacks a backup view receives for cloud photo creation results and album or family-cloud
 * limits.
 */
package com.chinamobile.mcloudtv.backup;

public interface IBackUpView {

    public void createCloudPhotoSuccess(String fileId, String catalogId);

    public void createCloudPhotoFailed(String msg);

    public void createPhotoAlbumLimit();

    public void createFamilyCloudReachedLimit();
}
