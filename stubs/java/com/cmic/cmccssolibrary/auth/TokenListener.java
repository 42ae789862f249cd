// Stand-in for the CMCC one-tap sign-in SDK's TokenListener (not served): the callback that gets each auth result as JSON.
package com.cmic.cmccssolibrary.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject jsonObject);
}
