/*
 * Lets the user choose a photo record in the current family cloud and upload the file whose path
 * arrives in the intent against that record. The path is read in beforeInitView. initView shows a
 * one-row list for the current family cloud and asks the presenter for its photos. The presenter
 * reports back through queryCloudPhotoSuccess or queryCloudPhotoError, which update the per-row
 * states in adapter.mSelect and the adapter's album list. Clicking an album runs uploadCloudPhoto,
 * then checkNetworkThenUpload, then startUpload, which queues the upload, opens the transfer
 * screen and finishes. Creating an album returns through onActivityResult, which resets that row
 * and queries it again.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.adapter.AddToOtherAdapter;
import com.chinamobile.mcloudtv.phone.adapter.AddToOtherAlbumInfoAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.presenter.PhotoGrashSettingPresenter;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.phone.view.PhotoGrashSetringView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.upload.FileUploadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.FamilyAlbumUploader;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

import org.opencv.admin.face.ArSDKManager;

/**
 * Acts as the adapter's click listener and as the presenter's view, so rows and query results both
 * come back into this activity.
 */
public class PhotoGrashSettingActivity extends BasePhoneActivity implements AddToOtherAdapter.OnItemClickListener, PhotoGrashSetringView {


    /**
     * Built in beforeInitView with this activity as both context and view. initView calls it
     * before its own first use.
     */
    private PhotoGrashSettingPresenter presenter;
    private TopTitleBar titleBar;
    private RecyclerView recyclerView;
    private View photoAlbumView, networkErrorView, emptyView;
    private AddToOtherAdapter adapter;
    private TextView defaultSavePhotoText;
    private ImageView uploadIcon;
    private AlbumLoadingView loadingView;  // 加载界面
    private String photoPath;
    private FamilyAlbumUploader uploader;
    /**
     * Holds the album last clicked, so the upload path can hand it to
     * CommonUtil.setFirstCloudPhoto.
     */
    private CloudPhoto selectedCloudPhoto;
    /**
     * Request code for CreatePhotoAlbumActivity. onActivityResult acts only when this code comes
     * back with RESULT_OK.
     */
    private static final int REQUEST_CREATE_ALBUM = 101;
    public static final String SAVE_SELECT_PHOTO_KRY = "save_select_photo_kry";
    /**
     * Intent extra key for the local file to upload. If it is missing, photoPath is null and
     * uploadCloudPhoto shows a failure message instead of uploading.
     */
    public static final String PHOTO_PATH = "photo_path";
    @Override
    public int getContentLayout() {
        return R.layout.act_photo_grash_setting;
    }

    @Override
    public void beforeInitView() {
        presenter = new PhotoGrashSettingPresenter(this, this);
        loadingView = new AlbumLoadingView(this);
        uploader = FamilyAlbumUploader.getInstance();
        photoPath = getIntent().getStringExtra(PHOTO_PATH);



    }

    @Override
    public void initView() {

        recyclerView = (RecyclerView) findViewById(R.id.act_photo_grash_setting_recyclerview);
        networkErrorView = findViewById(R.id.network_error);
        photoAlbumView = findViewById(R.id.photo_album_view);
        emptyView = findViewById(R.id.item_loading_empte);
        titleBar = (TopTitleBar)findViewById(R.id.act_photo_grash_setting_toptitlebar);
        defaultSavePhotoText = (TextView) findViewById(R.id.default_save_photo_cloud);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        // The list always starts with exactly one row, the family cloud from CommonUtil, so the
        // row positions used below are normally 0.
        ArrayList<FamilyCloud> defaultFamilyCloud = new ArrayList<FamilyCloud>();
        defaultFamilyCloud.add(CommonUtil.getFamilyCloud());

        adapter = new AddToOtherAdapter(this, defaultFamilyCloud, 2);
        adapter.setDatas(defaultFamilyCloud, true);
        recyclerView.setAdapter(adapter);

        // Loads photos for row 0 at once, so the list fills without a click. The result arrives in
        // queryCloudPhotoSuccess or queryCloudPhotoError.
        presenter.queryCloudPhoto(CommonUtil.getFamilyCloud().getCloudID(), 0);

    }



    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
        adapter.setOnItemClickLisener(this);

        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed rather than finish(), so the ArSDKManager flag is
                // cleared on this path as well.
                PhotoGrashSettingActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
    }

    @Override
    public void showLoadView() {

    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    @Override
    public void showNotNetView() {
        MessageHelper.showInfo(this,getResources().getString(R.string.tip_not_network),Toast.LENGTH_LONG);
    }

    /**
     * Fills the row's album list only when its state is still 0, the value set just before each
     * query. A late or repeated reply for a row that has moved to another state is ignored.
     */
    @Override
    public void queryCloudPhotoSuccess(QueryCloudPhotoRsp rsp, int position) {
        networkErrorView.setVisibility(View.GONE);
        photoAlbumView.setVisibility(View.VISIBLE);
        // The error view is hidden and the album view shown before this check, so a null response
        // still leaves the album area visible.
        if (rsp == null) {
            return;
        }

        String resultCode = rsp.getResult().getResultCode();
        if (resultCode.equals("0")) {
            List<CloudPhoto> cloudPhotoList = rsp.getCloudPhotoList();
            if (adapter.mSelect.get(position) == 0) {
               // State 2 marks the row as loaded. A later reply for this row will not refill the
               // list until the state is reset to 0.
               adapter.mSelect.set(position, 2);
                adapter.mAblums.clear();
                adapter.mAblums.addAll(cloudPhotoList);
                adapter.notifyDataSetChanged();
                TvLogger.d("onItemClick ", "onItemClick = " + position);
            }
        } else if ("4006".equals(resultCode)) {
            // Result code 4006 leads to CommonUtil's login dialog and leaves the row state
            // unchanged.
            LogUtilsFile.d("showLoginDialogFormTokenFailure", "PhoneGrashSettingActivity--queryCloudPhotoSuccess");

            CommonUtil.showLoginDialogFormTokenFailure(PhotoGrashSettingActivity.this);

        }
    }

    /**
     * Marks a failed query in both the adapter state and, if the row is on screen, in its view
     * holder. Error code 1809012303 gets load state 5; any other error gets state 1.
     */
    @Override
    public void queryCloudPhotoError(int position, String errorCode) {
        // getChildAt counts only attached child views, so a row that is scrolled off or not laid
        // out yet returns null here.
        View itemView = recyclerView.getChildAt(position);
        if (itemView == null || recyclerView == null) {
            if(TextUtils.equals(errorCode, "1809012303")){
                // With no attached view, only the specific error code updates the state, always at
                // index 0; other errors return without changing anything.
                adapter.mSelect.set(0, 5);
                adapter.notifyDataSetChanged();
            }

            return;
        }
        AddToOtherAdapter.AlbumViewHolder viewHolder = (AddToOtherAdapter.AlbumViewHolder) recyclerView.getChildViewHolder(itemView);
        if(TextUtils.equals(errorCode, "1809012303")){
            viewHolder.setLoadState(5, null, null, position);
        }else{
            viewHolder.setLoadState(1, null, null, position);
        }

        // Whichever load state the holder got, the adapter entry ends up as 1, and
        // notifyDataSetChanged rebinds from that.
        adapter.mSelect.set(position, 1);
        adapter.notifyDataSetChanged();



    }


    @Override
    public void queryFamilyCloudListSuccess(QueryFamilyCloudRsp rsp) {


    }

    /**
     * Toggles a row between state 4 and a fresh load. Example: with one row in state 2, the first
     * click sets it to 4. A second click sets it to 0 and queries, and a successful reply then
     * moves it to 2.
     */
    @Override
    public void onItemClick(View itemView) {

        int position = recyclerView.getChildPosition(itemView);


        // Every other row that is not already in state 4 is forced to 4, so at most the clicked
        // row can be left in another state.
        for (int i = 0; i < adapter.mSelect.size(); i++) {
            if (adapter.mSelect.get(i) != 4) {
                if (i != position) {
                    adapter.mSelect.set(i, 4);

                }
            }
        }
        if (adapter.mSelect.get(position) != 4) {
            adapter.mSelect.set(position, 4);
            adapter.notifyDataSetChanged();
        } else {
            adapter.mSelect.set(position, 0);
            FamilyCloud familyCloud = adapter.mDatas.get(position);
            // The query always uses the current family cloud and position 0, whichever row was
            // clicked.
            presenter.queryCloudPhoto(CommonUtil.getFamilyCloud().getCloudID(), 0);
            TvLogger.d("onItemClick ", "onItemClick = " + position);
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Stores the clicked album before uploading, because checkNetworkThenUpload reads
     * selectedCloudPhoto.
     */
    @Override
    public void onAlbumClick(CloudPhoto photo, AddToOtherAlbumInfoAdapter.AlbumViewHolder viewHolder) {
        selectedCloudPhoto = photo;
        uploadCloudPhoto(photo);

    }


    @Override
    public void onItemLongClick(View itemView) {

    }

    /**
     * Resets the row to 0 so that the next successful reply is accepted, then queries again the
     * same way initView does.
     */
    @Override
    public void onRetryClick(int position) {


        FamilyCloud familyCloud = adapter.mDatas.get(position);
        adapter.mSelect.set(position, 0);
        presenter.queryCloudPhoto(CommonUtil.getFamilyCloud().getCloudID(), 0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens album creation for the last row whose state is not 4. Example: states [4, 2, 4] give
     * position 1. If every row is 4, position stays 0.
     */
    @Override
    public void onCreateAlbumClick(View itemView) {

        int clickPostion = 0;
        for (int i = 0; i < adapter.mSelect.size(); i++) {

            if (adapter.mSelect.get(i) != 4) {
                clickPostion = i;
            }
        }

        // Guards the list lookup when mSelect holds more entries than mDatas.
        if (clickPostion < adapter.mDatas.size()) {
            FamilyCloud familyCloud = adapter.mDatas.get(clickPostion);

            Intent intent = new Intent(this, CreatePhotoAlbumActivity.class);
            // Passes the selected cloud's ID so the new album is made in that cloud. The result
            // comes back to onActivityResult.
            intent.putExtra("is_home", false);
            intent.putExtra("cloud_id", familyCloud.getCloudID());
            startActivityForResult(intent, REQUEST_CREATE_ALBUM);



        }

    }

    /**
     * Builds a one-item upload list that targets the clicked photo's ID, cloud and name, with the
     * local file from the intent as the source.
     */
    private void uploadCloudPhoto(CloudPhoto cloudPhoto) {
        if (photoPath!= null){
            List<FamilyAlbumUploader.AlbumUploadInfoBean> list = new ArrayList<>();
            FamilyAlbumUploader.AlbumUploadInfoBean bean = new FamilyAlbumUploader.AlbumUploadInfoBean();
            bean.setFilePath(photoPath);
            bean.setPhotoId(cloudPhoto.getPhotoID());
            bean.setCategoryId(PhoneAlbumDetailActivity.TAG);
            bean.setPhotoType("1");
            bean.setCatalogType(1);
            bean.setCloudID(cloudPhoto.getCloudID());
            bean.setTargetName(cloudPhoto.getPhotoName());
            list.add(bean);
            checkNetworkThenUpload(list);
        }else {
            if (uploadIcon != null) {
                uploadIcon.setVisibility(View.GONE);
            }
            // Reached when no path extra was given. The user sees an upload-failed message and
            // nothing is queued.
            TvLogger.d("上传失败");
            MessageHelper.showInfo(PhotoGrashSettingActivity.this,"上传失败");
        }

    }

    /**
     * Uploads only when a network is available. When the stored flag is unset and NetworkUtils
     * reports state 0, a confirmation dialog comes first. Choosing allow stores the flag and
     * uploads; cancel does nothing and the activity stays open.
     */
    private void checkNetworkThenUpload(List<FamilyAlbumUploader.AlbumUploadInfoBean> list) {
        if (NetworkUtil.checkNetwork(PhotoGrashSettingActivity.this)) {
            // Once the flag has been stored as true, later uploads skip both the state check and
            // the dialog.
            if (!SharedPrefManager.getBoolean("uoload_setting_flag", false)) {
                if (NetworkUtils.getNetWorkState(this) == 0) {
                    DialogUtil.createPhoneCustomDialog(this,
                            getResources().getString(R.string.cozy_note),
                            getResources().getString(R.string.cozy_note_content_upload),
                            R.string.allow_upload, (dialog, which) -> {
                                SharedPrefManager.putBoolean("uoload_setting_flag", true);
                                startUpload(list);
                    }, R.string.picture_cancel, (dialog, which) -> {

                    }).show();
                } else {
                    // Only this branch passes the chosen album to CommonUtil.setFirstCloudPhoto.
                    // The dialog branch and the stored-flag branch do not.
                    CommonUtil.setFirstCloudPhoto(selectedCloudPhoto);
                    startUpload(list);
                }
            } else {
                startUpload(list);
            }
        } else {
            if (uploadIcon != null) {
                uploadIcon.setVisibility(View.GONE);
            }
            MessageHelper.showInfo(this,getResources().getString(R.string.upload_not_net),Toast.LENGTH_LONG);
        }
    }


    /**
     * Hands the list to FileUploadUtils on MainActivity's executor, so the upload does not run on
     * the UI thread. It then shows a toast, notifies the AR SDK receiver if one is registered, and
     * replaces this screen with TransferManagerActivity.
     */
    private void startUpload(List<FamilyAlbumUploader.AlbumUploadInfoBean> list) {
        // Set to true here, while onBackPressed sets it to false. Leaving by upload and leaving by
        // back therefore set opposite values.
        ArSDKManager.getInstance().shouldShowTakePhotoView(true);
        MainActivity.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileUploadUtils.getInstance().startUpload(list);
            }
        });
        CustomToast.show(getApplicationContext(), getString(R.string.start_upload_text), R.drawable.file_ic_uploading);
        Intent intent = new Intent(this, TransferManagerActivity.class);
        if (uploadIcon != null) {
            uploadIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadIcon.setVisibility(View.GONE);
                }
            }, 1000);
        }
        // Each link of the SDK holder chain is null-checked, so no receiver means no notification
        // rather than a crash.
        if(ArSDKManager.getInstance().getSenderHolder() != null){
            if(ArSDKManager.getInstance().getSenderHolder().getSdkReceiver() != null){
                ArSDKManager.getInstance().getSenderHolder().getSdkReceiver().notifyPhotoRes(true, "成功");
            }
        }

        // finish() only schedules this activity to close, so startActivity still works with this
        // context afterwards.
        finish();
        startActivity(intent);

    }

    /**
     * Finds the row to refresh the same way onCreateAlbumClick did, as the last index whose state
     * is not 4. Then it resets that row to 0 and queries by that row's own cloud ID and index.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int clickPostion = 0;
        for (int i = 0; i < adapter.mSelect.size(); i++) {

            if (adapter.mSelect.get(i) != 4) {
                clickPostion = i;
            }
        }
        // Only RESULT_OK leads to a refresh. A cancelled album creation leaves all row states as
        // they were.
        switch (resultCode) {

            case RESULT_OK:
                if (requestCode == REQUEST_CREATE_ALBUM) {

                    adapter.mSelect.set(clickPostion, 0);
                    FamilyCloud familyCloud = adapter.mDatas.get(clickPostion);

                    presenter.queryCloudPhoto(familyCloud.getCloudID(), clickPostion);

                    TvLogger.d("onItemClick ", "onItemClick = " + clickPostion);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Cleared before super, so the flag is set even though the activity then closes.
        ArSDKManager.getInstance().shouldShowTakePhotoView(false);
        super.onBackPressed();
    }
}
