/*
 * Carries a stored push Msg together with the photo id and the number of uploaded items read from
 * its text info. GTPushIntentService posts it on the EventBus while the app is in the foreground.
 */
package com.chinamobile.mcloudtv.service;

import com.chinamobile.mcloudtv.bean.net.json.push.Msg;

public class MessageEvent {
    private Msg msg;
    /**
     * 有照片
     */
    private String photoID;

    /**
     * 照片数量
     */
    private int photoCount;

    /**
     * GTPushIntentService sets photoCount from the size of the message's upContentIDs list. No
     * value is checked here.
     */
    public MessageEvent(Msg msg, String photoID, int photoCount) {
        this.msg = msg;
        this.photoID = photoID;
        this.photoCount = photoCount;
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }
}
