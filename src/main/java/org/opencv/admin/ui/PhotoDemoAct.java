package org.opencv.admin.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.mobile.vic_modle.R;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.opencv.admin.camera.CameraSize;
import org.opencv.admin.camera.SurfaceViewPreview;
import org.opencv.admin.face.ArSDKManager;
import org.opencv.admin.photo.AnimSurfaceV;
import org.opencv.admin.photo.PhotoComposer;
import org.opencv.admin.photo.sprite.AlignedScene;
import org.opencv.admin.photo.sprite.BasicScene;
import org.opencv.admin.photo.sprite.PhotoScene;
import org.opencv.admin.photo.sprite.SpriteScene;
import org.opencv.admin.photo.sprite.TripleScene;
import org.opencv.admin.prize.GameConstUtil;
import org.opencv.admin.prize.PrizeUtil;
import org.opencv.admin.util.PNSLoger;

/**
 * Takes a photo with the prize the player won: the camera preview runs under the animated prize
 * scene, and a capture composes the frame with the scene's borders and sprite (PhotoComposer)
 * and hands the saved file to the host app (GotoPhotoApp).
 */
public class PhotoDemoAct extends Activity {
    private static final String KEY_SCENE = "scene_id";
    /**
     * Set by the host: true once the previous photo went to upload. Cleared when this screen
     * resumes with the camera ready again.
     */
    public static boolean showTakePhotoView = false;

    long lastClickTime;
    /**
     * True from a capture until it fails, the host answers, or the screen resumes; while set, new
     * frames do not replace lastFrame.
     */
    final AtomicBoolean takingPhoto = new AtomicBoolean(false);
    View captureButton;

    private SurfaceViewPreview preview;
    private AnimSurfaceV animView;
    private String sceneId;
    /**
     * Written by the preview callback and read by takePhoto; volatile keeps the newest array
     * visible across threads.
     */
    private volatile byte[] lastFrame;
    private ExecutorService executor;

    public static void launchForAppleShip(Activity context, String applePrize, String shipPrize) {
        launch(context, PrizeUtil.getPhotoTemplateSpriteID(applePrize, shipPrize));
    }

    /** Each of the three clothes of the ant game has its own photo scene. */
    public static void launchForAnt(Activity context, String clothes) {
        String scene;
        if (GameConstUtil.ClothesConfig.RED_CLOTHES.equals(clothes)) {
            scene = BasicScene.SCENE_NAME;
        } else if (GameConstUtil.ClothesConfig.BLUE_CLOTHES.equals(clothes)) {
            scene = SpriteScene.SCENE_NAME;
        } else {
            // Any other clothes value, null included, gets the triple scene.
            scene = TripleScene.SCENE_NAME;
        }
        launch(context, scene);
    }

    private static void launch(Activity context, String sceneId) {
        Intent intent = new Intent(context, PhotoDemoAct.class);
        intent.putExtra(KEY_SCENE, sceneId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vic_activity_photo_demo);
        sceneId = getIntent().getStringExtra(KEY_SCENE);
        preview = findViewById(R.id.vic_photo_preview);
        animView = findViewById(R.id.vic_photo_anim);
        captureButton = findViewById(R.id.vic_photo_capture);
        captureButton.setOnClickListener(new PhotoDemoAct$7(this));
        findViewById(R.id.vic_return_white_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        preview.setCameraCallback(new PhotoDemoAct$5(this));
        // One worker thread, so captures are composed one at a time, in order.
        executor = Executors.newSingleThreadExecutor(new PhotoDemoAct$6(this));
        QRCodeActivity.sdkReceiver().setPhotoActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the host's save screen, whether the photo went to upload (the flag set) or
        // not: the camera is ready for the next photo.
        showTakePhotoView = false;
        takingPhoto.set(false);
        // Re-armed together with takingPhoto, so the button never stays off after returning.
        captureButton.setEnabled(true);
        // Reopened on every resume because onPause stops it.
        preview.openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    @Override
    protected void onPause() {
        super.onPause();
        preview.stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        preview.releaseCamera();
        // Lets a capture already handed over finish, but takes no new one.
        executor.shutdown();
    }

    private PhotoScene createScene() {
        if (BasicScene.SCENE_NAME.equals(sceneId)) {
            return new BasicScene(this, sceneId);
        } else if (SpriteScene.SCENE_NAME.equals(sceneId)) {
            return new SpriteScene(this, sceneId);
        } else if (TripleScene.SCENE_NAME.equals(sceneId)) {
            return new TripleScene(this, sceneId);
        }
        // Any other id, null included, gets the aligned scene.
        return new AlignedScene(this, sceneId);
    }

    /** Keeps the newest frame for the next capture. */
    void handlePreviewFrame(byte[] data, int facing) {
        if (!takingPhoto.get()) {
            lastFrame = data;
        }
    }

    /** Lays the animated scene out over the new preview size and starts it. */
    void onPreviewSizeChanged() {
        PhotoScene scene = createScene();
        // A missing scene leaves the preview without animation; only a log line records it.
        if (!scene.isAvailable()) {
            PNSLoger.mustShowMsg("photoH", "scene not installed: " + sceneId);
            return;
        }
        // Laid out at the view's size here; takePhoto renders a fresh scene at the photo's own
        // size.
        scene.render(this, new Point(animView.getWidth(), animView.getHeight()));
        animView.setPhoneConfig(scene);
        animView.startAnimation();
    }

    void takePhoto() {
        // Read once, so the null check and the capture use the same frame.
        final byte[] frame = lastFrame;
        final CameraSize size = preview.getPreviewSize();
        // No frame yet, or no camera open: nothing is armed and capture stays possible.
        if (frame == null || size == null) {
            Toast.makeText(this, "相机未就绪", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the work is queued, so frames arriving during composing leave lastFrame
        // alone.
        takingPhoto.set(true);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String path = null;
                // JPEG encoding, decoding and rotation run here, off the UI thread.
                Bitmap photo = toUprightBitmap(frame, size);
                PhotoScene scene = createScene();
                // A failed decode or a missing scene leaves path null, which onPhotoSaved reports
                // as a failure.
                if (photo != null && scene.isAvailable()) {
                    scene.render(PhotoDemoAct.this, new Point(photo.getWidth(), photo.getHeight()));
                    path = PhotoComposer.saveComposite(photo, PhotoDemoAct.this, scene);
                }
                final String savedPath = path;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPhotoSaved(savedPath);
                    }
                });
            }
        });
    }

    private void onPhotoSaved(String path) {
        ArSDKManager.GotoPhotoApp gotoPhotoApp = ArSDKManager.getInstance().getGotoPhotoApp();
        // On failure capture is re-armed at once; on success it stays held until onPhotoRes or the
        // next onResume.
        if (path == null || gotoPhotoApp == null) {
            takingPhoto.set(false);
            Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
            return;
        }
        gotoPhotoApp.gotoPhotoSave(this, path);
    }

    /** The host's answer once the photo is saved or uploaded; capture is re-armed either way. */
    public void onPhotoRes(final boolean isSuccess, final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Applied on the UI thread, as it touches the button.
                takingPhoto.set(false);
                captureButton.setEnabled(true);
                if (!isSuccess) {
                    Toast.makeText(PhotoDemoAct.this, result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** NV21 frame to bitmap, turned 90 degrees as the preview is shown in portrait. */
    private static Bitmap toUprightBitmap(byte[] nv21, CameraSize size) {
        // The size must match the frame: NV21 holds width*height*3/2 bytes, so 640x480 is 460800
        // bytes.
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, size.getWidth(), size.getHeight(), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole frame is encoded at quality 95.
        image.compressToJpeg(new Rect(0, 0, size.getWidth(), size.getHeight()), 95, out);
        byte[] jpeg = out.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // A quarter turn clockwise, so a 640x480 frame becomes a 480x640 portrait bitmap.
        matrix.postRotate(90);
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can hand back its source, so the source is recycled only when a new bitmap
        // was made.
        if (upright != bitmap) {
            bitmap.recycle();
        }
        return upright;
    }
}
