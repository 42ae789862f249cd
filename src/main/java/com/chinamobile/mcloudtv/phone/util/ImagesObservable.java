/*
 * Shares one media list between picker screens through a single static instance.
 */
package com.chinamobile.mcloudtv.phone.util;

import com.chinamobile.mcloudtv.phone.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the media list shared between the picker and its preview screen.
 */
public class ImagesObservable {

    private static final ImagesObservable INSTANCE = new ImagesObservable();
    private List<LocalMedia> medias = new ArrayList<>();

    public static ImagesObservable getInstance() {
        return INSTANCE;
    }

    public void saveLocalMedia(List<LocalMedia> list) {
        // Stores the caller's list itself, not a copy; null becomes an empty list so readers never
        // get null.
        medias = list == null ? new ArrayList<LocalMedia>() : list;
    }

    public List<LocalMedia> readLocalMedias() {
        return medias;
    }
}
