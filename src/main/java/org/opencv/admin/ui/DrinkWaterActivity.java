package org.opencv.admin.ui;

import cn.mobile.vic_modle.R;

import org.opencv.admin.face.ArSDKManager;
import org.opencv.admin.face.SdkReceiverFromApp;
import org.opencv.admin.widget.DrinkWaterLayout;

/**
 * Drink-water game: drop the stones into the bottle until the crow can drink (DrinkWaterLayout).
 */
public class DrinkWaterActivity extends TvGameActivity {
    private DrinkWaterLayout gameLayout;

    @Override
    protected int gameType() {
        return ArSDKManager.GAME_TYPE_DRINK_WATER;
    }

    @Override
    protected int layoutRes() {
        return R.layout.vic_activity_drink_water;
    }

    @Override
    protected void register(SdkReceiverFromApp receiver) {
        receiver.setDrinkWaterActivity(this);
    }

    @Override
    protected void startGame() {
        gameLayout = findViewById(R.id.vic_game_layout);
        // Set before startAnim, so a success from the layout is always forwarded to this screen's
        // onGameSuccess.
        gameLayout.setDrinkWaterListenner(new GameSuccessObserver() {
            @Override
            public void onGameSuccess() {
                DrinkWaterActivity.this.onGameSuccess();
            }
        });
        gameLayout.startAnim();
    }
}
