package com.chinamobile.mcloudtv.bean;

/**
 * EventBus message telling screens what to refresh.
 */
public class EventMessage {

    /** The family clouds changed: the cloud title has to be shown again. */
    public static final int TYPE_REFRESH_CLOUD_TITLE = 1;

    /**
     * Set once in the constructor. Receivers compare it with the TYPE_ constants.
     */
    private final int type;

    public EventMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
