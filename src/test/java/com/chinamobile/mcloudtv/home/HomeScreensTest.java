/*
 * Checks that each screen and fragment of the home area opens under Robolectric, and walks a new
 * user from phone-number login to a newly made family album. The screen check logs in, creates a
 * cloud, and seeds the first album of the selection. It then gives every screen the same intent,
 * which carries the cloud under three extra keys plus a member list; failures are collected per
 * screen and reported together. The login test requests a code, enters the code the test server
 * issued, and accepts the terms. It then follows the started home screen, makes the family album
 * from the quick button, and closes the introduction box.
 */
package com.chinamobile.mcloudtv.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.phone.activity.CreateFamilyCloudActivity;
import com.chinamobile.mcloudtv.phone.activity.DeleteCloudMemberActivity;
import com.chinamobile.mcloudtv.phone.activity.FamilyCloudListActivity;
import com.chinamobile.mcloudtv.phone.activity.FamilyMembersActivity;
import com.chinamobile.mcloudtv.phone.activity.GuideUserToCreateFamilyCloudActivity;
import com.chinamobile.mcloudtv.phone.activity.InfoActivity;
import com.chinamobile.mcloudtv.phone.activity.InvitationMessageListActivity;
import com.chinamobile.mcloudtv.phone.activity.InviteFamilyActivity;
import com.chinamobile.mcloudtv.phone.activity.InviteFamilyResultActivity;
import com.chinamobile.mcloudtv.phone.activity.InvitePhoneNumActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.activity.MessageCenterActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneNumberLoginActivity;
import com.chinamobile.mcloudtv.phone.activity.ModifyFamilyCloudActivity;
import com.chinamobile.mcloudtv.phone.activity.PushMessageListActivity;
import com.chinamobile.mcloudtv.phone.activity.SelectAlbumApplyActivity;
import com.chinamobile.mcloudtv.phone.dialog.FamilliarWithFamilyCloudDialog;

import com.chinamobile.mcloudtv.phone.fragment.ActivityFragment;
import com.chinamobile.mcloudtv.phone.fragment.AlbumFragment;
import com.chinamobile.mcloudtv.phone.fragment.DiscoveryFragment;
import com.chinamobile.mcloudtv.phone.fragment.RouterFragment;
import com.chinamobile.mcloudtv.phone.util.SelectAlbumUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    @Test
    public void eachScreenOpensWithItsLayout() {
        TestServer.login("13800000101");
        FamilyCloud cloud = Home.createCloud("Screens");
        CloudMember me = new CloudMember();
        me.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        // The same member appears twice, so screens that list members get two entries.
        ArrayList<CloudMember> members = new ArrayList<>(Arrays.asList(me, me));
        CloudPhoto album = new CloudPhoto();
        album.setPhotoID(cloud.getCloudID());
        // Screens that read the first album from SelectAlbumUtil get one whose photo ID is the new
        // cloud's ID.
        SelectAlbumUtil.getIns().setFirstAlbumInfo(album);
        Class<?>[] screens = {MainActivity.class, FamilyCloudListActivity.class, ModifyFamilyCloudActivity.class,
                FamilyMembersActivity.class, DeleteCloudMemberActivity.class, InviteFamilyActivity.class,
                InviteFamilyResultActivity.class, GuideUserToCreateFamilyCloudActivity.class, MessageCenterActivity.class,
                PushMessageListActivity.class, SelectAlbumApplyActivity.class, CreateFamilyCloudActivity.class,
                InfoActivity.class, InvitationMessageListActivity.class, InvitePhoneNumActivity.class};
        StringBuilder failed = new StringBuilder();
        for (Class<?> c : screens) {
            try {
                @SuppressWarnings("unchecked")
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), c)
                        .putExtra("family_cloud", cloud).putExtra("familycloud", cloud).putExtra("cloud_info", cloud)
                        .putExtra("cloud_member", members);
                // This cast is unchecked, but the array holds only Activity subclasses.
                Activity a = Robolectric.buildActivity((Class<Activity>) c, intent).setup().get();
                // Every set-up window has a content frame, so this check mostly passes when setup
                // ran without throwing.
                assertNotNull(c.getSimpleName(), a.findViewById(android.R.id.content));
            } catch (Throwable t) {
                t.printStackTrace();
                // Only the throwable's summary goes into the report. The full trace is printed
                // just above.
                failed.append(c.getSimpleName()).append(": ").append(t).append('\n');
            }
        }
        // Fragments the screens above don't host open on the home screen (RouterFragment has no view).
        Fragment[] fragments = {new AlbumFragment(), new DiscoveryFragment(), new ActivityFragment(), new RouterFragment()};
        for (Fragment f : fragments) {
            try {
                // Each fragment gets its own freshly built MainActivity as host, so one fragment's
                // failure cannot affect the next.
                FragmentActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
                // commitNow adds the fragment synchronously, so isAdded and getView can be read
                // right after it.
                host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
                // RouterFragment is added without a view, so for it only isAdded is required.
                assertTrue(f.getClass().getSimpleName(), f.isAdded() && (f instanceof RouterFragment || f.getView() != null));
            } catch (Throwable t) {
                t.printStackTrace();
                failed.append(f.getClass().getSimpleName()).append(": ").append(t).append('\n');
            }
        }
        if (failed.length() > 0) throw new AssertionError(failed.toString());
    }

    @Test
    public void aNewUserLogsInToAHomeThatMakesTheFamilyAlbum() {
        // Starts the server without logging in, because this test logs in through the login
        // screen.
        TestServer.ensureStarted();
        PhoneNumberLoginActivity login = Robolectric.buildActivity(PhoneNumberLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_number)).setText("13800000102");
        Home.click(login.findViewById(R.id.get_code));
        // Waits for the app's success toast, so the code is read only after the server has issued
        // it.
        TestServer.waitFor(() -> login.getString(R.string.test_get_dync_pwd_success).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.code)).setText(TestServer.smsCode("13800000102"));
        // The terms box is ticked before the login tap.
        Home.click(login.findViewById(R.id.cb_agree));
        Home.click(login.findViewById(R.id.login));
        // The login screen finishes after a successful login. The intent it started next is then
        // used to build the home screen.
        TestServer.waitFor(login::isFinishing);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // no family album yet: the home page offers to make one
        TestServer.waitFor(() -> home.findViewById(R.id.quick_btn) != null);
        Home.click(home.findViewById(R.id.quick_btn));
        // Tapping the button makes the cloud current. The server's list for this account must then
        // contain that cloud's ID.
        TestServer.waitFor(() -> CommonUtil.getFamilyCloud() != null);
        assertTrue(Home.clouds("13800000102").contains(CommonUtil.getFamilyCloud().getCloudID()));
        // the home introduces the family cloud in a box over the screen; 我知道了 closes it
        Activity intro = Robolectric.buildActivity(FamilliarWithFamilyCloudDialog.class, TestServer.started(FamilliarWithFamilyCloudDialog.class)).setup().get();
        // The introduction is an activity shown as a box: its window is narrower than the home
        // screen's window.
        assertTrue(intro.getWindow().getDecorView().getWidth() < home.getWindow().getDecorView().getWidth());
        Home.click(intro.findViewById(R.id.i_know));
        // Tapping the button finishes the introduction activity.
        assertTrue(intro.isFinishing());
    }
}
