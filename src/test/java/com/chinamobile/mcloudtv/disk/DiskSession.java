package com.chinamobile.mcloudtv.disk;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chinamobile.mcloudtv.Finger;
import com.chinamobile.mcloudtv.TestServer;
import com.peltetec.bean.AuthCloudDisk;
import com.peltetec.bean.CloudFile;
import com.peltetec.net.JsonRPCRequest;
import com.peltetec.net.RetrofitHelper;
import com.peltetec.net.api.PelteTecApi;
import com.peltetec.params.FileListParams;
import com.peltetec.params.GrantParams;
import com.peltetec.ui.cloud.CloudDiskActivity;
import com.peltetec.utils.Const;
import com.peltetec.utils.PelteTecUserManager;
import com.yanzhenjie.recyclerview.swipe.SwipeAdapterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support: signs a phone in to the cloud-disk service through CloudDiskActivity and grants disks. */
final class DiskSession {

    private DiskSession() {
    }

    static void signIn(final String phone) {
        TestServer.ensureStarted();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CloudDiskActivity.class)
                .putExtra(CloudDiskActivity.PHONE, phone).putExtra(CloudDiskActivity.TOKEN, "t");
        Robolectric.buildActivity(CloudDiskActivity.class, start).setup();
        // Checking the phone matters because a user from an earlier sign-in may still be set.
        TestServer.waitFor(() -> PelteTecUserManager.getInstance().getUser() != null
                && phone.equals(PelteTecUserManager.getInstance().getUser().phone));
    }

    static PelteTecApi api() {
        return RetrofitHelper.getInstance().getPelteTecApi();
    }

    /** Grants a disk of the given type, as AddCloudDiskActivity does, and returns it as "myCloud" lists it. */
    static AuthCloudDisk grant(String cloudCode) {
        // the person allows the access on the consent page the grant answers
        TestServer.web(api().grant(JsonRPCRequest.create("grant", new GrantParams(cloudCode, Const.SIGN_LOGIN))).blockingFirst().getResult().getData(), "");
        for (AuthCloudDisk d : api().myCloud(JsonRPCRequest.create("myCloud", Const.SIGN_LOGIN)).blockingFirst().getResult().getData()) {
            // The first listed disk with the code is returned, so a second grant of the same type
            // is not told apart.
            if (cloudCode.equals(d.getCloudCode())) return d;
        }
        throw new AssertionError("not granted: " + cloudCode);
    }

    /** One folder of a disk (root when folderId is empty), as the server now holds it. */
    static List<CloudFile> folder(AuthCloudDisk disk, String folderId) {
        // Only page 1 with 20 entries is asked for, so a longer folder comes back cut short.
        return api().fileList(JsonRPCRequest.create("fileListToHeAlbum", new FileListParams(Const.SIGN_LOGIN,
                disk.getCloudTokenId(), folderId, "", 20, 1, "source", 0))).blockingFirst().getResult().getData().getFileList();
    }

    static List<String> names(RecyclerView list) {
        return names(adapter(list).getData());
    }

    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object o : items) {
            // Any item that is not a CloudFile is cast to TaskDetailFile; other item types throw
            // ClassCastException.
            names.add(o instanceof CloudFile ? ((CloudFile) o).getName() : ((com.peltetec.bean.TaskDetailFile) o).getFileName());
        }
        return names;
    }

    /** The list's own adapter, also when a SwipeMenuRecyclerView wraps it. */
    static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        RecyclerView.Adapter<?> a = list.getAdapter();
        return (BaseQuickAdapter<?, ?>) (a instanceof SwipeAdapterWrapper ? ((SwipeAdapterWrapper) a).getOriginAdapter() : a);
    }

    /** The row of the item at position as the list shows it in its window, scrolled into view first as a user would. */
    static View row(RecyclerView list, int position) {
        // Header rows are added to the position only when the adapter itself is a
        // BaseQuickAdapter; through a SwipeAdapterWrapper no offset is added.
        int at = position + (list.getAdapter() instanceof BaseQuickAdapter ? adapter(list).getHeaderLayoutCount() : 0);
        // Settling first lets pending layout finish, so a row already on screen is found without
        // scrolling.
        Finger.settle();
        if (list.findViewHolderForAdapterPosition(at) == null) {
            list.scrollToPosition(at);
            Finger.settle();
        }
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(at);
        // The size is in the message because a list of zero size lays out no rows.
        assertNotNull("row " + position + " is not laid out; the list is " + list.getWidth() + "x" + list.getHeight(), row);
        return row.itemView;
    }
}
