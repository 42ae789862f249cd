/*
 * Bundles a list of ContentInfo items with a type string as one event object.
 */
package com.chinamobile.mcloudtv.service;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;

import java.util.ArrayList;

public class CommonMessageEvent {
    private ArrayList<ContentInfo> message;

    private String type;

    public CommonMessageEvent(ArrayList<ContentInfo> message, String type) {
        this.message = message;
        this.type = type;
    }

    public ArrayList<ContentInfo> getMessage() {

        // A null list is replaced by an empty one and kept in the field, so callers never get null
        // and anything they add stays in this event.
        if (message == null) {
            message = new ArrayList<ContentInfo>();
        }

        return message;
    }

    public void setMessage(ArrayList<ContentInfo> message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
