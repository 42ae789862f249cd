package com.chinamobile.mcloudtv.phone.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A local media folder for the picker's folder list: its name and path, the picture shown for
 * it, how many media it holds and how many of them are checked, and the media themselves.
 */
public class LocalMediaFolder implements Serializable {
    private String name;
    private String path;
    private String firstImagePath;
    /**
     * This is the full media count, even when images holds at most 20 or also contains section
     * headers and the camera tile.
     */
    private int imageNum;
    /**
     * Callers keep this count themselves. It is never derived from images.
     */
    private int checkedNum;
    private boolean isChecked;
    private List<LocalMedia> images = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public int getCheckedNum() {
        return checkedNum;
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /** Never null. */
    public List<LocalMedia> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    /**
     * null is accepted. getImages swaps it for a new empty list.
     */
    public void setImages(List<LocalMedia> images) {
        this.images = images;
    }
}
