package com.chinamobile.mcloudtv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.push.Msg;
import com.chinamobile.mcloudtv.phone.activity.InvitationMessageListActivity;
import com.chinamobile.mcloudtv.phone.activity.PushMessageListActivity;
import com.chinamobile.mcloudtv.phone.adapter.InvitationMessageAdapter;
import com.chinamobile.mcloudtv.phone.adapter.PushMessageListAdapter;
import com.chinamobile.mcloudtv.phone.fragment.InviteFragment;
import com.chinamobile.mcloudtv.service.GTPushIntentService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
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
        Home.call("13800000401", "silentInvite", "\"cloudID\":\"" + cloud.getCloudID()
                + "\",\"memberAccountList\":[{\"account\":\"13800000402\",\"accountType\":1}]");
        TestServer.login("13800000402");
        TestServer.waitFor(() -> "13800000402".equals(CommonUtil.getCommonAccountInfo().getAccount()));
        FragmentActivity a = Robolectric.buildActivity(InvitationMessageListActivity.class).setup().get();
        TestServer.waitFor(() -> inviteFragment(a.getSupportFragmentManager().getFragments()) != null);
        IRecyclerView list = inviteFragment(a.getSupportFragmentManager().getFragments()).getView().findViewById(R.id.irv_invite);
        InvitationMessageAdapter adapter = (InvitationMessageAdapter) list.getIAdapter();
        TestServer.waitFor(() -> adapter.getCollection().size() == 1);
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        Home.click(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn));
        TestServer.waitFor(() -> Home.clouds("13800000402").contains(cloud.getCloudID()));
    }

    @Test
    public void pushedMessageIsStoredAndListed() {
        TestServer.login("13800000403");
        PushManager.getInstance().registerPushIntentService(RuntimeEnvironment.getApplication(), GTPushIntentService.class);
        String payload = "{\"account\":\"13800000403\",\"msg_type\":2,\"act_type\":1,"
                + "\"msg_par\":{\"msg_txtid\":\"2\",\"msg_txtinfo\":\"\"}}";
        PushManager.getInstance().deliverMessage(payload.getBytes(StandardCharsets.UTF_8));
        PushMessageListActivity a = Robolectric.buildActivity(PushMessageListActivity.class).setup().get();
        IRecyclerView list = a.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> ((PushMessageListAdapter) list.getIAdapter()).getCollection().size() == 1);
        Msg msg = (Msg) ((PushMessageListAdapter) list.getIAdapter()).getCollection().get(0);
        assertEquals("13800000403", msg.getAccount());
    }
}
