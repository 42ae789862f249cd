/*
 * Checks pull-to-refresh on the home screen. One album exists when MainActivity opens, and a
 * second is then added on the server. A simulated downward drag on the refresh layout must reload
 * the list so that both album names appear in bound rows.
 */
package com.chinamobile.mcloudtv.stubs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.data.Data;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.home.adapter.HomeListAdapter;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshListTest {

    /**
     * Creates an album with no photos in the current family cloud, which must already be set.
     */
    private static void album(String name) throws Exception {
        JsonObject q = new JsonObject();
        q.addProperty("cloudID", CommonUtil.getFamilyCloud().getCloudID());
        q.addProperty("photoName", name);
        Data.call("createCloudPhoto", q);
    }

    private static void touch(View v, int action, float y) {
        // Builds a single-pointer event at x = 100 and the given y, with down and event times both
        // now and no meta state.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void pullingTheAlbumListDownReloadsAndBindsIt() throws Exception {
        Data.folder("13800000621");
        album("Trip");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(() -> a.findViewById(R.id.refresh_layout) != null);
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Waits until an adapter is attached and holds exactly the one album created before the
        // screen opened.
        TestServer.waitFor(() -> list.getAdapter() != null && ((HomeListAdapter) list.getAdapter()).getData().size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the first refresh's header settles

        album("Party");   // another member adds an album
        // Drags from y 100 to 1500 in two moves, 1400 pixels down in all, then releases at the
        // bottom.
        touch(refresh, MotionEvent.ACTION_DOWN, 100);
        touch(refresh, MotionEvent.ACTION_MOVE, 400);
        touch(refresh, MotionEvent.ACTION_MOVE, 1500);
        touch(refresh, MotionEvent.ACTION_UP, 1500);
        TestServer.waitFor(() -> ((HomeListAdapter) list.getAdapter()).getData().size() == 2);
        shadowOf(Looper.getMainLooper()).idle();   // the window lays the new rows out
        // Adapter positions count header rows first, so data row i sits at header + i.
        int header = ((HomeListAdapter) list.getAdapter()).getHeaderLayoutCount();
        // The names are gathered in a set, so the result does not depend on the order the albums
        // are listed in.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(header + i);   // the window shows a row or two: each is scrolled into view
            shadowOf(Looper.getMainLooper()).idle();
            names.add(((TextView) list.findViewHolderForAdapterPosition(header + i).itemView.findViewById(R.id.tv_album_name)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("Trip", "Party")), names);
    }
}
