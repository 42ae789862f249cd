package com.chinamobile.mcloudtv.bean;

/**
 * A cover template offered when creating an album: the cover picture's URL and the album name it
 * suggests. isSelect is 1 for the chosen template, 0 otherwise.
 */
public class CreateTemplateBean {

    public String coverUrl;

    public String coverName;

    /**
     * Starts at 0 (not selected) until setIsSelect(1) marks the chosen template.
     */
    private int isSelect;

    /**
     * isSelect is left at 0 here.
     */
    public CreateTemplateBean(String coverUrl, String coverName) {
        this.coverUrl = coverUrl;
        this.coverName = coverName;
    }

    public String getCoverName() {
        return coverName;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
