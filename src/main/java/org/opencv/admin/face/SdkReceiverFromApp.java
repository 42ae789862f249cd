/*
 * Routes notifications from the host app to whichever game or photo screen registered itself. Each
 * screen is held through a weak reference, so a finished activity can still be garbage collected.
 * Screens call their setter to register. notifyPhotoRes, notifyLoginQRCode and
 * notifyAppReceivePrize then look up the matching reference and call the screen only when it is
 * still reachable.
 */
package org.opencv.admin.face;

import java.lang.ref.WeakReference;

import org.opencv.admin.ui.AppleActivity;
import org.opencv.admin.ui.BookActivity;
import org.opencv.admin.ui.DrawWaterActivity;
import org.opencv.admin.ui.DrinkWaterActivity;
import org.opencv.admin.ui.OpenScanActivity;
import org.opencv.admin.ui.PhotoDemoAct;
import org.opencv.admin.ui.QRCodeActivity;
import org.opencv.admin.ui.ShipGameActivity;
import org.opencv.admin.ui.TrashActivity;

public class SdkReceiverFromApp implements ArSDKManager.ReceiveAppFace {
    /**
     * Each field is null until its setter is called; a later call replaces the reference, so only
     * the most recently registered screen of each kind is notified.
     */
    private WeakReference<QRCodeActivity> qrActivity;
    private WeakReference<PhotoDemoAct> photoActivity;
    private WeakReference<AppleActivity> appleActivity;
    private WeakReference<TrashActivity> trashActivity;
    private WeakReference<BookActivity> bookActivity;
    private WeakReference<ShipGameActivity> shipActivity;
    private WeakReference<OpenScanActivity> openActivity;
    private WeakReference<DrinkWaterActivity> drinkWaterActivity;
    private WeakReference<DrawWaterActivity> drawWaterActivity;

    public void setQRActivity(QRCodeActivity qr) {
        qrActivity = new WeakReference<>(qr);
    }

    public void setPhotoActivity(PhotoDemoAct photo) {
        photoActivity = new WeakReference<>(photo);
    }

    public void setAppleActivity(AppleActivity apple) {
        appleActivity = new WeakReference<>(apple);
    }

    public void setTrashActivity(TrashActivity trash) {
        trashActivity = new WeakReference<>(trash);
    }

    public void setBookActivity(BookActivity book) {
        bookActivity = new WeakReference<>(book);
    }

    public void setShipActivity(ShipGameActivity ship) {
        shipActivity = new WeakReference<>(ship);
    }

    public void setOpenActivity(OpenScanActivity open) {
        openActivity = new WeakReference<>(open);
    }

    public void setDrinkWaterActivity(DrinkWaterActivity drinkWater) {
        drinkWaterActivity = new WeakReference<>(drinkWater);
    }

    public void setDrawWaterActivity(DrawWaterActivity drawWater) {
        drawWaterActivity = new WeakReference<>(drawWater);
    }


    @Override
    public void notifyPhotoRes(boolean isSuccess, String rpcres) {
        // setPhotoActivity must have been called first, as the field itself is dereferenced; a
        // collected activity makes get() return null and the result is dropped.
        if (photoActivity.get() != null)
            photoActivity.get().onPhotoRes(isSuccess, rpcres);
    }

    @Override
    public void notifyLoginQRCode(boolean isSuccess, String rpcres, int gametype) {
        // Same rule with setQRActivity: the login result is delivered only if a QR screen is
        // registered and still alive.
        if (qrActivity.get() != null)
            qrActivity.get().onReceiveLogin(isSuccess, rpcres, gametype);
    }

    @Override
    public void notifyAppReceivePrize(int gametype, String res) {
        // Only the ant, apple and ship codes (1, 2, 3) open a success dialog; any other game type,
        // and the res text in every case, is ignored.
        switch (gametype) {
            case ArSDKManager.GAME_TYPE_ANT:
                if (openActivity.get() != null)
                    openActivity.get().showGivingSuccessDialogFragment();
                break;
            case ArSDKManager.GAME_TYPE_APPLE:
                if (appleActivity.get() != null)
                    appleActivity.get().showGivingSuccessDialogFragment();
                break;
            case ArSDKManager.GAME_TYPE_SHIP:
                if (shipActivity.get() != null)
                    shipActivity.get().showGivingSuccessDialogFragment();
                break;
            default:
                break;
        }
    }
}
