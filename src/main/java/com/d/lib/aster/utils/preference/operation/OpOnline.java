package com.d.lib.aster.utils.preference.operation;

import android.content.SharedPreferences;

/**
 * Network-related values, kept in the same preferences file as Preferences.
 */
public class OpOnline {
    protected final SharedPreferences mSettings;
    protected final SharedPreferences.Editor mEditor;

    /**
     * This shares the caller's editor, so its changes are written only by that owner's save().
     */
    public OpOnline(SharedPreferences settings, SharedPreferences.Editor editor) {
        this.mSettings = settings;
        this.mEditor = editor;
    }
}
