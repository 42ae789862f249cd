/*
 * Each instance opens the shared "aster_preferences" file through the application context and
 * keeps one editor on it. Subclasses stage edits on that editor; save applies them in the
 * background, and clearAllData removes every key before saving.
 */
package com.d.lib.aster.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The movie kit's own preferences file and its editor.
 */
public abstract class AbstractPreference {
    protected SharedPreferences mSettings;
    protected SharedPreferences.Editor mEditor;

    protected AbstractPreference(Context context) {
        mSettings = context.getApplicationContext().getSharedPreferences("aster_preferences", Context.MODE_PRIVATE);
        mEditor = mSettings.edit();
    }

    protected void save() {
        mEditor.apply();
    }

    protected void clearAllData() {
        mEditor.clear();
        save();
    }
}
