package org.opencv.admin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.mobile.vic_modle.R;

import java.util.Collections;

import org.opencv.admin.face.ArSDKManager;
import org.opencv.admin.face.SdkReceiverFromApp;
import org.opencv.admin.util.SoundPlayer;
import org.opencv.admin.widget.AppleSucessDialogFragment;
import org.opencv.admin.widget.CameraSurfaceView;
import org.opencv.admin.widget.GameExitDialogFragment;
import org.opencv.admin.widget.GameStartDialogFragment;
import org.opencv.admin.widget.SuccessDialogFragment;
import org.opencv.android.Utils;
import org.opencv.entity.ConfigEntity;
import org.opencv.entity.MatchResultEntity;

/**
 * Shared frame of the TV games opened from the QR scan: start dialog, exit dialog, background
 * music, and the prize flow. A solved game shows the prize and reports it to the host
 * (MsgHandle.onGamePrizeGet); the host answers with notifyAppReceivePrize, which ends in
 * showGivingSuccessDialogFragment.
 */
public abstract class TvGameActivity extends Activity {
    private SoundPlayer soundPlayer;
    /**
     * Set on the first success and never cleared, so the prize is shown and reported at most once
     * per screen.
     */
    private boolean solved;

    /** One of the ArSDKManager.GAME_TYPE_* codes. */
    protected abstract int gameType();

    protected abstract int layoutRes();

    /** Registers this screen with the receiver that routes the host's answers. */
    protected abstract void register(SdkReceiverFromApp receiver);

    /** Called when the player closes the start dialog. */
    protected abstract void startGame();

    /** The prize won; games without a prize report an empty name. */
    protected String drawPrize() {
        return "";
    }

    protected int prizeImage(String prize) {
        return R.drawable.vic_dialog_game_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(layoutRes());
        View back = findViewById(R.id.vic_return_white_iv);
        // Some layouts have no back button; for those the back key alone opens the exit dialog.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExitDialog();
                }
            });
        }
        // Registered before the start dialog shows, so host answers can reach the screen from the
        // start.
        register(QRCodeActivity.sdkReceiver());
        GameStartDialogFragment start = GameStartDialogFragment.getInstance();
        start.setOnClickDialogButtonListener(new GameStartDialogFragment.OnClickDialogButtonListener() {
            @Override
            public void clickDialogButtonListener() {
                // Subclasses look up their game views only here, so those fields stay null until
                // the start dialog is closed.
                startGame();
            }
        });
        start.show(getFragmentManager(), GameStartDialogFragment.DIALOG_GAME_START_FRAGMENT_FLAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is made once and reused; onPause only stops it, and each resume replays the
        // music.
        if (soundPlayer == null) {
            soundPlayer = SoundPlayer.create(true);
        }
        soundPlayer.playRawWithVolume(this, R.raw.vic_umbrella_background);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (soundPlayer != null) {
            soundPlayer.stop();
        }
    }

    /** Shows the prize once per game and reports it to the host when the dialog closes. */
    protected void onGameSuccess() {
        // A success arriving after the screen began closing shows no dialog.
        if (solved || isFinishing()) {
            return;
        }
        solved = true;
        // Drawn once, so the image and the report to the host always name the same prize.
        final String prize = drawPrize();
        AppleSucessDialogFragment dialog = AppleSucessDialogFragment.getInstance();
        dialog.setImageId(prizeImage(prize));
        dialog.setCanCancel(false);
        dialog.setmDialogListenner(new AppleSucessDialogFragment.SuccessDialogListenner() {
            @Override
            public void onSuccessDialogDismiss() {
                ArSDKManager.getInstance().getMsgHandle().onGamePrizeGet(gameType(), prize);
            }
        });
        dialog.show(getFragmentManager(), AppleSucessDialogFragment.DIALOG_TAG);
    }

    /** The host has booked the prize; tapping the dialog ends the game. */
    public void showGivingSuccessDialogFragment() {
        // The host's answer can arrive after the screen has closed; showing a fragment then would
        // act on a dead activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        SuccessDialogFragment dialog = SuccessDialogFragment.getInstance();
        dialog.setOnClickDialogButtonListener(new SuccessDialogFragment.OnClickDialogButtonListener() {
            @Override
            public void clickDialogButtonListener() {
                finish();
            }
        });
        dialog.show(getFragmentManager(), SuccessDialogFragment.DIALOG_SUCCESS_FRAGMENT_FLAG);
    }

    /**
     * Starts looking for the TV picture (the same logo the ant game uses) in the camera view;
     * onTvFound and onTvLost run on the UI thread.
     */
    protected void startTvMatch(CameraSurfaceView cameraView) {
        // The logo is exported to a file because the matcher takes pictures by path.
        String path = Utils.exportResource(this, R.drawable.vic_logo, "vi");
        cameraView.StartMatch(Collections.singletonList(new ConfigEntity(path, 0.05f, "1001")),
                new CameraSurfaceView.returnMatchSuccessResultListener() {
                    @Override
                    public void onReturnMatchSuccessResultListener(MatchResultEntity data) {
                        // Match results arrive on pool threads, so the hooks are moved to the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onTvFound();
                            }
                        });
                    }

                    @Override
                    public void onReturnMatchFailureResultListener() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onTvLost();
                            }
                        });
                    }

                    // Long failures and leaving the TV are ignored by every game.
                    @Override
                    public void onReturnMatchLongFailureResultListener() {
                    }

                    @Override
                    public void onReturnLeaveTVListener() {
                    }
                });
    }

    protected void onTvFound() {
    }

    protected void onTvLost() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never closes a game directly; it always asks through the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        GameExitDialogFragment.getInstance().show(getFragmentManager(), GameExitDialogFragment.DIALOG_TAG);
    }
}
