// Stand-in for the BlueWare APM agent's HttpInstrumentation (not served): returns the connection it is given, unwrapped.
package com.blueware.agent.android.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
