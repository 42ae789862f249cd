// Stand-in for the bundled analytics SDK's WTTask (part missing from the tree): a unit of work run
// by WTDataCollector.addTaskAsync. onStarted is called once runTask has returned, marking the
// task as having run.
package com.calnenix.mobile.analytics;

abstract class WTTask {
    protected abstract Object runTask() throws Exception;

    protected void onStarted() {
    }

    /** True: runs on the collector's worker thread; false: runs on the caller's thread. */
    protected boolean runsInBackground() {
        return false;
    }
}
