package com.chinamobile.mcloudtv.utils;

/**
 * Helpers for album content IDs.
 */
public class AlbumInfoUtil {

    /** The content ID in a selection ID of the form "catalogID/contentID"; a bare ID comes back as is. */
    public static String getContID(String selectId) {
        if (selectId == null) {
            return "";
        }
        // Without '/', lastIndexOf is -1 and substring(0) keeps the whole ID.
        return selectId.substring(selectId.lastIndexOf('/') + 1);
    }
}
