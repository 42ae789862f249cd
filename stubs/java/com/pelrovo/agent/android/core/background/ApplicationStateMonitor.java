// Stand-in for the Pelrovo APM agent's ApplicationStateMonitor (not served): screen start/stop hooks, which record nothing here.
package com.pelrovo.agent.android.core.background;

public class ApplicationStateMonitor {

    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted() {
    }

    public void activityStopped() {
    }
}
