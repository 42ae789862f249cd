// Stand-in for the BlueWare APM agent's entry class (not served): only the application context lookup the app calls.
package com.blueware.agent.android;

import android.content.Context;

public class BlueWare {

    /** The running application, or null before one exists. */
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
