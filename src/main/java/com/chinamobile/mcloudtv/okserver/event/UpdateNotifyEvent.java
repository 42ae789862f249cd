package com.chinamobile.mcloudtv.okserver.event;

import com.lzy.okgo.model.Progress;

/**
 * Posted on the EventBus when the transfer lists must be refreshed. msgType tells which list or why
 * (0 upload, 1 download, 2 both, 3 the family cloud is full, 4 an upload failed; the backup code
 * passes its own states); progress is the task it concerns, if one.
 */
public class UpdateNotifyEvent {

    /**
     * See the class comment for the values.
     */
    public int msgType;
    /**
     * Null when built with the one-argument constructor.
     */
    public Progress progress;

    public UpdateNotifyEvent(int msgType) {
        this.msgType = msgType;
    }

    public UpdateNotifyEvent(int msgType, Progress progress) {
        this.msgType = msgType;
        this.progress = progress;
    }
}
