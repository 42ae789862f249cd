/*
 * Adds a filter that strips spaces from input while keeping the field's existing filters in force.
 */
package com.chinamobile.mcloudtv.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Input restrictions for text fields.
 */
public class EditTextUtil {

    /** Drops spaces from whatever is typed or pasted, keeping the field's other filters. */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter noSpace = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                // Null keeps the input unchanged; otherwise the spaces are removed, e.g. pasting
                // "a b" inserts "ab".
                return text.contains(" ") ? text.replace(" ", "") : null;
            }
        };
        // The current filters are copied into a list so the space filter is added after them
        // rather than replacing, e.g., a length limit.
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(editText.getFilters()));
        filters.add(noSpace);
        editText.setFilters(filters.toArray(new InputFilter[0]));
    }
}
