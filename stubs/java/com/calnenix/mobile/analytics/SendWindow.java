// Stand-in for the bundled analytics SDK's SendWindow (part missing from the tree): whether
// requests may go out now, i.e. whether a network is connected.
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class SendWindow {
    private final Context context;

    SendWindow(Context context) {
        this.context = context;
    }

    boolean isOk() {
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
