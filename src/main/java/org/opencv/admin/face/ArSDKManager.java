/*
 * Provides a process-wide entry object through which a host app configures and launches the AR
 * photo and game screens and exchanges messages with them. The host calls initSdk once to install
 * scene and photo models in the background. It registers a MsgHandle for results, a GotoPhotoApp
 * for saving photos, and an SdkMsgReceiverHolder whose ReceiveAppFace carries app notifications
 * back to the screens. The start methods reset the shared PhotoDemoAct.showTakePhotoView flag
 * before each launch. The setters for that flag and for OpenScanActivity.isOldTvVersion write
 * static fields shared by every instance of those activities.
 */
package org.opencv.admin.face;

import android.app.Activity;
import android.content.Context;

import org.opencv.admin.photo.resource.ResourceManager;
import org.opencv.admin.photo.sprite.BasicScene;
import org.opencv.admin.ui.OpenScanActivity;
import org.opencv.admin.ui.PhotoDemoAct;
import org.opencv.admin.ui.QRCodeActivity;
import org.opencv.admin.util.PNSLoger;

public class ArSDKManager {
    private static final String TAG = "ArSDKManager";
    public static final String APPLE_PRIZE_LOLLIPOP = "CxFruit_Lollipop";
    public static final String APPLE_PRIZE_BALLOON = "CxFruit_Balloon";
    public static final String APPLE_PRIZE_GLASSES = "CxFruit_Glasses";

    public static final String SHIP_PRIZE_SKIRT = "CxBoat_Skirt";
    public static final String SHIP_PRIZE_ROMPERS = "CxBoat_Rompers";
    public static final String SHIP_PRIZE_COTTA = "CxBoat_Cotta";

    /**
     * Game type codes passed as gametype to MsgHandle.onGamePrizeGet and the ReceiveAppFace
     * methods; SdkReceiverFromApp.notifyAppReceivePrize switches on the first three, so the
     * numbers must stay distinct.
     */
    public static final int GAME_TYPE_ANT = 1;
    public static final int GAME_TYPE_APPLE = 2;
    public static final int GAME_TYPE_SHIP = 3;
    public static final int GAME_TYPE_DRAW_WATER = 4;
    public static final int GAME_TYPE_DRINK_WATER = 5;
    public static final int GAME_TYPE_BOOK = 6;
    public static final int GAME_TYPE_TRASH = 7;


    public static final String ID_RED = "CxAnt_ClothesRed";
    public static final String ID_BLUE = "CxAnt_ClothesBlue";
    public static final String ID_YELLOW = "CxAnt_ClothesYellow";

    public static final String ACTION_FORAPP_SAVE_PHOTO = "com.mobile.photo.arsdk.savepic";

    public static final String KEY_SAVE_RES = "SAVE_RES";
    public static final String KEY_SAVE_RES_APPEND_STR = "SAVE_RES_APPEND_STR";

    public static final String ACTION_FORAPP_PHOTOSET = "com.mobile.photo.arsdk.photoset";

    private static final String APP_ID_KEY = "app_id";
    private static final String APP_SECRET_KEY = "app_secret";

    /**
     * Lazily created shared instance; once built it is never cleared, so handlers set on it live
     * for the whole process.
     */
    private static ArSDKManager instance;
    private MsgHandle msgHandle;
    private GotoPhotoApp gotoPhotoApp;
    private SdkMsgReceiverHolder senderHolder;

    /**
     * Lets the host store and retrieve the ReceiveAppFace that routes app notifications to open
     * screens; getSenderHolder returns null until setSdkMsgReceiverHolder is called.
     */
    public interface SdkMsgReceiverHolder {
        ReceiveAppFace getSdkReceiver();

        void setSdkReceiver(ReceiveAppFace face);
    }

    public interface GotoPhotoApp {
        void gotoPhotoSave(Activity paramActivity, String paramString);
    }

    private void reset() {
    }

    /**
     * Synchronized so two threads calling for the first time at once still share one instance;
     * later calls return the same object.
     */
    public static synchronized ArSDKManager getInstance() {
        if (instance == null) {
            instance = new ArSDKManager();
        }
        return instance;
    }

    public void setLogEnable(boolean isEnable) {
        PNSLoger.setEnable(isEnable);
    }

    /**
     * Returns at once: the twelve installModel calls run in order on a new thread, so callers get
     * no signal when the models are ready, and each call to initSdk starts another such thread.
     */
    public static void initSdk(Context context) {
        PNSLoger.d("OUT_LOG", "arver===20190320-1710");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResourceManager.getInstance(context).installModel(BasicScene.SCENE_NAME);
                ResourceManager.getInstance(context).installModel("scene_photosdk_two");
                ResourceManager.getInstance(context).installModel("scene_photosdk_three");

                ResourceManager.getInstance(context).installModel("apple_photo_11");
                ResourceManager.getInstance(context).installModel("apple_photo_12");
                ResourceManager.getInstance(context).installModel("apple_photo_13");

                ResourceManager.getInstance(context).installModel("apple_photo_21");
                ResourceManager.getInstance(context).installModel("apple_photo_22");
                ResourceManager.getInstance(context).installModel("apple_photo_23");

                ResourceManager.getInstance(context).installModel("apple_photo_31");
                ResourceManager.getInstance(context).installModel("apple_photo_32");
                ResourceManager.getInstance(context).installModel("apple_photo_33");
            }
        }).start();

    }

    public void setMsgHandle(MsgHandle msgHandle) {
        this.msgHandle = msgHandle;
    }

    /**
     * Never returns null: if no handler was set, or null was set, a default one that only logs
     * each callback is created and kept.
     */
    public MsgHandle getMsgHandle() {
        if (msgHandle == null) {
            msgHandle = new MsgHandle() {
                @Override
                public void onNotifyCodeResult(boolean isSuccess, String rpcres) {
                    PNSLoger.mustShowMsg(TAG, "def==coderes=" + rpcres);
                }

                @Override
                public void onGamePrizeGet(int gametype, String res) {
                    PNSLoger.mustShowMsg(TAG, "def==gameType=" + gametype);
                    PNSLoger.mustShowMsg(TAG, "def==givingType=" + res);
                }

                @Override
                public void onARExit(String result) {
                    PNSLoger.mustShowMsg(TAG, "def===exit==" + result);
                }

            };
        }
        return msgHandle;
    }

    /**
     * open the take photo activity for the apple and ship games
     */
    public void startPhotoActivityForAppleShip(Activity context, String deviceId, String orderId) {
        // Cleared before launching so the take-photo view starts hidden for this launch; the flag
        // is static, so a later shouldShowTakePhotoView call overrides it.
        shouldShowTakePhotoView(false);
        PhotoDemoAct.launchForAppleShip(context, deviceId, orderId);
    }

    /**
     * open the ant take photo activity
     */
    public void startPhotoActivityForAnt(Activity context, String deviceId) {
        // Same reset as in the apple and ship launch, here done before the ant launch.
        shouldShowTakePhotoView(false);
        PhotoDemoAct.launchForAnt(context, deviceId);
    }

    /**
     * open the login qrcode activity
     */
    public void startQRCodeActivity(Activity context) {
        QRCodeActivity.launch(context);
    }

    public interface MsgHandle {
        /**
         * notify qr login result and related msg
         */
        void onNotifyCodeResult(boolean isSuccess, String rpcres);

        /**
         * notify prize get code
         */
        void onGamePrizeGet(int gametype, String res);

        void onARExit(String result);
    }

    public void setGotoPhotoApp(GotoPhotoApp gotoPhotoApp) {
        this.gotoPhotoApp = gotoPhotoApp;
    }


    public GotoPhotoApp getGotoPhotoApp() {
        return gotoPhotoApp;
    }

    public SdkMsgReceiverHolder getSenderHolder() {
        return senderHolder;
    }

    public void setSdkMsgReceiverHolder(SdkMsgReceiverHolder senderHolder) {
        this.senderHolder = senderHolder;
    }

    public interface ReceiveAppFace {
        void notifyLoginQRCode(boolean isSuccess, String rpcres, int gametype);

        void notifyPhotoRes(boolean isSuccess, String rpcres);

        void notifyAppReceivePrize(int gametype, String res);
    }

    /**
     * Writes a static field, so the value applies to every PhotoDemoAct and persists across
     * launches until it is changed again.
     */
    public void shouldShowTakePhotoView(boolean shouldShow) {
        PhotoDemoAct.showTakePhotoView = shouldShow;
    }

    /**
     * Also static: it affects every OpenScanActivity until it is set again.
     */
    public void setIsAntGameOldTvVersion(boolean isOldVersion) {
        OpenScanActivity.isOldTvVersion = isOldVersion;
    }

}
