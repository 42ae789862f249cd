/*
 * Waits until every factor of a list of tests is ready, then reports the tests through
 * completeBlock. executeTask subscribes to each factor, keeps the ones not yet ready in
 * pendingFactors and counts them. Each factor notification then goes to update, which drops a
 * ready factor from the list and reports completion when the count reaches zero. Both methods are
 * synchronized so that a notification cannot interleave with the initial count.
 */
package com.calnenix.mobile.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Task for waiting for factors to download.
 */
class WTOptTaskWaitForFactorDownloads extends WTOptTask implements Observer {
    private boolean cancelled = false;
    private List<WTOptFactor> pendingFactors = new ArrayList<WTOptFactor>();
    /**
     * Number of factors still awaited; it rises and falls with pendingFactors, and completion
     * fires when it reaches zero.
     */
    private int pendingCount = 0;
    protected List<WTOptTest> tests = null;
    protected ICompletionCallback callback = null;

    /**
     * @hide
     */
    protected interface ICompletionCallback
    {
        /**
         * The task has finished downloading all the factors it was waiting for.
         * @param tests - The collection of tests that were waiting for downloads.
         * @param errorMessage - null if no error, error message string otherwise.
         */
        void completeBlock(List<WTOptTest> tests, String errorMessage);
    }

    @Override
    protected Object runTask() throws Exception {
        return executeTask();
    }

    /**
     * Constructor.
     */
    protected WTOptTaskWaitForFactorDownloads() {
        // do nothing
    }

    @Override
    protected void cancel() {
        super.cancel();

        this.cancelled = true;
    }

    protected synchronized Void executeTask() throws Exception {
        if (!this.cancelled) {
            if (this.tests != null) {
                for (WTOptTest test : this.tests) {
                    for (WTOptFactor factor : test.factors) {
                        // The observer is registered before readiness is checked, so a factor that
                        // becomes ready in between still notifies this task; factors that are
                        // already ready are detached again at once.
                        factor.addObserver(this);
                        if (!factor.isReady()) {
                            this.pendingCount++;
                            this.pendingFactors.add(factor);
                        } else {
                            factor.deleteObserver(this);
                        }
                    }
                }
            }

            // With nothing pending, for example null tests or all factors already ready,
            // completion is reported here with no error.
            if (this.pendingCount == 0) {
                if (this.callback != null) {
                    this.callback.completeBlock(this.tests, null);
                }
                clearObservers();
            }
        }

        return null;
    }

    @Override
    public synchronized void update(Observable observable, Object data) {
        // The notification argument is expected to be the factor itself.
        WTOptFactor factor = (WTOptFactor)data;

        // remove returns false for a factor not in the list, so a repeated or stray notification
        // cannot lower the count twice.
        if (factor.isReady() && this.pendingFactors.remove(factor)) {
            factor.deleteObserver(this);
            this.pendingCount--;

            if (this.pendingCount == 0) {
                if (this.callback != null) {
                    this.callback.completeBlock(this.tests, null);
                }

                clearObservers();
            }
        }
    }

    private void clearObservers() {
        for (WTOptFactor factor : this.pendingFactors) {
            factor.deleteObserver(this);
        }
    }

    @Override
    protected boolean canRunConcurrently() {
        return true;
    }

}
