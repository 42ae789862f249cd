/*
 * Builds styled text in which each non-empty entry of texts is colored with the color at the same
 * index in colors.
 */
package com.chinamobile.mcloudtv.backup.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class StringDesignUtil {


    public static SpannableStringBuilder getSpannableStringBuilder(String mtext, String[] texts, int[] colors) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mtext);
        if(texts!=null){
            for (int i = 0; i < texts.length; i++) {
                String text = texts[i];
                // Empty entries and entries not found in mtext are skipped.
                if (TextUtils.isEmpty(text) || !mtext.contains(text)) {
                    continue;
                }
                if(colors!=null){
                    // An entry past the end of colors stays uncolored.
                    if(colors.length>i){
                        // Only the first occurrence is colored: for mtext "a-b-a" and text "a",
                        // the span covers 0 to 1.
                        int start = mtext.indexOf(text);
                        int end = start + text.length();
                        if (end > start && end <= mtext.length()) {
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(colors[i]), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        return spannableStringBuilder;
    }

    public  static void setText(TextView mTextView, String mtext, String text) {

    }
}
