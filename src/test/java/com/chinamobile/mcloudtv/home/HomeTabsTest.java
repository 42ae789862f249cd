/*
 * Exercises the home screen's navigation against the test server. Each test logs in its own
 * account and creates a family cloud before building MainActivity. The tests check that the bottom
 * tabs move the ViewPager and that the title icons start the scanner and the AI screen. They also
 * check that a scanned code which is not a TV shows a tip that its OK button closes. Finally, they
 * check that the timeline shows a recent upload with its city, and that the discovery tab lists an
 * advert added on the server.
 */
package com.chinamobile.mcloudtv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.AdvertInfoBean;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.phone.activity.AIScreenSettingActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.adapter.NewActivityAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void bottomTabsSwitchThePages() {
        TestServer.login("13800000501");
        Home.createCloud("Tabs");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.main_view_page);
        // Each pair is a tab view ID and the page index that tab must select. Consecutive entries
        // differ, so every tap after the first has to move the pager.
        int[][] tabs = {{R.id.discovery_layout, 2}, {R.id.info_layout, 1}, {R.id.personal_layout, 3}, {R.id.album_layout, 0}};
        for (int[] tab : tabs) {
            Home.click(a.findViewById(tab[0]));
            assertEquals(tab[1], pager.getCurrentItem());
        }
    }

    @Test
    public void homeTitleOpensTheScannerAndTheAiScreen() {
        TestServer.login("13800000504");
        Home.createCloud("Title");
        // Grants the camera permission to the application before the home screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(a).getNextStartedActivity() != null) ;
        View bar = a.findViewById(R.id.top_title_bar);
        Home.click(bar.findViewById(R.id.right_icon_iv));
        // The camera icon in the title bar starts the scanner.
        assertEquals(CaptureActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Home.click(bar.findViewById(R.id.right_added_icon_iv));
        // The second icon in the title bar starts the AI screen.
        assertEquals(AIScreenSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanButtonOffersTheTvLoginScanner() {
        TestServer.login("13800000505");
        Home.createCloud("Scan");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(a).getNextStartedActivity() != null) ;
        Home.click(a.findViewById(R.id.iv_main_title_right_scan));
        // The scan icon opens a popup window. Its TV-login row starts the scanner.
        Home.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_login_tv));
        assertEquals(CaptureActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scannedCodeThatIsNoTvShowsATipWhoseOkClosesIt() throws Exception {
        TestServer.login("13800000506");
        Home.createCloud("Tip");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(a).getNextStartedActivity() != null) ;
        Home.click(a.findViewById(R.id.top_title_bar).findViewById(R.id.right_icon_iv));
        // The scanner is built from the intent the home screen actually started, so its result can
        // later be delivered against that same intent.
        Intent scan = shadowOf(a).getNextStartedActivity();
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // the camera sees a shop's code, not a TV's
        BitMatrix code = new QRCodeWriter().encode("https://example.invalid/shop", BarcodeFormat.QR_CODE, 200, 200);
        // The frame has the size of a 240 by 240 YUV 4:2:0 image: 57600 luminance bytes plus half
        // as many again, 86400 in all. Filling it with 255 makes the luminance plane white.
        byte[] frame = new byte[240 * 240 * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // Each dark module of the 200 by 200 code becomes a black luminance byte, shifted 20
        // pixels right and down so a white border surrounds it. Row y therefore starts at index
        // (y+20)*240+20.
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) if (code.get(x, y)) frame[(y + 20) * 240 + x + 20] = 0;
        // handleFrame must report that it decoded the frame.
        assertTrue(camera.handleFrame(frame, 240, 240));
        // Robolectric does not carry a finished activity's result back to its caller, so the
        // scanner's result code and intent are handed to the home screen by hand.
        shadowOf(a).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // The tip shows the decoded text itself.
        assertEquals("https://example.invalid/shop", ((TextView) tip.findViewById(R.id.msg)).getText().toString());
        Home.click(tip.findViewById(R.id.ok));
        assertFalse(tip.isShowing());
    }

    @Test
    public void timelineTabShowsTheCloudsRecentUploads() {
        TestServer.login("13800000502");
        FamilyCloud cloud = Home.createCloud("Timeline");
        // Uploads the picture straight through the server, with a place, before the home screen is
        // built, so the first timeline load includes it.
        Home.uploadPicture("13800000502", cloud.getCloudID(), "beach.jpg", "China", "Guangdong", "Shenzhen");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Home.click(a.findViewById(R.id.info_layout));
        View recent = a.findViewById(R.id.rl_recent_upload);
        // Waits for the recent-upload section to become visible before the list is read.
        TestServer.waitFor(() -> recent.getVisibility() == View.VISIBLE);
        IRecyclerView list = a.findViewById(R.id.rv_recent_upload);
        // The recent list holds exactly the one uploaded picture.
        assertEquals(1, list.getIAdapter().getItemCount());
        // the photo's place shows as a city cell once the window lays the header out
        IRecyclerView places = a.findViewById(R.id.rv_location_album);
        // Cells exist only after layout, so on each poll the laid-out children are searched for
        // the city cell.
        TestServer.waitFor(() -> {
            for (int i = 0; i < places.getChildCount(); i++) {
                TextView city = places.getChildAt(i).findViewById(R.id.tv_city_name);
                if (city != null && "Shenzhen".equals(city.getText().toString())) return true;
            }
            return false;
        });
    }

    @Test
    public void discoveryTabListsTheServersActivities() {
        TestServer.login("13800000503");
        Home.createCloud("Discovery");
        // "3014" is the slot the discovery tab asks for its activity tiles.
        String id = Home.call("13800000503", "admin/addAdvert", "\"positionCode\":\"3014\",\"imgUrl\":\"http://example.invalid/squirrel.png\"")
                .get("id").getAsString();
        // The advert is added before the home screen is built, so the discovery tab's request can
        // return it.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Home.click(a.findViewById(R.id.discovery_layout));
        // The discovery list may exist only after the tab opens, so it is awaited before its
        // adapter is read.
        TestServer.waitFor(() -> a.findViewById(R.id.discovery_list) != null);
        NewActivityAdapter tiles = (NewActivityAdapter) ((IRecyclerView) a.findViewById(R.id.discovery_list)).getIAdapter();
        TestServer.waitFor(() -> {
            // Matches a tile by the ID the server returned when the advert was added.
            for (AdvertInfoBean.AdvertInfosBean tile : tiles.getData()) if (id.equals(tile.getId())) return true;
            return false;
        });
        // the printing tile's web page loads
        assertTrue(TestServer.web(Constant.PRINTING_URL, null).contains("冲印专区"));
    }
}
