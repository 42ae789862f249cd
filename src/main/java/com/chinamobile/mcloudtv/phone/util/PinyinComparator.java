/*
 * Orders SortModel items by their sort letters, putting "@" first and "#" last and comparing the
 * rest with String.compareTo.
 */
package com.chinamobile.mcloudtv.phone.util;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.SortModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
