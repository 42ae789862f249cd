// Stand-in for the bundled analytics SDK's JsonUtils (part missing from the tree): nested maps
// become nested JSON objects.
package com.calnenix.mobile.analytics;

import java.util.Map;

import org.json.JSONObject;

class JsonUtils {
    static JSONObject toJson(Map<String, Object> map) {
        return new JSONObject(map);
    }
}
