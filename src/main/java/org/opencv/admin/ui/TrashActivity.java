package org.opencv.admin.ui;

import cn.mobile.vic_modle.R;

import org.opencv.admin.face.ArSDKManager;
import org.opencv.admin.face.SdkReceiverFromApp;
import org.opencv.admin.widget.TrashLayout;

/**
 * Trash game: sort the litter into the can (TrashLayout).
 */
public class TrashActivity extends TvGameActivity {
    private TrashLayout gameLayout;

    @Override
    protected int gameType() {
        // Tells the base class which game this screen runs.
        return ArSDKManager.GAME_TYPE_TRASH;
    }

    @Override
    protected int layoutRes() {
        return R.layout.vic_activity_trash;
    }

    @Override
    protected void register(SdkReceiverFromApp receiver) {
        // Lets the shared receiver hand host messages to this screen.
        receiver.setTrashActivity(this);
    }

    @Override
    protected void startGame() {
        gameLayout = findViewById(R.id.vic_game_layout);
        gameLayout.setAppleGameListener(new GameSuccessListener() {
            @Override
            public void onGameSuccess() {
                TrashActivity.this.onGameSuccess();
            }
        });
        gameLayout.startAnimApple();
    }
}
