/*
 * Checks the album detail screen's sort menu. An album holding one photo is set up on the server
 * outside the app, and the detail screen is opened on it. The more button opens a popup whose
 * title and two rows are read back. Tapping the second row closes the dialog and stores a new
 * order, which is read back through AlbumCoverLoader keyed by account, cloud ID and album ID.
 */
package com.chinamobile.mcloudtv.stubs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chinamobile.mcloudtv.Finger;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.data.Data;
import com.chinamobile.mcloudtv.phone.activity.PhoneAlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.adapter.AlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.phone.customview.CustomAttachPopup;
import com.chinamobile.mcloudtv.phone.util.AlbumCoverLoader;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AttachPopupTest {

    /** An album of the current cloud holding one photo, put there as another device uploads it. */
    private static AlbumInfo albumWithAPhoto(String name) throws Exception {
        JsonObject q = new JsonObject();
        // A current family cloud is required, since getFamilyCloud() is dereferenced here and
        // again below.
        q.addProperty("cloudID", CommonUtil.getFamilyCloud().getCloudID());
        q.addProperty("photoName", name);
        AlbumInfo album = new AlbumInfo();
        // The photoID from the createCloudPhoto answer becomes the album's ID and is used as the
        // upload's catalogID below.
        album.setPhotoID(Data.call("createCloudPhoto", q).get("photoID").getAsString());
        album.setPhotoName(name);
        album.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        album.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        JsonObject f = new JsonObject();
        f.addProperty("contentName", "a.jpg");
        // The declared size, 3, matches the three bytes posted to the upload URL.
        f.addProperty("contentSize", 3);
        JsonArray files = new JsonArray();
        files.add(f);
        JsonObject u = new JsonObject();
        u.addProperty("catalogID", album.getPhotoID());
        u.addProperty("cloudID", album.getCloudID());
        u.add("uploadContentList", files);
        String url = Data.call("getFileUploadURL", u).getAsJsonObject("uploadResult").get("redirectionUrl").getAsString();
        // The bytes are posted to the redirection URL with a plain OkHttp client, outside the
        // app's upload code, and the response is closed unread.
        new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), new byte[]{1, 2, 3})).build()).execute().close();
        return album;
    }

    @Test
    public void albumSortMenuShowsItsChoicesAndPickingOneStoresTheOrder() throws Exception {
        Data.folder("13800000631");
        AlbumInfo album = albumWithAPhoto("Trip");
        PhoneAlbumDetailActivity screen = Robolectric.buildActivity(PhoneAlbumDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneAlbumDetailActivity.class).putExtra("Album", album)).setup().get();
        IRecyclerView list = screen.findViewById(R.id.album_detail_rlv);
        // The menu is opened only once the list's adapter holds the one uploaded content.
        TestServer.waitFor(() -> ((AlbumDetailItemAdapter) list.getIAdapter()).getContents().size() == 1);
        Finger.tap(screen.findViewById(R.id.act_more_ll));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup rows = dialog.findViewById(R.id.ll_items);
        // The popup view is the grandparent of the rows container inside the dialog.
        CustomAttachPopup popup = (CustomAttachPopup) rows.getParent().getParent();
        assertTrue(popup.isShow());
        assertEquals("排序方式", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
        String[] texts = new String[rows.getChildCount()];
        for (int i = 0; i < texts.length; i++) texts[i] = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_text)).getText().toString();
        assertArrayEquals(new String[]{"按上传时间", "按拍摄时间"}, texts);
        assertTrue(rows.getChildAt(0).isSelected());   // the album's current order: by upload time

        // Tapping the second row must dismiss the dialog and store 4 as the order for this
        // account, cloud and album.
        Finger.tap(rows.getChildAt(1));
        assertFalse(dialog.isShowing());
        assertEquals(4, AlbumCoverLoader.queryOrderBy(CommonUtil.getCommonAccountInfo().getAccount(), album.getCloudID(), album.getPhotoID()));
    }
}
