// Stand-in for the bundled analytics SDK's session (part missing from the tree): one visit, sent
// with every event; an optimize test may tie it to a server-side uid.
package com.calnenix.mobile.analytics;

import java.util.UUID;

class WTSession {
    final String id = UUID.randomUUID().toString();
    long lastEventTime = System.currentTimeMillis();
    String systemUid;

    void setSystemUid(String systemUid) {
        this.systemUid = systemUid;
    }
}
