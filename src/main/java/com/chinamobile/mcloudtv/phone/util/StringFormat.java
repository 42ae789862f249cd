package com.chinamobile.mcloudtv.phone.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds results in the one-tap sign-in SDK's JSON form.
 */
public class StringFormat {

    /** {"resultCode": code, "desc": desc}. */
    public static JSONObject getLoginResult(String resultCode, String desc) {
        JSONObject json = new JSONObject();
        // put cannot fail with these literal keys and string values. A null value leaves its key
        // out.
        try {
            json.put("resultCode", resultCode);
            json.put("desc", desc);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
