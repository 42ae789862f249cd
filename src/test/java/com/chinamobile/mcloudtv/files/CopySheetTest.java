/*
 * Checks that a file can be copied into a folder from two places: the Files tab and batch manage
 * of a folder. Both paths end in copyInto, which uses the copy sheet and the SelectCatalogActivity
 * picker. Robolectric does not route results between separately built activities, so copyInto
 * passes the picker's result to the starting activity by hand. holds() polls the server to confirm
 * each copy.
 */
package com.chinamobile.mcloudtv.files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.phone.activity.BatchManagementActivity;
import com.chinamobile.mcloudtv.phone.activity.CheckCatalogActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.activity.SelectCatalogActivity;
import com.chinamobile.mcloudtv.phone.fragment.FileFragment;
import com.google.gson.JsonArray;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CopySheetTest {

    /** Taps 文件夹 on the open copy sheet, then the folder's row on the picker it opens, and hands the pick back. */
    private static void copyInto(Activity from, String folder) {
        // The copy sheet is the latest popup, and its texts must match this exact order.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(Arrays.asList("复制到", "文件夹", "电视", "取消"), Files.texts(sheet.getContentView()));
        Files.click(sheet.getContentView().findViewById(R.id.tv_add_to_album));
        // The picker was started for a result, so it is built from that same intent.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        SelectCatalogActivity picker = Robolectric.buildActivity(SelectCatalogActivity.class, started.intent).setup().get();
        TestServer.waitFor(() -> Files.shown(picker).contains(folder));
        Files.click(Files.row(picker.findViewById(R.id.recycler_view), folder));
        // Passes the picker's result code and intent back to the starting activity as the system
        // would.
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Scans the catalog's contents for an exact name match, and returns false when the catalog is
     * empty.
     */
    private static boolean holds(String catalogID, String name) throws Exception {
        JsonArray contents = Files.contents(catalogID);
        for (int i = 0; i < contents.size(); i++) {
            if (name.equals(contents.get(i).getAsJsonObject().get("contentName").getAsString())) return true;
        }
        return false;
    }

    @Test
    public void copiesAFileIntoAFolderFromTheFilesTabAndFromBatchManage() throws Exception {
        FamilyCloud cloud = Files.cloud("13800000441");
        String docs = Files.folder("Docs");
        String trips = Files.folder("Trips");
        // The cloud ID is used as the catalog ID, so the file lands at the cloud's root beside the
        // two folders.
        Files.put(cloud.getCloudID(), "plan.txt", new byte[]{1, 2, 3});

        // the Files tab: the file's ··· button, 复制到, then 文件夹 and Docs
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taps the "文件" entry in the pager indicator's first child to switch to the Files tab.
        Files.click(Files.row((ViewGroup) ((ViewGroup) main.findViewById(R.id.viewpager_indercat)).getChildAt(0), "文件"));
        ViewPager pages = main.findViewById(R.id.cloud_home_view_page);
        // get() throws when no FileFragment exists, which stops the test there.
        ViewGroup files = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FileFragment)
                .findFirst().get().getView().findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> {
            // Each poll draws a frame, because the pager scrolls to the tapped tab only as it is
            // drawn. The third page is reached when scrollX equals twice the width, for example
            // 1440 for a width of 720.
            Files.frame(main);
            return pages.getScrollX() == 2 * pages.getWidth() && Files.row(files, "plan.txt") != null;
        });
        // The row is looked up again after the first tap, because the list may bind a new view for
        // it.
        Files.click(Files.row(files, "plan.txt").findViewById(R.id.ll_option_trigger));
        Files.click(Files.row(files, "plan.txt").findViewById(R.id.ll_copyto));
        copyInto(main, "Docs");
        TestServer.waitFor(() -> holds(docs, "plan.txt"));

        // batch manage of Docs: tick the file, its copy button, then 文件夹 and Trips
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CheckCatalogActivity.class)
                .putExtra(FileFragment.CATALOGID, docs).putExtra(FileFragment.CATALOG_NAME, "Docs")
                .putExtra(FileFragment.ROOT_CATALOGID, cloud.getCloudID());
        CheckCatalogActivity folder = Robolectric.buildActivity(CheckCatalogActivity.class, open).setup().get();
        TestServer.waitFor(() -> Files.shown(folder).contains("plan.txt"));
        Files.click(folder.findViewById(R.id.right_icon_iv));
        // The menu the right icon opens is the latest popup; 批量管理 in it starts batch manage for a
        // result.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Files.click(Files.row(menu.getContentView().findViewById(R.id.root_ll), "批量管理"));
        Intent batchIntent = shadowOf(folder).getNextStartedActivityForResult().intent;
        BatchManagementActivity batch = Robolectric.buildActivity(BatchManagementActivity.class, batchIntent).setup().get();
        ViewGroup rows = batch.findViewById(R.id.act_selete_picture_recycleview);
        TestServer.waitFor(() -> Files.row(rows, "plan.txt") != null);
        // Ticks the file's row before the copy button is tapped.
        Files.click(Files.row(rows, "plan.txt").findViewById(R.id.ll_option_trigger));
        Files.click(batch.findViewById(R.id.act_selete_picture_copy_ll));
        copyInto(batch, "Trips");
        TestServer.waitFor(() -> holds(trips, "plan.txt"));
    }
}
