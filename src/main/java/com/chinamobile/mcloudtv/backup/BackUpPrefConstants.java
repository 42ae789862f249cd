/*
 * Key strings for stored backup settings: the backup cloud id, the backup photo id and the flag
 * for whether automatic backup is allowed.
 */
package com.chinamobile.mcloudtv.backup;

public class BackUpPrefConstants {

    /**
     * 备份云空间id
     */
    public static final String PRIVATE_CLOUD_ID = "private_cloud_id";
    /**
     * 备份照片id
     */
    public static final String PRIVATE_PHOTO_ID = "private_photo_id";
    /**
     * 是否允许 自动备份
     */
    public static final String IS_ALLOW_AUTO_BACKUP = "is_allow_auto_backup_";
}
