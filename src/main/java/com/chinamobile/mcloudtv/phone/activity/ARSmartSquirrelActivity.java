/*
 * Shows a squirrel animation that the user dresses with one clothing item and one decoration, each
 * unlocked by gifts from a server query, and then starts an AR photo capture with the chosen pair.
 * beforeInitView sets up the AR SDK and the presenter and starts the gift query. The presenter
 * reports back through queryArGiftsSuc or queryArGiftsFail, which unlock slot visuals through
 * updateGiftItem and set the unlocked flags that onClickEvent checks. Each selection updates
 * selectedClothes or selectedDecoration, reloads the Lottie asset in updateSquirrelAnimation and
 * recomputes canTakePhoto in updateShootButtonState. The camera button runs permission checks
 * before ArSDKManager starts the capture, and the capture's save callback opens
 * PhotoGrashSettingActivity with the image path.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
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
 * Implements ARGameActivityView so that the presenter built in beforeInitView can deliver
 * gift-query results and loading or network states back to this screen.
 */
public class ARSmartSquirrelActivity extends BasePhoneActivity implements ARGameActivityView {



    /**
     * Holds the gift list from the most recent successful query and is replaced each time
     * queryArGiftsSuc runs.
     */
    private List<ArGift> arGiftList;
    private View placeholderView;

    private AlbumLoadingView loadingView;

    private long lastActionTime;
    private ARGameActivityPresenter arGamePresenter;

    /**
     * Request codes for the single-permission paths in requestCameraPermissions;
     * onRequestPermissionsResult branches on these and on TAKE_PICTURE, which is used for the
     * combined camera-and-storage request.
     */
    public static final int PICK_CAMERA = 200;
    public static final int PICK_READ = 300;
    /**
     * The unlocked flags are only ever set to true, in queryArGiftsSuc; while a flag is false,
     * clicking its slot opens NotClothDialog instead of selecting the item.
     */
    private boolean clothesTwoUnlocked;
    private boolean clothesThreeUnlocked;
    private boolean decorationOneUnlocked;
    private boolean decorationTwoUnlocked;
    private boolean decorationThreeUnlocked;
    private static final int TAKE_PICTURE = 100;
    ArSDKManager.ReceiveAppFace faceReceiver = null;
    private LottieAnimationView squirrelAnimView;

    private RelativeLayout clothesOneLayout;
    private RelativeLayout clothesTwoLayout;
    private RelativeLayout clothesThreeLayout;
    private ImageView clothesOneLock;
    private ImageView clothesTwoLock;
    private ImageView clothesThreeLock;
    private ImageView clothesOneNew;
    private ImageView clothesTwoNew;
    private ImageView clothesThreeNew;
    private ImageView clothesOneSelect;
    private ImageView clothesTwoSelect;
    private ImageView clothesThreeSelect;
    private RelativeLayout decorationOneLayout;
    private RelativeLayout decorationTwoLayout;
    private RelativeLayout decorationThreeLayout;
    private ImageView decorationOneLock;
    private ImageView decorationTwoLock;
    private ImageView decorationThreeLock;
    private ImageView decorationOneNew;
    private ImageView decorationTwoNew;
    private ImageView decorationThreeNew;
    private ImageView decorationOneSelect;
    private ImageView decorationTwoSelect;
    private ImageView decorationThreeSelect;
    /**
     * Current selections, where empty means nothing is chosen; the value is one of the item-name
     * strings used in onClickEvent. They select the animation asset, gate the camera button and
     * are passed unchanged to the AR capture call.
     */
    private String selectedClothes = "";
    private String selectedDecoration = "";
    private boolean clothesOneUnlocked;

    private Button startCameraButton;

    private TextView notGetClothTip;

    /**
     * Base keys for the per-slot "seen" flags; setNewKey and getNewKey append the current account,
     * so each account keeps its own new-badge state.
     */
    private static final String CLOTHES_ONE_KEY = "clothes_one_key";
    private static final String CLOTHES_TWO_KEY = "clothes_two_key";
    private static final String CLOTHES_THREE_KEY = "clothes_three_key";

    private static final String DECORATION_ONE_KEY = "decoration_one_key";
    private static final String DECORATION_TWO_KEY = "decoration_two_key";
    private static final String DECORATION_THREE_KEY = "decoration_three_key";
    /**
     * True only after updateShootButtonState finds both a clothing item and a decoration selected;
     * updateGiftItem("0") forces it back to false.
     */
    private boolean canTakePhoto = false;


    @Override
    public int getContentLayout() {
        return R.layout.phone_act_ar_draw_smart_squirrel;
    }

    @Override
    public void beforeInitView() {
        // The gift query starts before initView, yet its callbacks write to notGetClothTip, the
        // slot layouts and startCameraButton, so handling depends on the response arriving after
        // those views are found.
        initArSdk();
        loadingView = new AlbumLoadingView(this);
        arGamePresenter = new ARGameActivityPresenter(this, this);
        arGamePresenter.queryArGifts("20190710", "", CommonUtil.getCommonAccountInfo().getAccount(), 1, 99);
    }

    @Override
    public void initView() {
        // Only looks up views; clothes_back gets its click listener here, while the remaining
        // clickable views are wired in bindListener, and every click is routed to onClickEvent.
        startCameraButton = (Button) findViewById(R.id.start_camera);
        findViewById(R.id.clothes_back).setOnClickListener(this);
        squirrelAnimView = (LottieAnimationView) findViewById(R.id.lav_smart_squirrel);
        notGetClothTip = (TextView) findViewById(R.id.not_get_cloth);

        clothesOneLayout = (RelativeLayout) findViewById(R.id.rl_smart_squirrel_clothes_one);
        clothesTwoLayout = (RelativeLayout) findViewById(R.id.rl_smart_squirrel_clothes_two);
        clothesThreeLayout = (RelativeLayout) findViewById(R.id.rl_smart_squirrel_clothes_three);
        clothesOneLock = (ImageView) findViewById(R.id.iv_clothes_one_lock);
        clothesTwoLock = (ImageView) findViewById(R.id.iv_clothes_two_lock);
        clothesThreeLock = (ImageView) findViewById(R.id.iv_clothes_three_lock);
        clothesOneNew = (ImageView) findViewById(R.id.iv_clothes_one_new);
        clothesTwoNew = (ImageView) findViewById(R.id.iv_clothes_two_new);
        clothesThreeNew = (ImageView) findViewById(R.id.iv_clothes_three_new);
        clothesOneSelect = (ImageView) findViewById(R.id.iv_clothes_one_select);
        clothesTwoSelect = (ImageView) findViewById(R.id.iv_clothes_two_select);
        clothesThreeSelect = (ImageView) findViewById(R.id.iv_clothes_three_select);

        decorationOneLayout = (RelativeLayout) findViewById(R.id.rl_smart_squirrel_decoration_one);
        decorationTwoLayout = (RelativeLayout) findViewById(R.id.rl_smart_squirrel_decoration_two);
        decorationThreeLayout = (RelativeLayout) findViewById(R.id.rl_smart_squirrel_decoration_three);
        decorationOneLock = (ImageView) findViewById(R.id.iv_decoration_one_lock);
        decorationTwoLock = (ImageView) findViewById(R.id.iv_decoration_two_lock);
        decorationThreeLock = (ImageView) findViewById(R.id.iv_decoration_three_lock);
        decorationOneNew = (ImageView) findViewById(R.id.iv_decoration_one_new);
        decorationTwoNew = (ImageView) findViewById(R.id.iv_decoration_two_new);
        decorationThreeNew = (ImageView) findViewById(R.id.iv_decoration_three_new);
        decorationOneSelect = (ImageView) findViewById(R.id.iv_decoration_one_select);
        decorationTwoSelect = (ImageView) findViewById(R.id.iv_decoration_two_select);
        decorationThreeSelect = (ImageView) findViewById(R.id.iv_decoration_three_select);
    }

    @Override
    public void afterInitView() {
        // Each slot starts with an animated lock GIF loaded through Glide; updateGiftItem hides
        // the lock once the matching gift arrives, and the squirrel begins with the undressed
        // asset also used as the empty-selection fallback in updateSquirrelAnimation.
        CommonUtil.resetSystemBar(this, false);
        squirrelAnimView.setAnimation("normal_smart_squirrel.json");
        Glide.with(this).asGif().load(R.drawable.icon_cloth_lock).into(clothesOneLock);
        Glide.with(this).asGif().load(R.drawable.icon_cloth_lock).into(clothesTwoLock);
        Glide.with(this).asGif().load(R.drawable.icon_cloth_lock).into(clothesThreeLock);
        Glide.with(this).asGif().load(R.drawable.icon_cloth_lock).into(decorationOneLock);
        Glide.with(this).asGif().load(R.drawable.icon_cloth_lock).into(decorationTwoLock);
        Glide.with(this).asGif().load(R.drawable.icon_cloth_lock).into(decorationThreeLock);

        // The hint shakes in an endless loop from here on; later code only toggles its visibility
        // and background, so the animation keeps running while the hint is hidden.
        ObjectAnimator animator = createShakeAnimator(notGetClothTip);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();



    }

    /**
     * Builds a 2000 ms rotation wobble: keyframes alternate between -2 and +2 degrees every 10%
     * (200 ms) up to 60%, return to 0 at 70%, and hold still to the end, giving roughly 1400 ms of
     * shaking then 600 ms of rest per cycle.
     */
    public static ObjectAnimator createShakeAnimator(View view) {
        Keyframe kf0 = Keyframe.ofFloat(0, 0);
        Keyframe kf1 = Keyframe.ofFloat(0.1F, -2);
        Keyframe kf2 = Keyframe.ofFloat(0.2F, 2);
        Keyframe kf3 = Keyframe.ofFloat(0.3F, -2);
        Keyframe kf4 = Keyframe.ofFloat(0.4F, 2);
        Keyframe kf5 = Keyframe.ofFloat(0.5F, -2);
        Keyframe kf6 = Keyframe.ofFloat(0.6F, 2);
        Keyframe kf7 = Keyframe.ofFloat(0.7F, 0);
        Keyframe kf8 = Keyframe.ofFloat(1, 0);
        PropertyValuesHolder pvhRotation =
                PropertyValuesHolder.ofKeyframe(View.ROTATION, kf0, kf1, kf2, kf3, kf4, kf5, kf6,
                        kf7, kf8);
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhRotation).setDuration(2000);
    }

    @Override
    public void bindListener() {
        // The six slot layouts and the camera button share onClickEvent as their handler, where
        // the view ID picks the case.
        startCameraButton.setOnClickListener(this);
        clothesOneLayout.setOnClickListener(this);
        clothesTwoLayout.setOnClickListener(this);
        clothesThreeLayout.setOnClickListener(this);
        decorationOneLayout.setOnClickListener(this);
        decorationTwoLayout.setOnClickListener(this);
        decorationThreeLayout.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        // Every slot case follows one pattern: a locked slot opens the dialog for that item; an
        // unlocked slot that is not already selected becomes the selection, redraws the squirrel,
        // moves the select marker, records the slot as seen, hides its badge and recomputes the
        // camera button. Clicking the current selection again does nothing, so there is no way to
        // clear a choice.
        switch (v.getId()) {
            case R.id.clothes_back:
                finish();
                break;
            case R.id.rl_smart_squirrel_clothes_one:
                if (!clothesOneUnlocked) {
                    // The dialog gets the same item-name string that would be sent to the AR SDK
                    // if this slot were unlocked and chosen.
                    showNotClothDialog("CxBoat_Rompers");
                } else {
                    // These item-name strings must match the case labels in
                    // updateSquirrelAnimation exactly, or that method falls through to its
                    // branches for no clothing.
                    if (!TextUtils.equals(selectedClothes, "CxBoat_Rompers")) {
                        selectedClothes = "CxBoat_Rompers";

                        // The selection must be assigned before this call, because
                        // updateSquirrelAnimation reads both selection fields to pick its asset.
                        updateSquirrelAnimation();

                        clothesTwoSelect.setVisibility(View.GONE);
                        clothesThreeSelect.setVisibility(View.GONE);
                        clothesOneSelect.setVisibility(View.VISIBLE);
                        // Storing the seen flag means updateGiftItem will not show this slot's
                        // badge again on later visits for the same account.
                        setNewKey(CLOTHES_ONE_KEY);
                        clothesOneNew.setVisibility(View.GONE);
                        updateShootButtonState();
                    }
                }

                break;
            // Slot three holds the skirt and slot two the cotta; the case order here differs from
            // the slot numbering, so match cases by view ID, not by position.
            case R.id.rl_smart_squirrel_clothes_three:
                if (!clothesThreeUnlocked) {
                    showNotClothDialog("CxBoat_Skirt");
                } else {
                    if (!TextUtils.equals(selectedClothes, "CxBoat_Skirt")) {
                        selectedClothes = "CxBoat_Skirt";

                        updateSquirrelAnimation();

                        clothesOneSelect.setVisibility(View.GONE);
                        clothesTwoSelect.setVisibility(View.GONE);
                        clothesThreeSelect.setVisibility(View.VISIBLE);
                        setNewKey(CLOTHES_THREE_KEY);
                        clothesThreeNew.setVisibility(View.GONE);
                        updateShootButtonState();
                    }
                }


                break;
            case R.id.rl_smart_squirrel_clothes_two:
                if (!clothesTwoUnlocked) {
                    showNotClothDialog("CxBoat_Cotta");
                } else {
                    if (!TextUtils.equals(selectedClothes, "CxBoat_Cotta")) {
                        selectedClothes = "CxBoat_Cotta";

                        updateSquirrelAnimation();

                        clothesOneSelect.setVisibility(View.GONE);
                        clothesThreeSelect.setVisibility(View.GONE);
                        clothesTwoSelect.setVisibility(View.VISIBLE);
                        setNewKey(CLOTHES_TWO_KEY);
                        clothesTwoNew.setVisibility(View.GONE);
                        updateShootButtonState();
                    }
                }

                break;
            // Decoration slots map to lollipop (one), glasses (two) and balloon (three), matching
            // the gift IDs checked in queryArGiftsSuc.
            case R.id.rl_smart_squirrel_decoration_one:
                if (!decorationOneUnlocked) {
                    showNotClothDialog("CxFruit_Lollipop");
                } else {
                    if (!TextUtils.equals(selectedDecoration, "CxFruit_Lollipop")) {
                        selectedDecoration = "CxFruit_Lollipop";

                        updateSquirrelAnimation();

                        decorationTwoSelect.setVisibility(View.GONE);
                        decorationThreeSelect.setVisibility(View.GONE);
                        decorationOneSelect.setVisibility(View.VISIBLE);
                        setNewKey(DECORATION_ONE_KEY);
                        decorationOneNew.setVisibility(View.GONE);
                        updateShootButtonState();
                    }
                }

                break;
            case R.id.rl_smart_squirrel_decoration_three:
                if (!decorationThreeUnlocked) {
                    showNotClothDialog("CxFruit_Balloon");
                } else {
                    if (!TextUtils.equals(selectedDecoration, "CxFruit_Balloon")) {
                        selectedDecoration = "CxFruit_Balloon";

                        updateSquirrelAnimation();

                        decorationTwoSelect.setVisibility(View.GONE);
                        decorationOneSelect.setVisibility(View.GONE);
                        decorationThreeSelect.setVisibility(View.VISIBLE);
                        setNewKey(DECORATION_THREE_KEY);
                        decorationThreeNew.setVisibility(View.GONE);
                        updateShootButtonState();
                    }
                }

                break;
            case R.id.rl_smart_squirrel_decoration_two:
                if (!decorationTwoUnlocked) {
                    showNotClothDialog("CxFruit_Glasses");
                } else {
                    if (!TextUtils.equals(selectedDecoration, "CxFruit_Glasses")) {
                        selectedDecoration = "CxFruit_Glasses";

                        updateSquirrelAnimation();

                        decorationOneSelect.setVisibility(View.GONE);
                        decorationThreeSelect.setVisibility(View.GONE);
                        decorationTwoSelect.setVisibility(View.VISIBLE);
                        setNewKey(DECORATION_TWO_KEY);
                        decorationTwoNew.setVisibility(View.GONE);
                        updateShootButtonState();
                    }
                }

                break;
            case R.id.start_camera:
                // canTakePhoto is true only when both selections are made, so the capture always
                // receives a non-empty clothing and decoration name.
                if (canTakePhoto) {
                    openPhotoCamera();
                    // Disabling the button blocks repeated launches; onResume re-enables it when
                    // the activity comes back. This runs even when openPhotoCamera started a
                    // permission request instead of the capture.
                    startCameraButton.setClickable(false);
                    TvLogger.d("start_camera");
                } else if ((TextUtils.isEmpty(selectedClothes) && !TextUtils.isEmpty(selectedDecoration))
                        || (!TextUtils.isEmpty(selectedClothes) && TextUtils.isEmpty(selectedDecoration))) {
                    notGetClothTip.setVisibility(View.VISIBLE);
                    notGetClothTip.setBackground(getResources().getDrawable(R.drawable.get_one_more_cloth_tip));
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the button that the camera click disabled, so returning from the capture or a
        // permission dialog makes it usable again.
        startCameraButton.setClickable(true);
    }

    /**
     * Reports whether this account has already selected the slot; the default of false means a
     * newly unlocked slot shows its "new" badge.
     */
    public boolean getNewKey(String key) {
        return SharedPrefManager.getBoolean(key + CommonUtil.getCommonAccountInfo().getAccount(), false);
    }

    /**
     * Writes true under the same account-suffixed key that getNewKey reads; no code path writes
     * false.
     */
    public void setNewKey(String key) {
        SharedPrefManager.putBoolean(key + CommonUtil.getCommonAccountInfo().getAccount(), true);
    }

    private void showNotClothDialog(String clothName) {
        // The dialog receives the item name of the locked slot that was clicked.
        NotClothDialog dialog = new NotClothDialog(this, clothName);
        dialog.show();
    }

    /**
     * Starts the capture at once only when requestCameraPermissions reports that nothing is
     * missing; otherwise onRequestPermissionsResult starts it after the grant. In both cases the
     * save callback is registered on the SDK singleton afterwards, on every camera click.
     */
    private void openPhotoCamera() {
        if (!requestCameraPermissions(TAKE_PICTURE)) {
            ArSDKManager.getInstance().startPhotoActivityForAppleShip(ARSmartSquirrelActivity.this, selectedDecoration, selectedClothes);
        }

        ArSDKManager.getInstance().setGotoPhotoApp(new ArSDKManager.GotoPhotoApp() {
            @Override
            public void gotoPhotoSave(Activity activity, String path) {
                TvLogger.d("gotoPhotoSave" + path);
                // The saved image path travels to PhotoGrashSettingActivity in the "photo_path"
                // extra.
                Intent photoIntent = new Intent(ARSmartSquirrelActivity.this, PhotoGrashSettingActivity.class);
                photoIntent.putExtra("photo_path", path);
                startActivity(photoIntent);
            }
        });
    }

    /**
     * Requests any missing storage/camera permission.
     *
     * @return true if a permission request was started, false if all are already granted
     */
    private boolean requestCameraPermissions(int requestCode) {
        // Starts as true, meaning a request was launched; only the branch where both permissions
        // are already granted sets it to false.
        boolean isPermission = true;
        int readPermission = ActivityCompat.checkSelfPermission(ARSmartSquirrelActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ActivityCompat.checkSelfPermission(ARSmartSquirrelActivity.this, Manifest.permission.CAMERA);
        // When both permissions are missing, one combined request goes out under the caller's code
        // (TAKE_PICTURE). When only one is missing, a fixed code is used, so the result handler
        // checks only the first grant result.
        if (readPermission != PackageManager.PERMISSION_GRANTED && cameraPermission != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getCameraAndSavePermission(ARSmartSquirrelActivity.this, requestCode, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    // Each cancel callback shows a long message that matches what is missing:
                    // camera and storage here, storage and camera alone in the branches below.
                    MessageHelper.showInfo(ARSmartSquirrelActivity.this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
            });
        } else if (readPermission != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getWriteAndReadPermission(ARSmartSquirrelActivity.this, PICK_READ, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(ARSmartSquirrelActivity.this, getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }
            });
        } else if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.getCameraPermission(ARSmartSquirrelActivity.this, PICK_CAMERA, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(ARSmartSquirrelActivity.this, getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
            });
        } else {
            isPermission = false;
        }
        return isPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case TAKE_PICTURE:
                // Launching needs every grant result; any denial shows the camera message.
                if (PermissionUtil.allGranted(grantResults)) {
                    ArSDKManager.getInstance().startPhotoActivityForAppleShip(ARSmartSquirrelActivity.this, selectedDecoration, selectedClothes);
                } else {
                    MessageHelper.showInfo(ARSmartSquirrelActivity.this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
                break;
            case PICK_CAMERA:
                // A single-permission request is judged by its first result only, and an empty
                // results array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ArSDKManager.getInstance().startPhotoActivityForAppleShip(ARSmartSquirrelActivity.this, selectedDecoration, selectedClothes);
                } else {
                    MessageHelper.showInfo(ARSmartSquirrelActivity.this, getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
                break;
            case PICK_READ:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ArSDKManager.getInstance().startPhotoActivityForAppleShip(ARSmartSquirrelActivity.this, selectedDecoration, selectedClothes);
                } else {
                    MessageHelper.showInfo(ARSmartSquirrelActivity.this, getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }
                break;
            default:
                break;
        }

    }

    private void initArSdk() {
        // Obtains the SDK singleton before initSdk runs with this activity, ahead of the presenter
        // being created in beforeInitView.
        ArSDKManager.getInstance();
        ArSDKManager.initSdk(this);
    }

    @Override
    public void showLoadView(String tip) {
        // Shows the fixed wait-loading string resource from this activity's resources.
        loadingView.showLoading(getResources().getString(R.string.tip_wait_loading));
    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    @Override
    public void showNotNetView() {
        // Reports the network error as a custom toast through the application instance rather than
        // this activity.
        CustomToast.show(BootApplication.getInstance(), R.string.net_error, R.drawable.filemusic_ic_downloadfailed);

    }

    @Override
    public void uploadEventSuc(int eventId) {

    }

    @Override
    public void uploadEventFail(String msg) {
    }

    @Override
    public void queryArGiftsSuc(QueryArGiftsRsp rsp) {
        // 获取礼物列表成功
        arGiftList = rsp.getData().giftList;
        // Each gift ID unlocks one slot: 10000003 is clothes one, 10000001 clothes two, 10000002
        // clothes three, and 10000004 to 10000006 are decorations one to three. Unknown IDs are
        // skipped, and a repeated ID only repeats the same updates. For example, a list holding
        // 10000001 and 10000004 unlocks the cotta and lollipop slots. A null or empty list goes
        // through updateGiftItem("0"), while a non-empty list never touches the hint or the camera
        // button.
        if (arGiftList == null || arGiftList.size() == 0) {
            updateGiftItem("0");
        } else {
            for (int index = 0; index < arGiftList.size(); index++) {
                if ("10000003".equals(arGiftList.get(index).giftId)) {
                    updateGiftItem("10000003");
                    clothesOneUnlocked = true;
                } else if ("10000001".equals(arGiftList.get(index).giftId)) {
                    updateGiftItem("10000001");
                    clothesTwoUnlocked = true;
                } else if ("10000002".equals(arGiftList.get(index).giftId)) {
                    updateGiftItem("10000002");
                    clothesThreeUnlocked = true;
                } else if ("10000004".equals(arGiftList.get(index).giftId)) {
                    updateGiftItem("10000004");
                    decorationOneUnlocked = true;
                } else if ("10000005".equals(arGiftList.get(index).giftId)) {
                    updateGiftItem("10000005");
                    decorationTwoUnlocked = true;
                } else if ("10000006".equals(arGiftList.get(index).giftId)) {
                    updateGiftItem("10000006");
                    decorationThreeUnlocked = true;
                }
            }
        }
    }

    private void updateGiftItem(String giftId) {
        // "0" means there are no gifts: it shows the hint, clears canTakePhoto and shows the
        // disabled button image. Each real ID switches its slot to the unlocked background, hides
        // the lock and shows the "new" badge unless this account has already selected that slot.
        // The unlocked flags are not set here; queryArGiftsSuc sets them.
        if (giftId.equals("0")) {
            notGetClothTip.setVisibility(View.VISIBLE);
            canTakePhoto = false;
            startCameraButton.setBackgroundResource(R.drawable.photo_graph_btn_un);

        } else if (giftId.equals("10000003")) {
            clothesOneLayout.setBackgroundResource(R.drawable.bg_cloth);
            if (!getNewKey(CLOTHES_ONE_KEY)) {
                clothesOneNew.setVisibility(View.VISIBLE);
            }
            clothesOneLock.setVisibility(View.GONE);
        } else if (giftId.equals("10000001")) {
            clothesTwoLayout.setBackgroundResource(R.drawable.bg_cloth);
            if (!getNewKey(CLOTHES_TWO_KEY)) {
                clothesTwoNew.setVisibility(View.VISIBLE);
            }
            clothesTwoLock.setVisibility(View.GONE);
        } else if (giftId.equals("10000002")) {
            clothesThreeLayout.setBackgroundResource(R.drawable.bg_cloth);
            if (!getNewKey(CLOTHES_THREE_KEY)) {
                clothesThreeNew.setVisibility(View.VISIBLE);
            }
            clothesThreeLock.setVisibility(View.GONE);
        } else if (giftId.equals("10000004")) {
            decorationOneLayout.setBackgroundResource(R.drawable.bg_cloth);
            if (!getNewKey(DECORATION_ONE_KEY)) {
                decorationOneNew.setVisibility(View.VISIBLE);
            }
            decorationOneLock.setVisibility(View.GONE);
        } else if (giftId.equals("10000005")) {
            decorationTwoLayout.setBackgroundResource(R.drawable.bg_cloth);
            if (!getNewKey(DECORATION_TWO_KEY)) {
                decorationTwoNew.setVisibility(View.VISIBLE);
            }
            decorationTwoLock.setVisibility(View.GONE);
        } else if (giftId.equals("10000006")) {
            decorationThreeLayout.setBackgroundResource(R.drawable.bg_cloth);
            if (!getNewKey(DECORATION_THREE_KEY)) {
                decorationThreeNew.setVisibility(View.VISIBLE);
            }
            decorationThreeLock.setVisibility(View.GONE);
        }

    }

    @Override
    public void queryArGiftsFail() {
    // 获取礼物列表失败
        updateGiftItem("0");
    }

    @Override
    public void uploadArGiftSuccess(UploadArGiftRsp rsp) {
    }

    @Override
    public void uploadArGiftFail(String failMsg) {
    }


    /**
     * Picks one of 16 Lottie assets, from four clothing states (three items or none) times four
     * decoration states, then plays it. For example, cotta with balloon loads
     * smart_squirrel_cotta_balloon.json, and no clothing with no decoration loads the same asset
     * shown at startup. The default case covers an empty selectedClothes.
     */
    private void updateSquirrelAnimation() {
        switch (selectedClothes) {
            case "CxBoat_Rompers":
                if (TextUtils.equals(selectedDecoration, "CxFruit_Lollipop")) {
                    squirrelAnimView.setAnimation("smart_squirrel_rompers_lollipop.json");
                } else if (TextUtils.equals(selectedDecoration, "CxFruit_Glasses")) {
                    squirrelAnimView.setAnimation("smart_squirrel_rompers_glasses.json");
                } else if (TextUtils.equals(selectedDecoration, "CxFruit_Balloon")) {
                    squirrelAnimView.setAnimation("smart_squirrel_rompers_balloon.json");
                } else {
                    squirrelAnimView.setAnimation("smart_squirrel_rompers.json");
                }
                squirrelAnimView.playAnimation();
                break;
            case "CxBoat_Cotta":
                if (TextUtils.equals(selectedDecoration, "CxFruit_Lollipop")) {
                    squirrelAnimView.setAnimation("smart_squirrel_cotta_lollipop.json");
                } else if (TextUtils.equals(selectedDecoration, "CxFruit_Glasses")) {
                    squirrelAnimView.setAnimation("smart_squirrel_cotta_glasses.json");
                } else if (TextUtils.equals(selectedDecoration, "CxFruit_Balloon")) {
                    squirrelAnimView.setAnimation("smart_squirrel_cotta_balloon.json");
                } else {
                    squirrelAnimView.setAnimation("smart_squirrel_cotta.json");
                }
                squirrelAnimView.playAnimation();
                break;
            case "CxBoat_Skirt":
                if (TextUtils.equals(selectedDecoration, "CxFruit_Lollipop")) {
                    squirrelAnimView.setAnimation("smart_squirrle_skirt_lollipop.json");
                } else if (TextUtils.equals(selectedDecoration, "CxFruit_Glasses")) {
                    squirrelAnimView.setAnimation("smart_squirrel_skirt_glasses.json");
                } else if (TextUtils.equals(selectedDecoration, "CxFruit_Balloon")) {
                    squirrelAnimView.setAnimation("smart_squirrel_skirt_balloon.json");
                } else {
                    squirrelAnimView.setAnimation("smart_squirrel_skirt.json");
                }
                squirrelAnimView.playAnimation();
                break;
            default:
                if (TextUtils.equals(selectedDecoration, "CxFruit_Lollipop")) {
                    squirrelAnimView.setAnimation("smart_squirrel_lollipop.json");
                } else if (TextUtils.equals(selectedDecoration, "CxFruit_Glasses")) {
                    squirrelAnimView.setAnimation("smart_squirrel_glasses.json");
                } else if (TextUtils.equals(selectedDecoration, "CxFruit_Balloon")) {
                    squirrelAnimView.setAnimation("smart_squirrel_balloon.json");
                } else {
                    squirrelAnimView.setAnimation("normal_smart_squirrel.json");
                }
                squirrelAnimView.playAnimation();
                break;
        }

    }

    /**
     * Both selections must be non-empty to enable capture; because a selection can never be
     * cleared, capture stays enabled once it is enabled. Enabling also hides the hint, but the
     * else branch leaves the hint's visibility as it was.
     */
    private void updateShootButtonState() {
        if (!TextUtils.isEmpty(selectedClothes) && !TextUtils.isEmpty(selectedDecoration)) {
            startCameraButton.setBackgroundResource(R.drawable.photo_graph_btn);
            canTakePhoto = true;
            notGetClothTip.setVisibility(View.GONE);
        } else {
            canTakePhoto = false;
            startCameraButton.setBackgroundResource(R.drawable.photo_graph_btn_un);
        }
    }
}
