/*
 * Book-game screen for TvGameActivity, which supplies the game type, the layout and the receiver
 * hook. startGame finds the BookLayout, routes its success callback to the base class's
 * onGameSuccess and starts its animation.
 */
package org.opencv.admin.ui;

import cn.mobile.vic_modle.R;

import org.opencv.admin.face.ArSDKManager;
import org.opencv.admin.face.SdkReceiverFromApp;
import org.opencv.admin.widget.BookLayout;

/**
 * Book game: put the six books back on the shelf (BookLayout).
 */
public class BookActivity extends TvGameActivity {
    private BookLayout gameLayout;

    @Override
    protected int gameType() {
        return ArSDKManager.GAME_TYPE_BOOK;
    }

    @Override
    protected int layoutRes() {
        return R.layout.vic_activity_book;
    }

    @Override
    protected void register(SdkReceiverFromApp receiver) {
        // Lets the shared receiver hand host messages to this screen.
        receiver.setBookActivity(this);
    }

    @Override
    protected void startGame() {
        gameLayout = findViewById(R.id.vic_game_layout);
        gameLayout.setAppleGameListener(new GameSuccessListener() {
            @Override
            public void onGameSuccess() {
                BookActivity.this.onGameSuccess();
            }
        });
        gameLayout.startAnimApple();
    }
}
