package com.chinamobile.mcloudtv.service;

/**
 * Posted on the EventBus when a guide overlay changes, e.g. "guide_view_closed" when the user
 * dismisses one, so the next screen can show its own guide.
 */
public class GuideViewMessageEvent {

    private final String message;

    public GuideViewMessageEvent(String message) {
        // Stored as given, null included, and never changed after posting.
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
