/*
 * Full-screen libGDX-hosted screen that runs camera image matching against one exported logo image
 * and drives a BoxScene box game over the preview. Match success and failure callbacks switch the
 * boxes between reset and pending, and taps on the touch layer open boxes. Each box index maps
 * through a shuffled list to a position 0..5. Opening two boxes at position 4 or 5 starts a chain
 * of prize dialogs: umbrella, then giving, then success or clothes. A static MainHandler, bound to
 * the current activity through a weak reference, carries the delayed messages that hide the zoom
 * controls and raise the hint dialog. Pinch gestures and the vertical seek bar both set camera
 * zoom on a 0..1 scale. onPause cancels the pending hint, the auto-dismiss timer, the sound and
 * any open guide, and onResume restores them.
 */
package org.opencv.admin.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import cn.mobile.vic_modle.R;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.opencv.admin.face.ArSDKManager;
import org.opencv.admin.face.SdkReceiverFromApp;
import org.opencv.admin.prize.GameConstUtil;
import org.opencv.admin.util.DisplayUtil;
import org.opencv.admin.util.PopupHelper;
import org.opencv.admin.util.SoundPlayer;
import org.opencv.admin.widget.CameraSurfaceView;
import org.opencv.admin.widget.ClothesDialogFragment;
import org.opencv.admin.widget.CommonDialogFragment;
import org.opencv.admin.widget.FlickerTextView;
import org.opencv.admin.widget.GameExitDialogFragment;
import org.opencv.admin.widget.GameHintDialogFragment;
import org.opencv.admin.widget.GivingDialogFragment;
import org.opencv.admin.widget.GuideDialogFragment;
import org.opencv.admin.widget.SuccessDialogFragment;
import org.opencv.admin.widget.UmberlleDialogFragment;
import org.opencv.admin.widget.VerticalSeekBar;
import org.opencv.android.Utils;
import org.opencv.entity.ConfigEntity;
import org.opencv.entity.MatchResultEntity;
import org.opencv.game.BoxScene;

public class OpenScanActivity extends AndroidApplication implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * One handler per process. getInstanceHandler creates it lazily, and each new activity binds
     * it to itself in onCreate.
     */
    private static MainHandler mainHandler;
    /**
     * Handled by MainHandler; the sender must put a Boolean in msg.obj.
     */
    public static final int HANDLER_GIVING_RESULT = 101;
    /**
     * Queued 3000 ms after the last touch or seek-bar change; hides the zoom bar and its plus and
     * minus buttons.
     */
    public static final int NO_SCREEN_OPERATION = 102;
    /**
     * Raises the hint dialog. The first leave-TV report sends it at once, and later reports send
     * it after 5000 ms.
     */
    public static final int LONG_TIME_FAILURE = 103;
    /**
     * Tag given to GuideDialogFragment and compared in showGuideDialog to track the
     * guide-animation dialog.
     */
    public static final String GUIDE_ANIM_TAG = "guide_anim_tag";
    /**
     * True while the latest match callback was a success, so boxes are reset or set pending only
     * when that state flips.
     */
    private boolean matchShown = false;
    /**
     * Static and public. When true, the giving dialog takes the prize-code-2 path and the success
     * dialog uses a static background.
     */
    public static boolean isOldTvVersion = false;
    /**
     * Set by onPause and cleared by onResume; showGameHintDialog shows nothing while it is true.
     */
    private boolean paused;

    private CameraSurfaceView cameraView;
    /**
     * Kept so the 5000 ms auto-dismiss task, including the one recreated in onResume, can reach
     * the dialog.
     */
    private SuccessDialogFragment successDialog;

    /**
     * The no-argument Handler constructor ties this handler to the looper of whichever thread
     * first calls getInstanceHandler.
     */
    public static class MainHandler extends Handler {

        /**
         * Stays null until bindActivity gets a non-null activity. The weak reference keeps the
         * static handler from holding a finished activity alive.
         */
        private WeakReference<OpenScanActivity> activityRef;

        /**
         * Private, so getInstanceHandler is the only way to create one.
         */
        private MainHandler() {
        }

        /**
         * A null argument is ignored and leaves any earlier binding in place.
         */
        public void bindActivity(OpenScanActivity activity) {
            if (activity != null) {
                this.activityRef = new WeakReference<OpenScanActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_GIVING_RESULT:
                    // Unboxes msg.obj, so a message of this code without a Boolean payload fails
                    // here.
                    boolean isSuccess = (boolean) msg.obj;
                    if (isSuccess) {
                        // The referent can be cleared at any time, so it is checked before use.
                        if (this.activityRef.get() != null) {
                            this.activityRef.get().showGivingSuccessDialogFragment();
                        }
                    } else {
                        Toast.makeText(activityRef.get(), "赠送失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case NO_SCREEN_OPERATION:
                    if (this.activityRef.get() != null) {
                        VerticalSeekBar seekBar = this.activityRef.get().zoomSeekBar;
                        if (seekBar != null) {
                            seekBar.setVisibility(View.GONE);
                            this.activityRef.get().hideSeekButtons();
                        }
                    }
                    break;
                case LONG_TIME_FAILURE:
                    // The message may arrive after the activity is destroyed, because it can be
                    // queued with a 5000 ms delay.
                    if (this.activityRef.get() != null && !this.activityRef.get().isDestroyed()) {
                        this.activityRef.get().showGameHintDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private RelativeLayout touchLayer;

    private ImageView returnButton;
    private ImageView helpButton;
    private VerticalSeekBar zoomSeekBar;
    private FlickerTextView timerFlickerText;

    /**
     * Maps a BoxScene box index to a distinct position 0..5. It is shuffled once in initData, and
     * positions 4 and 5 count toward the prize.
     */
    private List<Integer> shuffledIndices;

    /**
     * Screen width in pixels. It divides pinch-distance changes to turn them into zoom changes.
     */
    private int screenSpan;

    /**
     * True while a pinch is setting zoom, so onProgressChanged does not apply the seek bar value
     * over it. Cleared when a finger lifts.
     */
    private boolean zooming;
    private ImageView seekAddButton;
    private ImageView seekReduceButton;
    private boolean tipShowing;
    private boolean unusedFlag;
    private SoundPlayer soundPlayer;
    /**
     * Set by the exit and hint dialogs. While true it blocks guide and hint dialogs and the
     * handling of match successes.
     */
    private boolean dialogShowing;
    /**
     * Auto-dismiss timer for the success dialog; onPause cancels it.
     */
    private Timer hideTimer;
    /**
     * Most recent guide dialog; onPause dismisses it if a guide is still pending.
     */
    private GuideDialogFragment guideDialog;
    /**
     * Number of position-4 or position-5 boxes opened; the prize dialogs open when it reaches 2.
     */
    private int progressCount = 0;


    /**
     * Returns the same handler on every call after the first creates it.
     */
    public static synchronized MainHandler getInstanceHandler() {
        if (mainHandler == null) {
            synchronized (OpenScanActivity.class) {
                if (mainHandler == null) {
                    mainHandler = new MainHandler();
                }
            }
        }
        return mainHandler;
    }

    @Override
    public void onClick(View v) {

        // The return button asks for confirmation through the exit dialog instead of finishing
        // right away.
        if (v == returnButton) {

            showExitDialog();

        } else if (v == helpButton) {
            // Inflates the help content and shows it dimmed, below the help button and 20 px
            // lower.
            View mRootView = View.inflate(this, R.layout.vic_pop_window_view, null);
            PopupWindow popupWindow = PopupHelper.getInstance().createDimmedPopup(this, mRootView);
            popupWindow.showAsDropDown(helpButton, 0, 20);

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skipped during a pinch because onTouch has already applied the zoom. Progress 0..100
        // maps to zoom 0.0..1.0, so 45 gives 0.45.
        if (!zooming) {
            double zoom = seekBar.getProgress() / 100.0;
            cameraView.handleZoom(zoom);
        }
        // Restarts the 3000 ms hide countdown, so the controls stay visible while the bar is
        // moving.
        if (mainHandler.hasMessages(NO_SCREEN_OPERATION)) {
            mainHandler.removeMessages(NO_SCREEN_OPERATION);
        }
        mainHandler.sendEmptyMessageDelayed(NO_SCREEN_OPERATION, 3000);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }


    private void showGameHintDialog() {
        // Shown only when the activity is not paused, no other dialog is open, and the activity is
        // not destroyed.
        if (!(paused || dialogShowing) && !isDestroyed()) {
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            GameHintDialogFragment hintFragment = GameHintDialogFragment.getInstance();
            hintFragment.show(transaction, "dialog_fragment_game_hint");
            // Both buttons clear this flag again.
            dialogShowing = true;
            hintFragment.setOnDialogClickListener(new GameDialogClickListener() {
                @Override
                public void onCancelClick() {
                    dialogShowing = false;
                    // Cancelling drops any hint that is already queued.
                    if (mainHandler.hasMessages(LONG_TIME_FAILURE)) {
                        mainHandler.removeMessages(LONG_TIME_FAILURE);
                    }
                }

                @Override
                public void onRetryClick() {
                    dialogShowing = false;
                    // Queues the hint again 5000 ms out, but only if one was still pending.
                    if (mainHandler.hasMessages(LONG_TIME_FAILURE)) {
                        mainHandler.removeMessages(LONG_TIME_FAILURE);
                        mainHandler.sendEmptyMessageDelayed(LONG_TIME_FAILURE, 5000);
                    }
                }
            });
        }
    }



    /**
     * Starts this screen with a plain intent and no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, OpenScanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, and init sets the content view.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Creates the views, starts matching and attaches listeners. The calls after this one need
        // cameraView to exist.
        init();
        getInstanceHandler();
        // Points the shared handler at this instance so its messages reach the current activity.
        mainHandler.bindActivity(this);
        cameraView.setQrcodeScan(false);
        // Registers this activity with the SDK receiver obtained from QRCodeActivity.
        QRCodeActivity.sdkReceiver().setOpenActivity(this);
    }

    /**
     * Makes sure showPhoneGuide opens the phone guide at most once per instance.
     */
    private boolean phoneGuideShown;
    /**
     * Starts true so the first onResume shows the phone guide. Cleared when the guide's button is
     * pressed.
     */
    private boolean phoneGuidePending = true;

    /**
     * After the first call this does nothing, even if onPause dismissed the guide and
     * phoneGuidePending is still true.
     */
    void showPhoneGuide() {
        if (!phoneGuideShown) {
            phoneGuideShown = true;
            showGuideDialog("phone_guide");
        }

    }

    /**
     * Set when the guide animation is shown. Until then a match success opens the guide instead of
     * starting the game.
     */
    public boolean hasShowed;

    /**
     * Posted to the UI thread because the match-success callback calls it. The return button stays
     * disabled until the guide's button is pressed.
     */
    void showGuideAnim() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                returnButton.setEnabled(false);
                showGuideDialog(GUIDE_ANIM_TAG);
            }
        });
    }

    /**
     * True while the guide-animation dialog is open, so onResume can show it again after onPause
     * dismissed it.
     */
    private boolean guideAnimShown = false;

    /**
     * Does nothing while an exit or hint dialog is open. Guide dialogs do not set dialogShowing
     * themselves.
     */
    private void showGuideDialog(final String tag) {
        if (!dialogShowing) {
            if (GUIDE_ANIM_TAG.equals(tag)) {
                guideAnimShown = true;
                hasShowed = true;
            }
            if ("phone_guide".equals(tag)) {
                phoneGuidePending = true;
            }
            FragmentManager manager = this.getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Removes an earlier guide dialog with the same tag, so only one is attached.
            Fragment prev = getFragmentManager().findFragmentByTag("dialog_guide_fragment_flag");
            if (prev != null) {
                transaction.remove(prev);
            }
            // Adds the dialog to the back stack, so the back key pops it.
            transaction.addToBackStack(null);
            guideDialog = GuideDialogFragment.getInstance(tag);
            guideDialog.setOnClickDialogButtonListener(new GuideDialogFragment.OnClickDialogButtonListener() {
                @Override
                public void clickDialogButtonListener() {
                    // Turns matching back on after the match-success path turned it off before
                    // showing the guide.
                    cameraView.setMatchImage(true);
                    returnButton.setEnabled(true);
                    if (GUIDE_ANIM_TAG.equals(tag)) {
                        guideAnimShown = false;
                    }
                    if ("phone_guide".equals(tag)) {
                        phoneGuidePending = false;
                    }
                }
            });
            guideDialog.show(transaction, "dialog_guide_fragment_flag");
        }
    }

    /**
     * Makes the first leave-TV report show the hint at once and delays later ones by 5000 ms.
     */
    private boolean leaveTvShown = false;

    private void init() {
        initView();
        initData();
        initListener();
    }

    /**
     * The views found here must exist before initData and initListener use them.
     */
    protected void initView() {
        setContentView(R.layout.vic_activity_open_scan);

        cameraView = findViewById(R.id.vic_camera_surfaceView);
        touchLayer = findViewById(R.id.vic_touch_rl);
        FrameLayout gameContainer = findViewById(R.id.vic_container_framelayout);
        progressImage = findViewById(R.id.vic_umbrella_progress_iv);

        returnButton = findViewById(R.id.vic_return_white_iv);
        helpButton = findViewById(R.id.vic_help_white_iv);
        zoomSeekBar = findViewById(R.id.vic_vertical_seekBar);
        timerFlickerText = findViewById(R.id.vic_timer_flicker_tv);

        seekAddButton = findViewById(R.id.vic_seek_add_iv);
        seekReduceButton = findViewById(R.id.vic_seek_reduce_iv);

        // The BoxScene is embedded as a libGDX view inside the container frame, using the
        // sensor-free config from createGameConfig.
        progressView = new BoxScene(this);
        gameContainer.addView(initializeForView(progressView,
                createGameConfig()), createLayoutParams());

    }

    private BoxScene progressView;
    private ImageView progressImage;


    protected void initData() {
        // Builds [0,1,2,3,4,5] before shuffling, so each of the six boxes gets a different
        // position.
        shuffledIndices = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            shuffledIndices.add(i);
        }

        screenSpan = DisplayUtil.getScreenWidth(this);

        shuffleOrder();

        List<ConfigEntity> configEntityList = new ArrayList<>();
        // Exports the vic_logo drawable to a file; its path becomes the only match target.
        String path = Utils.exportResource(this, R.drawable.vic_logo, "vi");
        ConfigEntity entity = new ConfigEntity(path, 0.05f, "1001");
        configEntityList.add(entity);
        cameraView.StartMatch(configEntityList, new CameraSurfaceView.returnMatchSuccessResultListener() {
            @Override
            public void onReturnMatchSuccessResultListener(MatchResultEntity data) {
                // Match successes are ignored while an exit or hint dialog is open.
                if (!dialogShowing) {
                    // On the first success, before the guide has been seen, the guide opens and
                    // matching pauses until the guide's button turns it back on.
                    if (!hasShowed) {
                        showGuideAnim();
                        cameraView.setMatchImage(false);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs only on the change from unmatched to matched. Repeated
                                // successes just keep matchShown true.
                                if (!matchShown) {
                                    progressView.resetBoxes();
                                    progressImage.setVisibility(View.VISIBLE);
                                    hideFlickerText();
                                }
                                matchShown = true;
                            }
                        });
                    }

                    // 干掉长时间无成功时的弹窗
                    mainHandler.removeMessages(LONG_TIME_FAILURE);
                }
            }

            @Override
            public void onReturnMatchFailureResultListener() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only on the change from matched to unmatched. The boxes go pending
                        // and a flickering tip asks the user to aim at the TV.
                        if (matchShown) {
                            progressView.moveInstancesToPending();
                            progressImage.setVisibility(View.GONE);
                            showFlickerText("哎呀~要保持手机对准TV屏幕才能玩游戏呢");
                        }
                        matchShown = false;
                    }
                });
            }

            @Override
            public void onReturnMatchLongFailureResultListener() {
                // 长时间未识别
                progressView.clearOpenedBoxes();
            }

            @Override
            public void onReturnLeaveTVListener() {
                // Does nothing while a hint is already queued.
                if (!mainHandler.hasMessages(LONG_TIME_FAILURE)) {
                    if (leaveTvShown) {
                        mainHandler.sendEmptyMessageDelayed(LONG_TIME_FAILURE, 5000);
                    } else {
                        mainHandler.sendEmptyMessage(LONG_TIME_FAILURE);
                        leaveTvShown = true;
                    }
                }
            }
        });
    }

    private void shuffleOrder() {
        // Runs once per activity, so the box-to-position mapping changes each time the screen is
        // opened.
        Collections.shuffle(shuffledIndices);
    }

    protected void initListener() {

        // The touch layer handles taps that open boxes and pinches that zoom; see onTouch.
        touchLayer.setOnTouchListener(this);
        returnButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        zoomSeekBar.setOnSeekBarChangeListener(this);

        progressView.setListener(new BoxScene.Listener() {
            @Override
            public void onBoxOpened(int index) {
                // The index must be 0..5, or the list lookup throws.
                int pos = shuffledIndices.get(index);
                // Example: the first position-4 or position-5 box makes the count 1, shows the
                // stage-one image and opens a common dialog; the second makes it 2 and takes the
                // prize branch.
                if (pos == 4 || pos == 5) {
                    progressCount++;
                    progressImage.setImageResource(R.drawable.vic_progress_one);
                }
                // Only the grand box whose opening makes the count 2 takes this branch.
                if ((pos == 4 || pos == 5) && progressCount == 2) {
                    // 大奖箱
                    cameraView.setMatchImage(false);
                    // Matching is turned off before the umbrella dialog so match callbacks do not
                    // change the boxes behind it.
                    FragmentManager manager = getFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();

                    UmberlleDialogFragment umberlleDialogFragment = UmberlleDialogFragment.getInstance();
                    umberlleDialogFragment.setOnClickDialogButtonListener(new UmberlleDialogFragment.OnClickDialogButtonListener() {
                        @Override
                        public void clickDialogButtonListener() {
                            try {
                                // An exception while opening the giving dialog is printed and does
                                // not propagate out of the click.
                                showGivingDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    umberlleDialogFragment.show(transaction, "dialog_umberlle_fragment_flag");

                    // Stage-two progress image.
                    progressImage.setImageResource(R.drawable.vic_progress_two);
                } else {
                    // 普通箱
                    showCommonDialog(pos);
                }
            }

            // On confirm, the old-TV path reports prize code 2 with an empty name and shows the
            // success dialog. Otherwise the scene instances are cleared and a random clothes item
            // is offered.
            private void showGivingDialog() {
                FragmentManager manager = getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();

                GivingDialogFragment fragment = GivingDialogFragment.getInstance();
                fragment.setOnClickDialogButtonListener(new GivingDialogFragment.OnClickDialogButtonListener() {
                    @Override
                    public void clickDialogButtonListener() {
                        try {
                            if (isOldTvVersion) {
                                ArSDKManager.getInstance().getMsgHandle().onGamePrizeGet(2, "");
                                // Checked because the activity may be destroyed before the button
                                // is pressed.
                                if (!isDestroyed()) {
                                    showGivingSuccessDialogFragment();
                                }
                            } else {
                                progressView.clearInstances();
                                String clothesName = GameConstUtil.ClothesConfig.getRandomClothes();
                                showClothesDialog(clothesName);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                fragment.show(transaction, "dialog_giving_fragment_flag");
                // The success sound plays when the giving dialog opens, not when it is confirmed.
                progressView.playSuccessSound();
            }

            @Override
            public void onOpenedBoxTapped() {
                // A tap on a box that is already open only shows a toast.
                Toast.makeText(OpenScanActivity.this, "宝箱已开启过！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Reports prize code 1 with the clothes name when the dialog's button is pressed.
     */
    private void showClothesDialog(final String clothesName) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        ClothesDialogFragment fragment = ClothesDialogFragment.getInstance(clothesName);
        fragment.setOnClickDialogButtonListener(new ClothesDialogFragment.OnClickDialogButtonListener() {
            @Override
            public void clickDialogButtonListener() {
                ArSDKManager.getInstance().getMsgHandle().onGamePrizeGet(1, clothesName);
            }
        });
        fragment.show(transaction, "dialog_clothes_fragment_flag");
    }


    /**
     * Replaces any open common dialog, so only one is shown, and adds it to the back stack.
     */
    private void showCommonDialog(int pos) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog_common_fragment_flag");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);
        CommonDialogFragment commonFragment = CommonDialogFragment.getInstance(pos);
        commonFragment.show(transaction, "dialog_common_fragment_flag");
    }

    /**
     * Called by the giving dialog's old-TV path and by MainHandler for a true giving result. It
     * dismisses itself after 5000 ms.
     */
    public void showGivingSuccessDialogFragment() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        successDialog = SuccessDialogFragment.getInstance();
        if (isOldTvVersion) {
            successDialog.setBackgroundRes(R.drawable.game_success_no_gif);
        }
        successDialog.setOnClickDialogButtonListener(new SuccessDialogFragment.OnClickDialogButtonListener() {
            @Override
            public void clickDialogButtonListener() {
                // Pressing the success dialog's button closes this screen.
                finish();
            }
        });
        successDialog.show(transaction, "dialog_success_fragment_flag");

        successDialog.isHidden();

        // Kept in a field so onPause can cancel it. The TimerTask runs on the Timer's own thread and
        // hands the dismissal to the UI thread.
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!successDialog.isHidden()) {
                            successDialog.dismiss();
                        }
                    }
                });
            }
        }, 5000);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Set when onPause cancels a timer. onResume then schedules a full new 5000 ms, so a dialog
     * paused 2 s into its countdown is dismissed 5 s after resume.
     */
    private boolean resumeTimerNeeded = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing this lets showGameHintDialog run again.
        paused = false;

        cameraView.onSurfaceViewResume();
        // The player is created once and reused, and the background track starts again on every
        // resume.
        if (soundPlayer == null) {
            soundPlayer = SoundPlayer.create(true);
        }
        soundPlayer.playRawWithVolume(this, R.raw.vic_umbrella_background);

        // Shows again any guide that onPause dismissed, because its flags were left set.
        if (guideAnimShown) {
            showGuideAnim();
        }
        if (phoneGuidePending) {
            showPhoneGuide();
        }
        if (resumeTimerNeeded) {
            resumeTimerNeeded = false;
            hideTimer = new Timer();
            hideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (successDialog != null && !successDialog.isHidden()) {
                                successDialog.dismiss();
                            }
                        }
                    });
                }
            }, 5000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;

        // The camera preview pauses together with the activity and resumes in onResume.
        cameraView.onSurfaceViewPause();
        if (mainHandler != null) {
            // The dropped hint is not queued again on resume; only the next leave-TV report queues
            // one.
            mainHandler.removeMessages(LONG_TIME_FAILURE);
        }
        if (hideTimer != null) {
            // A cancelled Timer cannot schedule again, so onResume creates a new one.
            hideTimer.cancel();
            resumeTimerNeeded = true;
        }
        if (soundPlayer != null) {
            soundPlayer.stop();
        }
        // The flags stay set after dismissal so onResume can show the guide again.
        if ((guideAnimShown || phoneGuidePending) && guideDialog != null) {
            guideDialog.dismiss();
        }

        // Requests portrait orientation only when the activity is finishing.
        if (isFinishing()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Turns off gyroscope, accelerometer and compass input for the embedded game view.
     */
    private AndroidApplicationConfiguration createGameConfig() {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useGyroscope = false;
        config.useAccelerometer = false;
        config.useCompass = false;
        return config;
    }

    /**
     * Touch modes: DRAG is a single-finger press that opens a box on lift, and ZOOM is a
     * two-finger pinch.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;
    private android.graphics.PointF touchStart = new PointF();
    /**
     * Distance in pixels between the two fingers at the last pinch step.
     */
    private double lastSpan = 1;
    /**
     * Pinch zoom on a 0..1 scale, built up step by step and clamped on every move.
     */
    private double zoomLevel = 0;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // The mask strips the pointer-index bits so multi-touch actions match their constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The down point is where a box opens on lift. The hide countdown stops while the
                // finger is down.
                touchStart.set(event.getX(), event.getY());
                mode = DRAG;
                mainHandler.removeMessages(NO_SCREEN_OPERATION);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a finger spacing above 10 px switches to ZOOM; a smaller spacing leaves the
                // mode as DRAG.
                lastSpan = (float) pinchSpacing(event);
                if (lastSpan > 10) {
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A lone finger opens the box at its down point however far it moved. A pinch
                // passes through POINTER_UP, which resets the mode, so it opens nothing.
                if (mode == DRAG) {
                    progressView.openBoxAt(touchStart.x, touchStart.y);
                }
                mode = NONE;
                // Restarts the 3000 ms countdown that hides the zoom controls after the finger
                // lifts.
                mainHandler.sendEmptyMessageDelayed(NO_SCREEN_OPERATION, 3000);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                zooming = false;
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM) {
                    zoomSeekBar.setVisibility(View.VISIBLE);
                    showSeekButtons();
                    double thisSpan = (float) pinchSpacing(event);
                    if (thisSpan > 10) {

                        // Example: with screenSpan 1080, a spacing going from 300 to 408 gives a
                        // diff of 108 and adds 0.1 to zoomLevel, so the seek bar shows 10.
                        double diff = thisSpan - lastSpan;
                        lastSpan = thisSpan;
                        zoomLevel += (float) (diff / screenSpan);
                        if (zoomLevel >= 1) {
                            zoomLevel = 1;
                        } else if (zoomLevel <= 0) {
                            zoomLevel = 0;
                        }
                        cameraView.handleZoom(zoomLevel);
                        // When the value changes, this calls onProgressChanged, which also
                        // restarts the 3000 ms hide countdown.
                        zoomSeekBar.setProgress((int) (zoomLevel * 100));
                        zooming = true;
                    }

                    return true;
                }

                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 计算两点之间的距离
     */
    private double pinchSpacing(MotionEvent event) {
        double pinchSpacing = 0;
        // Returns 0 unless exactly two pointers are down, so three fingers never pass the 10 px
        // check. Example: (0,0) and (30,40) give 50.
        if (event.getPointerCount() == 2) {
            // 两点坐标相减获取距离
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            // 使用勾股定律返回两点之间的距离
            pinchSpacing = Math.sqrt(x * x + y * y);
        }
        return pinchSpacing;
    }

    /**
     * 计算两点的中间点
     */
    private PointF pinchMidPoint(MotionEvent event) {
        // Averages the coordinates of pointers 0 and 1.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

    private void hideFlickerText() {
        if (timerFlickerText != null) {
            tipShowing = false;
            timerFlickerText.setText("");
            timerFlickerText.setVisibility(View.GONE);
            // Stops the endless fade started in showFlickerText.
            timerFlickerText.clearAnimation();
        }
    }

    private void showFlickerText(String text) {
        if (timerFlickerText != null) {
            tipShowing = true;
            timerFlickerText.setText(text);
            timerFlickerText.setVisibility(View.VISIBLE);

            // Fades from 0 to 1 over 600 ms and then reverses forever, so one full blink takes
            // 1200 ms.
            Animation animation = new AlphaAnimation(0, 1);
            animation.setDuration(600);
            animation.setRepeatMode(AlphaAnimation.REVERSE);
            animation.setRepeatCount(AlphaAnimation.INFINITE);

            timerFlickerText.startAnimation(animation);
        }
    }

    private void hideSeekButtons() {
        // The plus and minus buttons are hidden and shown together with the zoom bar.
        seekAddButton.setVisibility(View.GONE);
        seekReduceButton.setVisibility(View.GONE);
    }

    private void showSeekButtons() {
        seekAddButton.setVisibility(View.VISIBLE);
        seekReduceButton.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The key event is consumed here once the dialog is shown.
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets dialogShowing, which blocks guide and hint dialogs and match-success handling until the
     * exit dialog's click listener clears it. That listener also drops any queued hint.
     */
    private synchronized void showExitDialog() {
        dialogShowing = true;
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        GameExitDialogFragment fragment = GameExitDialogFragment.getInstance();
        fragment.show(transaction, "dialog_fragment_game_exit");
        fragment.setOnDialogClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShowing = false;
                if (mainHandler.hasMessages(LONG_TIME_FAILURE)) {
                    mainHandler.removeMessages(LONG_TIME_FAILURE);
                }
            }
        });
    }

}
