/*
 * Shows and manages one family cloud. It lists the members in a five-column grid and lets the user
 * rename the cloud, change their own nickname in it, toggle whether it is hidden on TV, invite or
 * remove members, switch to it, and delete or quit it. beforeInitView reads the FamilyCloud extra,
 * sets isManager by comparing the cloud's owner account with the current account, and starts the
 * member query. initView chooses the manager or normal layout from that flag, so it relies on
 * beforeInitView having run first. Taps go through onClickEvent and onItemClick to two presenters.
 * Results come back through the MemberManagerView and ModifyPhotoAlbumView callbacks, which update
 * the adapter, the views and the activity result. Editor and delete screens report back through
 * onActivityResult, keyed by the REQUEST_ codes.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.provider.Contacts;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.PhotoMember;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.AddCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.phone.adapter.CreatePhotoAlbumAdapter;
import com.chinamobile.mcloudtv.phone.adapter.ModifyPhotoAlbumAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.component.MyRecyclerView;
import com.chinamobile.mcloudtv.phone.component.SpaceItemDecoration;
import com.chinamobile.mcloudtv.phone.customview.AddMemberPopwindows;
import com.chinamobile.mcloudtv.phone.customview.CustomAddFriendDialog;
import com.chinamobile.mcloudtv.phone.customview.CustomEditTextDialog;
import com.chinamobile.mcloudtv.phone.customview.CustomPermissionDeniedDialog;
import com.chinamobile.mcloudtv.phone.customview.ModifyCoverPopwindows;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.presenter.MemberManagerPresenter;
import com.chinamobile.mcloudtv.phone.presenter.ModifyPhotoAlbumPresenter;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.ModifyPhotosDialogUtil;
import com.chinamobile.mcloudtv.phone.view.MemberManagerView;
import com.chinamobile.mcloudtv.phone.view.ModifyPhotoAlbumView;
import com.chinamobile.mcloudtv.record.LogUploadUtils;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements both dismiss listeners so that closing a dialog or a popup restores the tapped tile
 * and the window alpha. It implements the adapter's item listener for grid taps, and both
 * presenter view interfaces so it receives every server result.
 */
public class ModifyFamilyCloudActivity extends BasePhoneActivity implements DialogInterface.OnDismissListener
        , PopupWindow.OnDismissListener, CreatePhotoAlbumAdapter.OnItemClickListener, MemberManagerView
        , ModifyPhotoAlbumView{
    private final String TAG = getClass().getName();

    private AlbumLoadingView loadingView;

    public static final String ALBUM_NUMBERS = "album_numbers";
    public static final String FAMILY_CLOUD = "family_cloud"; //当前相册
    public static final String PHOTO_IMAGES = "photo_images";
    public static final String MODIFY_PHOTO_NAME_KEY = "modify_photo_name_key"; //传递名字常量key
    public static final String IS_CHANGE_ALBUM = "is_change_album";
    /**
     * Static reference to the most recently created instance, assigned at the end of
     * beforeInitView.
     */
    public static ModifyFamilyCloudActivity finishActivity = null;

    public static final String IS_EXIT_ALBUM = "is_exit_album"; //传递常量
    public static final String LAST_FAMILY_CLOUD = "last_family_cloud";

    /**
     * Used both as the contacts permission request code in onRequestPermissionsResult and as the
     * request code of the contact pick intent.
     */
    private static final int REQUEST_CONTACT_PICK = 0;
    /**
     * REQUEST_MODIFY_NAME, REQUEST_MODIFY_NICKNAME and REQUEST_DELETE_MEMBER are the codes
     * onActivityResult switches on, to tell apart the rename editor, the nickname editor and the
     * member deletion screen.
     */
    private static final int REQUEST_MODIFY_NAME = 201;
    private static final int REQUEST_MODIFY_NICKNAME = 202;
    private static final int REQUEST_DELETE_MEMBER = 203;

    /**
     * Set to true when the member limit check allows an invite, and back to false when a member
     * tile is tapped. Both dismiss handlers reset the add tile image only while it is true.
     */
    private boolean invitePending = false;
    /**
     * Local copy of the current user's hiddenOnTV flag. The member query seeds it, and the toggle
     * click flips it before the request is sent.
     */
    private boolean toggleHidden = false;
    /**
     * True only when the cloud's owner account equals the logged-in account. It chooses the
     * layout, the adapter mode, the tap dialogs and whether confirming deletes or quits the cloud.
     */
    private boolean isManager = false;
    private String path = "";
    /**
     * The member list handed to the adapter in initView. onItemClick later reassigns it to the
     * adapter's current list.
     */
    private List<CloudMember> albumMembers = null;
    /**
     * newNickname and newName hold the value sent to the server until the matching success
     * callback writes it into the views.
     */
    private String newNickname;
    private String newName;
    private MemberManagerPresenter memberManagerPresenter;
    private String pendingText;
    private String toggleValue;
    private String datePattern = "yyyy年MM月dd日";
    private String unusedText;
    private String unusedPath = "";
    private String cameraPath;
    private String pendingName;
    private RequestOptions requestOptions;

    private MyRecyclerView recyclerView;
    private ImageView toggleView;
    private TextView totalNumTextView;
    private TextView deleteTv;
    private TextView quitTextView;

    private RelativeLayout refreshButton;

    private TextView nameTextView;
    private TextView nicknameTextView;
    private TextView familyNameTextView;
    private TopTitleBar topTitleBar;
    private TextView changeFamilyTextView;
    private TextView inviteTv;
    private TextView inviteTv2;
    private TextView allMemberTv;
    private TextView allMemberTv2;
    private LinearLayout noNetworkLayout;

    /**
     * Holder of the member tile tapped last. Its border is recolored on tap and recolored back
     * when a dialog or popup is dismissed.
     */
    private ModifyPhotoAlbumAdapter.NormalItemViewHolder normalItemViewHolder;
    /**
     * Read by the dismiss handlers and the limit path, each of which checks it for null before
     * resetting its image.
     */
    private ModifyPhotoAlbumAdapter.AddItemViewHolder addItemViewHolder;
    private ModifyPhotoAlbumAdapter albumAdapter;
    /**
     * Adapter position of the member tile tapped last. removeSelectedMember and
     * deletePhotoMember(String) use it to pick the member.
     */
    private int selectedPosition;

    private ModifyPhotoAlbumPresenter modifyAlbumPresenter;
    private File file;
    private PopupWindow popupWindow;
    private AddMemberPopwindows addMemberPopwindows;
    private View deleteNicknameRl;
    private View deleteNameRl;

    private FamilyCloud familyCloud;
    private View imgRl;
    private CustomEditTextDialog customEditTextDialog;
    private CustomAddFriendDialog customAddFriendDialog;

    /**
     * Passed through to the delete and quit dialog builder.
     */
    private boolean lastFamilyCloud;
    /**
     * The member list from the latest successful member query, as handed to the adapter.
     */
    private ArrayList<CloudMember> cloudMembers;
    /**
     * Accounts returned by the member deletion screen, passed to the presenter for removal.
     */
    private ArrayList<CommonAccountInfo> deletedMembers;
    private ModifyCoverPopwindows modifyCoverPopwindows;
    private ContentInfo contentInfo;

    /**
     * Set once a rename succeeds, so that onBackPressed reports RESULT_OK to the caller.
     */
    private boolean familyChanged = false;

    @Override
    public int getContentLayout() {
        // Single layout that holds both the manager and the normal variant; initView shows one and
        // hides the other.
        return R.layout.phone_activity_modify_photo_album;
    }

    @Override
    public void beforeInitView() {
        Intent intent = getIntent();
        // The cloud arrives as a Serializable extra. Every later step reads its ID, name, type or
        // owner.
        familyCloud = (FamilyCloud) intent.getSerializableExtra(FAMILY_CLOUD);
        lastFamilyCloud = intent.getBooleanExtra(LAST_FAMILY_CLOUD, false);
        modifyAlbumPresenter = new ModifyPhotoAlbumPresenter(this, this);
        requestOptions = new RequestOptions();
        loadingView = new AlbumLoadingView(this);
        memberManagerPresenter = new MemberManagerPresenter(this, this, this);

        // A null cloud skips the owner check and leaves isManager false. For example, owner "a"
        // and current user "a" make isManager true, while owner "a" and current user "b" make it
        // false.
        if (familyCloud != null) {
            CommonAccountInfo account = familyCloud.getCommonAccountInfo();
            CommonAccountInfo currentAccount = CommonUtil.getCommonAccountInfo();
            if (account.getAccount().equals(currentAccount.getAccount())) {
                isManager = true;
            } else {
                isManager = false;
            }
        }
        //请求家庭云相册成员
        PageInfo pageInfo = new PageInfo();
        // Asks for the first page of up to 1000 members, with 0 as the second argument. The answer
        // arrives in queryCloudMember.
        pageInfo.setPageNum(1);
        pageInfo.setPageSize(1000);
        memberManagerPresenter.queryCloudMember(familyCloud.getCloudID(), 0, pageInfo);
        // Publishes this instance through the static finishActivity field.
        finishActivity = this;
    }

    @Override
    public void initView() {
        noNetworkLayout = findViewById(R.id.ll_no_net_work);
        refreshButton = findViewById(R.id.refresh_data_button);

        deleteTv = findViewById(R.id.act_modify_photo_album_delete_photo_tv);
        quitTextView = findViewById(R.id.act_modify_photo_album_quite_photo_tv);
        topTitleBar = findViewById(R.id.act_modify_photo_album_title_bar);
        View managerView = findViewById(R.id.act_modify_photo_album_manager_view);
        View normalView = findViewById(R.id.act_modify_photo_album_normal_view);

        // Both layout variants contain a grid with the same ID, so it is looked up inside the
        // chosen container to get the visible one. The toggle, nickname row and nickname text have
        // different IDs in each variant.
        if (isManager) {
            recyclerView = managerView.findViewById(R.id.act_modify_photo_album_recycleview);
            managerView.setVisibility(View.VISIBLE);
            normalView.setVisibility(View.GONE);
            toggleView = findViewById(R.id.act_modify_photo_album_imgbtn_toggle);
            nameTextView = findViewById(R.id.act_modify_photo_album_modify_name_tv);
            nicknameTextView = findViewById(R.id.act_modify_photo_album_modify_nickname_tv);
            deleteNicknameRl = findViewById(R.id.act_modify_photo_album_delete_nickname_rl);
            deleteNameRl = findViewById(R.id.act_modify_photo_album_delete_name_rl);
        } else {
            recyclerView = normalView.findViewById(R.id.act_modify_photo_album_recycleview);
            managerView.setVisibility(View.GONE);
            normalView.setVisibility(View.VISIBLE);
            nameTextView = findViewById(R.id.act_modify_photo_album_modify_name_tv);
            deleteNameRl = findViewById(R.id.act_modify_photo_album_delete_name_rl);
            deleteNicknameRl = findViewById(R.id.act_modify_photo_normal_delete_nickname_rl);
            nicknameTextView = findViewById(R.id.act_modify_photo_mormal_modify_nickname_tv);
            toggleView = findViewById(R.id.act_modify_photo_album_normal_toggle);
        }
        familyNameTextView = findViewById(R.id.show_family_name);
        changeFamilyTextView = findViewById(R.id.btn_change_this_family);
        totalNumTextView = findViewById(R.id.show_family_total_num);
        inviteTv = findViewById(R.id.invite_familier);
        inviteTv2 = findViewById(R.id.invite_familier2);

        allMemberTv = findViewById(R.id.act_manage_family_all_member);
        allMemberTv2 = findViewById(R.id.act_manage_family_all_member2);
        imgRl = findViewById(R.id.act_modify_photo_album_img_rl);

        // Five tiles per row, with a 6 dp gap converted to pixels by dp2px.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.addItemDecoration(new SpaceItemDecoration(dp2px(6)));
        recyclerView.setLayoutManager(gridLayoutManager);
        // Keeps a list that already exists, so the adapter and this field share one list.
        if (albumMembers == null) {
            albumMembers = new ArrayList<>();
        }

        // The adapter gets isManager and the cloud, which it uses when building its tiles.
        albumAdapter = new ModifyPhotoAlbumAdapter(albumMembers, this, isManager);
        albumAdapter.setFamilyCloud(familyCloud);

        if (familyCloud != null) {
            // A cloud of type 1 hides the quit button. The same type check appears in
            // isCloudTypeOne and showFamilyDelete.
            if (familyCloud.getCloudType() != null && familyCloud.getCloudType().equals(1)) {
                quitTextView.setVisibility(View.GONE);
            }
        }

        albumAdapter.setOnItemClickLisener(this);
        recyclerView.setAdapter(albumAdapter);
    }

    @Override
    public void afterInitView() {
        // Shows the name from the intent's cloud in the name row, the title bar and the family
        // header. modifyFamilyCloudSuccess later updates all three.
        nameTextView.setText(familyCloud.getCloudName());
        topTitleBar.setCenterTitle(familyCloud.getCloudName());
        familyNameTextView.setText(familyCloud.getCloudName());

    }

    @Override
    public void bindListener() {
        // Each view is registered with this activity as its listener; onClickEvent switches on
        // their IDs. Only the views found in initView for the current layout variant are bound.
        refreshButton.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        quitTextView.setOnClickListener(this);
        imgRl.setOnClickListener(this);
        deleteNameRl.setOnClickListener(this);
        topTitleBar.setLeftClickEvent(this);
        toggleView.setOnClickListener(this);
        deleteNicknameRl.setOnClickListener(this);
        changeFamilyTextView.setOnClickListener(this);
        inviteTv.setOnClickListener(this);
        inviteTv2.setOnClickListener(this);
        allMemberTv.setOnClickListener(this);
        allMemberTv2.setOnClickListener(this);

        // When this cloud is already the app's current family, the switch button is made
        // INVISIBLE, which keeps its space in the layout. With no current family the button stays
        // as it is.
        if (CommonUtil.getFamilyCloud() != null) {
            if (CommonUtil.getFamilyCloud().getCloudID().equals(familyCloud.getCloudID())) {
                changeFamilyTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private int dp2px(float value) {
        // Converts dp to pixels using the screen density, and the cast drops the fraction. For
        // example, 6 dp at density 2.75 gives 16.5, which becomes 16.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, getResources().getDisplayMetrics());
    }


    private void showPermissionDeniedDialog() {
        // Shown when the contacts permission is refused.
        CustomPermissionDeniedDialog dialog = new CustomPermissionDeniedDialog
                (ModifyFamilyCloudActivity.this, R.style.CustomDialog);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. An empty array, as on a cancelled request,
        // counts as denied and shows the denied dialog.
        switch (requestCode) {
            case REQUEST_CONTACT_PICK:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickContact();
                } else {
                    showPermissionDeniedDialog();
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case acts only on RESULT_OK. Any other result, such as the user backing out of the
        // editor, changes nothing.
        switch (requestCode) {
            case REQUEST_MODIFY_NAME:
                if (resultCode == Activity.RESULT_OK) {
                    newName = data.getStringExtra(MODIFY_PHOTO_NAME_KEY);
                    // Accepts 1 to 11 characters. For example, an empty name or a 12-character
                    // name shows the length toast and sends no request.
                    if (newName.length() < 1 || newName.length() > 11) {
                        MessageHelper.showInfo(BootApplication.getInstance(),
                                R.string.modify_photo_album_name_album_must_words, Toast.LENGTH_LONG);
                        return;
                    }
                    modifyName(newName);
                }
                break;
            case REQUEST_MODIFY_NICKNAME:
                if (resultCode == Activity.RESULT_OK) {
                    newNickname = data.getStringExtra(MODIFY_PHOTO_NAME_KEY);
                    if (newNickname.length() < 1 || newNickname.length() > 11) {
                        MessageHelper.showInfo(BootApplication.getInstance(),
                                R.string.modify_photo_album_nickname_album_must_words, Toast.LENGTH_LONG);
                        return;
                    }
                    modifyNickname(newNickname);
                    // The nickname is saved to preferences as soon as the request is sent, before
                    // modifyPhotoMemberNickNameSuccess runs.
                    SharedPrefManager.putString("user_family_name", newNickname);
                }
                break;
            case REQUEST_DELETE_MEMBER:
                if (resultCode == RESULT_OK) {
                    // The deletion screen returns the chosen accounts as a Serializable list under
                    // "delete_member".
                    deletedMembers = (ArrayList<CommonAccountInfo>) data.getSerializableExtra("delete_member");
                    deleteMembers(deletedMembers);
                }
                break;
        }
    }

    private void deleteMembers(ArrayList<CommonAccountInfo> deleteAccountInfos) {
        // A null list sends no request.
        if (deleteAccountInfos != null) {
            modifyAlbumPresenter.deleteCloudMember(deleteAccountInfos, familyCloud.getCloudID());
        }
    }

    private void pickContact() {
        // Opens the system contact picker on the Contacts.People URI, using REQUEST_CONTACT_PICK
        // as the request code.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(Contacts.People.CONTENT_URI);
        startActivityForResult(intent, REQUEST_CONTACT_PICK);
    }


    @Override
    public void onBackPressed() {
        // After a rename the caller gets RESULT_OK with no data. Otherwise the result is whatever
        // an earlier callback set, or none.
        if (familyChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // The delete and quit buttons open the same dialog. Its positive button reaches
            // actionClickListener, whose confirmAction deletes when isManager is true and quits
            // otherwise.
            case R.id.act_modify_photo_album_delete_photo_tv://删除相册
                customEditTextDialog = new ModifyPhotosDialogUtil().showCustomDialog
                        (ModifyFamilyCloudActivity.this, lastFamilyCloud, isManager, ModifyFamilyCloudActivity.this,
                                actionClickListener);
                break;
            case R.id.act_modify_photo_album_quite_photo_tv://退出相册
                customEditTextDialog = new ModifyPhotosDialogUtil().showCustomDialog
                        (ModifyFamilyCloudActivity.this, lastFamilyCloud, isManager, ModifyFamilyCloudActivity.this,
                                actionClickListener);
                break;
            case R.id.left_icon_iv://返回
                onBackPressed();
                break;
            case R.id.invite_familier:
            case R.id.invite_familier2:
                checkInvite();
                break;
            case R.id.act_manage_family_all_member:
            case R.id.act_manage_family_all_member2:
                openFamilyMembers();
                break;
            case R.id.refresh_data_button:
                // Offline, only a toast is shown. Online, it shows loading, posts
                // "change_family_cloud" on EventBus and queries members again with a page size of
                // 100. The result goes to queryCloudMember, which also hides the no-network
                // layout.
                if (NetworkUtil.checkNetwork(this)) {
                    loadingView.showLoading(getResources().getString(R.string.manage_family_change_tip));
                    EventBus.getDefault().post("change_family_cloud");
                    PageInfo pageInfo = new PageInfo();
                    pageInfo.setPageNum(1);
                    pageInfo.setPageSize(100);
                    //请求家庭云相册成员
                    memberManagerPresenter.queryCloudMember(familyCloud.getCloudID(), 0, pageInfo);
                } else {
                    MessageHelper.showInfo(this, getString(R.string.no_internet), Toast.LENGTH_LONG);
                }
                break;
            case R.id.act_modify_photo_album_delete_name_rl:
                // Opens the name editor prefilled with the current name, limited to 1 to 10
                // characters. The result comes back under REQUEST_MODIFY_NAME.
                Intent intentDeleteName = new Intent(this, ModifyPhotoNameActivity.class);
                intentDeleteName.putExtra("modify_activity_name", familyCloud.getCloudName());
                intentDeleteName.putExtra("modify_activity_title", CommonUtil.getStringRes(this, R.string.modify_family_cloud_name));
                intentDeleteName.putExtra("modify_activity_hint", CommonUtil.getStringRes(this, R.string.family_cloud_input_hint_name));
                intentDeleteName.putExtra("modify_error_hint", "家庭名称不能使用特殊字符");
                intentDeleteName.putExtra("modify_activity_max_length", 10);
                intentDeleteName.putExtra("modify_activity_min_length", 1);
                startActivityForResult(intentDeleteName, REQUEST_MODIFY_NAME);
                break;
            // Each layout variant has its own nickname row ID, and both open the same editor.
            case R.id.act_modify_photo_normal_delete_nickname_rl:
                modifyNickname();
                break;
            case R.id.act_modify_photo_album_delete_nickname_rl:
                modifyNickname();
                break;
            case R.id.act_modify_photo_album_imgbtn_toggle:
            case R.id.act_modify_photo_album_normal_toggle:
                // The flag is flipped before the request and sent as "1" for hidden or "0" for
                // shown. The toggle view's selected state changes only in
                // modifyPhotoMemberNickNameSuccess's sibling callback,
                // modifyPhotoMemberIsTvHideSuccess.
                toggleHidden = !toggleHidden;
                toggleValue = toggleHidden ? "1" : "0";
                modifyHidden(toggleValue);
                break;
            case R.id.btn_change_this_family://切换到此家庭
                changeThisFamily();
                break;
        }
    }

    private void openFamilyMembers() {
        // Opens the full member list with the cloud and isManager as extras.
        Intent intent = new Intent(this, FamilyMembersActivity.class);
        intent.putExtra("familycloud", familyCloud);
        intent.putExtra("isManager", isManager);
        startActivity(intent);
    }

    private void changeThisFamily() {
        // Offline, only a toast is shown and nothing changes.
        if (!NetworkUtil.checkNetwork(this)) {
            MessageHelper.showInfo(this, getString(R.string.no_internet), Toast.LENGTH_LONG);
        } else {
            LogUploadUtils.recordFamilyDetailSwitchFamilyLog(getApplicationContext());
            loadingView.showLoading(getResources().getString(R.string.manage_family_change_tip));
            // Makes this cloud the app's current family, clears the stored file catalog ID and the
            // music path, and starts the content list query. The query's success posts the music
            // path event in queryContentListSuc.
            CommonUtil.setFamilyCloud(familyCloud);
            SharedPrefManager.putString("FAMILY_CLOUD_FILE_CATELOG_ID", null);
            CommonUtil.setCloudMusicPath(null);
            modifyAlbumPresenter.queryContentList();
            EventBus.getDefault().post("change_family_cloud");
            // After a fixed 3000 ms on a Handler created on this thread, it hides loading and
            // finishes with IS_CHANGE_ALBUM true. The delay does not wait for the content query to
            // finish.
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            loadingView.hideLoading();
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra(IS_CHANGE_ALBUM, true);
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        }
                    },
                    3000);
        }
    }

    @Override
    public void onItemClick(View view) {
        // The adapter's view type chooses the action: 1 opens the invite flow, 2 opens the delete
        // screen, and any other value treats the tile as a member.
        int posision = recyclerView.getChildPosition(view);
        int type = albumAdapter.getItemViewType(posision);
        if (type == 1) {    //1:添加
            checkInvite();
        } else if (type == 2) {      //2:删除
            // The delete screen opens only when there is more than one member. With one member or
            // none, tapping the delete tile does nothing.
            if (albumAdapter.getAlbumMembers().size() > 1) {
                Intent intent = new Intent(this, DeleteCloudMemberActivity.class);
                intent.putExtra("cloud_member", (Serializable) albumAdapter.getAlbumMembers());
                startActivityForResult(intent, REQUEST_DELETE_MEMBER);
            }
        } else {//3:普通
            // The adapter position is used directly as the index into the adapter's member list.
            final String path = albumAdapter.getAlbumMembers().get(posision).getUserImageURL();
            final String name = albumAdapter.getAlbumMembers().get(posision).getCloudNickName();
            normalItemViewHolder = (ModifyPhotoAlbumAdapter.NormalItemViewHolder) recyclerView.getChildViewHolder(view);
            // Highlights the tapped tile's border. onDismiss sets it back to the normal color when
            // the dialog or popup closes.
            normalItemViewHolder.mImageView.setBorderColor(Color.parseColor("#bad3fc"));
            final String account = albumAdapter.getAlbumMembers().get(posision).getCommonAccountInfo().getAccount();
            selectedPosition = recyclerView.getChildPosition(view);
            // Cleared so that closing the member dialog leaves the add tile image alone.
            invitePending = false;
            // Type 1 clouds always show the info dialog. Otherwise a manager tapping another
            // member gets the remove dialog, and a manager tapping the owner's own tile, or any
            // non-manager, gets the info dialog.
            if (isCloudTypeOne(familyCloud)) {
                new ModifyPhotosDialogUtil().getShowFrindInfoDialog(this, this, name, account, path);
            } else {
                if (isManager) {
                    albumMembers = albumAdapter.getAlbumMembers();
                    if (albumMembers.get(posision).getCommonAccountInfo().account.equals
                            (familyCloud.getCommonAccountInfo().account)) {
                        new ModifyPhotosDialogUtil().getShowFrindInfoDialog(this, this, name, account, path);
                    } else {
                        new ModifyPhotosDialogUtil().getRemoveFriendDialog(this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                removeSelectedMember();
                            }
                        }, this, name, account, path).show();
                    }
                } else {
                    new ModifyPhotosDialogUtil().getShowFrindInfoDialog(this, this, name, account, path);
                }
            }
        }
    }

    private void checkInvite() {
        // Online, it asks the presenter for the owner's member limit; the answer arrives in
        // queryPhotoMemberCntLimit. Offline, it shows a toast and the no-network layout.
        if (NetworkUtil.checkNetwork(this)) {
            modifyAlbumPresenter.queryPhotoMemberCntLimit(familyCloud.getCommonAccountInfo());
            loadingView.showLoading(getResources().getString(R.string.net_loading));
        } else {
            MessageHelper.showInfo(this, R.string.create_photo_album_network_please_check_setting, Toast.LENGTH_LONG);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemLongClick(View view) {

    }

    private void modifyNickname() {
        // Prefills the editor with the shown nickname and allows 1 to 11 characters. The result
        // returns under REQUEST_MODIFY_NICKNAME.
        Intent intent = new Intent(ModifyFamilyCloudActivity.this, ModifyPhotoNameActivity.class);
        intent.putExtra("modify_activity_name", nicknameTextView.getText().toString());
        intent.putExtra("modify_activity_title", CommonUtil.getStringRes(this, R.string.modify_photo_album_nick_name_title));
        intent.putExtra("modify_activity_hint", CommonUtil.getStringRes(this, R.string.modify_photo_album_input_nick_name));
        intent.putExtra("modify_activity_bottom_tip", CommonUtil.getStringRes(this, R.string.modify_photo_album_input_tip));
        // modify_nickname_type is true only when the current text is longer than 11 characters.
        // For example, 12 characters gives true and 11 gives false.
        if (nicknameTextView.getText().toString().length() > 11) {
            intent.putExtra("modify_nickname_type", true);
        } else {
            intent.putExtra("modify_nickname_type", false);
        }
        intent.putExtra("modify_activity_max_length", 11);
        intent.putExtra("modify_activity_min_length", 1);
        startActivityForResult(intent, REQUEST_MODIFY_NICKNAME);
    }

    private void modifyName(String newName) {
        // The result arrives in modifyFamilyCloudSuccess, which reads newName.
        modifyAlbumPresenter.modifyFamilyCloudName(familyCloud.getCloudID(), newName);
    }

    private void modifyNickname(String newNickname) {
        // The result arrives in modifyPhotoMemberNickNameSuccess, which reads newNickname.
        modifyAlbumPresenter.modifyFamilyCloudNickname(familyCloud.getCloudID(), newNickname);
    }

    private void modifyHidden(String value) {
        // Sends the value as "1" or "0"; the result arrives in modifyPhotoMemberIsTvHideSuccess.
        modifyAlbumPresenter.modifyFamilyCloudIsHide(familyCloud.getCloudID(), value);
    }

    private void confirmAction() {
        // The owner deletes the cloud, with the result in deleteAlbumSuccese. Anyone else quits
        // it, with the result in exitAlbumSuccess.
        if (isManager) {
            modifyAlbumPresenter.deleteFamilyCloud(familyCloud.getCloudID());
        } else {
            modifyAlbumPresenter.quitFamilyCloud(familyCloud.getCloudID());
        }
    }

    private void removeSelectedMember() {
        // Wraps the single selected member's account in a list, because the presenter takes a list
        // of accounts.
        ArrayList<CommonAccountInfo> members = new ArrayList<>();
        members.add(albumAdapter.getAlbumMembers().get(selectedPosition).getCommonAccountInfo());
        modifyAlbumPresenter.deleteCloudMember(members, familyCloud.getCloudID());
    }

    /**
     * Click listener that does nothing when invoked.
     */
    private DialogInterface.OnClickListener noOpDismissListener =
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // No operation
                }
            };

    @Override
    public void onDismiss() {
        // Closing a popup resets the add tile only while an invite is pending, resets the last
        // tapped member's border, and restores full window opacity.
        if (invitePending && addItemViewHolder != null) {
            addItemViewHolder.mImageView.setImageResource(R.drawable.edit_addmenber_normal);
        }
        if (normalItemViewHolder != null) {
            normalItemViewHolder.mImageView.setBorderColor(Color.parseColor("#dce9fd"));
        }
        setBackgroundAlpha(1f);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Same reset as the popup dismiss, and it also checks the add tile's image view for null.
        if (invitePending) {
            if (addItemViewHolder != null && addItemViewHolder.mImageView != null) {
                addItemViewHolder.mImageView.setImageResource(R.drawable.edit_addmenber_normal);
            }

        }
        if (normalItemViewHolder != null) {
            normalItemViewHolder.mImageView.setBorderColor(Color.parseColor("#dce9fd"));
        }
        setBackgroundAlpha(1f);
    }

    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    // Cancel dismisses whichever of the two popups exists.
                    if (addMemberPopwindows != null) {
                        addMemberPopwindows.dismiss();
                    }
                    if (modifyCoverPopwindows != null) {
                        modifyCoverPopwindows.dismiss();
                    }
                    break;
                case R.id.modify_photo_popup_cancel_tv:
                    popupWindow.dismiss();
                    break;
                // Closes the popup first, then removes the member at selectedPosition.
                case R.id.modify_photo_popup_remove_friend_tv:
                    popupWindow.dismiss();
                    removeSelectedMember();
                    break;
                case R.id.callback_dialog_tv_positive:
                    // Deletes or quits through confirmAction before closing the confirm dialog.
                    confirmAction();
                    customEditTextDialog.dismiss();
                    break;
            }
        }
    };

    private void setBackgroundAlpha(float alpha) {
        // Sets the alpha of the whole activity window, where 1f is fully opaque. The dismiss
        // handlers use it to undo a dimmed background.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void showLoadView(String msg) {
        loadingView.showLoading(msg);
    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    @Override
    public void showNotNetView() {
        // Shows the network toast and hides any loading view that is showing.
        MessageHelper.showInfo(this, R.string.create_photo_album_network_please_check_setting, Toast.LENGTH_LONG);
        loadingView.hideLoading();
    }

    @Override
    public void deletePhotoMember(String owner) {
        Intent intent = new Intent();
        if ("1".equals(owner)) {
            List photoMembers = albumAdapter.getAlbumMembers();
            if (photoMembers != null) {
                photoMembers.remove(selectedPosition);
                albumAdapter.notifyItemRangeRemoved(selectedPosition, 1);
                totalNumTextView.setText(getString(R.string.manage_family_num).replace("X", "" + photoMembers.size()));
            }
        } else {
            finish();
        }
        setResult(RESULT_OK, intent);
    }

    @Override
    public void modifyShowTV(boolean fromAlbum) {

    }

    @Override
    public void addPhotoMemberSucess(AddCloudMemberRsp addCloudMemberRsp) {
        if (customEditTextDialog != null) {
            if (customEditTextDialog.isShowing()) {
                customEditTextDialog.dismiss();
            }
        }
        if (customAddFriendDialog != null) {
            if (customAddFriendDialog.isShowing()) {
                customAddFriendDialog.dismiss();
            }
        }
    }

    @Override
    public void modifyPhotoAlbumNameSuccess(ModifyCloudPhotoRsp modifyCloudPhotoRsp) {
    }

    @Override
    public void modifyPhotoAlbumNameFailed(String errorCode) {

    }

    @Override
    public void modifyPhotoAlbumName(String result) {

    }

    @Override
    public void refreshMember(List<PhotoMember> photoMemberArrayList) {

    }

    /**
     * 退相册成功
     */
    @Override
    public void exitAlbumSuccess() {
        // Tells the caller through IS_EXIT_ALBUM true that the user left this cloud, then closes
        // the screen.
        MessageHelper.showInfo(this, R.string.modify_cloud_exit_tips, Toast.LENGTH_SHORT);
        Intent intent = new Intent();
        intent.putExtra(IS_EXIT_ALBUM, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void modifyPhotoMemberIsTvHideSuccess() {
        // Applies the confirmed state to the toggle view and shows the toast for the direction
        // taken. The result carries IS_EXIT_ALBUM false, because the user is still a member.
        toggleView.setSelected(toggleHidden);
        if (toggleHidden) {
            MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_setting_tv_hide_success, Toast.LENGTH_SHORT);
        } else {
            MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_setting_tv_hide_cancel, Toast.LENGTH_SHORT);
        }
        Intent intent = new Intent();
        intent.putExtra(IS_EXIT_ALBUM, false);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void modifyPhotoMemberNickNameSuccess() {
        // Every entry whose account matches the logged-in account gets the new nickname, and the
        // adapter is refreshed for each match.
        List<CloudMember> albumMembers = albumAdapter.getAlbumMembers();
        for (CloudMember albumMember : albumMembers) {
            String account = albumMember.getCommonAccountInfo().account;
            if (account.equals(CommonUtil.getCommonAccountInfo().getAccount())) {
                albumMember.setCloudNickName(newNickname);
                albumAdapter.notifyDataSetChanged();
            }
        }
        nicknameTextView.setText(newNickname);
        Intent intent = new Intent();
        intent.putExtra(IS_EXIT_ALBUM, false);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void queryPhotoMemberCntLimit(int num) {
        // The invite goes ahead only while the member count is below the limit. For example, with
        // a limit of 20, 19 members opens the invite screen and 20 members opens the limit dialog.
        // A null list also opens the limit dialog.
        if (albumAdapter.getAlbumMembers() != null && albumAdapter.getAlbumMembers().size() < num) {
            invitePending = true;
            inviteMember();
        } else {
            Intent intent = new Intent(this, CreateFanilyCloudLimitDialog.class);
            intent.putExtra("title", getString(R.string.authority_tips_text4));
            // The dialog text depends on the app's current family, not on this screen's cloud. If
            // that family is one of the user's own clouds, the first pair of strings is used. With
            // no current family, only the title is passed.
            FamilyCloud familyCloud = CommonUtil.getFamilyCloud();
            if (familyCloud != null) {
                if (familyCloud.getMyCloud()) {
                    intent.putExtra("toOpenVip", getString(R.string.create_family_limit_text5));
                    intent.putExtra("content1", getString(R.string.authority_tips_text17));
                } else {
                    intent.putExtra("toOpenVip", getString(R.string.authority_tips_album_count_limit_user_btn_text));
                    intent.putExtra("content1", getString(R.string.authority_tips_text18));
                }
            }
            startActivity(intent);
            // Resets the add tile image, because no invite screen will open.
            if (addItemViewHolder != null) {
                addItemViewHolder.mImageView.setImageResource(R.drawable.edit_addmenber_normal);
            }
        }

    }

    private void inviteMember() {
        LogUploadUtils.recordFamilyDetailInviteMemberLog(getApplicationContext());
        // A null cloud gives an empty ID, so the failure toast is shown instead of the invite
        // screen.
        String cloudId = familyCloud != null ? familyCloud.getCloudID() : "";
        if (StringUtil.isEmpty(cloudId)) {
            MessageHelper.showInfo(this, R.string.modify_photo_album_invite_failure, Toast.LENGTH_LONG);
        } else {
            List<CloudMember> albumMembers = albumAdapter.getAlbumMembers();
            Intent intent = new Intent(this, InviteFamilyActivity.class);
            // Passes the current members, the cloud and the trimmed nickname to the invite screen.
            intent.putExtra("album_photo_member", (Serializable) albumMembers);
            intent.putExtra("cloud_info", familyCloud);
            intent.putExtra("nick_name", nicknameTextView != null ? nicknameTextView.getText().toString().trim() : "");
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 解散相册
     */
    @Override
    public void deleteAlbumSuccese() {
        // Tells the caller through IS_EXIT_ALBUM true that the cloud is gone, then closes the
        // screen.
        MessageHelper.showInfo(this, R.string.modify_cloud_delete_tips, Toast.LENGTH_SHORT);
        Intent intent = new Intent();
        intent.putExtra(IS_EXIT_ALBUM, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setThemeDateSuccess() {

    }

    @Override
    public void modifyFamilyCloudSuccess() {
        // Updates the name in every place afterInitView set it, and in this screen's copy of the
        // cloud.
        familyChanged = true;
        nameTextView.setText(newName);
        topTitleBar.setCenterTitle(newName);
        familyCloud.setCloudName(newName);
        familyNameTextView.setText(newName);
        // When the renamed cloud is the app's current family, the stored copy is renamed too so
        // other screens show the new name. Nothing is stored when no current family is set.
        if (CommonUtil.getFamilyCloud() != null
                && familyCloud.getCloudID().equals(CommonUtil.getFamilyCloud().getCloudID())) {
            FamilyCloud familyCloud = CommonUtil.getFamilyCloud();
            familyCloud.setCloudName(newName);
            CommonUtil.setFamilyCloud(familyCloud);
        }
        // Sends the album event once the stored copy has been updated.
        CommonUtil.sendAlbumEvent();
    }

    @Override
    public void deletePhotoMember(List<CommonAccountInfo> members) {
        // A null list changes nothing. Otherwise every member whose account matches any listed
        // account is removed through the iterator. For example, removing "b" from members a, b, c
        // leaves a and c, and the count becomes 2.
        if (members != null) {
            ListIterator<CloudMember> iterator = albumAdapter.getAlbumMembers().listIterator();
            while (iterator.hasNext()) {
                CloudMember member = iterator.next();
                for (CommonAccountInfo account : members) {
                    if (account.account.equals(member.getCommonAccountInfo().account)) {
                        iterator.remove();
                    }
                }
            }
            // The passed list is emptied after use.
            members.clear();
            albumAdapter.notifyDataSetChanged();
            if (totalNumTextView != null) {
                totalNumTextView.setText(getString(R.string.manage_family_num).replace("X", "" + albumAdapter.getAlbumMembers().size()));
            }
        }
    }

    @Override
    public void queryMembersSuccess(ArrayList<PhotoMember> members) {

    }

    @Override
    public void queryMembersFail(String failCause) {

    }

    @Override
    public void queryCloudMember(QueryCloudMemberRsp queryCloudMemberRsp) {
        // A successful query hides the no-network layout and shows the nickname from CommonUtil,
        // saving it under user_family_name.
        noNetworkLayout.setVisibility(View.GONE);
        cloudMembers = queryCloudMemberRsp.getCloudMemberList();
        nicknameTextView.setText(CommonUtil.getNicKName());
        SharedPrefManager.putString("user_family_name", CommonUtil.getNicKName());
        for (CloudMember member : cloudMembers) {
            if (member.getCommonAccountInfo().account.equals(CommonUtil.getCommonAccountInfo().getAccount())) {
                // Seeds the toggle from the current user's own entry: "1" means hidden. If the
                // user is not in the list, the flag keeps its previous value.
                toggleHidden = member.getHiddenOnTV().equals("1");
                toggleValue = toggleHidden ? "1" : "0";
                toggleView.setSelected(toggleHidden);
            }
        }
        // The full returned list is handed to the adapter's setThirtyAlbumMembers.
        albumAdapter.setThirtyAlbumMembers(cloudMembers);
        totalNumTextView.setVisibility(View.VISIBLE);
        // The count shown is the server's total, not the size of the returned list.
        totalNumTextView.setText(getString(R.string.manage_family_num).replace("X", "" + queryCloudMemberRsp.getTotalCount()));
        // More than 30 members shows the "all members" link of the current layout variant. For
        // example, 31 shows it and 30 hides both links.
        if (queryCloudMemberRsp.getTotalCount() > 30) {
            if (isManager) {
                allMemberTv.setVisibility(View.VISIBLE);
            } else {
                allMemberTv2.setVisibility(View.VISIBLE);
            }
        } else {
            allMemberTv.setVisibility(View.GONE);
            allMemberTv2.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFamilyDelete() {
        // For a type 1 cloud only a toast is shown and the screen stays open.
        if (familyCloud != null && familyCloud.getCloudType() != null && familyCloud.getCloudType().equals(1)) {
            MessageHelper.showInfo(this, "只有退出亲情网才能解散家庭喔", Toast.LENGTH_LONG);
        } else {//普通家庭显示通知
            // For any other cloud, the notice's button finishes the screen. The result with
            // IS_EXIT_ALBUM true is set at once, before the button is pressed.
            DialogUtil.showFamilyDelteIKnowDialog(this, "退出通知", "这个家庭已经删除啦,所有回忆已随风飘去~", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            Intent intent = new Intent();
            intent.putExtra(IS_EXIT_ALBUM, true);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void queryContentListSuc() {
        // Runs after the content list query started by changeThisFamily succeeds.
        EventBus.getDefault().post("change_family_cloud_music_path");
    }

    @Override
    public void queryContentInfoCountSuc(QueryContentInfoRsp rsp) {
    }

    @Override
    public void queryContentInfoCountFailed(String errorCode) {

    }

    private boolean isCloudTypeOne(FamilyCloud cloud) {
        // Null-safe check for cloud type 1: a null cloud or a null type gives false. A non-null
        // type is unboxed and compared with 1.
        return cloud != null && cloud.getCloudType() != null && cloud.getCloudType() == 1;
    }

}
