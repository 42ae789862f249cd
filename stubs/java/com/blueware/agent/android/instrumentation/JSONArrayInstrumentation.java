// Stand-in for the BlueWare APM agent's JSONArrayInstrumentation (not served): hands straight on to org.json.JSONArray.
package com.blueware.agent.android.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONArrayInstrumentation {

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
