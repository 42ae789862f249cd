package com.chinamobile.mcloudtv.phone.emoji;

/**
 * One key of the emoji panel: the emoji text it types (value), or the delete key (value empty).
 */
public class Emojicon {
    private final String value;

    /**
     * An empty value makes this a delete key for DisplayRules.isDeleteEmojicon.
     */
    public Emojicon(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
