// Stand-in for the bundled analytics SDK's WTOptStringUtils (part missing from the tree).
package com.calnenix.mobile.analytics;

import java.util.HashMap;
import java.util.Map;

class WTOptStringUtils {
    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Custom event data as sent: entries with an empty key are dropped and null values become "".
     */
    static Map<String, String> prepareCustomData(Map<String, String> data) {
        Map<String, String> result = new HashMap<String, String>();
        if (data != null) {
            for (Map.Entry<String, String> e : data.entrySet()) {
                if (!isEmpty(e.getKey())) {
                    result.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
        }
        return result;
    }
}
