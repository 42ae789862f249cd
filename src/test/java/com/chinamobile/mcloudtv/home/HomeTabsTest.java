package com.chinamobile.mcloudtv.home;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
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
}
