package com.chinamobile.mcloudtv.home;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void bottomTabsSwitchThePages() {
        TestServer.login("13800000501");
        Home.createCloud("Tabs");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.main_view_page);
        int[][] tabs = {{R.id.discovery_layout, 2}, {R.id.info_layout, 1}, {R.id.personal_layout, 3}, {R.id.album_layout, 0}};
        for (int[] tab : tabs) {
            Home.click(a.findViewById(tab[0]));
            assertEquals(tab[1], pager.getCurrentItem());
        }
    }

    @Test
    public void timelineTabShowsTheCloudsRecentUploads() {
        TestServer.login("13800000502");
        FamilyCloud cloud = Home.createCloud("Timeline");
        Home.uploadPicture("13800000502", cloud.getCloudID(), "beach.jpg");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Home.click(a.findViewById(R.id.info_layout));
        View recent = a.findViewById(R.id.rl_recent_upload);
        TestServer.waitFor(() -> recent.getVisibility() == View.VISIBLE);
        IRecyclerView list = a.findViewById(R.id.rv_recent_upload);
        assertEquals(1, list.getIAdapter().getItemCount());
    }
}
