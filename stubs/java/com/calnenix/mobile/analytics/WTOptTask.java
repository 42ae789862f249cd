// Stand-in for the bundled analytics SDK's WTOptTask (part missing from the tree): base of the
// optimize tasks.
package com.calnenix.mobile.analytics;

abstract class WTOptTask extends WTTask {
    /** Set by the caller when the task must run even if it ran recently. */
    protected boolean forceRun = false;

    protected void cancel() {
    }

    protected boolean canRunConcurrently() {
        return false;
    }
}
