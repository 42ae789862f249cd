/*
 * Drives the family-cloud member screens under Robolectric against the test server. Each test logs
 * in its own account, creates a cloud through Home, then builds a screen with that cloud in its
 * intent. It waits for the screen's asynchronous loads with TestServer.waitFor. The members and
 * add helpers talk to the server directly, so a test can seed members before a screen opens and
 * check the server's list after the screen acts. Robolectric only records screens started for a
 * result, so a test takes the recorded intent, builds the child activity itself, and feeds its
 * result back with receiveResult.
 */
package com.chinamobile.mcloudtv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chinamobile.mcloudtv.Finger;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.phone.activity.DeleteCloudMemberActivity;
import com.chinamobile.mcloudtv.phone.activity.FamilyMembersActivity;
import com.chinamobile.mcloudtv.phone.activity.InviteFamilyActivity;
import com.chinamobile.mcloudtv.phone.activity.InviteFamilyResultActivity;
import com.chinamobile.mcloudtv.phone.activity.InvitePhoneNumActivity;
import com.chinamobile.mcloudtv.phone.adapter.ModifyPhotoAlbumAdapter;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;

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
public class MembersTest {

    /**
     * Asks the server for the cloud's member list and returns the cloudMemberList element as JSON
     * text, so callers test membership with a plain substring check on an account number.
     */
    private static String members(String owner, FamilyCloud cloud) {
        return Home.call(owner, "queryCloudMember", "\"cloudID\":\"" + cloud.getCloudID() + "\"").get("cloudMemberList").toString();
    }

    /**
     * Adds one account, with accountType 1, to the cloud through the server and not through any
     * screen. The JSON body is built by concatenation, so the cloud id and account must contain no
     * quote characters.
     */
    private static void add(String owner, FamilyCloud cloud, String member) {
        Home.call(owner, "addCloudMember", "\"cloudID\":\"" + cloud.getCloudID()
                + "\",\"memberAccountList\":[{\"account\":\"" + member + "\",\"accountType\":1}]");
    }

    /**
     * Passes the cloud under CLOUD_INFO and runs the screen through setup, so the returned
     * activity is already created, started and resumed.
     */
    private static InviteFamilyActivity invite(FamilyCloud cloud) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteFamilyActivity.class)
                .putExtra(InviteFamilyActivity.CLOUD_INFO, cloud);
        return Robolectric.buildActivity(InviteFamilyActivity.class, intent).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // text measured with real glyphs, as the screen draws it
    public void membersScreenListsTheCloudsMembers() {
        TestServer.login("13800000301");
        FamilyCloud cloud = Home.createCloud("Members");
        // Seeds a second member, so the list should hold exactly two accounts: the owner and
        // 13800000302.
        add("13800000301", cloud, "13800000302");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyMembersActivity.class)
                .putExtra("familycloud", cloud).putExtra("isManager", true);
        FamilyMembersActivity a = Robolectric.buildActivity(FamilyMembersActivity.class, intent).setup().get();
        IRecyclerView list = a.findViewById(R.id.members_recycler_view);
        // The adapter fills only after the member query answers, so the test polls until it holds
        // both members instead of reading it right after setup.
        TestServer.waitFor(() -> ((ModifyPhotoAlbumAdapter) list.getIAdapter()).getAlbumMembers().size() == 2);
        List<String> accounts = new ArrayList<>();
        // Collects every member's account so that, if either number is missing, the assertion
        // message shows the whole list.
        for (CloudMember m : ((ModifyPhotoAlbumAdapter) list.getIAdapter()).getAlbumMembers()) accounts.add(m.getCommonAccountInfo().getAccount());
        assertTrue(accounts.toString(), accounts.contains("13800000301") && accounts.contains("13800000302"));
        // the tile shows the member's whole 11-digit number on its one line
        TextView[] number = new TextView[1];
        TestServer.waitFor(() -> {
            // Settles on each poll so the rows can bind and lay out between checks.
            Finger.settle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.item_modify_photo_album_tv);
                // A row counts only once its TextView has a Layout, because getLayout returns null
                // before layout and the line checks below would fail on it.
                if (t != null && "13800000302".equals(t.getText().toString()) && t.getLayout() != null) number[0] = t;
            }
            return number[0] != null;
        });
        // getLineEnd(0) is the character offset where the first line stops, so 11 means all 11
        // digits sit on line one with no wrap.
        assertEquals(11, number[0].getLayout().getLineEnd(0));
        // The view must also be at least as wide as the measured text, so the number is not
        // clipped even on one line; the message prints both widths.
        assertTrue(number[0].getWidth() + " px for " + number[0].getPaint().measureText("13800000302"),
                number[0].getWidth() >= number[0].getPaint().measureText("13800000302"));
    }

    @Test
    public void wechatInviteFetchesALinkAndHandsItToWechat() {
        TestServer.login("13800000303");
        InviteFamilyActivity a = invite(Home.createCloud("Wx"));
        // The tap makes the app fetch an invite link from the server before the share step runs.
        Home.click(a.findViewById(R.id.btn_wx_share));
        // No WeChat on the device: the share step, reached only with a link from the server, says so.
        TestServer.waitFor(() -> "当前设备没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void contactsInviteAddsTheTypedNumber() {
        TestServer.login("13800000304");
        FamilyCloud cloud = Home.createCloud("Contacts");
        // READ_CONTACTS is granted before the screen opens, so the contacts path does not stop at
        // a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        InviteFamilyActivity a = invite(cloud);
        Home.click(a.findViewById(R.id.btn_contacts_share));
        // The phone-number screen is started for a result, which Robolectric only records, so the
        // test waits for the record and then builds that screen from its intent.
        TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        InvitePhoneNumActivity phone = Robolectric.buildActivity(InvitePhoneNumActivity.class, pick).setup().get();
        ((EditText) phone.findViewById(R.id.invite_phone_edit)).setText("13800000305");
        Home.click(phone.findViewById(R.id.invite_phone_confirm));
        // Hands the phone screen's result back to the invite screen, as the system would when the
        // child finishes; the invite screen then sends the typed number to the server.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(phone).getResultIntent());
        // the result screen opens once the app has the server's answer
        TestServer.started(InviteFamilyResultActivity.class);
        // Checks on the server side that the typed number is now in the cloud's member list.
        assertTrue(members("13800000304", cloud).contains("13800000305"));
    }

    @Test
    public void fullCloudShowsTheLimitInsteadOfInviting() {
        TestServer.login("13800000306");
        InviteFamilyActivity a = invite(Home.createCloud("Full"));
        // The screen compares against the last (empty) page of its member query, so only a limit of 0 stops it.
        System.setProperty("mcloud.cfg.cloudMemberLimit", "0");
        // The property is process-wide, so finally clears it even if the dialog never appears;
        // otherwise later tests would see a limit of 0.
        try {
            Home.click(a.findViewById(R.id.btn_wx_share));
            // Passes once the limit dialog is started in place of the share flow.
            TestServer.started(CreateFanilyCloudLimitDialog.class);
        } finally {
            System.clearProperty("mcloud.cfg.cloudMemberLimit");
        }
    }

    @Test
    public void creatorRemovesAMember() {
        TestServer.login("13800000307");
        FamilyCloud cloud = Home.createCloud("Remove");
        add("13800000307", cloud, "13800000308");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyMembersActivity.class)
                .putExtra("familycloud", cloud).putExtra("isManager", true);
        FamilyMembersActivity a = Robolectric.buildActivity(FamilyMembersActivity.class, intent).setup().get();
        IRecyclerView list = a.findViewById(R.id.members_recycler_view);
        TestServer.waitFor(() -> ((ModifyPhotoAlbumAdapter) list.getIAdapter()).getAlbumMembers().size() == 2);
        // Rows: refresh header, header container, two members, the add tile, the remove tile.
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(5) != null);
        // Adapter position 5 is the remove tile in the row order above: 0 refresh header, 1 header
        // container, 2 and 3 the members, 4 add tile, 5 remove tile.
        Home.click(list.findViewHolderForAdapterPosition(5).itemView);
        // The remove tile starts the delete screen for a result; its intent is taken from the
        // shadow and the screen is built from it.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        DeleteCloudMemberActivity delete = Robolectric.buildActivity(DeleteCloudMemberActivity.class, pick).setup().get();
        RecyclerView rows = delete.findViewById(R.id.delete_recycler_view);
        TestServer.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The creator (listed first) is not offered for removal: the only row is the member.
        Home.click(rows.findViewHolderForAdapterPosition(0).itemView);
        // The title bar's right text confirms the selection and opens a dialog, and that dialog's
        // positive button commits the removal.
        Home.click(delete.findViewById(R.id.right_title_tv));
        Home.click(ShadowDialog.getLatestDialog().findViewById(R.id.callback_dialog_tv_positive));
        // After RESULT_BACK is returned to the members screen, the test polls the server until
        // 13800000308 drops out of the member list.
        shadowOf(a).receiveResult(pick, DeleteCloudMemberActivity.RESULT_BACK, shadowOf(delete).getResultIntent());
        TestServer.waitFor(() -> !members("13800000307", cloud).contains("13800000308"));
    }
}
