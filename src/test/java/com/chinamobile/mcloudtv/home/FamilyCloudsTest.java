/*
 * Checks family-cloud management on the phone app against the test server: creating, listing,
 * renaming, hiding on TV, deleting, quitting, switching, and the create limit. Each test logs in
 * with its own account and seeds clouds and members through the Home helpers. It drives the real
 * activities under Robolectric and confirms each effect by querying the server with Home.call or
 * Home.clouds rather than trusting the screen. Screens started for a result are built from the
 * captured intent, and their result is forwarded by hand.
 */
package com.chinamobile.mcloudtv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.phone.activity.CreateFamilyCloudActivity;
import com.chinamobile.mcloudtv.phone.activity.FamilyCloudListActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.activity.ModifyFamilyCloudActivity;
import com.chinamobile.mcloudtv.phone.activity.ModifyPhotoNameActivity;
import com.chinamobile.mcloudtv.phone.adapter.FamilyCloudAdapter;
import com.chinamobile.mcloudtv.phone.adapter.ModifyPhotoAlbumAdapter;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyCloudsTest {

    /**
     * Opens the settings screen for the given cloud, passed as the FAMILY_CLOUD extra, the same
     * way the app launches it.
     */
    private static ModifyFamilyCloudActivity manage(FamilyCloud cloud) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyFamilyCloudActivity.class)
                .putExtra(ModifyFamilyCloudActivity.FAMILY_CLOUD, cloud);
        return Robolectric.buildActivity(ModifyFamilyCloudActivity.class, intent).setup().get();
    }

    /**
     * Clicks the positive button of the most recent dialog, so it must be called right after the
     * action that opened the confirmation.
     */
    private static void confirmDialog() {
        Home.click(ShadowDialog.getLatestDialog().findViewById(R.id.callback_dialog_tv_positive));
    }

    @Test
    public void createdCloudsAreListed() {
        TestServer.login("13800000201");
        Home.createCloud("Grandpa");
        Home.createCloud("Uncle");
        FamilyCloudListActivity a = Robolectric.buildActivity(FamilyCloudListActivity.class).setup().get();
        IRecyclerView list = a.findViewById(R.id.family_cloud_list_recycler_view);
        // The adapter's data can be null before the first load, so null is checked before the
        // size. Two entries means both created clouds have arrived.
        TestServer.waitFor(() -> ((FamilyCloudAdapter) list.getIAdapter()).getData() != null && ((FamilyCloudAdapter) list.getIAdapter()).getData().size() == 2);
        List<String> names = new ArrayList<>();
        for (FamilyCloud c : ((FamilyCloudAdapter) list.getIAdapter()).getData()) names.add(c.getCloudName());
        // The message carries the names actually listed, so a failure shows what came back.
        assertTrue(names.toString(), names.contains("Grandpa") && names.contains("Uncle"));
    }

    @Test
    public void aNameWithSpecialCharactersIsRefusedAtCreate() {
        TestServer.login("13800000209");
        CreateFamilyCloudActivity a = Robolectric.buildActivity(CreateFamilyCloudActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.create_family_cloud_name)).setText("Zhou/Family?");
        Home.click(a.findViewById(R.id.create_family_cloud_btn));
        String refused = a.getString(R.string.create_photo_album_special_characters_cannot_family_names);
        // The refusal is read from the custom toast's text view, since the toast uses its own
        // layout.
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null
                && refused.equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast)).getText().toString()));
        // A total count of 0 on the server proves that no cloud was created despite the click.
        assertEquals(0, Home.call("13800000209", "queryFamilyCloud", "").get("totalCount").getAsInt());
    }

    @Test
    public void renameReachesTheServer() {
        TestServer.login("13800000202");
        FamilyCloud cloud = Home.createCloud("Old");
        ModifyFamilyCloudActivity a = manage(cloud);
        Home.click(a.findViewById(R.id.act_modify_photo_album_delete_name_rl));
        Intent editor = shadowOf(a).getNextStartedActivityForResult().intent;
        ModifyPhotoNameActivity name = Robolectric.buildActivity(ModifyPhotoNameActivity.class, editor).setup().get();
        ((EditText) name.findViewById(R.id.modify_photo_dialog_edit)).setText("New");
        Home.click(name.findViewById(R.id.right_title_tv));
        // Forwards the name editor's result code and intent to the settings screen, which then
        // sends the rename.
        shadowOf(a).receiveResult(editor, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        TestServer.waitFor(() -> Home.clouds("13800000202").contains("\"cloudName\":\"New\""));
    }

    @Test
    public void hideOnTvTogglesTheMembersFlag() {
        TestServer.login("13800000203");
        FamilyCloud cloud = Home.createCloud("Tv");
        ModifyFamilyCloudActivity a = manage(cloud);
        Home.click(a.findViewById(R.id.act_modify_photo_album_imgbtn_toggle));
        // The server reports the flag as the string "1", so the match includes the quotes.
        TestServer.waitFor(() -> Home.clouds("13800000203").contains("\"hiddenOnTV\":\"1\""));
    }

    @Test
    public void creatorDeletesTheCloud() {
        TestServer.login("13800000204");
        FamilyCloud cloud = Home.createCloud("Gone");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyFamilyCloudActivity.class)
                .putExtra(ModifyFamilyCloudActivity.FAMILY_CLOUD, cloud).putExtra(ModifyFamilyCloudActivity.LAST_FAMILY_CLOUD, true);
        ModifyFamilyCloudActivity a = Robolectric.buildActivity(ModifyFamilyCloudActivity.class, intent).setup().get();
        // The creator is offered delete, never quit.
        assertFalse(a.findViewById(R.id.act_modify_photo_album_quite_photo_tv).isShown());
        Home.click(a.findViewById(R.id.act_modify_photo_album_delete_photo_tv));
        // the user's last family: the confirm still asks about the family
        assertEquals(a.getString(R.string.delete_family_tips),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.modify_photo_dialog_mag_tv)).getText().toString());
        confirmDialog();
        TestServer.waitFor(() -> !Home.clouds("13800000204").contains(cloud.getCloudID()));
    }

    @Test
    public void refreshAfterAnOfflineInviteListsEachMemberOnce() {
        TestServer.login("13800000210");
        FamilyCloud cloud = Home.createCloud("Twice");
        Home.call("13800000210", "addCloudMember", "\"cloudID\":\"" + cloud.getCloudID()
                + "\",\"memberAccountList\":[{\"account\":\"13800000211\",\"accountType\":1}]");
        ModifyFamilyCloudActivity a = manage(cloud);
        ViewGroup manager = a.findViewById(R.id.act_modify_photo_album_manager_view);
        RecyclerView list = manager.findViewById(R.id.act_modify_photo_album_recycleview);
        // Two members are the creator and the one invited account.
        TestServer.waitFor(() -> ((ModifyPhotoAlbumAdapter) list.getAdapter()).getAlbumMembers().size() == 2);
        // offline, inviting shows the no-network page; back online, its refresh asks for the members again
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is saved, set to null to make the app see no connection, and then
        // restored before refreshing.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Home.click(manager.findViewById(R.id.invite_familier));
        shadowOf(cm).setActiveNetworkInfo(network);
        Home.click(a.findViewById(R.id.refresh_data_button));
        TestServer.waitFor(() -> !a.findViewById(R.id.ll_no_net_work).isShown());
        // The refresh must replace the member list, not append to it, so the count stays at 2
        // rather than 4.
        assertEquals(2, ((ModifyPhotoAlbumAdapter) list.getAdapter()).getAlbumMembers().size());
    }

    @Test
    public void memberQuitsTheCloud() {
        TestServer.login("13800000205");
        FamilyCloud cloud = Home.createCloud("Shared");
        Home.call("13800000205", "addCloudMember", "\"cloudID\":\"" + cloud.getCloudID()
                + "\",\"memberAccountList\":[{\"account\":\"13800000206\",\"accountType\":1}]");
        TestServer.login("13800000206");
        // The second login must take effect in the app before the settings screen is opened as the
        // member.
        TestServer.waitFor(() -> "13800000206".equals(CommonUtil.getCommonAccountInfo().getAccount()));
        ModifyFamilyCloudActivity a = manage(cloud);
        // A non-creator member is offered quit but not delete.
        assertFalse(a.findViewById(R.id.act_modify_photo_album_delete_photo_tv).isShown());
        Home.click(a.findViewById(R.id.act_modify_photo_album_quite_photo_tv));
        confirmDialog();
        TestServer.waitFor(() -> !Home.clouds("13800000206").contains(cloud.getCloudID()));
        // Quitting removes the cloud only for the member; the creator's list keeps it.
        assertTrue(Home.clouds("13800000205").contains(cloud.getCloudID()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // text measured with real glyphs, as the screen draws it
    public void switchingMakesThePickedCloudCurrent() {
        TestServer.login("13800000207");
        FamilyCloud first = Home.createCloud("First");
        FamilyCloud second = Home.createCloud("Second");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = Home.drawerRow(a, "First", R.id.family_cloud_member);
        // the family bar heads the drawer, not the home screen; the header's member tile shows the whole number
        assertSame(a.findViewById(R.id.main_left_view), a.findViewById(R.id.switch_title_bar).getParent());
        TextView number = ((ViewGroup) a.findViewById(R.id.main_left_head_member_list)).getChildAt(0).findViewById(R.id.item_modify_photo_album_tv);
        assertEquals("13800000207", number.getText().toString());
        // The tile must be at least as wide as the measured number, so the account is not cut
        // short.
        assertTrue(number.getWidth() + " px", number.getWidth() >= number.getPaint().measureText("13800000207"));
        Home.click(row);
        // Tapping a drawer row makes that cloud the one CommonUtil returns as current.
        assertEquals(first.getCloudID(), CommonUtil.getFamilyCloud().getCloudID());
        // the row's manage button opens the family's settings
        Home.click(Home.drawerRow(a, "Second", R.id.family_item));
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(ModifyFamilyCloudActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(second.getCloudID(), ((FamilyCloud) settings.getSerializableExtra(ModifyFamilyCloudActivity.FAMILY_CLOUD)).getCloudID());
    }

    @Test
    public void creatingBeyondTheLimitOpensTheLimitScreen() {
        TestServer.login("13800000208");
        Home.createCloud("Only");
        // The property caps creation at one cloud, and the account already owns one, so the next
        // create goes over the limit. It is cleared in finally so that later tests keep the normal
        // limit.
        System.setProperty("mcloud.cfg.cloudCreateLimit", "1");
        try {
            CreateFamilyCloudActivity a = Robolectric.buildActivity(CreateFamilyCloudActivity.class).setup().get();
            Home.click(a.findViewById(R.id.create_family_cloud_btn));
            TestServer.started(CreateFanilyCloudLimitDialog.class);
            // The server still holds exactly the one cloud created before the limit was set.
            assertEquals(1, Home.call("13800000208", "queryFamilyCloud", "").get("totalCount").getAsInt());
        } finally {
            System.clearProperty("mcloud.cfg.cloudCreateLimit");
        }
    }
}
