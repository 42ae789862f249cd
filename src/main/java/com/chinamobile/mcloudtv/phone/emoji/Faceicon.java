package com.chinamobile.mcloudtv.phone.emoji;

/**
 * A face sticker of the emoji panel, known by its path.
 */
public class Faceicon {
    private final String path;

    /**
     * The path is stored as given. Nothing is checked here.
     */
    public Faceicon(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
