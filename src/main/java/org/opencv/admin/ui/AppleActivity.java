package org.opencv.admin.ui;

import android.view.View;
import android.widget.TextView;

import cn.mobile.vic_modle.R;

import org.opencv.admin.face.ArSDKManager;
import org.opencv.admin.face.SdkReceiverFromApp;
import org.opencv.admin.prize.PrizeUtil;
import org.opencv.admin.widget.CameraSurfaceView;

/**
 * Apple game: with the phone aimed at the TV, each tap picks one apple off the tree on the TV;
 * APPLES_TO_WIN apples win one of the fruit prizes.
 */
public class AppleActivity extends TvGameActivity {
    static final int APPLES_TO_WIN = 5;
    private CameraSurfaceView cameraView;
    private TextView scoreText;
    private boolean tvInView;
    /**
     * Apples picked so far, from 0 up to APPLES_TO_WIN.
     */
    private int apples;

    @Override
    protected int gameType() {
        return ArSDKManager.GAME_TYPE_APPLE;
    }

    @Override
    protected int layoutRes() {
        return R.layout.vic_activity_apple;
    }

    @Override
    protected void register(SdkReceiverFromApp receiver) {
        receiver.setAppleActivity(this);
    }

    @Override
    protected void startGame() {
        cameraView = findViewById(R.id.vic_camera_surfaceView);
        scoreText = findViewById(R.id.vic_score_tv);
        showScore();
        startTvMatch(cameraView);
        cameraView.onSurfaceViewResume();
        findViewById(R.id.vic_touch_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickApple();
            }
        });
    }

    /** A tap counts only while the TV is in view. */
    private void pickApple() {
        // Taps after the win are ignored, so onGameSuccess runs exactly once.
        if (!tvInView || apples >= APPLES_TO_WIN) {
            return;
        }
        apples++;
        showScore();
        if (apples == APPLES_TO_WIN) {
            onGameSuccess();
        }
    }

    private void showScore() {
        // Shows the score as, for example, "3/5".
        scoreText.setText(apples + "/" + APPLES_TO_WIN);
    }

    @Override
    protected void onTvFound() {
        tvInView = true;
    }

    @Override
    protected void onTvLost() {
        tvInView = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cameraView is null until startGame, so lifecycle calls before it leave the camera alone.
        if (cameraView != null) {
            cameraView.onSurfaceViewPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraView != null) {
            cameraView.onSurfaceViewResume();
        }
    }

    @Override
    protected String drawPrize() {
        return PrizeUtil.getPrizeNumForApple();
    }

    @Override
    protected int prizeImage(String prize) {
        return PrizeUtil.getRandomApplePrizeDialogImage(prize);
    }
}
