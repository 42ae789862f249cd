/*
 * Drives an album settings screen, where the layout, the edit controls and the delete-or-quit
 * action depend on whether the signed-in account owns the album. Setup runs in order:
 * beforeInitView reads the FamilyCloud extra and builds the presenters, uploader and loader;
 * initView picks the owner or member layout and binds the member grid; afterInitView fills in the
 * name. Edits go out through child activities (name, nickname, member deletion, camera, contacts),
 * come back in onActivityResult and are sent to ModifyPhotoAlbumPresenter, whose callbacks update
 * the views and set the result returned to the caller. Fields such as selectedPosition,
 * canAddMember, tvHideEnabled, mName and newNickname carry state from a click to the callback that
 * finishes it. Camera photos go through two steps: PersonalInfomationPresenter asks for an upload
 * slot, then Uploader sends the file to the returned URL.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.updownloadlib.upload.UploadEvent;
import cn.weldabex.updownloadlib.upload.UploadListener;
import cn.weldabex.updownloadlib.upload.Uploader;

import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.NewContent;
import com.chinamobile.mcloudtv.bean.net.common.PhotoMember;
import com.chinamobile.mcloudtv.bean.net.common.UploadResult;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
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
import com.chinamobile.mcloudtv.phone.presenter.MemberManagerPresenter;
import com.chinamobile.mcloudtv.phone.presenter.ModifyPhotoAlbumPresenter;
import com.chinamobile.mcloudtv.phone.presenter.PersonalInfomationPresenter;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.FileSizeUtil;
import com.chinamobile.mcloudtv.phone.util.ModifyPhotosDialogUtil;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.util.PictureFileUtils;
import com.chinamobile.mcloudtv.phone.view.MemberManagerView;
import com.chinamobile.mcloudtv.phone.view.ModifyPhotoAlbumView;
import com.chinamobile.mcloudtv.phone.view.PersonalInfomationView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 相册设置：修改相册名称、成员昵称、TV隐藏，删除或退出相册
 */
public class ModifyPhotoAlbumActivity extends BasePhoneActivity implements DialogInterface.OnDismissListener,
    PopupWindow.OnDismissListener, CreatePhotoAlbumAdapter.OnItemClickListener, MemberManagerView,
    ModifyPhotoAlbumView {
    /**
     * Intent extra keys; IS_EXIT_ALBUM is the result extra read by the calling screen,
     * FAMILY_CLOUD is the required input extra, and MODIFY_PHOTO_NAME_KEY is the key read from the
     * name-edit activity's result.
     */
    public static final String ALBUM_INFO = "album_info";
    public static final String MODIFY_PHOTO_NAME_KEY = "modify_photo_name_key";
    public static final String FAMILY_CLOUD = "family_cloud";
    public static final String IS_EXIT_ALBUM = "is_exit_album";
    public static final String ALBUM_NUMBERS = "album_numbers";
    public static final String PHOTO_IMAGES = "photo_images";
    private static final int REQUEST_CODE_SPARE_200 = 200;
    /**
     * 选择联系人request码
     */
    private static final int REQUEST_PICK_CONTACT = 0;
    /**
     * 修改相册名称request码
     */
    private static final int REQUEST_MODIFY_NAME = 201;
    /**
     * 修改昵称request码
     */
    private static final int REQUEST_MODIFY_NICKNAME = 202;
    /**
     * 删除成员request码
     */
    private static final int REQUEST_DELETE_MEMBER = 203;

    private View deleteNameRow;
    private View imageRowView;
    private TextView deletePhotoText;
    private TextView quitPhotoText;

    private TopTitleBar mTopTitleBar;
    /**
     * Also passed as the tag argument of the upload-slot request and used in upload-failure
     * logging.
     */
    private final String TAG = getClass().getName();
    private MemberManagerPresenter memberManagerPresenter;
    private ModifyPhotoAlbumPresenter albumPresenter;
    private ArrayList<CloudMember> cloudMembers;
    private PersonalInfomationPresenter infoPresenter;
    private ContentInfo contentInfo;
    /**
     *  file path
     */
    private String path = "";
    /**
     * Built in beforeInitView with uploadListener attached, so every completion or failure of the
     * second upload step comes back through that listener.
     */
    private Uploader uploader;
    /**
     *  upload content id
     */
    private String uploadedContentId;
    private AlbumLoadingView loadingView;
    /**
     *  修改后的成员昵称
     */
    private String newNickname;
    /**
     *  修改后的相册名称
     */
    private String mName;
    private String memberPhone;
    private String coverContentId;
    /**
     * Read from the FAMILY_CLOUD extra; its cloud ID is sent with every presenter request on this
     * screen.
     */
    private FamilyCloud familyCloud;
    /**
     * 相册名称
     */
    private TextView nameText;
    /**
     * 家人昵称
     */
    private TextView nicknameText;
    /**
     * 隐藏
     */
    private ImageView toggleImage;
    /**
     * Tv隐藏
     */
    private String toggleValue;
    /**
     * 编辑dialog
     */
    private CustomEditTextDialog editDialog;
    /**
     * 添加好友
     */
    private CustomAddFriendDialog addFriendDialog;
    /**
     * 相册成员popwindow
     */
    private AddMemberPopwindows addMemberPopup;
    private PopupWindow popupWindow;
    /**
     *  修改封面popwindow
     */
    private ModifyCoverPopwindows modifyCoverPopup;
    /**
     *  判断是否能添加相册成员
     */
    private boolean canAddMember = false;
    /**
     * 是否Tv隐藏
     */
    private boolean tvHideEnabled = false;
    /**
     * 是否为管理员
     */
    private boolean isManager = false;
    /**
     * 是否需要上页刷新
     */
    private boolean needRefresh = false;
    /**
     * 选中的列表项
     */
    private int selectedPosition;
    private View deleteNicknameRow;
    private MyRecyclerView recyclerView;
    private ModifyPhotoAlbumAdapter albumAdapter;
    private RequestOptions requestOptions;

    /**
     * Set when a member cell is tapped so both onDismiss methods can reset that cell's border once
     * the dialog or popup closes; it stays null until the first member tap.
     */
    private ModifyPhotoAlbumAdapter.NormalItemViewHolder normalItemHolder;
    private ModifyPhotoAlbumAdapter.AddItemViewHolder addItemHolder;
    /**
     *  拍照文件路径
     */
    private String cameraPath;
    /**
     *  拍照文件
     */
    private File cameraFile;
    private String datePattern = "yyyy年MM月dd日";
    private String uploadRemark = "";
    /**
     * Shared by initView (the adapter's starting list), findCurrentMember and onItemClick, which
     * both reassign it from the adapter's current list.
     */
    private List<CloudMember> albumMembers = null;

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_modify_photo_album;
    }

    @Override
    public void beforeInitView() {
        // FAMILY_CLOUD is required: familyCloud is dereferenced right away, so an intent without
        // it cannot get past this step.
        familyCloud = (FamilyCloud) getIntent().getSerializableExtra(FAMILY_CLOUD);
        CommonAccountInfo owner = familyCloud.getCommonAccountInfo();
        // The user counts as manager only when the album has an owner account and it equals the
        // signed-in account; a null owner means member mode.
        isManager = owner != null && CommonUtil.getCommonAccountInfo().getAccount().equals(owner.getAccount());
        // Presenters are created here, before initView, because view setup and later clicks call
        // into them.
        albumPresenter = new ModifyPhotoAlbumPresenter(this, this);
        infoPresenter = new PersonalInfomationPresenter(this, uploadCallback);
        uploader = new Uploader(this);
        uploader.setUploadListener(uploadListener);
        requestOptions = new RequestOptions();
        loadingView = new AlbumLoadingView(this);
        // The activity is passed as both MemberManagerView and ModifyPhotoAlbumView, so callbacks
        // from either presenter land in the methods below.
        memberManagerPresenter = new MemberManagerPresenter(this, this, this);
    }

    /**
     * 查找当前用户在相册成员中的账号信息
     */
    private CommonAccountInfo findCurrentMember() {
        // Reads the adapter's live list and stores it in albumMembers as a side effect, then
        // returns the current user's account info from the first matching member, or null when the
        // list is null, empty or has no match.
        albumMembers = albumAdapter.getAlbumMembers();
        if (albumMembers != null && albumMembers.size() != 0) {
            for (CloudMember member : albumMembers) {
                if (member.getCommonAccountInfo().getAccount().equals(CommonUtil.getCommonAccountInfo().getAccount())) {
                    return member.getCommonAccountInfo();
                }
            }
        }
        return null;
    }

    @Override
    public void initView() {

        deletePhotoText = findViewById(R.id.act_modify_photo_album_delete_photo_tv);
        quitPhotoText = findViewById(R.id.act_modify_photo_album_quite_photo_tv);
        mTopTitleBar = findViewById(R.id.act_modify_photo_album_title_bar);
        View managerView = findViewById(R.id.act_modify_photo_album_manager_view);
        View normalView = findViewById(R.id.act_modify_photo_album_normal_view);
        // The owner and member layouts hold different view IDs for the toggle and nickname row, so
        // the fields are bound from whichever layout is shown; onClickEvent handles both sets of
        // IDs.
        if(isManager) {
            // 管理员样式
            recyclerView = managerView.findViewById(R.id.act_modify_photo_album_recycleview);
            managerView.setVisibility(View.VISIBLE);
            normalView.setVisibility(View.GONE);
            toggleImage = findViewById(R.id.act_modify_photo_album_imgbtn_toggle);
            nameText = findViewById(R.id.act_modify_photo_album_modify_name_tv);
            nicknameText = findViewById(R.id.act_modify_photo_album_modify_nickname_tv);
            deleteNicknameRow = findViewById(R.id.act_modify_photo_album_delete_nickname_rl);
            deleteNameRow = findViewById(R.id.act_modify_photo_album_delete_name_rl);
        }else {
            // 普通成员样式
            recyclerView = normalView.findViewById(R.id.act_modify_photo_album_recycleview);
            managerView.setVisibility(View.GONE);
            normalView.setVisibility(View.VISIBLE);
            nameText = findViewById(R.id.act_modify_photo_album_modify_name_tv);
            deleteNameRow = findViewById(R.id.act_modify_photo_album_delete_name_rl);
            deleteNicknameRow = findViewById(R.id.act_modify_photo_normal_delete_nickname_rl);
            nicknameText = findViewById(R.id.act_modify_photo_mormal_modify_nickname_tv);
            toggleImage = findViewById(R.id.act_modify_photo_album_normal_toggle);
        }
        imageRowView = findViewById(R.id.act_modify_photo_album_img_rl);
        /*
         * 每行四个item
         */
        GridLayoutManager layoutManager = new GridLayoutManager(this,4);
        recyclerView.addItemDecoration(new SpaceItemDecoration(dp2px(6)));
        recyclerView.setLayoutManager(layoutManager);
        // No members are known yet, so the adapter starts on an empty list; queryCloudMember later
        // swaps in the server list through setAlbumMembers.
        if (albumMembers == null) {
            albumMembers = new ArrayList<>();
        }
        // isManager is passed on so the adapter can choose its cell types; onItemClick treats view
        // type 1 as the add cell, 2 as the delete cell and anything else as a member.
        albumAdapter = new ModifyPhotoAlbumAdapter(albumMembers,this,isManager);
        albumAdapter.setOnItemClickLisener(this);
        recyclerView.setAdapter(albumAdapter);
    }

    @Override
    public void afterInitView() {
        // Only the name is set here; the nickname and member grid are filled when queryCloudMember
        // delivers the member list.
        nameText.setText(familyCloud.getCloudName());
        mTopTitleBar.setCenterTitle(familyCloud.getCloudName());

    }

    @Override
    public void bindListener() {
        deletePhotoText.setOnClickListener(this);
        quitPhotoText.setOnClickListener(this);
        imageRowView.setOnClickListener(this);
        deleteNameRow.setOnClickListener(this);
        mTopTitleBar.setLeftClickEvent(this);
        toggleImage.setOnClickListener(this);
        deleteNicknameRow.setOnClickListener(this);
    }
    /**
     * 将dp转px
     */
    private int dp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
            getResources().getDisplayMetrics());
    }

    /**
     * 读取所选联系人的手机号码
     */
    private void readContact(Intent intent1) {

        try {
            Uri contactData = intent1.getData();

            Cursor phoneCursor = managedQuery(contactData, null, null, null, null);

            if (phoneCursor.moveToFirst()) {
                // The display name is read but its value is discarded; only the phone flag and
                // contact ID are used.
                phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String hasPhone = phoneCursor
                    .getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String contactId = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts._ID));
                // HAS_PHONE_NUMBER is stored as "1" or "0", so "1" maps to true and any other
                // value to false.
                boolean hasPhoneNumber = Boolean
                    .parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false");
                if (hasPhoneNumber) {
                    Cursor phoneCursor1 = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {contactId}, null);
                    String strPhoneNumber = null;
                    // Walks the contact's numbers and stops at the first one that passes
                    // checkMobileNumber once spaces are removed; if none passes, strPhoneNumber
                    // keeps the last number read, and it stays null only when there are no rows.
                    while (phoneCursor1.moveToNext()) {
                        strPhoneNumber = phoneCursor1
                            .getString(phoneCursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (CommonUtil.checkMobileNumber(strPhoneNumber.replaceAll(" ", ""))) {
                            break;
                        }
                    }
                    phoneCursor1.close();
                    if (!TextUtils.isEmpty(strPhoneNumber)) {// 不为空
                        // Spaces and hyphens are removed before the member check, so a number
                        // stored with either separator is compared in digits-only form.
                        addMemberByPhone(strPhoneNumber.replaceAll(" ", "").replace("-", ""));
                    }
                } else {
                    TvLogger.d("该联系人没有手机号码");
                    MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_modify_contant_not_phoneNumber, Toast.LENGTH_LONG);
                }
            }
        } catch (Exception e) {
            showPermissionDenied();
        }

    }

    private void showPermissionDenied() {
        CustomPermissionDeniedDialog dialog = new CustomPermissionDeniedDialog(this, R.style.CustomDialog);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
        @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 must stay equal to the code passed in openCameraWithPermission (the literal 1);
        // changing one side alone leaves the grant unhandled.
        switch (requestCode) {
            // REQUEST_PICK_CONTACT is also the permission request code passed in pickContact, so a
            // grant here resumes the contact picker.
            case REQUEST_PICK_CONTACT:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startPickContact();
                } else {
                    showPermissionDenied();
                }
                break;
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startOpenCamera();
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 联系人
        if (requestCode == REQUEST_PICK_CONTACT) {
            if (resultCode == RESULT_OK) {
                readContact(data);
            }
        }
        switch (requestCode) {
            case REQUEST_MODIFY_NAME:
                // 修改相册名称
                if (resultCode == RESULT_OK) {

                    mName = data.getStringExtra(MODIFY_PHOTO_NAME_KEY);
                    // The returned album name is accepted only at 1 to 11 characters; for example
                    // a 12-character name shows the length toast and nothing is sent.
                    if (mName.length() >=1 && mName.length()<=11) {
                        // mName is kept in a field because modifyFamilyCloudSuccess shows it once
                        // the server confirms.
                        modifyAlbumName(mName);
                    }else {
                        MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_name_album_must_words, Toast.LENGTH_LONG);
                    }
                }
                break;
            case REQUEST_MODIFY_NICKNAME:
                /*
                 * 相册成员昵称修改
                 */
                if (resultCode == RESULT_OK) {
                    newNickname = data.getStringExtra(MODIFY_PHOTO_NAME_KEY);
                    // Nicknames must be 2 to 11 characters here; a single character is refused
                    // with a toast. newNickname is kept for modifyPhotoMemberNickNameSuccess.
                    if (newNickname.length() >= 2 && newNickname.length()<=11) {
                        modifyNickname(newNickname);
                    }else {
                        MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_nickname_album_must_words, Toast.LENGTH_LONG);
                    }
                }
                break;
            /*
             * 删除成员
             */
            case REQUEST_DELETE_MEMBER:
                if (resultCode == RESULT_OK) {
                    //1.读取数据
                    ArrayList<CommonAccountInfo> list = (ArrayList<CommonAccountInfo>)data.getSerializableExtra("delete_member");
                    //2.删除接口
                    deleteMembers(list);
                }
                break;
            // 908 is the request code startOpenCamera uses; cameraFile and cameraPath were set
            // there before the camera opened.
            case 908:
                if (resultCode == RESULT_OK) {
                    // The media scan broadcast makes the new photo show in the gallery before the
                    // upload starts.
                    Uri uri = Uri.fromFile(cameraFile);
                    //通知图库更新
                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scannerIntent.setData(uri);
                    sendBroadcast(scannerIntent);
                    uploadCameraPhoto();
                }
                break;
                default:
                    break;
        }
    }



    private void deleteMembers(ArrayList<CommonAccountInfo> list){
         // Forwards the accounts chosen in DeleteCloudMemberActivity together with this album's
         // cloud ID.
         albumPresenter.deleteCloudMember(list,familyCloud.getCloudID());
    }
    /**
     * 上传图片
     */
    private void uploadCameraPhoto() {

        // Reads the "uoload_setting_flag" preference under the key exactly as written;
        // takePhotoConfirmListener writes the same key.
        final boolean uploadPhotoSetting = SharedPrefManager.getBoolean("uoload_setting_flag", false);//为true表示已设置为允许在非wifi下上传
        if (!uploadPhotoSetting) {
            // With the flag unset and NetworkUtils reporting state 0, the user must confirm first;
            // confirming uploads and sets the flag, so later photos skip the dialog.
            if (NetworkUtils.getNetWorkState(this) == 0) {
                DialogUtil.createPhoneCustomDialog(this, getResources().getString(R.string.cozy_note), getResources().getString(R.string.cozy_note_content_upload),
                        R.string.allow_upload, takePhotoConfirmListener, R.string.picture_cancel, cancelListener).show();
            } else {
                //直接上传图片
                setPathAndUpload(cameraPath);

            }

        } else {
            setPathAndUpload(cameraPath);
        }

    }
    /**
     * 设置照片路径并上传照片
     *
     * @param path 照片路径
     */
    private void setPathAndUpload(String path) {
        // path must be set before the upload starts because getUploadFileSuccess reads this field
        // to build the file map for the second step.
        this.path = path;
        uploadFile(path);
    }
    private void uploadFile(String filePath) {

        // Without a connection only the no-network toast is shown and no request is made.
        if (!CommonUtil.isNetWorkConnected(this)) {
            showNotNetView();
        } else {
            showLoadView(getString(R.string.modify_photo_album_photo_upload));
            // The file size in the unit chosen by the second argument is rounded to a whole number
            // and passed twice, along with the file name, path, TAG and "1"; the reply reaches
            // uploadCallback.
            infoPresenter.getUploadFile(FileSizeUtil.getFileName(filePath), Math.round(FileSizeUtil.getFileOrFilesSize(filePath, 1)),
                    Math.round(FileSizeUtil.getFileOrFilesSize(filePath, 1)), null, "", uploadRemark, filePath, TAG, "1");

        }
    }
    private void startOpenCamera() {
        Intent startCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, nothing happens and no file is created.
        if (startCamera.resolveActivity(getPackageManager()) != null) {
            // The file and its absolute path are saved before launching so the 908 result can find
            // the photo; the camera writes into the URI given as EXTRA_OUTPUT.
            cameraFile = PictureFileUtils.createCameraFile(this, 1, null);
            cameraPath = cameraFile.getAbsolutePath();
            Uri uri = getCameraUri(cameraFile);
            startCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(startCamera, 908);
        }
    }

    private Uri getCameraUri(File cameraFile) {
        // The FileProvider authority is the package name plus ".provider", so a matching provider
        // must be declared under that authority.
        String authority = getPackageName() + ".provider";
        // From Android M up a content URI from FileProvider is handed to the camera; older
        // versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return FileProvider.getUriForFile(this, authority, cameraFile);
        } else {
            return Uri.fromFile(cameraFile);
        }
    }

    private void pickContact() {
       // Below Android M permissions are granted at install, so the picker opens directly; from M
       // up a missing READ_CONTACTS grant is requested first and the answer arrives in
       // onRequestPermissionsResult.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                     if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)) {
                         PermissionUtil.getContactsPermission(this, REQUEST_PICK_CONTACT, new PermissionUtil.LaunchCacel() {
                             @Override
                             public void cancel() {
                                 showPermissionDenied();
                             }
                         });
                     } else {
                         startPickContact();
                     }
                 } else {
                     startPickContact();

                 }
    }
    private void openCameraWithPermission() {
          // Same flow as pickContact but for the CAMERA permission; a cancel shows the open-camera
          // toast instead of the denied dialog.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                      if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) {
                          PermissionUtil.getCameraPermission(this, 1, new PermissionUtil.LaunchCacel() {
                              @Override
                              public void cancel() {
                                  MessageHelper.showInfo(ModifyPhotoAlbumActivity.this, getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                              }
                          });
                      } else {
                          startOpenCamera();
                      }
                  } else {
                      startOpenCamera();

                  }
    }
    private void startPickContact() {
        // Picks from the legacy Contacts.People URI; the chosen contact returns under
        // REQUEST_PICK_CONTACT and is read by readContact.
        Intent intent2 = new Intent(Intent.ACTION_PICK);
        intent2.setData(Contacts.People.CONTENT_URI);
        startActivityForResult(intent2, REQUEST_PICK_CONTACT);
    }
    @Override
    public void onBackPressed() {
        // 带返回结果的回上页
        Intent activityResult = new Intent();
        // Back always returns RESULT_OK; IS_EXIT_ALBUM is true after a TV-hide or nickname
        // change, and false otherwise.
        activityResult.putExtra(IS_EXIT_ALBUM, needRefresh);
        setResult(RESULT_OK, activityResult);
        super.onBackPressed();

    }
    @Override
    public void onClickEvent(final View view) {
        switch (view.getId()) {
            case R.id.act_modify_photo_album_delete_name_rl:
                Intent intent = new Intent(this, ModifyPhotoNameActivity.class);
                intent.putExtra("modify_activity_title",
                    CommonUtil.getStringRes(this, R.string.modify_photo_album_album_name_title));
                intent.putExtra("modify_activity_hint",
                    CommonUtil.getStringRes(this, R.string.modify_photo_album_input_album_title));
                intent.putExtra("modify_error_hint", "相册名称不能使用特殊字符");
                // The editor is opened allowing 1 to 16 characters, but onActivityResult accepts
                // only 1 to 11 before sending.
                intent.putExtra("modify_activity_max_length", 16);
                intent.putExtra("modify_activity_min_length", 1);
                startActivityForResult(intent, REQUEST_MODIFY_NAME);
                break;
            case R.id.act_modify_photo_album_delete_nickname_rl:
                // 相册成员昵称
                openNicknameEdit();
                break;
            case R.id.act_modify_photo_album_delete_photo_tv:
                // Delete and quit share one confirm dialog built with isManager; its positive
                // button reaches clickListener, which calls deleteOrQuitAlbum.
                editDialog = new ModifyPhotosDialogUtil().showCustomDialog(this, true, isManager, this, clickListener);
                break;
            case R.id.act_modify_photo_album_imgbtn_toggle:
                // The flag is flipped before the request and toggleImage is updated only in
                // modifyPhotoMemberIsTvHideSuccess; for example hidden false becomes true and "1"
                // is sent.
                tvHideEnabled = !tvHideEnabled;
                toggleValue = tvHideEnabled ? "1" : "0";
                modifyTvHide(toggleValue);
                break;
            // Same handling as the owner toggle, because the member layout has its own toggle view
            // ID.
            case R.id.act_modify_photo_album_normal_toggle:
                tvHideEnabled = !tvHideEnabled;
                toggleValue = tvHideEnabled ? "1" : "0";
                modifyTvHide(toggleValue);
                break;
            case R.id.act_modify_photo_album_quite_photo_tv:
                editDialog = new ModifyPhotosDialogUtil().showCustomDialog(this, true, isManager, this, clickListener);
                break;
            case R.id.act_modify_photo_normal_delete_nickname_rl:
                openNicknameEdit();
                break;
            case R.id.left_icon_iv:
                // The title-bar back icon goes through onBackPressed so it returns the same result
                // extra as the system back key.
                onBackPressed();
                break;
            default:
                break;
        }
    }
    @Override
    public void onItemClick(View view) {
        // The adapter position of the tapped cell decides the branch by view type and indexes the
        // member list in the member branch.
        int position = recyclerView.getChildPosition(view);
        int viewType = albumAdapter.getItemViewType(position);
        if(viewType == 1){
            /**
             * 添加成员
             */
            albumPresenter.queryPhotoMemberCntLimit(familyCloud.getCommonAccountInfo());
        }else if(viewType == 2){
            /**
             * 删除成员
             */
            Intent intent = new Intent(this,DeleteCloudMemberActivity.class);
            // The current member list is passed so the delete screen can offer it; the accounts
            // picked come back under "delete_member".
            intent.putExtra("cloud_member", (Serializable) albumAdapter.getAlbumMembers());
            startActivityForResult(intent,REQUEST_DELETE_MEMBER);
        }else {
            /**
             * 查看成员信息
             */
                        String imageURl = albumAdapter.getAlbumMembers().get(position).getUserImageURL();
                        String nickName = albumAdapter.getAlbumMembers().get(position).getCloudNickName();
                        normalItemHolder = (ModifyPhotoAlbumAdapter.NormalItemViewHolder)recyclerView.getChildViewHolder(view);
                        normalItemHolder.mImageView.setBorderColor(Color.parseColor("#bad3fc"));
                        String phone = albumAdapter.getAlbumMembers().get(position).getCommonAccountInfo().getAccount();
                        //记录当前点击列表项的位置
                        selectedPosition = recyclerView.getChildPosition(view);
                        // Cleared so that popups opened after a member tap treat the shared
                        // take-photo button as camera, and onDismiss does not reset the add icon.
                        canAddMember = false;
            if(isManager){
                /**
                 * 管理员点击其他成员时弹出移除成员窗口
                 */
                albumMembers = albumAdapter.getAlbumMembers();
                // A manager tapping another member gets the remove dialog, whose confirm calls
                // removeSelectedMember; tapping their own cell shows only the info dialog.
                if (!albumMembers.get(position).getCommonAccountInfo().account.equals(CommonUtil.getCommonAccountInfo().account)){
                    new ModifyPhotosDialogUtil().getRemoveFriendDialog(this,new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            removeSelectedMember();
                        }
                    },this,nickName,phone,imageURl).show();
                }else {
                    new ModifyPhotosDialogUtil().getShowFrindInfoDialog(this,this,nickName,phone,imageURl);
                }
            }else {
                /*
                 * 普通成员下点击头像时查看朋友信息
                 */
                new ModifyPhotosDialogUtil().getShowFrindInfoDialog(this,this,nickName,phone,imageURl);
            }
            }
    }

    @Override
    public void onItemLongClick(View view) {

    }

    /**
     * 跳转到编辑页面
     */
    private void openNicknameEdit() {
        Intent intent = new Intent(this,ModifyPhotoNameActivity.class);
        // The current nickname prefills the editor; modify_nickname_type is true only when it is
        // longer than 11 characters, for example 12 characters gives true.
        intent.putExtra("modify_activity_name",nicknameText.getText().toString());
        intent.putExtra("modify_activity_title",CommonUtil.getStringRes(this,R.string.modify_photo_album_nick_name_title));
        intent.putExtra("modify_activity_hint",CommonUtil.getStringRes(this,R.string.modify_photo_album_input_nick_name));
        intent.putExtra("modify_error_hint", "相册名称不能使用特殊字符");
        if(nicknameText.getText().toString().length()> 11){
            intent.putExtra("modify_nickname_type",true);
        }else {
            intent.putExtra("modify_nickname_type",false);
        }
        intent.putExtra("modify_activity_max_length", 16);
        intent.putExtra("modify_activity_min_length", 1);
        startActivityForResult(intent,REQUEST_MODIFY_NICKNAME);
    }
    private void handleContentInfo(ContentInfo contentInfo) {

    }
    /**
     * Callbacks from the second upload step; completion and both failure paths each hide the
     * loader started in uploadFile or onStart.
     */
    private UploadListener uploadListener = new UploadListener() {
        @Override
        public void onStart() {
            showLoadView(getString(R.string.modify_photo_album_photo_upload));
        }

        @Override
        public void onProgress(int i) {

        }

        @Override
        public void onSingleFileUploaded(int i, int i1) {

        }

        @Override
        public void onCompleted(String s) {
            loadingView.hideLoading();
            // Passes on the content ID saved by getUploadFileSuccess in the first step.
            onContentUploaded(uploadedContentId);
        }

        @Override
        public void onUploadFailed(String s) {
            loadingView.hideLoading();
            MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_modify_fail, Toast.LENGTH_LONG);

        }

        @Override
        public void onError(Throwable throwable) {

            loadingView.hideLoading();
            MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_modify_fail, Toast.LENGTH_LONG);

        }
    };
    /**
     * Only the upload-slot callbacks act on this screen; the other user-info callbacks are left
     * empty.
     */
    private PersonalInfomationView uploadCallback = new PersonalInfomationView() {
        @Override
        public void setUserInfoSuccess(String result) {

        }

        @Override
        public void setUserNameInfoSuccess(String result) {

        }

        @Override
        public void setUserInfoFail(String result) {

        }

        @Override
        public void getUserInfoSuccess(UserInfo userInfo) {

        }

        @Override
        public void getUserInfoFail(String result) {

        }

        @Override
        public void getUploadFileSuccess(final UploadResult uploadResult, final String hash) {
            List<NewContent> contentIDList = uploadResult.getNewContentIDList();
            // Takes the first new content ID from the reply as the uploaded photo's ID, which
            // onCompleted later hands to onContentUploaded.
            NewContent content = contentIDList.get(0);
            uploadedContentId = content.getContentID();
            Map<String, File> fileMap ;
            fileMap = new HashMap<>();
            File file = new File(path);
            // The map key is the file name up to its first dot, for example IMG_1.jpg gives IMG_1;
            // the file sent is the one at path, set by setPathAndUpload.
            String name = file.getName().substring(0,file.getName().indexOf("."));
            fileMap.put(name,file);
            // Starts the second step against the redirection URL from the reply; its outcome comes
            // back through uploadListener.
            uploader.uploadFile(uploadResult.getRedirectionUrl(),null,fileMap);
        }

        @Override
        public void getUploadFileFail(String result, String hash) {
            TvLogger.e(TAG,"getUploadFileFail");
        }
    };
    private DialogInterface.OnClickListener takePhotoConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Uploads the camera photo and stores the flag so the non-Wi-Fi prompt in
            // uploadCameraPhoto is not shown again.
            setPathAndUpload(cameraPath);
            SharedPrefManager.putBoolean("uoload_setting_flag", true);
        }
    };
    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    };

    private void onContentUploaded(final String contentId) {
    }

    private void modifyAlbumName(String name) {
        albumPresenter.modifyFamilyCloudName(familyCloud.getCloudID(), name);
    }

    private void modifyNickname(String nickname) {
        albumPresenter.modifyFamilyCloudNickname(familyCloud.getCloudID(), nickname);
    }

    private void modifyTvHide(String isHide) {
        albumPresenter.modifyFamilyCloudIsHide(familyCloud.getCloudID(), isHide);
    }

    /**
     * 校验联系人手机号：已是成员或号码不正确时提示
     */
    private void addMemberByPhone(String phone) {
        // Shows a toast and stops if the number already belongs to a member, then shows another
        // toast if the number fails checkMobileNumber.
        if (albumAdapter.getAlbumMembers() != null) {
            for (CloudMember member : albumAdapter.getAlbumMembers()) {
                if (member.getCommonAccountInfo().getAccount().equals(phone)) {
                    MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_there_need_add_album_members, Toast.LENGTH_LONG);
                    return;
                }
            }
        }
        if (!CommonUtil.checkMobileNumber(phone)) {
            MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_please_enter_the_correct_mobile_number, Toast.LENGTH_LONG);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The pick and take buttons are shared by the add-member popup and the cover popup, so
            // canAddMember decides which action a tap runs.
            switch (view.getId()) {
                case R.id.callback_dialog_tv_positive:
                    // Runs the delete or quit request before closing the confirm dialog; the
                    // presenter result arrives in deleteAlbumSuccese or exitAlbumSuccess.
                    deleteOrQuitAlbum();
                    editDialog.dismiss();
                    break;
                case R.id.btn_cancel:
                    if (addMemberPopup != null){
                        addMemberPopup.dismiss();
                    }
                    if (modifyCoverPopup != null) {
                        modifyCoverPopup.dismiss();
                    }
                    break;
                case R.id.btn_pick_photo:
                    // 可添加成员时从联系人选择
                    if (canAddMember){
                        addMemberPopup.dismiss();
                        pickContact();
                        return;
                    }
                    break;
                case R.id.btn_take_photo:
                    if (addMemberPopup != null){
                        addMemberPopup.dismiss();
                    }
                    if (modifyCoverPopup != null) {
                        modifyCoverPopup.dismiss();
                    }
                    // When adding is allowed the add-friend dialog is shown and its clicks return
                    // here through the same listener; otherwise the button opens the camera.
                    if(canAddMember){
                        addFriendDialog = new ModifyPhotosDialogUtil().showCustomAddFriendDialog(ModifyPhotoAlbumActivity.this,ModifyPhotoAlbumActivity.this,clickListener);
                    }else {
                        // 调取相机
                        openCameraWithPermission();
                    }
                    break;
                case R.id.modify_photo_popup_cancel_tv:
                    popupWindow.dismiss();
                    break;
                case R.id.modify_photo_popup_remove_friend_tv:
                    popupWindow.dismiss();
                    removeSelectedMember();
                    break;
                default:
                    break;
            }
        }
    };
    private void deleteOrQuitAlbum(){
        // Owners delete the whole album, while other members only leave it; both send the current
        // cloud ID.
        if (isManager) {
            // 删除相册
            albumPresenter.deleteFamilyCloud(familyCloud.getCloudID());
        } else {
            // 退出相册
            albumPresenter.quitFamilyCloud(familyCloud.getCloudID());
        }
    }
    @Override
    public void onDismiss() {
        // Popup closed: the add icon is reset only while in add mode, the tapped member's border
        // is reset, and the dimmed window is restored to full opacity.
        if (canAddMember && addItemHolder != null) {
            addItemHolder.mImageView.setImageResource(R.drawable.edit_addmenber_normal);
        }
        if(normalItemHolder != null){
            normalItemHolder.mImageView.setBorderColor(Color.parseColor("#dce9fd"));
        }
        setBackgroundAlpha(1.0f);
    }

    /**
     * 对话框消失
     */
    @Override
    public void onDismiss(final DialogInterface dialog) {
        if (canAddMember && addItemHolder != null) {
            addItemHolder.mImageView.setImageResource(R.drawable.edit_addmenber_normal);
        }
        //未点击成员时为null
        if(normalItemHolder != null){
            normalItemHolder.mImageView.setBorderColor(Color.parseColor("#dce9fd"));
        }
        setBackgroundAlpha(1.0f);
    }
    private void removeSelectedMember() {
        // Reads the member at selectedPosition, so it depends on onItemClick having recorded the
        // position of the tapped cell.
        CloudMember member = albumAdapter.getAlbumMembers().get(selectedPosition);
        List<CommonAccountInfo> selectedList = new ArrayList<>();
        selectedList.add(member.getCommonAccountInfo());
    }

    private void setBackgroundAlpha(float v) {
        // Sets the window's alpha; 1.0f is fully opaque, which both onDismiss methods restore
        // after a dialog or popup closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = v;
        getWindow().setAttributes(lp);
    }
    @Override
    public void showLoadView(String message) {
        loadingView.showLoading(message);
    }
    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }
    @Override
    public void showNotNetView() {
        MessageHelper.showInfo(BootApplication.getAppContext(), getResources().getString(R.string.upload_not_net), Toast.LENGTH_LONG);
        loadingView.hideLoading();
    }

    @Override
    public void queryCloudMember(final QueryCloudMemberRsp queryCloudMemberRsp) {
        cloudMembers = queryCloudMemberRsp.getCloudMemberList();
        // Puts the current user's nickname from the server list into the nickname row, then
        // replaces the adapter's list with the full list.
        for (CloudMember member:cloudMembers) {
            if (member.getCommonAccountInfo().account.equals(CommonUtil.getCommonAccountInfo().getAccount())){
                nicknameText.setText(member.getCloudNickName());
            }
        }

        albumAdapter.setAlbumMembers(cloudMembers);
    }

    @Override
    public void showFamilyDelete() {

    }

    @Override
    public void deletePhotoMember(final String result) {
        Intent it = new Intent();
        // "1" removes the member at selectedPosition from the adapter list and animates one
        // removal; any other result finishes the screen.
        if("1".equals(result)){
           List<CloudMember> list = albumAdapter.getAlbumMembers();
           if (list != null){
               list.remove(selectedPosition);
               albumAdapter.notifyItemRangeRemoved(selectedPosition, 1 );
           }
        }else {
            finish();
        }
        setResult(RESULT_OK, it);
    }

    @Override
    public void deletePhotoMember(final List<CommonAccountInfo> deList) {
        // Answers this callback by sending a quit request for the current album.
        albumPresenter.quitFamilyCloud(familyCloud.getCloudID());
    }

    @Override
    public void modifyShowTV(final boolean result) {

    }

    @Override
    public void addPhotoMemberSucess(final AddCloudMemberRsp addPhotoMemberRsp) {

        // Closes whichever add-member dialog is still showing once the server has added the
        // member.
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.dismiss();
        }
        if (addFriendDialog != null && addFriendDialog.isShowing()) {
            addFriendDialog.dismiss();
        }

    }

    @Override
    public void modifyPhotoAlbumNameSuccess(final ModifyCloudPhotoRsp modifyCloudPhotoRsp) {

    }

    @Override
    public void modifyPhotoAlbumNameFailed(final String s) {

    }

    @Override
    public void modifyPhotoAlbumName(String name) {

    }

    @Override
    public void refreshMember(List<PhotoMember> memberList) {

    }

    @Override
    public void queryMembersSuccess(ArrayList<PhotoMember> members) {

    }

    @Override
    public void queryMembersFail(String result) {

    }

    @Override
    public void exitAlbumSuccess() {
        Intent it = new Intent();
        // Leaving the album returns IS_EXIT_ALBUM true so the caller knows the album is gone for
        // this user, then closes the screen.
        it.putExtra(IS_EXIT_ALBUM, true);
        setResult(RESULT_OK, it);
        finish();
    }
    /**
     * tvhide修改成功
     */
    @Override
    public void modifyPhotoMemberIsTvHideSuccess() {
        // tvHideEnabled was flipped before the request, so the toggle shows the confirmed state
        // and the toast matches the new value.
        toggleImage.setSelected(tvHideEnabled);
        // needRefresh makes a later back press also report true, and the result is set at once as
        // well.
        needRefresh = true;
        if (tvHideEnabled == true) {
            MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_setting_tv_hide_success, Toast.LENGTH_SHORT);
        } else {
            MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_setting_tv_hide_cancel, Toast.LENGTH_SHORT);
        }
        Intent it = new Intent();
        it.putExtra(IS_EXIT_ALBUM, true);
        setResult(RESULT_OK, it);
    }
    /**
     *  修改相册成员昵称成功
     */
    @Override
    public void modifyPhotoMemberNickNameSuccess() {
        // Every member whose account matches the signed-in account gets newNickname, the value
        // saved in onActivityResult before the request.
        for (CloudMember member : albumAdapter.getAlbumMembers()){
            if (member.getCommonAccountInfo().account.equals(CommonUtil.getCommonAccountInfo().getAccount())){
                member.setCloudNickName(newNickname);
                albumAdapter.notifyDataSetChanged();
            }
        }
        nicknameText.setText(newNickname);
        needRefresh = true;
        Intent it = new Intent();
        it.putExtra(IS_EXIT_ALBUM, true);
        setResult(RESULT_OK, it);
    }

    /**
     * 查询限制数量
     */
    @Override
    public void queryPhotoMemberCntLimit(final int i) {
        // Adding is allowed only while the member count is below the limit; for example a limit of
        // 10 with 9 members opens the invite screen, while 10 members shows the limit toast.
        if (albumAdapter.getAlbumMembers() != null && albumAdapter.getAlbumMembers().size() < i){
            canAddMember = true;
            openInviteFamily();
        } else {
            MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_friend_number_reached_upper_limit, Toast.LENGTH_LONG);
            //恢复添加按钮图标
            if (addItemHolder != null) {
                addItemHolder.mImageView.setImageResource(R.drawable.edit_addmenber_normal);
            }
        }

    }

    /**
     * 打开邀请家人界面
     */
    private void openInviteFamily() {
        // A null album or empty cloud ID stops the invite with a failure toast.
        String cloudId = (familyCloud != null) ? familyCloud.getCloudID() : "";
        if(StringUtil.isEmpty(cloudId)){
            MessageHelper.showInfo(this, R.string.modify_photo_album_invite_failure, Toast.LENGTH_LONG);
            return;
        }
        final List<CloudMember> albumMembers = albumAdapter.getAlbumMembers();
        Intent intent = new Intent(this, InviteFamilyActivity.class);
        // The invite screen receives the current member list and the album, and is started without
        // waiting for a result.
        intent.putExtra("album_photo_member", (Serializable) albumMembers);
        intent.putExtra("cloud_info", familyCloud);
        startActivity(intent);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final UploadEvent event) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void deleteAlbumSuccese() {
        Intent it = new Intent();
        // Deleting the album returns the same IS_EXIT_ALBUM true result as quitting, then closes
        // the screen.
        it.putExtra(IS_EXIT_ALBUM, true);
        setResult(RESULT_OK, it);
        finish();
    }

    @Override
    public void setThemeDateSuccess() {

    }

    @Override
    public void queryContentInfoCountFailed(final String s) {

    }
    /**
     * 修改相册名称成功
     */
    @Override
    public void modifyFamilyCloudSuccess() {
        // Shows mName, the name checked and sent from onActivityResult, in both the name row and
        // the title bar.
        nameText.setText(mName);
        mTopTitleBar.setCenterTitle(mName);
    }

    @Override
    public void queryContentListSuc() {
    }

    @Override
    public void queryContentInfoCountSuc(QueryContentInfoRsp queryContentInfoRsp) {

    }

}
