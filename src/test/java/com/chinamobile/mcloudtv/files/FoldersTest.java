/*
 * Robolectric tests that drive the app's folder screens against the test server: picking a folder,
 * creating one, renaming and deleting one, previewing a picture inside one, and reacting to an
 * upload refused for the login. Each test first sets up a cloud and its folders on the server
 * through the Files helpers, then builds each screen through its full lifecycle. Screen-to-screen
 * traffic is done by hand: the intent a screen started is taken from its shadow, the next screen
 * is built from that intent, and the result is passed back with receiveResult. Data that loads
 * asynchronously is awaited with TestServer.waitFor before any assertion depends on it.
 */
package com.chinamobile.mcloudtv.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.mcloudtv.Finger;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudCatalogInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.phone.activity.CheckCatalogActivity;
import com.chinamobile.mcloudtv.phone.activity.FilePreviewActivity;
import com.chinamobile.mcloudtv.phone.activity.ModifyCatalogActivity;
import com.chinamobile.mcloudtv.phone.activity.ModifyPhotoNameActivity;
import com.chinamobile.mcloudtv.phone.activity.SelectCatalogActivity;
import com.chinamobile.mcloudtv.phone.fragment.FileFragment;
import com.google.gson.JsonArray;

import cn.weldabex.updownloadlib.beans.UploadInfoBean;
import cn.weldabex.updownloadlib.upload.UploadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    /**
     * Builds the folder picker with an empty CATALOG_ID extra and runs it through setup, so it is
     * created, started and resumed before the test touches it.
     */
    private static SelectCatalogActivity selectCatalog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCatalogActivity.class);
        intent.putExtra(SelectCatalogActivity.CATALOG_ID, "");
        return Robolectric.buildActivity(SelectCatalogActivity.class, intent).setup().get();
    }

    /** Opens a folder of the cloud's file list, as a tap on its tile does. */
    private static CheckCatalogActivity openFolder(FamilyCloud cloud, String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckCatalogActivity.class);
        intent.putExtra(FileFragment.CATALOGID, id);
        intent.putExtra(FileFragment.CATALOG_NAME, name);
        // ROOT_CATALOGID is the id of the cloud returned by Files.cloud, which ties the opened
        // folder to the cloud the test created.
        intent.putExtra(FileFragment.ROOT_CATALOGID, cloud.getCloudID());
        return Robolectric.buildActivity(CheckCatalogActivity.class, intent).setup().get();
    }

    /** Opens the folder screen's menu, taps its edit entry and opens the edit screen it starts. */
    private static ModifyCatalogActivity editFolder(CheckCatalogActivity folder) {
        Files.click(folder.findViewById(R.id.right_icon_iv));
        // The menu is a PopupWindow rather than a view of the activity, so it is reached through
        // the application shadow's latest popup, not through findViewById on the folder screen.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        Files.click(Files.row(menu.getContentView().findViewById(R.id.root_ll), "编辑文件夹"));
        // peekNextStartedActivityForResult leaves the intent in the shadow's queue;
        // renamesAndDeletesAFolder later takes it out with getNextStartedActivityForResult, so it
        // can hand the edit screen's result back to the folder screen.
        Intent started = shadowOf(folder).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ModifyCatalogActivity.class, started).setup().get();
    }

    /** Texts on the activity's window as its own layout shows them (waitFor lets the window lay out). */
    private static java.util.List<String> shown(Activity a) {
        return Files.texts(a.getWindow().getDecorView());
    }

    /** Types each name on the name screen the activity opened and taps its save button; the last one is kept. */
    private static void answerName(Activity a, String... names) {
        ShadowActivity shadow = shadowOf(a);
        // getNextStartedActivityForResult removes the intent from the queue, so a later call sees
        // only screens started after this one.
        Intent started = shadow.getNextStartedActivityForResult().intent;
        ModifyPhotoNameActivity screen = Robolectric.buildActivity(ModifyPhotoNameActivity.class, started).setup().get();
        for (int i = 0; i < names.length; i++) {
            ((EditText) screen.findViewById(R.id.modify_photo_dialog_edit)).setText(names[i]);
            Files.click(screen.findViewById(R.id.right_title_tv));
            // Only the last name may close the screen: with "Re:cipes" then "Recipes", the first
            // pass expects isFinishing false and the second expects true.
            assertEquals(i == names.length - 1, screen.isFinishing());
        }
        // Delivers the name screen's result to the activity that opened it, which is what makes
        // that activity act on the typed name.
        shadow.receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void browsesTheCloudFoldersAndPicksOne() throws Exception {
        Files.cloud("13800000411");
        String docs = Files.folder("Docs");
        Files.folder("Trips");
        SelectCatalogActivity a = selectCatalog();
        // The list comes from the server asynchronously, so the test waits until one name is shown
        // and then checks the other without waiting.
        TestServer.waitFor(() -> shown(a).contains("Trips"));
        assertTrue(shown(a).contains("Docs"));

        Files.click(Files.row(a.findViewById(R.id.recycler_view), "Docs"));
        assertTrue(a.isFinishing());
        // The picked folder comes back as a serializable CloudCatalogInfo under SELECTED_CATALOG,
        // and its id must match the id Files.folder returned.
        CloudCatalogInfo picked = (CloudCatalogInfo) shadowOf(a).getResultIntent().getSerializableExtra(SelectCatalogActivity.SELECTED_CATALOG);
        assertEquals(docs, picked.getCatalogID());
    }

    @Test
    public void createsAFolderFromTheNameScreen() throws Exception {
        Files.cloud("13800000412");
        SelectCatalogActivity a = selectCatalog();
        Files.click(a.findViewById(R.id.btn_create_catalog));
        answerName(a, "Re:cipes", "Recipes");   // a colon is refused and the screen stays open
        TestServer.waitFor(() -> shown(a).contains("Recipes"));
        // Exactly one folder on the server shows that the refused name created nothing.
        JsonArray folders = Files.folders();
        assertEquals(1, folders.size());
        assertEquals("Recipes", folders.get(0).getAsJsonObject().get("catalogName").getAsString());
    }

    @Test
    public void renamesAndDeletesAFolder() throws Exception {
        FamilyCloud cloud = Files.cloud("13800000413");
        String id = Files.folder("Old");
        CheckCatalogActivity folder = openFolder(cloud, id, "Old");
        ModifyCatalogActivity a = editFolder(folder);
        Files.click(a.findViewById(R.id.rl_catalog_name));
        answerName(a, "New");
        // The edit screen finishes by itself once the rename is done, so its finishing is the
        // signal to check the server.
        TestServer.waitFor(a::isFinishing);
        assertEquals("New", Files.folders().get(0).getAsJsonObject().get("catalogName").getAsString());
        // Takes the edit intent that editFolder only peeked and passes the edit screen's result to
        // the folder screen, which then has to show the new name.
        Intent edit = shadowOf(folder).getNextStartedActivityForResult().intent;
        shadowOf(folder).receiveResult(edit, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertTrue(shown(folder).contains("New"));

        ModifyCatalogActivity b = editFolder(folder);
        Files.click(b.findViewById(R.id.tv_delete_catalog));
        // Deleting asks for confirmation in a dialog first; only its positive button removes the
        // folder.
        Files.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        TestServer.waitFor(b::isFinishing);
        assertEquals(0, Files.folders().size());
    }

    @Test
    public void opensAFolderAndPreviewsAPicture() throws Exception {
        FamilyCloud cloud = Files.cloud("13800000414");
        String id = Files.folder("Docs");
        // Puts a three-byte file into the folder; the test checks its name, page count and pager
        // size, never its content.
        Files.put(id, "beach.jpg", new byte[]{1, 2, 3});
        CheckCatalogActivity a = openFolder(cloud, id, "Docs");
        TestServer.waitFor(() -> shown(a).contains("beach.jpg"));

        Files.click(a.findViewById(R.id.rl_file));
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(FilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        FilePreviewActivity p = Robolectric.buildActivity(FilePreviewActivity.class, preview).setup().get();
        android.support.v4.view.ViewPager pager = p.findViewById(R.id.preview_pager);
        // One file in the folder gives the preview pager exactly one page.
        assertEquals(1, pager.getAdapter().getCount());
        // the picture fills the screen under the title
        Finger.settle();
        // After settling, the pager must be taller than 600 px; the message reports the real
        // height when it is not.
        assertTrue("pager " + pager.getHeight() + " px high", pager.getHeight() > 600);
    }

    @Test
    public void anUploadRefusedForTheLoginAsksToLogInAgain() throws Exception {
        FamilyCloud cloud = Files.cloud("13800000415");
        String id = Files.folder("Docs");
        CheckCatalogActivity a = openFolder(cloud, id, "Docs");
        // the uploader's event for a file of this folder that the server refused with its login code
        UploadInfoBean refused = new UploadInfoBean();
        // The group id is the cloud id, a slash, the folder id and CheckCatalogActivity.TAG, which
        // is the id that matches the open folder screen.
        refused.setGroupId(cloud.getCloudID() + "/" + id + CheckCatalogActivity.TAG);
        refused.setFinished(true);
        refused.setErrorCode("1809111401");
        UploadManager.getInstance().postEvent(refused, false);
        // The dialog is expected right after posting, without waiting, and its text must be the
        // token-failure message.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(a.getString(R.string.token_failure_tips),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.album_dialog_content)).getText().toString());
    }
}
