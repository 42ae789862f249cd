// Stand-in for the bundled analytics SDK's event sender (part missing from the tree): posts
// batches of queued events as a JSON array to <wt_dc_collection_url_base>event.
package com.calnenix.mobile.analytics;

import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class WTEventSender {
    private final SendWindow sendWindow;
    private final WTCoreHttpClient httpClient = new WTCoreHttpClient();

    WTEventSender(SendWindow sendWindow) {
        this.sendWindow = sendWindow;
    }

    SendWindow getSendWindow() {
        return sendWindow;
    }

    /** True when the server took the batch; false leaves it to be sent again. */
    boolean send(List<JSONObject> batch) {
        if (batch.isEmpty() || !sendWindow.isOk()) {
            return false;
        }
        try {
            URL url = new URL(WTCoreConfigSetting.COLLECTION_URL_BASE.getParsedValue() + "event");
            httpClient.postData(url, new JSONArray(batch).toString().getBytes("UTF-8"), "application/json", false);
            return true;
        } catch (WTCoreEventSendDataException e) {
            // Refused by the server: sending it again would be refused again.
            return true;
        } catch (Exception e) {
            WTLog.e("Events not sent: " + e.getMessage());
            return false;
        }
    }
}
