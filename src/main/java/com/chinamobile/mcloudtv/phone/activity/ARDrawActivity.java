/*
 * Shows three AR clothes (red, blue, yellow) for a character image, unlocks them from the
 * account's gift list, and launches the AR SDK's photo screen with the chosen clothes. The gift
 * query starts during setup, and its success or failure callback sets the unlocked flags and views
 * through updateClothState. A tap on an unlocked entry sets clothName, which the start button and
 * each permission result pass to the SDK. The "new" badges are tracked per account through
 * SharedPrefManager flags.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ArGift;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArGiftsRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadArGiftRsp;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.dialog.NotClothDialog;
import com.chinamobile.mcloudtv.phone.presenter.ARGameActivityPresenter;
import com.chinamobile.mcloudtv.phone.view.ARGameActivityView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;

import org.opencv.admin.face.ArSDKManager;

/**
 * 家庭云 AR活动画画界面
 *
 */
public class ARDrawActivity extends BasePhoneActivity implements ARGameActivityView {
    /**
     * These are request codes for the storage-only and camera-only prompts.
     */
    public static final int PICK_CAMERA = 200;
    public static final int PICK_READ = 300;
    private TextView notGetClothText;
    private ImageView redLockImage, blueLockImage, yellowLockImage;//锁的图标
    private Button startCameraButton;// 开始钉钉按钮
    private View redNewView, blueNewView, yellowNewView;//衣服上是否是新的标识
    private View redSelectView, blueSelectView, yellowSelectView;//衣服上是否已选择
    private RelativeLayout redClothLayout, blueClothLayout, yellowClothLayout;//衣服的相对布局
    /**
     * Key prefixes for per-account preferences. The account name is appended, and a stored true
     * means that clothes' new badge has already been seen.
     */
    public static final String RED_NEW_KEY = "red_new_key";//衣服是否为新的标识
    public static final String BLUE_NEW_KEY = "blue_new_key";
    public static final String YELLOW_NEW_KEY = "yellow_new_key";
    private List<ArGift> giftList;
    /**
     * Set only in queryArGiftsSuc. A tap on an entry whose flag is false opens NotClothDialog
     * instead of selecting it.
     */
    private boolean redUnlocked, blueUnlocked, yellowUnlocked;//默认是所有的衣服都没有解锁
    /**
     * Starts as yellow, so the start button can launch yellow without any tap. For that reason
     * queryArGiftsSuc disables the button when yellow is not unlocked.
     */
    private String clothName = "CxAnt_ClothesYellow";//启动钉钉需要参数，玩家所选择衣服的相机id

    private ImageView clothesImage;
    /**
     * This is the request code for the combined storage and camera prompt.
     */
    private static final int TAKE_PICTURE = 100;
    private ARGameActivityPresenter presenter;
    private long timeStamp;
    private AlbumLoadingView loadingView;
    public static final String CLOTH_KEY = "cloth_key";

    @Override
    public int getContentLayout() {
        return R.layout.phone_act_ar_draw;
    }

    @Override
    public void beforeInitView() {
        // The SDK is initialised before the presenter is built and before any launch can happen.
        initArSdk();
        loadingView = new AlbumLoadingView(this);
        presenter = new ARGameActivityPresenter(this, this);
        // Asks the presenter for this account's AR gifts. The answer reaches queryArGiftsSuc or
        // queryArGiftsFail, and both of them update views looked up in initView.
        presenter.queryArGifts("20190123", "", CommonUtil.getCommonAccountInfo().getAccount(), 1, 99);
    }


    @Override
    public void initView() {
        // The activity itself is the click listener for the three clothes entries and the back
        // view.
        findViewById(R.id.clothes_yellow_rl).setOnClickListener(this);
        findViewById(R.id.clothes_blue_rl).setOnClickListener(this);
        findViewById(R.id.clothes_red_rl).setOnClickListener(this);
        startCameraButton = findViewById(R.id.start_camera);
        findViewById(R.id.clothes_back).setOnClickListener(this);
        clothesImage = findViewById(R.id.clothes_img);
        notGetClothText = findViewById(R.id.not_get_cloth);
        redClothLayout = findViewById(R.id.clothes_red_rl);
        blueClothLayout = findViewById(R.id.clothes_blue_rl);
        yellowClothLayout = findViewById(R.id.clothes_yellow_rl);
        redLockImage = findViewById(R.id.clothes_red_lock);
        blueLockImage = findViewById(R.id.clothes_blue_lock);
        yellowLockImage = findViewById(R.id.clothes_yellow_lock);
        redNewView = findViewById(R.id.clothes_red_new);
        blueNewView = findViewById(R.id.clothes_blue_new);
        yellowNewView = findViewById(R.id.clothes_yellow_new);
        redSelectView = findViewById(R.id.clothes_red_select);
        blueSelectView = findViewById(R.id.clothes_blue_select);
        yellowSelectView = findViewById(R.id.clothes_yellow_select);

    }

    @Override
    public void afterInitView() {
        CommonUtil.resetSystemBar(this, false);
        // Default figure shown before any clothes is selected. The three lock icons start visible
        // and are hidden only for unlocked clothes.
        Glide.with(this).asGif().load(R.drawable.squirrel_normol).into(clothesImage);
        Glide.with(this).asGif().load(R.drawable.icon_cloth_lock).into(redLockImage);
        Glide.with(this).asGif().load(R.drawable.icon_cloth_lock).into(blueLockImage);
        Glide.with(this).asGif().load(R.drawable.icon_cloth_lock).into(yellowLockImage);
        //"做做衣服吧"的shake效果
        ObjectAnimator objectAnimator = nope(notGetClothText);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
    }

    /**
     * Builds a 2000 ms rotation wobble. Keyframes alternate between -2 and 2 degrees at each tenth
     * from 0.1 to 0.6 of the duration, return to 0 at 0.7, and hold 0 until 1.0. That gives 1400
     * ms of shaking followed by 600 ms of rest, so a looping caller gets a pause between shakes.
     */
    public static ObjectAnimator nope(View target) {
        Keyframe k0 = Keyframe.ofFloat(0f, 0f);
        Keyframe k1 = Keyframe.ofFloat(0.1f, -2);
        Keyframe k2 = Keyframe.ofFloat(0.2f, 2);
        Keyframe k3 = Keyframe.ofFloat(0.3f, -2);
        Keyframe k4 = Keyframe.ofFloat(0.4f, 2);
        Keyframe k5 = Keyframe.ofFloat(0.5f, -2);
        Keyframe k6 = Keyframe.ofFloat(0.6f, 2);
        Keyframe k7 = Keyframe.ofFloat(0.7f, 0);
        Keyframe k8 = Keyframe.ofFloat(1f, 0);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION, k0, k1, k2, k3, k4, k5, k6, k7, k8);
        return ObjectAnimator.ofPropertyValuesHolder(target, pvhRotation).setDuration(2000);
    }

    @Override
    public void bindListener() {
        startCameraButton.setOnClickListener(this);
    }

    // 以下为item的点击事件
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.clothes_back:
                finish();
                break;
            case R.id.clothes_red_rl:
                // Selecting an unlocked entry sets clothName and swaps the figure image. It shows
                // only this entry's selection mark and stores the seen flag, so the new badge
                // stays hidden on later loads. It also enables the start button, which may have
                // been disabled because yellow was locked.
                if (redUnlocked) {
                    clothName = "CxAnt_ClothesRed";
                    Glide.with(this).asGif().load(R.drawable.squirrel_red).into(clothesImage);
                    redSelectView.setVisibility(View.VISIBLE);
                    blueSelectView.setVisibility(View.GONE);
                    yellowSelectView.setVisibility(View.GONE);
                    setNewKey(RED_NEW_KEY);
                    redNewView.setVisibility(View.GONE);
                    startCameraButton.setBackgroundResource(R.drawable.photo_graph_btn);
                    startCameraButton.setEnabled(true);
                } else {
                    // Locked clothes are not selected and clothName keeps its old value. The
                    // dialog receives the SDK name of the tapped clothes.
                    showNotClothDialog("CxAnt_ClothesRed");
                }
                break;
            case R.id.clothes_blue_rl:
                // Same steps as the red branch, applied to blue.
                if (blueUnlocked) {
                    clothName = "CxAnt_ClothesBlue";
                    Glide.with(this).asGif().load(R.drawable.squirrel_blue).into(clothesImage);
                    redSelectView.setVisibility(View.GONE);
                    blueSelectView.setVisibility(View.VISIBLE);
                    yellowSelectView.setVisibility(View.GONE);
                    setNewKey(BLUE_NEW_KEY);
                    blueNewView.setVisibility(View.GONE);
                    startCameraButton.setBackgroundResource(R.drawable.photo_graph_btn);
                    startCameraButton.setEnabled(true);
                } else {
                    showNotClothDialog("CxAnt_ClothesBlue");
                }
                break;
            case R.id.clothes_yellow_rl:
                // Same steps as the red branch, applied to yellow.
                if (yellowUnlocked) {
                    clothName = "CxAnt_ClothesYellow";
                    Glide.with(this).asGif().load(R.drawable.squirrel_yellow).into(clothesImage);
                    redSelectView.setVisibility(View.GONE);
                    blueSelectView.setVisibility(View.GONE);
                    yellowSelectView.setVisibility(View.VISIBLE);
                    setNewKey(YELLOW_NEW_KEY);
                    yellowNewView.setVisibility(View.GONE);
                    startCameraButton.setBackgroundResource(R.drawable.photo_graph_btn);
                    startCameraButton.setEnabled(true);
                } else {
                    showNotClothDialog("CxAnt_ClothesYellow");
                }
                break;
            case R.id.start_camera:
                startPhotoCapture();
                // Clickable is dropped so repeated taps do not start the SDK again. onResume
                // restores it when the user returns to this screen.
                startCameraButton.setClickable(false);
                TvLogger.d("start_camera");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables taps on the start button that were blocked after the last launch.
        startCameraButton.setClickable(true);
    }

    public boolean getNewKey(String key) {
        // Reads key plus account name and defaults to false. For example, for an account named abc
        // the key becomes red_new_keyabc, so each account has its own badge state.
        return SharedPrefManager.getBoolean(key + CommonUtil.getCommonAccountInfo().getAccount(), false);
    }

    public void setNewKey(String key) {
        // Only ever writes true, and nothing in this class resets the flag, so a badge cleared
        // once stays cleared for that account.
        SharedPrefManager.putBoolean(key + CommonUtil.getCommonAccountInfo().getAccount(), true);
    }

    private void showNotClothDialog(String clothName) {
        NotClothDialog dialog = new NotClothDialog(this, clothName);
        dialog.show();
    }

    ArSDKManager.ReceiveAppFace  receiveAppFace = null;

    private void startPhotoCapture() {
        // When a permission prompt is shown, the launch is left to onRequestPermissionsResult,
        // which uses the same clothName. With both permissions already held, the SDK starts at
        // once.
        if (requestPermissionsIfNeeded(TAKE_PICTURE)) {
        } else {
            ArSDKManager.getInstance().startPhotoActivityForAnt(this, clothName);
        }

        // Set on the SDK singleton on every start tap. When the SDK reports a saved photo, this
        // opens PhotoGrashSettingActivity with the path under the photo_path extra.
        ArSDKManager.getInstance().setGotoPhotoApp(new ArSDKManager.GotoPhotoApp() {
            @Override
            public void gotoPhotoSave(Activity activity, String savePath) {
                TvLogger.d("gotoPhotoSave" + savePath);
                Intent intent = new Intent(ARDrawActivity.this, PhotoGrashSettingActivity.class);
                intent.putExtra("photo_path", savePath);
                startActivity(intent);
            }
        });
    }

    //申请sdcard读写和相机权限
    private boolean requestPermissionsIfNeeded(int requestCode) {
        // Returns true when a prompt was started and false only when both storage read and camera
        // are granted. If both are missing, both are asked for with the caller's code. If one is
        // missing, only that one is asked for, with PICK_READ or PICK_CAMERA, so the result
        // handler can show the matching message.
        int sdCard = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int camera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if (sdCard != PackageManager.PERMISSION_GRANTED && camera != PackageManager.PERMISSION_GRANTED) {
            // The cancel callback shows the same open_camera message that a denied TAKE_PICTURE
            // result shows.
            PermissionUtil.getCameraAndSavePermission(this, requestCode, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(ARDrawActivity.this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
            });
        } else if (sdCard != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getWriteAndReadPermission(this, PICK_READ, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(ARDrawActivity.this, getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }
            });
        } else if (camera != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getCameraPermission(this, PICK_CAMERA, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(ARDrawActivity.this, getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
            });
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For each code, the SDK is relaunched with the current clothName when grantResults[0] is
        // granted, and for TAKE_PICTURE only when every result is granted. A denial shows the message that
        // matches the refused prompt.
        switch (requestCode) {
            case TAKE_PICTURE:
                if (PermissionUtil.allGranted(grantResults)) {
                    ArSDKManager.getInstance().startPhotoActivityForAnt(this, clothName);
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
                break;
            case PICK_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ArSDKManager.getInstance().startPhotoActivityForAnt(this, clothName);
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
                break;
            case PICK_READ:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ArSDKManager.getInstance().startPhotoActivityForAnt(this, clothName);
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }
                break;
            default:
                break;
        }
    }

    private void initArSdk(){
        ArSDKManager.getInstance();
        ArSDKManager.initSdk(this);
    }

    @Override
    public void showLoadView(String message) {
        loadingView.showLoading(getResources().getString(R.string.tip_wait_loading));
    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();

    }

    @Override
    public void showNotNetView() {
        CustomToast.show(BootApplication.getInstance(), R.string.net_error, R.drawable.filemusic_ic_downloadfailed);
    }


    // 以下为网络请求

    @Override
    public void uploadEventSuc(int agree) {
    }

    @Override
    public void uploadEventFail(String message) {
    }

    @Override
    public void queryArGiftsSuc(QueryArGiftsRsp response) {
        // A null or empty list is handled the same way as a failed query. Each gift id matching
        // one of three known ids unlocks one colour; other ids are ignored, and repeated ids just
        // repeat the same updates. For example, a list holding only 10000061 unlocks blue, leaves
        // yellow locked, and so disables the start button below, though tapping blue enables it
        // again.
        giftList = response.getData().giftList;
        // List<ArGift>  需要遍历 查看哪些礼物已经送达
        if (giftList == null || giftList.size() == 0) {
            updateClothState("0");
            return;
        }
        for (int i = 0; i < giftList.size(); i++) {
            if ("10000061".equals(giftList.get(i).giftId)) {
                updateClothState("10000061");
                blueUnlocked = true;
            } else if ("10000071".equals(giftList.get(i).giftId)) {
                updateClothState("10000071");
                yellowUnlocked = true;
            } else if ("10000081".equals(giftList.get(i).giftId)) {
                updateClothState("10000081");
                redUnlocked = true;
            }
        }
        // Runs after the loop, so it sees every yellow match before deciding on the button's
        // state.
        if (!yellowUnlocked) {
            startCameraButton.setEnabled(false);
            startCameraButton.setBackgroundResource(R.drawable.photo_graph_btn_un);
        }
    }

    //断网或者此用户没有礼物包，解锁显示都不用显示，显示做做衣服吧，且按钮不可点击
    //不为空把所有礼物显示出来
    private void updateClothState(String giftId) {
        // "0" is the marker for no gifts and for a failed query. It shows the hint text and
        // disables the start button, while all three lock icons stay visible. Each known id
        // switches its entry to bg_cloth and hides its lock. It shows the new badge only while
        // that account's seen flag is unset. Any other id changes nothing.
        if (giftId.equals("0")) {
            notGetClothText.setVisibility(View.VISIBLE);
            startCameraButton.setEnabled(false);
            startCameraButton.setBackgroundResource(R.drawable.photo_graph_btn_un);
        } else if (giftId.equals("10000081")) {
            redClothLayout.setBackgroundResource(R.drawable.bg_cloth);
            if (!getNewKey(RED_NEW_KEY)) {
                redNewView.setVisibility(View.VISIBLE);
            }
            redLockImage.setVisibility(View.GONE);
        } else if (giftId.equals("10000061")) {
            blueClothLayout.setBackgroundResource(R.drawable.bg_cloth);
            if (!getNewKey(BLUE_NEW_KEY)) {
                blueNewView.setVisibility(View.VISIBLE);
            }
            blueLockImage.setVisibility(View.GONE);
        } else if (giftId.equals("10000071")){
            yellowClothLayout.setBackgroundResource(R.drawable.bg_cloth);
            if (!getNewKey(YELLOW_NEW_KEY)) {
                yellowNewView.setVisibility(View.VISIBLE);
            }
            yellowLockImage.setVisibility(View.GONE);
        }

    }

    @Override
    public void queryArGiftsFail() {
        // A failed query leaves every flag false and shows the same state as an empty gift list.
        updateClothState("0");
    }

    @Override
    public void uploadArGiftSuccess(UploadArGiftRsp uploadArGiftRsp) {

    }

    @Override
    public void uploadArGiftFail(String msg) {

    }
}
