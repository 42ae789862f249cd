package com.chinamobile.mcloudtv.bean.net.common;

import java.io.Serializable;

/**
 * One AI class (a person or a kind of thing) of a cloud with its cover file.
 */
public class AIAlbumClass implements Serializable {

    private String classID;
    /**
     * A number here, while classID is a string. It is 0 when the reply leaves it out.
     */
    private long objectID;
    private String classFileID;
    private String classFileUrl;

    /**
     * No setters: these values are only filled from a reply.
     */
    public String getClassID() {
        return classID;
    }

    public long getObjectID() {
        return objectID;
    }

    public String getClassFileID() {
        return classFileID;
    }

    public String getClassFileUrl() {
        return classFileUrl;
    }
}
