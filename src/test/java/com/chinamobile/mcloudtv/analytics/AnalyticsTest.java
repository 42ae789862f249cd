/*
 * Checks two behaviours of the analytics SDK through the test server's admin endpoints. First,
 * events sent after login are tied to the user id. Second, a test posted to the server sets the
 * text of the WTOptButton it names. Both tests poll, because the SDK's traffic is not awaited
 * here. Each test uses its own phone number, so events from other users on the same server are
 * filtered out.
 */
package com.chinamobile.mcloudtv.analytics;

import static org.junit.Assert.assertEquals;

import com.calnenix.mobile.analytics.WTDataCollector;
import com.calnenix.mobile.analytics.WTOptButton;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.utils.WebtrendUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Usage events and A/B tests of the analytics SDK against the stand-in collector. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void loginIsRecordedAndLaterEventsCarryTheUser() {
        TestServer.ensureStarted();
        WebtrendUtils.getInstance().init(RuntimeEnvironment.getApplication(), "13800000021");
        WebtrendUtils.getInstance().collectUserInfo();
        WTDataCollector.getInstance().onButtonClick("home/upload", "upload", "click", Collections.<String, String>emptyMap());
        // Expects exactly two events for this user: the login record from collectUserInfo, then
        // the button click, in that order.
        TestServer.waitFor(() -> events("13800000021").size() == 2);
        JsonArray mine = events("13800000021");
        assertEquals("login", mine.get(0).getAsJsonObject().get("path").getAsString());
        assertEquals("home/upload", mine.get(1).getAsJsonObject().get("path").getAsString());
    }

    @Test
    public void testDefinedOnTheServerChangesTheViewItNames() {
        TestServer.ensureStarted();
        // Uses unquoted keys and single quotes, which Gson's lenient JsonParser accepts. The
        // factor's value is itself a JSON string that gives uploadButton its normal text.
        JsonObject test = new JsonParser().parse("{params:{guid:'g-1',testAlias:'upload-text',r_runID:7},"
                + "body:{factors:[{name:'label',operation:0,value:'[{\"uploadButton\":{\"buttonText\":{\"normal\":\"Back up now\"},\"keyPaths\":{}}}]'}]}}").getAsJsonObject();
        post("admin/addOptTest", test);
        WebtrendUtils.getInstance().init(RuntimeEnvironment.getApplication(), "13800000022");
        // The test definition arrives after init, so a fresh button is polled until its text
        // matches the configured value.
        TestServer.waitFor(() -> "Back up now".equals(new WTOptButton(RuntimeEnvironment.getApplication(), "uploadButton").getText().toString()));
        // A button name that no test defines gets empty text.
        assertEquals("", new WTOptButton(RuntimeEnvironment.getApplication(), "otherButton").getText().toString());
    }

    /** Events the collector recorded for the user, oldest first. */
    private static JsonArray events(String userId) {
        JsonArray mine = new JsonArray();
        // admin/events returns every user's events. Entries without a userId are skipped.
        for (JsonElement e : post("admin/events", new JsonObject()).getAsJsonArray("events")) {
            JsonElement user = e.getAsJsonObject().get("userId");
            if (user != null && userId.equals(user.getAsString())) {
                mine.add(e);
            }
        }
        return mine;
    }

    private static JsonObject post(String path, JsonObject body) {
        try {
            String answer = new OkHttpClient().newCall(new Request.Builder().url(Constant.SERVER + path)
                    .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute().body().string();
            return new JsonParser().parse(answer).getAsJsonObject();
        } catch (IOException e) {
            // Turns IOException into an AssertionError, so callers, including waitFor lambdas,
            // need no throws clause.
            throw new AssertionError(e);
        }
    }
}
