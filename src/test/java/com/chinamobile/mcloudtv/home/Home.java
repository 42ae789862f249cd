package com.chinamobile.mcloudtv.home;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.mcloudtv.Finger;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.phone.activity.CreateFamilyCloudActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;

/** Test support for the home area: family clouds made through the create screen, and server calls. */
public final class Home {

    private static final MediaType JSON = MediaType.parse("application/json");

    private Home() {
    }

    /** Creates a family cloud on the create screen and returns it once the screen made it current. */
    public static FamilyCloud createCloud(String name) {
        // Cleared first so the wait below can only be met by the cloud this screen creates, not
        // one left by an earlier login or create.
        CommonUtil.setFamilyCloud(null);
        CreateFamilyCloudActivity a = Robolectric.buildActivity(CreateFamilyCloudActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.create_family_cloud_name)).setText(name);
        click(a.findViewById(R.id.create_family_cloud_btn));
        // The cloud is created through the server, so the tap returns before it exists; this polls
        // until the screen stores it.
        TestServer.waitFor(() -> CommonUtil.getFamilyCloud() != null);
        return CommonUtil.getFamilyCloud();
    }

    /** Taps a view as a finger does (see Finger). */
    public static void click(View v) {
        Finger.tap(v);
    }

    /** Opens the home screen's drawer with its title button and returns the view with the id in the row of the named family. */
    static View drawerRow(MainActivity home, String name, int id) {
        DrawerLayout drawer = home.findViewById(R.id.activity_na);
        // The title button is tapped only while the drawer is closed, so an already open drawer is
        // left as it is.
        if (!drawer.isDrawerOpen(home.findViewById(R.id.main_left_view))) click(home.findViewById(R.id.ll_main_title_left));
        ViewGroup list = home.findViewById(R.id.main_left_list);
        // The drawer opens a moment after the tap and slides in as the window draws its frames (Robolectric lays
        // windows out but doesn't draw them), then lists the families from the server.
        View window = home.getWindow().getDecorView();
        // Every poll draws into this one ARGB_8888 frame, sized to the laid-out window at 4 bytes
        // a pixel; 480 x 800 takes 1,536,000 bytes. A window with zero width or height makes
        // createBitmap throw.
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // This is a one-slot array because the lambda can't assign a local variable.
        View[] found = new View[1];
        TestServer.waitFor("no family " + name + " in the open drawer", () -> {
            // Each poll moves the main looper's clock on by 100 ms, so the delayed open and each
            // slide step get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            window.draw(new Canvas(frame));
            found[0] = row(list, name, id);
            // The wait needs both the row and a fully open drawer, so a row seen in mid-slide
            // isn't returned yet.
            return found[0] != null && drawer.isDrawerOpen(home.findViewById(R.id.main_left_view));
        });
        return found[0];
    }

    private static View row(ViewGroup list, String name, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            TextView title = item.findViewById(R.id.family_name);
            // Only items that hold a member view count as family rows. This returns null when the
            // matching row has no view with the id.
            if (item.findViewById(R.id.family_cloud_member) != null && name.equals(title.getText().toString())) return item.findViewById(id);
        }
        return null;
    }

    /** Calls a stand-in server interface as the account; body is JSON without the account. */
    static JsonObject call(String account, String name, String body) {
        // The account and body are pasted in as they are, so they must already be valid JSON text.
        // An empty body leaves just {"commonAccountInfo":{...}}.
        String json = "{\"commonAccountInfo\":{\"account\":\"" + account + "\",\"accountType\":1}" + (body.isEmpty() ? "" : "," + body) + "}";
        try {
            String rsp = new OkHttpClient().newCall(new Request.Builder().url(Constant.SERVER + name)
                    .post(RequestBody.create(JSON, json)).build()).execute().body().string();
            return new JsonParser().parse(rsp).getAsJsonObject();
        } catch (java.io.IOException e) {
            // I/O failures become an AssertionError, so callers need no throws clause and the test
            // fails at the call.
            throw new AssertionError(e);
        }
    }

    /** Uploads a small picture into the cloud's root through the server's upload interface and host; a place is "country", "province", "city". */
    static void uploadPicture(String account, String cloudID, String name, String... place) {
        byte[] bytes = {1, 2, 3};
        // The place must be empty or have at least three entries; one or two entries throw
        // ArrayIndexOutOfBoundsException.
        String where = place.length == 0 ? "" : ",\"country\":\"" + place[0] + "\",\"province\":\"" + place[1] + "\",\"city\":\"" + place[2] + "\"";
        // contentSize 3 matches the three bytes posted below.
        JsonObject r = call(account, "getFileUploadURL", "\"cloudID\":\"" + cloudID
                + "\",\"uploadContentList\":[{\"contentName\":\"" + name + "\",\"contentSize\":3" + where + "}]");
        // The server only hands back a redirection URL; the bytes are posted to that URL in a
        // second request.
        String url = r.getAsJsonObject("uploadResult").get("redirectionUrl").getAsString();
        try {
            new OkHttpClient().newCall(new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).build()).execute().close();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Cloud IDs the account belongs to, as the server lists them. */
    static String clouds(String account) {
        // This reads only the first page of up to 100 clouds, as raw JSON text that callers search
        // with contains.
        return call(account, "queryFamilyCloud", "\"pageInfo\":{\"pageNum\":1,\"pageSize\":100}").get("familyCloudList").toString();
    }
}
