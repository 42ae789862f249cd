// Stand-in for the Lelink (hpplay) casting SDK's StatisticsReporter (SDK part, not served): usage
// events are only logged, nothing is reported.
package com.hpplay.statistics;

import com.hpplay.utils.LeLog;

import java.util.Map;

public class StatisticsReporter {

    public static void onEvent(String event, Map params) {
        LeLog.d("StatisticsReporter", event);
    }
}
