package com.chinamobile.mcloudtv.phone.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * EventBus message between the picker screens: what says what happened (2774: the preview
 * changed the selection), medias is the new selection and position the grid item to redraw.
 */
public class EventEntity implements Serializable {
    public int what;
    public int position;
    public List<LocalMedia> medias = new ArrayList<>();

    public EventEntity(int what, List<LocalMedia> medias, int position) {
        this.what = what;
        // This replaces the initial empty list. A null medias stays null.
        this.medias = medias;
        this.position = position;
    }
}
