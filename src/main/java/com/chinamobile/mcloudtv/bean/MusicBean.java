/*
 * Carries a track's identity, source and picker state, and nothing here ties the fields to one
 * another. A new bean has index 0, resId 0 and all three flags false until the picker sets them.
 */
package com.chinamobile.mcloudtv.bean;

/**
 * A background-music track of the slide show: one of the built-in tracks (resId, a raw
 * resource, -1 for none) or a cloud track (musicPath, a URL). index is its place in the picker.
 */
public class MusicBean {

    private String contetnId;
    private String musicName;
    /**
     * Stays null for a built-in track; nothing stops both musicPath and resId from being set at
     * once.
     */
    private String musicPath;
    private String modifier;
    private int index;
    /**
     * Defaults to 0, not -1, so a cloud track reads as having no built-in resource only once -1
     * has been set explicitly.
     */
    private int resId;
    /**
     * selected, playing and showOption are independent flags; nothing here keeps, for example,
     * playing true only while selected is true.
     */
    private boolean selected;
    private boolean playing;
    private boolean showOption;

    public String getContetnId() {
        return contetnId;
    }

    public void setContetnId(String contetnId) {
        this.contetnId = contetnId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isShowOption() {
        return showOption;
    }

    public void setShowOption(boolean showOption) {
        this.showOption = showOption;
    }
}
