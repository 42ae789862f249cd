// Stand-in for a Lelink (hpplay) casting SDK internal, b_2 (SDK part, not served): the shared
// holder of the DLNA service's started flag that ZenviMexUtil reads and sets.
package com.hpplay;

public class b_2 {
    private static final b_2 instance = new b_2();
    private volatile boolean started;

    public static b_2 c() {
        return instance;
    }

    public boolean a() {
        return started;
    }

    public void a(boolean value) {
        started = value;
    }
}
