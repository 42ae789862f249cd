/*
 * Covers the invitation and push-message flows. An inviter account creates a cloud and invites a
 * second number with silentInvite; the test then logs in as the invitee and works through the
 * message screens. Each outcome is checked against the server through Home.call and Home.clouds.
 * The push tests either deliver a payload to the app's push service or start the home screen so
 * the push client reports its id, then read what the app stored. Invitation rows live in an
 * InviteFragment, which is found by a recursive search over nested fragment managers.
 */
package com.chinamobile.mcloudtv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chinamobile.mcloudtv.Finger;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.InvitationMsg;
import com.chinamobile.mcloudtv.bean.net.json.push.Msg;
import com.chinamobile.mcloudtv.phone.activity.InvitationMessageListActivity;
import com.chinamobile.mcloudtv.phone.activity.PushMessageListActivity;
import com.chinamobile.mcloudtv.phone.adapter.InvitationMessageAdapter;
import com.chinamobile.mcloudtv.phone.adapter.PushMessageListAdapter;
import com.chinamobile.mcloudtv.phone.fragment.InviteFragment;
import com.chinamobile.mcloudtv.phone.presenter.InvitationMessageListPresenter;
import com.chinamobile.mcloudtv.service.GTPushIntentService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Searches the given fragments and each one's child fragments depth first. Returns the first
     * InviteFragment found, or null while none is attached yet, which is what callers poll on.
     */
    private static InviteFragment inviteFragment(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof InviteFragment) return (InviteFragment) f;
            InviteFragment inner = inviteFragment(f.getChildFragmentManager().getFragments());
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void acceptingAnInvitationJoinsTheCloud() {
        TestServer.login("13800000401");
        FamilyCloud cloud = Home.createCloud("Invite");
        // silentInvite places the invitation directly through the server, so the invitee starts
        // with one pending invitation and no invite screen is involved.
        Home.call("13800000401", "silentInvite", "\"cloudID\":\"" + cloud.getCloudID()
                + "\",\"memberAccountList\":[{\"account\":\"13800000402\",\"accountType\":1}]");
        TestServer.login("13800000402");
        // Screens are opened only after the app's current account is the invitee, so they load the
        // invitee's messages and not the inviter's.
        TestServer.waitFor(() -> "13800000402".equals(CommonUtil.getCommonAccountInfo().getAccount()));
        // the message list's invitation header opens the invitations
        PushMessageListActivity messages = Robolectric.buildActivity(PushMessageListActivity.class).setup().get();
        TestServer.waitFor(() -> {
            Finger.settle();   // the list lays its header out
            return messages.findViewById(R.id.rl_invite_msg) != null;
        });
        Home.click(messages.findViewById(R.id.rl_invite_msg));
        // The header starts the invitation list for a result. The check below confirms which
        // screen it targets before the test builds it from the same intent.
        Intent open = shadowOf(messages).getNextStartedActivityForResult().intent;
        assertEquals(InvitationMessageListActivity.class.getName(), open.getComponent().getClassName());
        FragmentActivity a = Robolectric.buildActivity(InvitationMessageListActivity.class, open).setup().get();
        TestServer.waitFor(() -> inviteFragment(a.getSupportFragmentManager().getFragments()) != null);
        // The list belongs to the fragment's view, so it is looked up there and not on the
        // activity.
        IRecyclerView list = inviteFragment(a.getSupportFragmentManager().getFragments()).getView().findViewById(R.id.irv_invite);
        InvitationMessageAdapter adapter = (InvitationMessageAdapter) list.getIAdapter();
        // Exactly one invitation is expected: the one placed above.
        TestServer.waitFor(() -> adapter.getCollection().size() == 1);
        // the list loads its first page twice (on open and on its refresh); a tap on a row that the
        // second answer re-binds can be lost, and the person taps Accept again
        for (int tries = 0; tries < 3 && !Home.clouds("13800000402").contains(cloud.getCloudID()); tries++) {
            // Position 2 is the first invitation row, after the list's refresh header and header
            // container at 0 and 1.
            TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
            Home.click(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn));
            for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end
                    && !Home.clouds("13800000402").contains(cloud.getCloudID()); ) {
                Finger.settle();
            }
        }
        assertTrue(Home.clouds("13800000402").contains(cloud.getCloudID()));
    }

    @Test
    public void rejectingAnInvitationLeavesTheInviteeOut() {
        TestServer.login("13800000404");
        FamilyCloud cloud = Home.createCloud("Reject");
        Home.call("13800000404", "silentInvite", "\"cloudID\":\"" + cloud.getCloudID()
                + "\",\"memberAccountList\":[{\"account\":\"13800000405\",\"accountType\":1}]");
        TestServer.login("13800000405");
        // Opened directly, without the message-list header, because this test only needs the
        // invitation rows.
        FragmentActivity a = Robolectric.buildActivity(InvitationMessageListActivity.class).setup().get();
        TestServer.waitFor(() -> inviteFragment(a.getSupportFragmentManager().getFragments()) != null);
        InviteFragment fragment = inviteFragment(a.getSupportFragmentManager().getFragments());
        InvitationMessageAdapter adapter = (InvitationMessageAdapter) ((IRecyclerView) fragment.getView().findViewById(R.id.irv_invite)).getIAdapter();
        TestServer.waitFor(() -> adapter.getCollection().size() == 1);
        // This row's message id and cloud id feed the presenter call below.
        InvitationMsg msg = (InvitationMsg) adapter.getCollection().get(0);
        // The screen's rows only offer accept; refusing goes through the same presenter call.
        new InvitationMessageListPresenter(a, fragment).dealRequestMsg(0, CommonUtil.getCommonAccountInfo(), msg.getMsgID(), msg.getCloudID(), false);
        // Waiting until the stored invitation reads isOldMessage true shows that the answer has
        // reached the server.
        TestServer.waitFor(() -> Home.call("13800000405", "queryInvitationMsg", "").get("invitationMsgList").getAsJsonArray()
                .get(0).getAsJsonObject().get("isOldMessage").getAsBoolean());
        JsonObject stored = Home.call("13800000405", "queryInvitationMsg", "").get("invitationMsgList").getAsJsonArray().get(0).getAsJsonObject();
        // isAccepted false, together with the cloud's absence from the invitee's list, confirms a
        // refusal and not an acceptance.
        assertEquals(false, stored.get("isAccepted").getAsBoolean());
        assertFalse(Home.clouds("13800000405").contains(cloud.getCloudID()));
    }

    @Test
    public void pushClientIdIsBoundToTheAccount() {
        TestServer.login("13800000406");
        Home.createCloud("Push");
        // The home screen starts the push service, which hands its client id to the app's receiver.
        Robolectric.buildActivity(com.chinamobile.mcloudtv.phone.activity.MainActivity.class).setup();
        // The client id lands in shared preferences under clientID; the empty default means it has
        // not arrived yet.
        TestServer.waitFor(() -> !SharedPrefManager.getString("clientID", "").isEmpty());
        String clientId = SharedPrefManager.getString("clientID", "");
        // Polls the bind-info query until the server holds exactly one binding for that client id,
        // which shows the app sent it for this account.
        TestServer.waitFor(() -> Home.call("13800000406", "push/v1/bindinfos/action/query", "\"clientID\":\"" + clientId + "\"")
                .getAsJsonArray("terminalBindInfoList").size() == 1);
    }

    @Test
    public void pushedMessageIsStoredAndListed() {
        TestServer.login("13800000403");
        // Registers the app's push intent service so that the delivered payload is routed to it.
        PushManager.getInstance().registerPushIntentService(RuntimeEnvironment.getApplication(), GTPushIntentService.class);
        // Payload addressed to 13800000403 with msg_type 2 and act_type 1; its account field is
        // what the stored row is checked against.
        String payload = "{\"account\":\"13800000403\",\"msg_type\":2,\"act_type\":1,"
                + "\"msg_par\":{\"msg_txtid\":\"2\",\"msg_txtinfo\":\"\"}}";
        PushManager.getInstance().deliverMessage(payload.getBytes(StandardCharsets.UTF_8));
        PushMessageListActivity a = Robolectric.buildActivity(PushMessageListActivity.class).setup().get();
        IRecyclerView list = a.findViewById(R.id.recyclerview);
        // Polls until the list shows the one stored message.
        TestServer.waitFor(() -> ((PushMessageListAdapter) list.getIAdapter()).getCollection().size() == 1);
        Msg msg = (Msg) ((PushMessageListAdapter) list.getIAdapter()).getCollection().get(0);
        assertEquals("13800000403", msg.getAccount());
    }
}
