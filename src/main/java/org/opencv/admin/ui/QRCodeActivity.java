/*
 * Scans QR codes from the camera preview and forwards the first readable text to the host's
 * message handler, then waits for the host to answer through onReceiveLogin. The waitingForHost
 * flag is set on the decoder thread and cleared on the UI thread, and it lets only one code
 * through at a time. It clears itself after RESCAN_DELAY_MS or at once when the host refuses; on
 * success the screen chosen by gameActivity starts and this one closes. onCreate registers the
 * activity with the shared receiver so that the answer can reach it.
 */
package org.opencv.admin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.mobile.vic_modle.R;

import com.google.zxing.Result;

import org.opencv.admin.face.ArSDKManager;
import org.opencv.admin.face.SdkReceiverFromApp;
import org.opencv.admin.qrcode.QrDecoder;
import org.opencv.admin.widget.CameraSurfaceView;

/**
 * Scans the QR code the TV shows, hands its text to the host app (MsgHandle.onNotifyCodeResult)
 * and, when the host answers through notifyLoginQRCode, opens the game the code names.
 */
public class QRCodeActivity extends Activity implements QrDecoder.DecodeCallback {
    /** A code is handed on at most this often while the host has not answered. */
    private static final long RESCAN_DELAY_MS = 3000;
    /**
     * Created with the activity on the main thread, so its delayed reset of waitingForHost runs on
     * the UI thread.
     */
    private final Handler handler = new Handler();
    private CameraSurfaceView cameraView;
    /**
     * volatile because notifyResult reads and sets it on the decoder thread while the UI thread
     * clears it.
     */
    private volatile boolean waitingForHost;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, QRCodeActivity.class));
    }

    /**
     * The receiver the host keeps in its SdkMsgReceiverHolder; one is created and handed to the
     * holder when it has none yet.
     */
    static SdkReceiverFromApp sdkReceiver() {
        // When the holder is null, a new receiver that is not stored anywhere is returned on every
        // call.
        ArSDKManager.SdkMsgReceiverHolder holder = ArSDKManager.getInstance().getSenderHolder();
        ArSDKManager.ReceiveAppFace face = holder != null ? holder.getSdkReceiver() : null;
        // Any other ReceiveAppFace the holder keeps is replaced by a new SdkReceiverFromApp.
        if (face instanceof SdkReceiverFromApp) {
            return (SdkReceiverFromApp) face;
        }
        SdkReceiverFromApp receiver = new SdkReceiverFromApp();
        if (holder != null) {
            holder.setSdkReceiver(receiver);
        }
        return receiver;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vic_activity_qrcode);
        cameraView = findViewById(R.id.vic_camera_surfaceView);
        // The camera view then decodes frames instead of matching them; both settings are in place
        // before onResume opens the camera.
        cameraView.setQrcodeScan(true);
        cameraView.setQrDecodeCallback(this);
        findViewById(R.id.vic_return_white_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registering here is what lets the host's answer be delivered to onReceiveLogin on this
        // instance.
        sdkReceiver().setQRActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera opens only once the activity is resumed and the surface exists, whichever of
        // the two comes last.
        cameraView.onSurfaceViewResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onSurfaceViewPause();
    }

    /** Runs on the decoder thread. */
    @Override
    public void notifyResult(Result result) {
        // Null results, empty text and any code that arrives while an answer is pending are
        // dropped.
        final String text = result == null ? null : result.getText();
        if (TextUtils.isEmpty(text) || waitingForHost) {
            return;
        }
        // Set on the decoder thread before posting, so frames decoded in the meantime are dropped
        // at once and do not queue more posts.
        waitingForHost = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The screen may have closed between decoding and this post; in that case nothing
                // is sent and the flag stays set.
                if (isFinishing()) {
                    return;
                }
                // Any answer from the host comes back later through the receiver to
                // onReceiveLogin. Example: a code sent at 0 ms blocks all frames until 3000 ms,
                // after which the same code, if still in view, is sent again unless the host has
                // answered.
                ArSDKManager.getInstance().getMsgHandle().onNotifyCodeResult(true, text);
                // The host may drop a code it does not know without answering.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        waitingForHost = false;
                    }
                }, RESCAN_DELAY_MS);
            }
        });
    }

    /**
     * The host's answer: on success the game of gameType opens and this screen closes; otherwise
     * the account in the code is not the logged-in one and scanning goes on.
     */
    public void onReceiveLogin(final boolean isSuccess, final String account, final int gameType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // On refusal the flag is cleared at once, so scanning resumes without waiting for
                // RESCAN_DELAY_MS; the delayed reset posted earlier still runs later.
                if (!isSuccess) {
                    Toast.makeText(QRCodeActivity.this, "请使用" + account + "登录后再扫码", Toast.LENGTH_SHORT).show();
                    waitingForHost = false;
                    return;
                }
                // The game screen starts first, then this screen closes, so going back does not
                // return to the scanner.
                startActivity(new Intent(QRCodeActivity.this, gameActivity(gameType)));
                finish();
            }
        });
    }

    private static Class<?> gameActivity(int gameType) {
        // Any game type not listed opens OpenScanActivity instead of failing.
        switch (gameType) {
            case ArSDKManager.GAME_TYPE_APPLE:
                return AppleActivity.class;
            case ArSDKManager.GAME_TYPE_SHIP:
                return ShipGameActivity.class;
            case ArSDKManager.GAME_TYPE_DRAW_WATER:
                return DrawWaterActivity.class;
            case ArSDKManager.GAME_TYPE_DRINK_WATER:
                return DrinkWaterActivity.class;
            case ArSDKManager.GAME_TYPE_BOOK:
                return BookActivity.class;
            case ArSDKManager.GAME_TYPE_TRASH:
                return TrashActivity.class;
            default:
                return OpenScanActivity.class;
        }
    }
}
