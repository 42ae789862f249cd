package com.d.lib.aster.utils.preference.operation;

import android.content.SharedPreferences;

/**
 * Setting values, kept in the same preferences file as Preferences.
 */
public class OpSetting {
    protected final SharedPreferences mSettings;
    protected final SharedPreferences.Editor mEditor;

    /**
     * This shares the caller's editor, so its changes are written only by that owner's save().
     */
    public OpSetting(SharedPreferences settings, SharedPreferences.Editor editor) {
        this.mSettings = settings;
        this.mEditor = editor;
    }
}
