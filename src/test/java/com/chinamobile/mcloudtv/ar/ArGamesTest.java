package com.chinamobile.mcloudtv.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.r;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.ArGift;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadArGiftReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArGiftsRsp;
import com.chinamobile.mcloudtv.phone.activity.ARDrawActivity;
import com.chinamobile.mcloudtv.phone.activity.ARSmartSquirrelActivity;
import com.chinamobile.mcloudtv.phone.activity.FamilyParadiseActivity;
import com.chinamobile.mcloudtv.phone.fragment.DiscoveryFragment;
import com.chinamobile.mcloudtv.phone.presenter.ARGameActivityPresenter;
import com.chinamobile.mcloudtv.phone.view.ARGameActivityView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.admin.ui.BookActivity;
import org.opencv.admin.ui.OpenScanActivity;
import org.opencv.admin.ui.PhotoDemoAct;
import org.opencv.admin.ui.QRCodeActivity;
import org.opencv.admin.ui.ShipGameActivity;
import org.opencv.admin.widget.AppleSucessDialogFragment;
import org.opencv.admin.widget.GameStartDialogFragment;
import org.opencv.admin.widget.GivingDialogFragment;
import org.opencv.admin.widget.GuideDialogFragment;
import org.opencv.admin.widget.ShipLayout;
import org.opencv.admin.widget.SuccessDialogFragment;
import org.opencv.admin.widget.UmberlleDialogFragment;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.entity.ConfigEntity;
import org.opencv.entity.MatchResultEntity;
import org.opencv.game.BoxScene;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.opencv.matcher.TemplateMatcher;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArGamesTest {

    private static final String SQUIRREL = "20190710";
    private static final String ANT_DRAW = "20190123";

    @Test
    public void scanOnDiscoveryOpensTheShipGameWhoseWinUploadsTheClothesGift() {
        String account = "13800000011";
        TestServer.login(account);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity host = hostDiscovery();
        tap(host.findViewById(R.id.iv_discovery_list_scan));
        Intent scan = shadowOf(host).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), scan.getComponent().getClassName());

        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, scan).setup().get();
        qr.notifyResult(new r(new Result("activityId=" + SQUIRREL + "&itemId=I1&account=" + account
                + "&guid=G1&gameType=3", null, null, BarcodeFormat.QR_CODE)));
        TestServer.waitFor(qr::isFinishing);
        Intent game = shadowOf(qr).getNextStartedActivity();
        assertEquals(ShipGameActivity.class.getName(), game.getComponent().getClassName());

        ShipGameActivity ship = Robolectric.buildActivity(ShipGameActivity.class, game).setup().get();
        tapDialog(ship, GameStartDialogFragment.DIALOG_GAME_START_FRAGMENT_FLAG, R.id.vic_dialog_continue_iv);
        ShipLayout board = ship.findViewById(R.id.vic_game_layout);
        TestServer.waitFor(() -> board.getWidth() > 0);
        board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
        View template = ship.findViewById(R.id.ship_template);
        // where each real piece goes on the ship picture, in dp from its corner: left, top, right, bottom
        int[][] slots = {{7, 105, 234, 200}, {35, 5, 70, 138}, {100, 145, 165, 200}, {54, 120, 100, 317}};
        float dp = ship.getResources().getDisplayMetrics().density;
        for (int id : new int[]{R.id.block_one, R.id.block_two, R.id.block_three, R.id.block_four, R.id.block_five, R.id.block_six}) {
            View piece = ship.findViewById(id);
            ShipLayout.BlockInfo info = (ShipLayout.BlockInfo) piece.getTag();
            int[] slot = slots[Integer.parseInt(info.getCode()) - 1];
            int left = template.getLeft() + (int) ((slot[0] + slot[2]) / 2f * dp - 60 * dp);
            int top = template.getTop() + (int) ((slot[1] + slot[3]) / 2f * dp - 50 * dp);
            if (info.isRight()) {
                drag(board, piece, left, top);
                assertEquals(View.GONE, piece.getVisibility());
            }
        }
        TestServer.waitFor(() -> ship.getFragmentManager().findFragmentByTag(AppleSucessDialogFragment.DIALOG_TAG) != null);
        tapDialog(ship, AppleSucessDialogFragment.DIALOG_TAG, R.id.img);

        TestServer.waitFor(() -> ship.getFragmentManager().findFragmentByTag(SuccessDialogFragment.DIALOG_SUCCESS_FRAGMENT_FLAG) != null);
        List<String> won = new ArrayList<>();
        TestServer.waitFor(() -> {
            won.clear();
            won.addAll(gifts(account, SQUIRREL));
            return !won.isEmpty();
        });
        assertEquals(1, won.size());
        assertTrue(won.get(0), won.get(0).matches("1000000[123]"));
    }

    @Test
    public void scanOnDiscoveryOpensTheBoxGameWhosePrizeBoxesUploadTheAntClothesGift() throws Exception {
        String account = "13800000015";
        TestServer.login(account);
        nu.pattern.OpenCV.loadLocally();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity host = hostDiscovery();
        tap(host.findViewById(R.id.iv_discovery_list_scan));
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        qr.notifyResult(new r(new Result("activityId=" + ANT_DRAW + "&itemId=I1&account=" + account
                + "&guid=G1&gameType=1", null, null, BarcodeFormat.QR_CODE)));
        TestServer.waitFor(qr::isFinishing);
        Intent game = shadowOf(qr).getNextStartedActivity();
        assertEquals(OpenScanActivity.class.getName(), game.getComponent().getClassName());

        OpenScanActivity boxes = Robolectric.buildActivity(OpenScanActivity.class, game).setup().get();
        tapDialog(boxes, GuideDialogFragment.DIALOG_GUIDE_FRAGMENT_FLAG, R.id.vic_dialog_continue_iv);
        // The 3D scene's hit test (libgdx's renderer) is a stand-in here, so each box is reported
        // opened to the screen's own box listener, until the two prize boxes are open.
        BoxScene.Listener scene = (BoxScene.Listener) field(field(boxes, "progressView"), "listener");
        for (int i = 0; i < 6 && boxes.getFragmentManager().findFragmentByTag(UmberlleDialogFragment.DIALOG_UMBERLLE_FRAGMENT_FLAG) == null; i++) {
            scene.onBoxOpened(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tapDialog(boxes, UmberlleDialogFragment.DIALOG_UMBERLLE_FRAGMENT_FLAG, R.id.vic_dialog_continue_iv);
        tapDialog(boxes, GivingDialogFragment.DIALOG_GIVING_FRAGMENT_FLAG, R.id.vic_dialog_continue_iv);
        tapDialog(boxes, "dialog_clothes_fragment_flag", R.id.vic_dialog_continue_iv);

        TestServer.waitFor(() -> boxes.getFragmentManager().findFragmentByTag(SuccessDialogFragment.DIALOG_SUCCESS_FRAGMENT_FLAG) != null);
        List<String> won = new ArrayList<>();
        TestServer.waitFor(() -> {
            won.clear();
            won.addAll(gifts(account, ANT_DRAW));
            return !won.isEmpty();
        });
        assertEquals(1, won.size());
        assertTrue(won.get(0), won.get(0).matches("100000[678]1"));
    }

    @Test
    public void bookGameIsWonOnlyByTakingTheBooksInShelfOrder() {
        TestServer.login("13800000012");
        BookActivity book = Robolectric.buildActivity(BookActivity.class).setup().get();
        tapDialog(book, GameStartDialogFragment.DIALOG_GAME_START_FRAGMENT_FLAG, R.id.vic_dialog_continue_iv);
        List<View> books = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            books.add(null);
        }
        for (int id : new int[]{R.id.iv_arsdk_book_one, R.id.iv_arsdk_book_two, R.id.iv_arsdk_book_three,
                R.id.iv_arsdk_book_four, R.id.iv_arsdk_book_five, R.id.iv_arsdk_book_six}) {
            View v = book.findViewById(id);
            books.set((Integer) v.getTag(), v);
        }
        books.get(1).performClick();
        assertEquals(View.VISIBLE, books.get(1).getVisibility());
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.ar_main_func_toast_tv_text);
        assertEquals("请按书架要求依次点击对应的书哦", tip.getText().toString());
        for (View v : books) {
            v.performClick();
            assertEquals(View.GONE, v.getVisibility());
        }
        TestServer.waitFor(() -> book.getFragmentManager().findFragmentByTag(AppleSucessDialogFragment.DIALOG_TAG) != null);
    }

    @Test
    public void templateMatcherFindsTheTvPictureInACameraFrame() throws Exception {
        nu.pattern.OpenCV.loadLocally();
        Mat logo = new Mat(60, 80, CvType.CV_8UC1);
        Core.randu(logo, 0, 255);
        Imgproc.GaussianBlur(logo, logo, new Size(5, 5), 0);
        File file = File.createTempFile("logo", ".png");
        Imgcodecs.imwrite(file.getPath(), logo);
        TemplateMatcher matcher = new TemplateMatcher(new ConfigEntity(file.getPath(), 0.05f, "1001"), RuntimeEnvironment.getApplication());

        Mat gray = new Mat(300, 400, CvType.CV_8UC1);
        Core.randu(gray, 0, 255);
        Mat frame = new Mat();
        Imgproc.cvtColor(gray, frame, Imgproc.COLOR_GRAY2RGBA);
        assertEquals(0f, matcher.match(frame).getMatchesRatio(), 0f);

        Mat shown = new Mat();
        Imgproc.resize(logo, shown, new Size(140, 105));
        shown.copyTo(gray.submat(new Rect(200, 150, 140, 105)));
        Imgproc.cvtColor(gray, frame, Imgproc.COLOR_GRAY2RGBA);
        MatchResultEntity hit = matcher.match(frame);
        assertEquals("1001", hit.getId());
        assertTrue(String.valueOf(hit.getMatchesRatio()), hit.getMatchesRatio() > 0.9f);
        file.delete();
    }

    @Test
    public void squirrelWearsTheWonClothesAndGoesToThePhoto() {
        String account = "13800000013";
        TestServer.login(account);
        uploadGift(account, SQUIRREL, "10000003");
        uploadGift(account, SQUIRREL, "10000005");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ARSmartSquirrelActivity squirrel = Robolectric.buildActivity(ARSmartSquirrelActivity.class).setup().get();
        TestServer.waitFor(() -> squirrel.findViewById(R.id.iv_clothes_one_lock).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, squirrel.findViewById(R.id.iv_clothes_two_lock).getVisibility());

        tap(squirrel.findViewById(R.id.rl_smart_squirrel_clothes_one));
        tap(squirrel.findViewById(R.id.start_camera));
        assertEquals(View.VISIBLE, squirrel.findViewById(R.id.not_get_cloth).getVisibility());
        assertEquals(null, shadowOf(squirrel).getNextStartedActivity());

        tap(squirrel.findViewById(R.id.rl_smart_squirrel_decoration_two));
        assertEquals(View.VISIBLE, squirrel.findViewById(R.id.iv_clothes_one_select).getVisibility());
        assertEquals(View.VISIBLE, squirrel.findViewById(R.id.iv_decoration_two_select).getVisibility());
        assertEquals(View.GONE, squirrel.findViewById(R.id.not_get_cloth).getVisibility());
        tap(squirrel.findViewById(R.id.start_camera));
        Intent photo = shadowOf(squirrel).getNextStartedActivity();
        assertEquals(PhotoDemoAct.class.getName(), photo.getComponent().getClassName());
        assertEquals("apple_photo_13", photo.getStringExtra("scene_id"));
    }

    @Test
    public void familyParadiseListsTheArGamesAndAntDrawingUsesTheWonClothes() {
        String account = "13800000014";
        TestServer.login(account);
        uploadGift(account, ANT_DRAW, "10000081");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        FamilyParadiseActivity paradise = Robolectric.buildActivity(FamilyParadiseActivity.class).setup().get();
        ViewGroup list = paradise.findViewById(R.id.rv_family_paradise);
        TestServer.waitFor(() -> list.findViewById(R.id.ll_photo_graph_squirrel) != null);
        View first = list.findViewById(R.id.ll_photo_graph_squirrel);
        assertEquals("聪明的小松鼠", ((TextView) list.findViewById(R.id.tv_squirrel_title)).getText().toString());
        first.performClick();
        assertEquals(ARSmartSquirrelActivity.class.getName(), shadowOf(paradise).getNextStartedActivity().getComponent().getClassName());

        ARDrawActivity draw = Robolectric.buildActivity(ARDrawActivity.class).setup().get();
        TestServer.waitFor(() -> draw.findViewById(R.id.clothes_red_lock).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, draw.findViewById(R.id.clothes_blue_lock).getVisibility());
        tap(draw.findViewById(R.id.clothes_red_rl));
        assertEquals(View.VISIBLE, draw.findViewById(R.id.clothes_red_select).getVisibility());
        assertTrue(draw.findViewById(R.id.start_camera).isEnabled());
        tap(draw.findViewById(R.id.start_camera));
        Intent photo = shadowOf(draw).getNextStartedActivity();
        assertEquals(PhotoDemoAct.class.getName(), photo.getComponent().getClassName());
        assertEquals(org.opencv.admin.photo.sprite.BasicScene.SCENE_NAME, photo.getStringExtra("scene_id"));
    }

    /** A user's tap, past the half second (wall clock) in which the app drops repeated taps. */
    private static void tap(View v) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /** The discovery tab in a bare host that carries the tab bar's red dot it reaches for. */
    private static FragmentActivity hostDiscovery() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(host);
        root.setId(View.generateViewId());
        ImageView dot = new ImageView(host);
        dot.setId(R.id.discovery_red_tips);
        root.addView(dot);
        host.setContentView(root);
        host.getSupportFragmentManager().beginTransaction().add(root.getId(), new DiscoveryFragment()).commitNow();
        return host;
    }

    private static void tapDialog(Activity activity, String tag, int viewId) {
        TestServer.waitFor(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(viewId).performClick();
        TestServer.waitFor(() -> activity.getFragmentManager().findFragmentByTag(tag) == null);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** A finger drag of the piece so that its corner ends at (left, top). */
    private static void drag(ViewGroup board, View piece, int left, int top) {
        long t = SystemClock.uptimeMillis();
        float x = piece.getLeft() + piece.getWidth() / 2f;
        float y = piece.getTop() + piece.getHeight() / 2f;
        float dx = left - piece.getLeft();
        float dy = top - piece.getTop();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private static ARGameActivityView view(List<String> giftsOut, boolean[] done) {
        return (ARGameActivityView) Proxy.newProxyInstance(ARGameActivityView.class.getClassLoader(),
                new Class<?>[]{ARGameActivityView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("queryArGiftsSuc")) {
                        for (ArGift g : ((QueryArGiftsRsp) args[0]).getData().giftList) {
                            giftsOut.add(g.giftId);
                        }
                    }
                    if (method.getName().matches("queryArGifts.*|uploadArGift.*")) {
                        done[0] = true;
                    }
                    return null;
                });
    }

    /** The gifts the server holds for the account in the activity, asked the way the AR screens ask. */
    private static List<String> gifts(String account, String activityId) {
        List<String> ids = new ArrayList<>();
        boolean[] done = {false};
        new ARGameActivityPresenter(RuntimeEnvironment.getApplication(), view(ids, done)).queryArGifts(activityId, "", account, 1, 99);
        TestServer.waitFor(() -> done[0]);
        return ids;
    }

    /** Books a won gift as the discovery screen does after a game. */
    private static void uploadGift(String account, String activityId, String giftId) {
        UploadArGiftReq req = new UploadArGiftReq();
        req.account = account;
        req.activityId = activityId;
        req.giftId = giftId;
        boolean[] done = {false};
        new ARGameActivityPresenter(RuntimeEnvironment.getApplication(), view(new ArrayList<>(), done)).uploadArGift(req);
        TestServer.waitFor(() -> done[0]);
    }
}
