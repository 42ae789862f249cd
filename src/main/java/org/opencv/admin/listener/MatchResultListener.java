/*
 * Counts reported match results and calls onMatchFail once the count reaches the configured
 * number.
 */
package org.opencv.admin.listener;

import java.util.ArrayList;

public class MatchResultListener {
    private int matchCount;
    private ArrayList<String> matchedResults;
    private OnMatchListener matchListener;

    public MatchResultListener(int matchCount, OnMatchListener listener) {
        this.matchCount = matchCount;
        this.matchListener = listener;
        matchedResults = new ArrayList<>();
    }

    public synchronized void update(String matchedResult) {
        matchedResults.add(matchedResult);
        // Equality means the listener fires once: with matchCount 3 the third update fires and a
        // fourth does not, until clean() empties the list.
        if (matchedResults.size() == matchCount) {
            matchListener.onMatchFail();
        }
    }

    public void clean() {
        if (matchedResults != null) {
            matchedResults.clear();
        }
    }

    public interface OnMatchListener {
        void onMatchFail();
    }

}
