package org.opencv.admin.ui;

import cn.mobile.vic_modle.R;

import org.opencv.admin.face.ArSDKManager;
import org.opencv.admin.face.SdkReceiverFromApp;
import org.opencv.admin.prize.PrizeUtil;
import org.opencv.admin.widget.ShipLayout;

/**
 * Ship game: build the boat from its blocks (ShipLayout); the prize is one of the ship clothes.
 */
public class ShipGameActivity extends TvGameActivity {
    private ShipLayout gameLayout;

    @Override
    protected int gameType() {
        return ArSDKManager.GAME_TYPE_SHIP;
    }

    @Override
    protected int layoutRes() {
        return R.layout.vic_activity_ship_game;
    }

    @Override
    protected void register(SdkReceiverFromApp receiver) {
        // Lets the host's prize answer reach this screen's showGivingSuccessDialogFragment.
        receiver.setShipActivity(this);
    }

    @Override
    protected void startGame() {
        gameLayout = findViewById(R.id.vic_game_layout);
        gameLayout.setShipGameListener(new GameSuccessListener() {
            @Override
            public void onGameSuccess() {
                // Goes through TvGameActivity.onGameSuccess, which ignores every success after the
                // first.
                ShipGameActivity.this.onGameSuccess();
            }
        });
        gameLayout.startAnimApple();
    }

    @Override
    protected String drawPrize() {
        // The same string picks the dialog image and is reported to the host.
        return PrizeUtil.getPrizeNumForShip();
    }

    @Override
    protected int prizeImage(String prize) {
        return PrizeUtil.getRandomShipPrizeDialogImage(prize);
    }
}
