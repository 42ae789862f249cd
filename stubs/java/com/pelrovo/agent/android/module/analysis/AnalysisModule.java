// Stand-in for the Pelrovo APM agent's AnalysisModule (not served): page resume/pause hooks, which record nothing here.
package com.pelrovo.agent.android.module.analysis;

public class AnalysisModule {

    public static void onResume() {
    }

    public static void onPause() {
    }
}
