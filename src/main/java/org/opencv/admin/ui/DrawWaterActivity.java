package org.opencv.admin.ui;

import android.widget.ProgressBar;

import cn.mobile.vic_modle.R;

import org.opencv.admin.face.ArSDKManager;
import org.opencv.admin.face.SdkReceiverFromApp;
import org.opencv.admin.widget.CameraSurfaceView;

/**
 * Draw-water game: keep the phone aimed at the well on the TV; every matched camera frame lifts
 * the bucket a step, and a full bucket (FULL_BUCKET steps) wins.
 */
public class DrawWaterActivity extends TvGameActivity {
    static final int FULL_BUCKET = 30;
    private CameraSurfaceView cameraView;
    private ProgressBar bucket;

    @Override
    protected int gameType() {
        return ArSDKManager.GAME_TYPE_DRAW_WATER;
    }

    @Override
    protected int layoutRes() {
        return R.layout.vic_activity_draw_water;
    }

    @Override
    protected void register(SdkReceiverFromApp receiver) {
        receiver.setDrawWaterActivity(this);
    }

    @Override
    protected void startGame() {
        cameraView = findViewById(R.id.vic_camera_surfaceView);
        bucket = findViewById(R.id.vic_water_progress);
        bucket.setMax(FULL_BUCKET);
        bucket.setProgress(0);
        startTvMatch(cameraView);
        cameraView.onSurfaceViewResume();
    }

    @Override
    protected void onTvFound() {
        // Each match is one step. The guard stops the bar at FULL_BUCKET and makes the 30th match
        // the only one that calls onGameSuccess.
        if (bucket.getProgress() < FULL_BUCKET) {
            bucket.setProgress(bucket.getProgress() + 1);
            if (bucket.getProgress() == FULL_BUCKET) {
                onGameSuccess();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cameraView is null until startGame, so earlier lifecycle calls skip it.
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
}
