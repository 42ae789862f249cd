package com.chinamobile.mcloudtv.albums;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chinamobile.mcloudtv.Finger;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.phone.activity.CheckPictureActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneAlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.SelectAlbumApplyActivity;
import com.chinamobile.mcloudtv.phone.activity.UploadSelectPictureActivity;
import com.chinamobile.mcloudtv.phone.adapter.AlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.upload.DownLoadUtils;
import com.chinamobile.mcloudtv.view.zoomable.ZoomableDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumPhotosTest {

    /**
     * Sums each row's contents, so it counts the photos the adapter holds rather than laid-out
     * views, and reflects loaded pages even before they are drawn.
     */
    private static int shown(AlbumDetailItemAdapter adapter) {
        int n = 0;
        for (AlbumDetailItem row : adapter.getContents()) n += row.contents.size();
        return n;
    }

    /** The first photo cell of a row of the album list. */
    private static View photoCell(View v) {
        // Searches depth-first: the first ImageView with a click listener, in child order, is the
        // cell. It returns null when the row has none.
        if (v instanceof ImageView && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = photoCell(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Views with the id shown with a size under root. */
    private static int shown(View root, int id) {
        // A view counts only if it has the id, is shown and has a width. Its whole subtree is
        // searched as well, so nested matches add up.
        int n = root.getId() == id && root.isShown() && root.getWidth() > 0 ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) n += shown(((ViewGroup) root).getChildAt(i), id);
        }
        return n;
    }

    /**
     * Sends the named server call with only the content ID, as queryComments and queryVoteDetail
     * below need.
     */
    private static JsonObject query(String name, String contentID) throws Exception {
        JsonObject q = new JsonObject();
        q.addProperty("contentID", contentID);
        return Albums.call(name, q);
    }

    @Test
    public void albumPhotosAreBrowsedPageByPageAndGroupedByTheDayTaken() throws Exception {
        Albums.cloud("13800000821");
        AlbumInfo album = Albums.album("Party");
        byte[] jpg = Albums.bytes(Albums.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.jpg")));
        JsonObject taken = new JsonObject();
        // There are 53 photos, so a first page of 50 leaves 3 for the next page. The first 10
        // carry one shot day and the other 43 the next, which matters only once the list is sorted
        // by shot time.
        for (int i = 0; i < 53; i++) {
            taken.addProperty("shottime", i < 10 ? "20190501100000" : "20190502100000");
            Albums.put(album, "p" + i + ".jpg", jpg, taken);
        }

        PhoneAlbumDetailActivity screen = Robolectric.buildActivity(PhoneAlbumDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneAlbumDetailActivity.class).putExtra("Album", album)).setup().get();
        IRecyclerView list = screen.findViewById(R.id.album_detail_rlv);
        AlbumDetailItemAdapter adapter = (AlbumDetailItemAdapter) list.getIAdapter();
        TestServer.waitFor(() -> shown(adapter) == 50);
        // The first row must open a date group, the flag that groups() counts.
        assertEquals(true, adapter.getContents().get(0).newGroupDate);

        // the person scrolls to the end of the list, which asks for the next page
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Lets the scroll lay out first. The idle-state callback is then called directly because
        // no real scroll gesture ran to fire it.
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestServer.waitFor(() -> shown(adapter) == 53);
        assertEquals(1, groups(adapter));   // all came today

        // sorted by when they were taken, the photos group under the two days
        Albums.tap(screen.findViewById(R.id.act_more_ll));
        // The second entry of the more menu is expected to be the sort by shot time, which the
        // wait for two groups relies on.
        Albums.tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_items)).getChildAt(1));
        TestServer.waitFor(() -> groups(adapter) == 2);
    }

    /**
     * Counts the rows flagged as starting a new date group, one per day heading.
     */
    private static int groups(AlbumDetailItemAdapter adapter) {
        int n = 0;
        for (AlbumDetailItem row : adapter.getContents()) if (row.newGroupDate) n++;
        return n;
    }

    /** Taps the empty album's own upload button, once its (empty) first page is in, then the photo entry. */
    private static Intent pickerOf(PhoneAlbumDetailActivity detail) throws Exception {
        // The button shows only once the empty first page has loaded, so it is waited for before
        // the tap.
        TestServer.waitFor(() -> detail.findViewById(R.id.btn_upload).isShown());
        Albums.tap(detail.findViewById(R.id.btn_upload));
        // The upload button opens a popup window. Its album entry starts the picker, whose intent
        // is returned.
        Albums.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_albun));
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void pickedPhotosAndVideosAreUploadedToTheAlbum() throws Exception {
        Albums.cloud("13800000822");
        AlbumInfo album = Albums.album("Beach");
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File video = new File(dir, "clip.mp4");
        // A small file with a video's extension, so the picker lists it beside the photo.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // FILES is static, so entries left by an earlier test are cleared first.
        LocalMediaProvider.FILES.clear();
        LocalMediaProvider.FILES.add(Albums.jpeg(new File(dir, "sea.jpg")));
        LocalMediaProvider.FILES.add(video);
        // Registered under the media authority so that the picker's media queries reach this
        // provider.
        Robolectric.buildContentProvider(LocalMediaProvider.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        PhoneAlbumDetailActivity detail = Robolectric.buildActivity(PhoneAlbumDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneAlbumDetailActivity.class).putExtra("Album", album)).setup().get();
        Intent pick = pickerOf(detail);
        UploadSelectPictureActivity picker = Robolectric.buildActivity(UploadSelectPictureActivity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(R.id.picture_recycler);
        // Four items: the day heading, the take-photo cell at position 1, and the photo and video
        // at positions 2 and 3.
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == 4);
        // the day's row shows the photo and the video; the day's "select all", held above the list, picks both
        Finger.settle();
        for (int i = 2; i < 4; i++) assertTrue(grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_picture).isShown());
        // The select-all is looked up inside fix_section, the heading held above the list, not in
        // the grid's own heading row.
        Albums.tap(picker.findViewById(R.id.fix_section).findViewById(R.id.section_select));
        Albums.tap(picker.findViewById(R.id.picture_right));
        Intent apply = shadowOf(picker).getNextStartedActivity();
        SelectAlbumApplyActivity applyScreen = Robolectric.buildActivity(SelectAlbumApplyActivity.class, apply).setup().get();
        // the upload screen lists the two picked files
        Finger.settle();
        // One item image is laid out per picked file.
        assertEquals(2, shown(applyScreen.findViewById(R.id.recycler_view), R.id.iv_item));
        Albums.tap(applyScreen.findViewById(R.id.right_icon_iv));
        // on mobile data the screen asks first; the person allows it
        Albums.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        TestServer.waitFor(applyScreen::isFinishing);
        // The upload screen's result goes back to the picker, which then finishes with RESULT_OK.
        // Its own result intent is handed on to the album screen under the original pick intent.
        shadowOf(picker).receiveResult(apply, shadowOf(applyScreen).getResultCode(), shadowOf(applyScreen).getResultIntent());
        TestServer.waitFor(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // Waits for the server to hold both files, then compares their names as a set, so order
        // does not matter.
        TestServer.waitFor(() -> Albums.contents(album).size() == 2);
        Set<String> names = new HashSet<>();
        for (JsonElement c : Albums.contents(album)) names.add(c.getAsJsonObject().get("contentName").getAsString());
        assertEquals(new HashSet<>(Arrays.asList("sea.jpg", "clip.mp4")), names);
    }

    @Test
    public void aPhotoTakenFromThePickerIsUploadedToTheAlbum() throws Exception {
        Albums.cloud("13800000824");
        AlbumInfo album = Albums.album("Garden");
        LocalMediaProvider.FILES.clear();
        LocalMediaProvider.FILES.add(Albums.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "tree.jpg")));
        Robolectric.buildContentProvider(LocalMediaProvider.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // the phone has a camera app, and its public folders (DCIM) lie on its storage as on a phone
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ComponentName cameraApp = new ComponentName("com.android.camera", "com.android.camera.Camera");
        IntentFilter takesPhotos = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        takesPhotos.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers an activity that answers ACTION_IMAGE_CAPTURE in the default category, so the
        // picker's capture intent can resolve to an app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cameraApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cameraApp, takesPhotos);

        PhoneAlbumDetailActivity detail = Robolectric.buildActivity(PhoneAlbumDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneAlbumDetailActivity.class).putExtra("Album", album)).setup().get();
        Intent pick = pickerOf(detail);
        UploadSelectPictureActivity picker = Robolectric.buildActivity(UploadSelectPictureActivity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(R.id.picture_recycler);
        // Three items: the day heading, the take-photo cell at position 1 and the one photo.
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        Finger.settle();
        // after the day's heading comes the 拍照 cell; the camera app gets a content Uri of the app's provider to write to
        Albums.tap(grid.findViewHolderForAdapterPosition(1).itemView);
        Intent camera = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output must be a content Uri on the app's own provider authority, not a file Uri.
        assertEquals("content://com.chinamobile.mcloudtv.provider", out.getScheme() + "://" + out.getAuthority());
        // Plays the camera: it writes a JPEG through the app's provider to that Uri, then reports
        // RESULT_OK with no data, as a camera given EXTRA_OUTPUT does.
        try (OutputStream photo = picker.getContentResolver().openOutputStream(out)) {
            photo.write(Albums.bytes(Albums.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg"))));
        }
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);

        // the photo goes on to the upload screen as picked ones do
        Intent apply = shadowOf(picker).getNextStartedActivity();
        SelectAlbumApplyActivity applyScreen = Robolectric.buildActivity(SelectAlbumApplyActivity.class, apply).setup().get();
        Albums.tap(applyScreen.findViewById(R.id.right_icon_iv));
        Albums.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        TestServer.waitFor(applyScreen::isFinishing);
        shadowOf(picker).receiveResult(apply, shadowOf(applyScreen).getResultCode(), shadowOf(applyScreen).getResultIntent());
        TestServer.waitFor(picker::isFinishing);
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TestServer.waitFor(() -> Albums.contents(album).size() == 1);
        // The uploaded name is chosen by the app and checked only by its IMG_ prefix.
        assertTrue(Albums.contents(album).get(0).getAsJsonObject().get("contentName").getAsString().startsWith("IMG_"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoIsViewedCommentedVotedDescribedDownloadedAndDeleted() throws Exception {
        Albums.cloud("13800000823");
        AlbumInfo album = Albums.album("Garden");
        byte[] jpg = Albums.bytes(Albums.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "rose.jpg")));
        // The content ID is kept to query comments and votes by.
        String id = Albums.put(album, "rose.jpg", jpg);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        PhoneAlbumDetailActivity detail = Robolectric.buildActivity(PhoneAlbumDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneAlbumDetailActivity.class).putExtra("Album", album)).setup().get();
        IRecyclerView list = detail.findViewById(R.id.album_detail_rlv);
        // Waits both for the photo to load and for adapter position 2, the row tapped next, to
        // have a bound view.
        TestServer.waitFor(() -> shown((AlbumDetailItemAdapter) list.getIAdapter()) == 1 && list.findViewHolderForAdapterPosition(2) != null);
        Albums.tap(photoCell(list.findViewHolderForAdapterPosition(2).itemView));
        Intent open = shadowOf(detail).getNextStartedActivity();
        // The controller is kept so the activity can be recreated later, as when the phone turns.
        ActivityController<CheckPictureActivity> viewer = Robolectric.buildActivity(CheckPictureActivity.class, open).setup();
        CheckPictureActivity photo = viewer.get();
        // the viewer holds the photo (8x6) fetched and decoded (Fresco decodes with native graphics)
        ZoomableDraweeView shown = photo.findViewById(R.id.preview_image);
        TestServer.waitFor(() -> shown.getTopLevelDrawable().getCurrent().getIntrinsicWidth() == 8);
        assertEquals(6, shown.getTopLevelDrawable().getCurrent().getIntrinsicHeight());

        Albums.tap(photo.findViewById(R.id.act_preveiew_comments_edittext));
        // The comment box lives in a popup window, not in the activity's views.
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.act_preveiew_popup_edit)).setText("Lovely");
        Albums.tap(input.findViewById(R.id.act_preveiew_popup_send));
        // Checked on the server: exactly one comment, holding the text that was sent.
        TestServer.waitFor(() -> query("queryComments", id).getAsJsonArray("commentDetails").size() == 1);
        assertEquals("Lovely", query("queryComments", id).getAsJsonArray("commentDetails").get(0).getAsJsonObject().get("comment").getAsString());
        // the comments button lists it
        Albums.tap(photo.findViewById(R.id.act_preveiew_comments_rl));
        IRecyclerView comments = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.act_preview_recycle);
        TestServer.waitFor(() -> comments.getIAdapter().getItemCount() == 1);

        Albums.tap(photo.findViewById(R.id.act_preveiew_star_rl));
        // Tapping the star votes, after which the server lists one vote.
        TestServer.waitFor(() -> query("queryVoteDetail", id).getAsJsonArray("voteDetails").size() == 1);
        // the like opens the sheet of likes, which stays open and still lists it when the phone turns
        TestServer.waitFor(() -> viewer.get().getSupportFragmentManager().findFragmentByTag("VoteDetailBottomDialog") != null);
        // recreate rebuilds the activity, and viewer.get then returns the new instance. photo is
        // read again so that later taps reach the live screen.
        viewer.recreate();
        photo = viewer.get();
        DialogFragment likes = (DialogFragment) photo.getSupportFragmentManager().findFragmentByTag("VoteDetailBottomDialog");
        // The restored fragment's dialog still lists the one vote.
        assertEquals(1, ((RecyclerView) likes.getDialog().findViewById(R.id.vote_detail_list)).getAdapter().getItemCount());

        Albums.tap(photo.findViewById(R.id.act_preveiew_desc));
        EditText desc = ShadowDialog.getLatestDialog().findViewById(R.id.input_dec_edit);
        desc.setText("First rose");
        Albums.tap(ShadowDialog.getLatestDialog().findViewById(R.id.send_dec_tv));
        TestServer.waitFor(() -> "First rose".equals(Albums.contents(album).get(0).getAsJsonObject().get("contentDesc").getAsString()));

        Albums.tap(photo.findViewById(R.id.act_preveiew_download_rl));
        Albums.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // Waiting on the length first makes the byte comparison run only after the whole file has
        // been written.
        File saved = new File(DownLoadUtils.PICTURE_PATH, "rose.jpg");
        TestServer.waitFor(() -> saved.length() == jpg.length);
        assertArrayEquals(jpg, Albums.bytes(saved));

        Albums.tap(photo.findViewById(R.id.act_preveiew_more_rl));
        // Delete sits in the more popup and is confirmed in the dialog it opens.
        Albums.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.more_delete));
        Albums.tap(ShadowDialog.getLatestDialog().findViewById(R.id.callback_dialog_tv_positive));
        TestServer.waitFor(() -> Albums.contents(album).size() == 0);
    }

    @Test
    public void anAlbumOfAFamilyLeftMeanwhileAsksToLogInAgain() throws Exception {
        Albums.cloud("13800000827");
        AlbumInfo album = Albums.album("Theirs");
        // the phone's own account is no member of that family any more
        TestServer.login("13800000828");

        Robolectric.buildActivity(PhoneAlbumDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneAlbumDetailActivity.class).putExtra("Album", album)).setup();
        // the screen asks to log in again, as the server's answer means
        TestServer.inDialog(R.id.album_dialog_rightbtn);
    }

    @Test
    public void ownCommentsAreDeletedOneAfterAnother() throws Exception {
        Albums.cloud("13800000824");
        AlbumInfo album = Albums.album("Pond");
        String id = Albums.put(album, "duck.jpg", Albums.bytes(Albums.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "duck.jpg"))));
        // Both comments are posted straight to the server, Ducks first, so Geese is the newest.
        for (String text : new String[]{"Ducks", "Geese"}) {
            JsonObject q = new JsonObject();
            q.addProperty("contentID", id);
            q.addProperty("photoID", album.getPhotoID());
            q.addProperty("comment", text);
            Albums.call("commentPhoto", q);
        }
        PhoneAlbumDetailActivity detail = Robolectric.buildActivity(PhoneAlbumDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneAlbumDetailActivity.class).putExtra("Album", album)).setup().get();
        IRecyclerView list = detail.findViewById(R.id.album_detail_rlv);
        TestServer.waitFor(() -> shown((AlbumDetailItemAdapter) list.getIAdapter()) == 1 && list.findViewHolderForAdapterPosition(2) != null);
        Albums.tap(photoCell(list.findViewHolderForAdapterPosition(2).itemView));
        CheckPictureActivity photo = Robolectric.buildActivity(CheckPictureActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        Albums.tap(photo.findViewById(R.id.act_preveiew_comments_rl));
        IRecyclerView comments = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.act_preview_recycle);
        // In this list the two comments sit at adapter positions 2 and 3, so position 3 must be
        // bound before the rows are used.
        TestServer.waitFor(() -> comments.getIAdapter().getItemCount() == 2 && comments.findViewHolderForAdapterPosition(3) != null);
        // the newest comment is on top; the person deletes it, then the one left
        Albums.tap(comments.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.act_preview_delete_comment));
        TestServer.waitFor(() -> query("queryComments", id).getAsJsonArray("commentDetails").size() == 1);
        assertEquals("Ducks", query("queryComments", id).getAsJsonArray("commentDetails").get(0).getAsJsonObject().get("comment").getAsString());
        // After the first delete the list rebinds, and the remaining comment takes position 2,
        // which is waited for before the next tap.
        TestServer.waitFor(() -> comments.findViewHolderForAdapterPosition(2) != null);
        Albums.tap(comments.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.act_preview_delete_comment));
        TestServer.waitFor(() -> query("queryComments", id).getAsJsonArray("commentDetails").size() == 0);
    }
}
