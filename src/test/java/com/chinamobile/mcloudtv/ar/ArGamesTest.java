/*
 * Robolectric tests that play the AR games and AR photo screens through their UI against
 * TestServer and check that each won gift reaches the server. A typical game test signs in, scans
 * a TV code from the home screen and plays the game that opens with simulated taps, drags and
 * camera frames. It then closes the prize dialog and polls the server until the gift appears.
 * Screens are built from the intents the app starts, which opened() drains. tapDialog waits for a
 * dialog both to show and to go, so consecutive dialogs never get mixed up. show() turns a drawn
 * bitmap into an NV21 preview frame and gives it to the camera. gifts() and uploadGift() reach the
 * server through ARGameActivityPresenter with a proxy view.
 */
package com.chinamobile.mcloudtv.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.mcloudtv.Finger;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.TestServer;
import com.chinamobile.mcloudtv.bean.net.common.ArGift;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadArGiftReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArGiftsRsp;
import com.chinamobile.mcloudtv.home.Home;
import com.chinamobile.mcloudtv.phone.activity.ARDrawActivity;
import com.chinamobile.mcloudtv.phone.activity.ARSmartSquirrelActivity;
import com.chinamobile.mcloudtv.phone.activity.FamilyParadiseActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.activity.PhotoGrashSettingActivity;
import com.chinamobile.mcloudtv.phone.presenter.ARGameActivityPresenter;
import com.chinamobile.mcloudtv.phone.view.ARGameActivityView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.admin.camera.SurfaceViewPreview;
import org.opencv.admin.photo.resource.ResourceManager;
import org.opencv.admin.ui.AppleActivity;
import org.opencv.admin.ui.BookActivity;
import org.opencv.admin.ui.DrawWaterActivity;
import org.opencv.admin.ui.DrinkWaterActivity;
import org.opencv.admin.ui.OpenScanActivity;
import org.opencv.admin.ui.PhotoDemoAct;
import org.opencv.admin.ui.QRCodeActivity;
import org.opencv.admin.ui.ShipGameActivity;
import org.opencv.admin.ui.TrashActivity;
import org.opencv.admin.widget.AppleSucessDialogFragment;
import org.opencv.admin.widget.DrinkWaterLayout;
import org.opencv.admin.widget.GameStartDialogFragment;
import org.opencv.admin.widget.GivingDialogFragment;
import org.opencv.admin.widget.GuideDialogFragment;
import org.opencv.admin.widget.ShipLayout;
import org.opencv.admin.widget.SuccessDialogFragment;
import org.opencv.admin.widget.TrashLayout;
import org.opencv.admin.widget.UmberlleDialogFragment;
import org.opencv.game.BoxScene;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode gives Bitmap and Canvas real pixels, which show() needs for getPixels and
 * decodeResource, and the drag helpers need for their draw passes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowYuvJpeg.class)
public class ArGamesTest {

    /**
     * Activity ids sent in the scanned code and used to query or book gifts; the ship, apple,
     * well, trash and drink games use the first, the box game and the ant drawing the second.
     */
    private static final String SQUIRREL = "20190710";
    private static final String ANT_DRAW = "20190123";

    @Test
    public void scanOnHomeOpensTheShipGameWhoseWinUploadsTheClothesGift() {
        String account = "13800000011";
        // Game type 3 in the scanned code opens the ship game; the other tests pair types 1, 2, 4,
        // 5 and 7 with their own game classes.
        ShipGameActivity ship = scanGame(account, SQUIRREL, 3, ShipGameActivity.class);
        tapDialog(ship, GameStartDialogFragment.DIALOG_GAME_START_FRAGMENT_FLAG, R.id.vic_dialog_continue_iv);
        ShipLayout board = ship.findViewById(R.id.vic_game_layout);
        // Width stays 0 until the board has been laid out, and every drop point below is computed
        // from layout positions.
        TestServer.waitFor(() -> board.getWidth() > 0);
        // One draw pass of the board into an offscreen bitmap, so it has drawn before it gets its
        // first touch.
        board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
        View template = ship.findViewById(R.id.ship_template);
        // where each real piece goes on the ship picture, in dp from its corner: left, top, right, bottom
        int[][] slots = {{7, 105, 234, 200}, {35, 5, 70, 138}, {100, 145, 165, 200}, {54, 120, 100, 317}};
        // Converts the dp slot values to pixels, e.g. a density of 2 turns 60 dp into 120 px.
        float dp = ship.getResources().getDisplayMetrics().density;
        for (int id : new int[]{R.id.block_one, R.id.block_two, R.id.block_three, R.id.block_four, R.id.block_five, R.id.block_six}) {
            View piece = ship.findViewById(id);
            ShipLayout.BlockInfo info = (ShipLayout.BlockInfo) piece.getTag();
            // The piece's code, "1" to "4", picks its slot row; all six pieces are looked up,
            // right or not, so every piece needs a code in that range or this line throws.
            int[] slot = slots[Integer.parseInt(info.getCode()) - 1];
            // The slot's centre in dp, moved back by 60 dp (50 dp for top), gives the corner; slot
            // 1 at density 2: (7+234)/2 = 120.5 dp = 241 px, minus 120 px, is 121 px right of the
            // template's left edge.
            int left = template.getLeft() + (int) ((slot[0] + slot[2]) / 2f * dp - 60 * dp);
            int top = template.getTop() + (int) ((slot[1] + slot[3]) / 2f * dp - 50 * dp);
            // Only pieces marked right are dragged; wrong pieces are left in place, and a right
            // piece dropped on its slot must disappear.
            if (info.isRight()) {
                drag(board, piece, left, top);
                assertEquals(View.GONE, piece.getVisibility());
            }
        }
        collectPrize(ship);
        List<String> won = new ArrayList<>();
        // Booking happens asynchronously after the prize dialog closes, so the query repeats;
        // clearing the list first keeps a retry from counting a gift twice.
        TestServer.waitFor(() -> {
            won.clear();
            won.addAll(gifts(account, SQUIRREL));
            return !won.isEmpty();
        });
        assertEquals(1, won.size());
        // Exactly one gift, whose id must match the pattern; the assertion message shows the id
        // that failed.
        assertTrue(won.get(0), won.get(0).matches("1000000[123]"));
    }

    @Test
    public void boxGameSeesTheTvInACameraFrameAndItsPrizeBoxesUploadTheAntClothesGift() throws Exception {
        String account = "13800000015";
        // Game type 1 with the second activity id opens the box game.
        OpenScanActivity boxes = scanGame(account, ANT_DRAW, 1, OpenScanActivity.class);
        tapDialog(boxes, GuideDialogFragment.DIALOG_GUIDE_FRAGMENT_FLAG, R.id.vic_dialog_continue_iv);
        // the help control shows how the box game is played
        tap(boxes.findViewById(R.id.vic_help_white_iv));
        // The help control shows a PopupWindow, which the application shadow records as the latest
        // one.
        PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView steps = help.getContentView().findViewById(R.id.vic_help_text_tv);
        // The steps text must be showing and laid out with a height, not only set.
        assertTrue(help.isShowing() && steps.isShown() && steps.getHeight() > 0);
        assertEquals(boxes.getString(R.string.help_box_steps), steps.getText().toString());
        help.dismiss();
        // the camera sees the TV: the screen shows how to play
        show(boxes.findViewById(R.id.vic_camera_surfaceView), true);
        tapDialog(boxes, GuideDialogFragment.DIALOG_GUIDE_FRAGMENT_FLAG, R.id.vic_dialog_continue_iv);
        // The 3D scene's hit test (libgdx's renderer) is a stand-in here, so each box is reported
        // opened to the screen's own box listener, until the two prize boxes are open.
        BoxScene.Listener scene = (BoxScene.Listener) field(field(boxes, "progressView"), "listener");
        // At most six boxes are opened, stopping once the umbrella dialog is shown; idling the
        // main looper after each box lets a posted dialog appear before the loop checks again.
        for (int i = 0; i < 6 && boxes.getFragmentManager().findFragmentByTag(UmberlleDialogFragment.DIALOG_UMBERLLE_FRAGMENT_FLAG) == null; i++) {
            scene.onBoxOpened(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The prize dialogs come in a fixed order (umbrella, giving, clothes), and each must be
        // gone before the next is looked up by tag.
        tapDialog(boxes, UmberlleDialogFragment.DIALOG_UMBERLLE_FRAGMENT_FLAG, R.id.vic_dialog_continue_iv);
        tapDialog(boxes, GivingDialogFragment.DIALOG_GIVING_FRAGMENT_FLAG, R.id.vic_dialog_continue_iv);
        tapDialog(boxes, "dialog_clothes_fragment_flag", R.id.vic_dialog_continue_iv);

        // The success dialog shows once the booking has been answered; only then is the server
        // asked for the gift.
        TestServer.waitFor(() -> boxes.getFragmentManager().findFragmentByTag(SuccessDialogFragment.DIALOG_SUCCESS_FRAGMENT_FLAG) != null);
        List<String> won = new ArrayList<>();
        TestServer.waitFor(() -> {
            won.clear();
            won.addAll(gifts(account, ANT_DRAW));
            return !won.isEmpty();
        });
        assertEquals(1, won.size());
        // Exactly one gift, whose id must match the box game's pattern.
        assertTrue(won.get(0), won.get(0).matches("100000[678]1"));
    }

    @Test
    public void appleGameCountsTapsOnlyWhileTheCameraSeesTheTv() throws Exception {
        AppleActivity apples = scanGame("13800000016", SQUIRREL, 2, AppleActivity.class);
        tapDialog(apples, GameStartDialogFragment.DIALOG_GAME_START_FRAGMENT_FLAG, R.id.vic_dialog_continue_iv);
        View tree = apples.findViewById(R.id.vic_touch_rl);
        TextView score = apples.findViewById(R.id.vic_score_tv);
        SurfaceView camera = apples.findViewById(R.id.vic_camera_surfaceView);
        // A tree with no size would let every tap miss, so size is checked before scoring is.
        assertTrue("the tree takes taps", tree.getWidth() > 0 && tree.getHeight() > 0);
        // A frame without the logo; the tap that follows must not score.
        show(camera, false);
        tap(tree);
        assertEquals("0/5", score.getText().toString());
        show(camera, true);
        // The first tap after a TV frame may come before the frame has been handled, so taps
        // repeat until the score, shown as hits over 5, reads 1/5.
        TestServer.waitFor(() -> {
            tap(tree);
            return "1/5".equals(score.getText().toString());
        });
        // Four more taps, each scoring one, take the score from 1/5 to 5/5.
        for (int i = 2; i <= 5; i++) {
            tap(tree);
        }
        assertEquals("5/5", score.getText().toString());
        collectPrize(apples);
        // the host books the prize
        TestServer.waitFor(() -> apples.getFragmentManager().findFragmentByTag(SuccessDialogFragment.DIALOG_SUCCESS_FRAGMENT_FLAG) != null);
    }

    @Test
    public void drawWaterBucketFillsWhileTheCameraSeesTheTv() throws Exception {
        DrawWaterActivity well = scanGame("13800000017", SQUIRREL, 4, DrawWaterActivity.class);
        tapDialog(well, GameStartDialogFragment.DIALOG_GAME_START_FRAGMENT_FLAG, R.id.vic_dialog_continue_iv);
        ProgressBar bucket = well.findViewById(R.id.vic_water_progress);
        SurfaceView camera = well.findViewById(R.id.vic_camera_surfaceView);
        // A frame without the TV, which must leave the bucket empty.
        show(camera, false);
        // The pause and the idle give any frame handling time to finish, so a progress still at 0
        // shows that this frame lifted nothing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bucket.getProgress());
        // each frame that shows the TV lifts the bucket a step
        while (bucket.getProgress() < bucket.getMax()) {
            // Each round records the level and keeps sending TV frames until it rises; the outer
            // loop stops only when progress reaches getMax.
            int level = bucket.getProgress();
            TestServer.waitFor(() -> {
                show(camera, true);
                return bucket.getProgress() > level;
            });
        }
        collectPrize(well);
    }

    @Test
    public void trashGameIsWonByDroppingTheLitterNotTheFlowersInTheCan() {
        TrashActivity trash = scanGame("13800000018", SQUIRREL, 7, TrashActivity.class);
        tapDialog(trash, GameStartDialogFragment.DIALOG_GAME_START_FRAGMENT_FLAG, R.id.vic_dialog_continue_iv);
        // Only pieces tagged TrashLayout.TRASH belong in the can; the last argument is the toast
        // text expected after a wrong drop.
        dropAll(trash, R.id.iv_arsdk_trash_can, TrashLayout.TRASH, "请将垃圾移到垃圾桶哦");
        collectPrize(trash);
    }

    @Test
    public void drinkWaterGameIsWonByDroppingTheStonesNotTheLeavesInTheBottle() {
        DrinkWaterActivity crow = scanGame("13800000019", SQUIRREL, 5, DrinkWaterActivity.class);
        tapDialog(crow, GameStartDialogFragment.DIALOG_GAME_START_FRAGMENT_FLAG, R.id.vic_dialog_continue_iv);
        // Only pieces tagged TAG_STONE belong in the bottle; the last argument is the toast text
        // expected after a wrong drop.
        dropAll(crow, R.id.bottle_iv, DrinkWaterLayout.TAG_STONE, "请将石头移到水瓶哦");
        collectPrize(crow);
    }

    @Test
    public void bookGameIsWonOnlyByTakingTheBooksInShelfOrder() {
        // The book game is built directly after sign-in, not through the scan path.
        TestServer.login("13800000012");
        BookActivity book = Robolectric.buildActivity(BookActivity.class).setup().get();
        tapDialog(book, GameStartDialogFragment.DIALOG_GAME_START_FRAGMENT_FLAG, R.id.vic_dialog_continue_iv);
        List<View> books = new ArrayList<>();
        // Six null slots, so each book can be stored at the index its Integer tag gives; tags must
        // be 0 to 5, and books.get(i) is then the book to take i-th.
        for (int i = 0; i < 6; i++) {
            books.add(null);
        }
        for (int id : new int[]{R.id.iv_arsdk_book_one, R.id.iv_arsdk_book_two, R.id.iv_arsdk_book_three,
                R.id.iv_arsdk_book_four, R.id.iv_arsdk_book_five, R.id.iv_arsdk_book_six}) {
            View v = book.findViewById(id);
            books.set((Integer) v.getTag(), v);
        }
        // Taking the second book first is refused: it stays visible and a toast hint appears.
        tap(books.get(1));
        assertEquals(View.VISIBLE, books.get(1).getVisibility());
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.ar_main_func_toast_tv_text);
        assertEquals("请按书架要求依次点击对应的书哦", tip.getText().toString());
        // Taken in tag order, each book disappears when tapped; after the sixth, the success
        // dialog is awaited.
        for (View v : books) {
            tap(v);
            assertEquals(View.GONE, v.getVisibility());
        }
        TestServer.waitFor(() -> book.getFragmentManager().findFragmentByTag(AppleSucessDialogFragment.DIALOG_TAG) != null);
    }

    @Test
    public void squirrelWearsTheWonClothesInThePhotoThatReachesTheSaveScreen() throws Exception {
        String account = "13800000013";
        // Both gifts are booked before any screen opens, so the squirrel screen finds them on its
        // first query.
        uploadGift(account, SQUIRREL, "10000003");
        uploadGift(account, SQUIRREL, "10000005");
        FamilyParadiseActivity paradise = paradise(account);
        ViewGroup list = paradise.findViewById(R.id.rv_family_paradise);
        assertEquals("聪明的小松鼠", ((TextView) list.findViewById(R.id.tv_squirrel_title)).getText().toString());
        tap(list.findViewById(R.id.ll_photo_graph_squirrel));
        // The squirrel screen is built from the intent that the tapped paradise item started.
        ARSmartSquirrelActivity squirrel = Robolectric.buildActivity(ARSmartSquirrelActivity.class, opened(ARSmartSquirrelActivity.class)).setup().get();
        // The lock over clothes one disappears once the gift query returns; clothes two stays
        // locked.
        TestServer.waitFor(() -> squirrel.findViewById(R.id.iv_clothes_one_lock).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, squirrel.findViewById(R.id.iv_clothes_two_lock).getVisibility());

        // With only clothes one picked, start shows not_get_cloth. Picking decoration two as well
        // hides it, and only after the second start is the photo screen awaited.
        tap(squirrel.findViewById(R.id.rl_smart_squirrel_clothes_one));
        tap(squirrel.findViewById(R.id.start_camera));
        assertEquals(View.VISIBLE, squirrel.findViewById(R.id.not_get_cloth).getVisibility());

        tap(squirrel.findViewById(R.id.rl_smart_squirrel_decoration_two));
        assertEquals(View.GONE, squirrel.findViewById(R.id.not_get_cloth).getVisibility());
        tap(squirrel.findViewById(R.id.start_camera));
        takePhoto();
    }

    @Test
    public void antDrawingUsesTheWonClothesInThePhotoThatReachesTheSaveScreen() throws Exception {
        String account = "13800000014";
        // A single booked gift; on the drawing screen it unlocks the red clothes and leaves the
        // blue ones locked.
        uploadGift(account, ANT_DRAW, "10000081");
        FamilyParadiseActivity paradise = paradise(account);
        ViewGroup list = paradise.findViewById(R.id.rv_family_paradise);
        // More than one child means the list holds items beyond the squirrel one.
        TestServer.waitFor(() -> list.getChildCount() > 1);
        // Taps every paradise item whose title is not the squirrel's, which starts the drawing
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i).findViewById(R.id.ll_photo_graph_squirrel);
            if (item != null && !"聪明的小松鼠".equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_squirrel_title)).getText().toString())) {
                tap(item);
            }
        }
        ARDrawActivity draw = Robolectric.buildActivity(ARDrawActivity.class, opened(ARDrawActivity.class)).setup().get();
        TestServer.waitFor(() -> draw.findViewById(R.id.clothes_red_lock).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, draw.findViewById(R.id.clothes_blue_lock).getVisibility());
        tap(draw.findViewById(R.id.clothes_red_rl));
        // Tapping the unlocked red clothes marks them selected before start is pressed.
        assertEquals(View.VISIBLE, draw.findViewById(R.id.clothes_red_select).getVisibility());
        tap(draw.findViewById(R.id.start_camera));
        takePhoto();
    }

    /** The next screen opened of the given class (other screens opened meanwhile are passed over). */
    private static Intent opened(Class<?> screen) {
        // A one-element array lets the lambda hand back its result; the poll repeats until a
        // matching intent is found.
        Intent[] found = {null};
        TestServer.waitFor(() -> {
            // Each poll drains every started intent and keeps the last one of the wanted class, so
            // intents for other screens are used up and never seen by later calls. Every queued
            // intent must name a component.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A user's tap (see Finger). */
    private static void tap(View v) {
        Finger.tap(v);
    }

    /** The home screen (discovery tab) of a signed-in account with a family cloud and the camera allowed. */
    private static MainActivity home(String account) {
        // Sign-in and a family cloud come first, because the home screen built next reads them.
        TestServer.login(account);
        Home.createCloud("AR");
        // Camera and storage are granted up front, so the games and photo screens open without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The discovery tab holds the scan button and the tiles that the helpers below use.
        Home.click(home.findViewById(R.id.discovery_layout));
        return home;
    }

    /** Home's scan button, its AR item, and a TV game's code read by the scanner; returns the game opened. */
    private static <T extends Activity> T scanGame(String account, String activityId, int gameType, Class<T> game) {
        MainActivity home = home(account);
        tap(home.findViewById(R.id.iv_main_title_right_scan));
        // The scan button opens a menu PopupWindow; rl_drawer_book is the AR entry in it.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(R.id.rl_drawer_book));
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, opened(QRCodeActivity.class)).setup().get();
        // The code's text is a query string, e.g.
        // "activityId=20190710&itemId=I1&account=…&guid=G1&gameType=3" for the ship game; only
        // activityId, account and gameType vary.
        qr.notifyResult(new Result("activityId=" + activityId + "&itemId=I1&account=" + account
                + "&guid=G1&gameType=" + gameType, null, null, BarcodeFormat.QR_CODE));
        // The scanner finishes after it has started the game, so the game's intent is queued by
        // the time it is looked for.
        TestServer.waitFor(qr::isFinishing);
        return Robolectric.buildActivity(game, opened(game)).setup().get();
    }

    /** Home's discovery tab, its family-paradise tile, and the AR activities listed there. */
    private static FamilyParadiseActivity paradise(String account) {
        MainActivity home = home(account);
        RecyclerView tiles = home.findViewById(R.id.rv_discovery);
        // The tile at adapter position 2 opens the family paradise; its view holder exists only
        // once the list has bound that row.
        TestServer.waitFor(() -> tiles.findViewHolderForAdapterPosition(2) != null);
        tap(tiles.findViewHolderForAdapterPosition(2).itemView);
        FamilyParadiseActivity paradise = Robolectric.buildActivity(FamilyParadiseActivity.class, opened(FamilyParadiseActivity.class)).setup().get();
        ViewGroup list = paradise.findViewById(R.id.rv_family_paradise);
        // Waits until an AR item is listed, so the callers can read titles straight away.
        TestServer.waitFor(() -> list.findViewById(R.id.ll_photo_graph_squirrel) != null);
        return paradise;
    }

    /**
     * The system makes the camera view's surface, and the camera (held by the view or its
     * controller) hands the app a preview frame of a wall, showing the TV logo when tv is true.
     */
    private static void show(SurfaceView view, boolean tv) throws Exception {
        // Robolectric's fake holder creates no surface by itself, so each registered callback is
        // told one exists; the camera is read only after this.
        for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(view.getHolder());
        }
        // SurfaceViewPreview keeps its camera inside cameraController, while other camera views
        // hold it in their own camera field.
        Camera camera = (Camera) (view instanceof SurfaceViewPreview ? field(field(view, "cameraController"), "camera") : field(view, "camera"));
        // The frame is sized to the preview size the camera reports, so the app reads a buffer of
        // the length it expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap wall = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wall);
        canvas.drawColor(0xFFC8D2BE);
        if (tv) {
            Bitmap logo = BitmapFactory.decodeResource(view.getResources(), R.drawable.vic_logo);
            // The logo is scaled into a 240 by 180 rectangle with its corner at (200, 150), so the
            // preview must be at least 440 by 330 for the whole logo to fit.
            canvas.drawBitmap(logo, null, new android.graphics.Rect(200, 150, 440, 330), null);
        }
        int w = size.width;
        int h = size.height;
        int[] px = new int[w * h];
        wall.getPixels(px, 0, w, 0, 0, w, h);
        // NV21 is a full-size Y plane followed by interleaved chroma at quarter resolution, e.g. a
        // 4×2 frame takes 8 Y bytes plus 4 chroma bytes, 12 in all.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int i = 0; i < w * h; i++) {
            int r = px[i] >> 16 & 255, g = px[i] >> 8 & 255, b = px[i] & 255;
            // Integer BT.601 luma: white (255, 255, 255) gives (220·255 + 128) >> 8 = 219, plus 16
            // = 235.
            nv21[i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
            // Chroma is taken once per 2×2 block, from the pixel on an even row and an even
            // column.
            if (i / w % 2 == 0 && i % 2 == 0) {
                // Chroma offset: Y plane size, plus one row of w bytes per pair of image rows,
                // plus the column. In a 4-wide frame, pixel 8 (row 2, column 0) gives 8 + 1·4 + 0
                // = 12.
                int uv = w * h + i / w / 2 * w + i % w;
                // NV21 stores V before U in each pair, so V goes at uv and U at uv + 1.
                nv21[uv] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                nv21[uv + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
            }
        }
        // The bytes go to whatever preview callback the app registered on this camera.
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    /** On the photo screen opened from the AR screen: a camera frame, the shutter, and the save screen. */
    private static void takePhoto() throws Exception {
        Intent open = opened(PhotoDemoAct.class);
        PhotoDemoAct photo = Robolectric.buildActivity(PhotoDemoAct.class, open).setup().get();
        // The scene id comes from the extra that the AR screen put on the intent.
        String scene = open.getStringExtra("scene_id");
        // Waits for the scene's model files to exist under the model directory before a frame is
        // sent and the shutter pressed.
        TestServer.waitFor(() -> new File(ResourceManager.getModelDir(photo) + "/" + scene + "/info.conf").exists());
        show(photo.findViewById(R.id.vic_photo_preview), false);
        tap(photo.findViewById(R.id.vic_photo_capture));
        // The photo counts as taken once the save screen's intent is started; the intent itself is
        // not needed.
        opened(PhotoGrashSettingActivity.class);
    }

    /**
     * Drags a piece not tagged right onto the target (a hint; it goes back), then every right piece:
     * each disappears into the target.
     */
    private static void dropAll(Activity game, int targetId, String right, String hint) {
        ViewGroup board = game.findViewById(R.id.vic_game_layout);
        // The board must be laid out first, because the target's position sets the drop point.
        TestServer.waitFor(() -> board.getWidth() > 0);
        board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
        View target = game.findViewById(targetId);
        List<View> pieces = new ArrayList<>();
        // Every child of the board except the target is a candidate piece.
        for (int i = 0; i < board.getChildCount(); i++) {
            if (board.getChildAt(i) != target) pieces.add(board.getChildAt(i));
        }
        // Boolean.compare sorts false before true, so pieces whose tag is not the right one come
        // first and index 0 is a wrong piece whenever one exists.
        pieces.sort((a, b) -> Boolean.compare(right.equals(a.getTag()), right.equals(b.getTag())));
        // The drop point is 10 px inside the target's top-left corner.
        int left = target.getLeft() + 10;
        int top = target.getTop() + 10;
        // A wrong piece dropped on the target must stay visible and bring up the hint toast.
        drag(board, pieces.get(0), left, top);
        assertEquals(View.VISIBLE, pieces.get(0).getVisibility());
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.ar_main_func_toast_tv_text);
        assertEquals(hint, tip.getText().toString());
        for (View piece : pieces.subList(2, pieces.size())) {
            drag(board, piece, left, top);
            assertEquals(View.GONE, piece.getVisibility());
        }
    }

    /** The won prize's dialog, closed: the game reports the prize to the host. */
    private static void collectPrize(Activity game) {
        // The prize dialog may show only after the game's end animation, so it is awaited before
        // its R.id.img is tapped.
        TestServer.waitFor(() -> game.getFragmentManager().findFragmentByTag(AppleSucessDialogFragment.DIALOG_TAG) != null);
        tapDialog(game, AppleSucessDialogFragment.DIALOG_TAG, R.id.img);
    }

    /**
     * Waits for the tagged dialog fragment, taps the view inside its Dialog, then waits for the
     * fragment to be removed, so the caller's next step starts only after the dialog has gone.
     */
    private static void tapDialog(Activity activity, String tag, int viewId) {
        TestServer.waitFor(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        tap(dialog.getDialog().findViewById(viewId));
        TestServer.waitFor(() -> activity.getFragmentManager().findFragmentByTag(tag) == null);
    }

    /**
     * Reads one field by reflection; getDeclaredField sees only the runtime class's own fields, so
     * a field declared in a superclass throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * A finger drag, through the window, of the piece so that its corner ends at (left, top) on the
     * board, then a second for the board to settle.
     */
    private static void drag(ViewGroup board, View piece, int left, int top) {
        View root = board.getRootView();
        int[] at = new int[2];
        piece.getLocationInWindow(at);
        // Every event shares this down time; the moves follow 10 ms apart and the up comes at 120
        // ms.
        long t = SystemClock.uptimeMillis();
        // The finger starts at the piece's centre in window coordinates.
        float x = at[0] + piece.getWidth() / 2f;
        float y = at[1] + piece.getHeight() / 2f;
        // The offset moves the piece's corner from its current left/top to the requested one; e.g.
        // left 100 to 300 gives dx = 200, so each of the ten moves adds 20 px.
        float dx = left - piece.getLeft();
        float dy = top - piece.getTop();
        // Events go to the root view, so they pass through normal dispatch to whichever view
        // claims the drag.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // One second of main-looper time lets animations and posted work from the drop finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A draw pass after the drop, then an idle for anything that the draw posted.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A dynamic proxy stands in for the screen's view: it collects gift ids from a successful
     * query and ignores every other call.
     */
    private static ARGameActivityView view(List<String> giftsOut, boolean[] done) {
        return (ARGameActivityView) Proxy.newProxyInstance(ARGameActivityView.class.getClassLoader(),
                new Class<?>[]{ARGameActivityView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("queryArGiftsSuc")) {
                        // Each gift in the response's giftList adds its giftId in response order.
                        for (ArGift g : ((QueryArGiftsRsp) args[0]).getData().giftList) {
                            giftsOut.add(g.giftId);
                        }
                    }
                    // Success and failure callbacks of either request both end the wait, so a
                    // failed call returns the ids gathered so far instead of blocking.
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
        // The presenter answers on its own schedule, so the flag set by the proxy is polled.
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
        // The gift list is thrown away; only the done flag matters for an upload.
        new ARGameActivityPresenter(RuntimeEnvironment.getApplication(), view(new ArrayList<>(), done)).uploadArGift(req);
        TestServer.waitFor(() -> done[0]);
    }
}
