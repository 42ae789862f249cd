/*
 * Creates the threads for PhotoDemoAct's photo work. Each one is named "th for photo" and marked
 * daemon.
 */
package org.opencv.admin.ui;

import java.util.concurrent.ThreadFactory;

class PhotoDemoAct$6 implements ThreadFactory {
    final PhotoDemoAct activity;

    PhotoDemoAct$6(PhotoDemoAct act) {
        this.activity = act;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "th for photo");
        // A daemon thread does not keep the JVM running once all other threads have ended.
        thread.setDaemon(true);
        return thread;
    }
}
