/*
 * Holds one contact row of an alphabetic list: its name, the letter it sorts under, search
 * highlight texts and a checked flag, with getters and setters only and no logic tying the fields
 * together.
 */
package com.chinamobile.mcloudtv.bean.net.common.familycloud;

import android.text.SpannableStringBuilder;

/**
 * A contact in the alphabetic list: name, its first letter and the highlighted texts of a search.
 */
public class SortModel {

    private String name;
    private String sortLetters;
    private SpannableStringBuilder ssb;
    private SpannableStringBuilder ssbPhone;
    /**
     * Starts false, so a new row is unchecked until setChecked(true) is called.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public SpannableStringBuilder getSsb() {
        return ssb;
    }

    public SpannableStringBuilder getSsbPhone() {
        return ssbPhone;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
