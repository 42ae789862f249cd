/*
 * Shows the result of a same-face picture search: a four-column grid of matched images, a preview
 * of the query image, and two actions that either add the selected images to an album or download
 * them to the device. The caller hands over the search response and the query image path through
 * setFindSameFaceRsp, which stores them in the fragment arguments. afterInitView reads them back
 * in loadData before it builds the adapter. Selection changes in the adapter enable or disable
 * both action layouts, and clicks on those layouts go through onClickEvent. saveToLocal checks the
 * network state and a stored consent flag before startDownload turns each selected ID into one
 * download request and submits them all as a single batch.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import cn.weldabex.updownloadlib.download.DownLoadConfig;

import com.aspsine.irecyclerview.IRecyclerView;
import com.blueware.agent.android.BlueWare;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetDownloadFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.FindSameFaceRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.ImageInfo;
import com.chinamobile.mcloudtv.phone.activity.AddToOtherAlbumAcivity;
import com.chinamobile.mcloudtv.phone.adapter.SearchPictureResultAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.GridSpacingItemDecoration;
import com.chinamobile.mcloudtv.phone.util.DialogUtil;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.util.NetworkUtils;
import com.chinamobile.mcloudtv.upload.DownLoadUtils;
import com.chinamobile.mcloudtv.utils.AlbumInfoUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchPictureSuccessFragment extends BasePhoneFragemnt {
    /**
     * Request code that startDownload passes to the storage permission request through
     * checkStoragePermission.
     */
    public static final int READ_EXTERNAL_STORAG_CODE = 100;
    /**
     * Request code for the add-to-album screen; onActivityResult only forwards to super, so the
     * result is not handled in this class.
     */
    public static final int START_ADD_CODE = 101;

    private IRecyclerView recyclerView;
    private SearchPictureResultAdapter resultAdapter;
    private GridLayoutManager layoutManager;

    private LinearLayout saveToLocalLayout;
    private LinearLayout saveToAlbumLayout;

    private RoundedImageView previewImage;

    /**
     * Bundle keys shared by the writer setFindSameFaceRsp and the two private getters that read
     * the values back.
     */
    private static final String FIND_SAME_FACE_RSP_KEY = "find_same_face_rsp";
    private static final String IMAGE_PATH_KEY = "image_path";

    private FindSameFaceRsp findSameFaceRsp;

    private String imagePath;

    /**
     * Backs the adapter and is filled once by loadData; findImageInfo also searches it to map a
     * selected ID back to its ImageInfo.
     */
    private List<ImageInfo> mData = new ArrayList<>();

    private int totalCount = 0;
    private int downloadCount = 0;
    private int progressCount = 0;
    private int errorCount = 0;
    private int startedCount = 0;

    /**
     * Values go into the fragment arguments rather than fields, so this must be called before the
     * view is initialized; afterInitView reads them through loadData.
     */
    public void setFindSameFaceRsp(FindSameFaceRsp rsp , String path){
        Bundle bundle = new Bundle();
        bundle.putSerializable(FIND_SAME_FACE_RSP_KEY,rsp);
        bundle.putString(IMAGE_PATH_KEY,path);
        setArguments(bundle);
    }

    /**
     * Returns null when no arguments were set; loadData dereferences the result without a check,
     * so setFindSameFaceRsp must have been called first.
     */
    private FindSameFaceRsp getFindSameFaceRsp(){
        FindSameFaceRsp rsp = null;
        if(getArguments()!=null){
           rsp = (FindSameFaceRsp)getArguments().getSerializable(FIND_SAME_FACE_RSP_KEY);
        }
        return rsp;
    }

    private String getImagePath(){
        String imagePath = null;
        if(getArguments()!=null){
            imagePath = getArguments().getString(IMAGE_PATH_KEY);
        }
        return imagePath;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_search_picture_success;
    }

    @Override
    public void beforeInitView() {
        // Created before the views so initView can attach it and the adapter can receive the same
        // instance; its four columns match the span count given to the item decoration.
        layoutManager = new GridLayoutManager(getContext(), 4);
    }

    @Override
    public void initView() {
        recyclerView = (IRecyclerView) findViewById(R.id.rv_result);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(DensityUtil.dp2px(1.5f), 4, false));
        saveToLocalLayout = (LinearLayout) findViewById(R.id.ll_save_to_local);
        saveToAlbumLayout = (LinearLayout) findViewById(R.id.ll_save_to_album);
        previewImage = (RoundedImageView) findViewById(R.id.iv_picture);
    }

    @Override
    public void afterInitView() {
        // Both actions start disabled because nothing is selected yet; the item click listener
        // below is what turns them on.
        saveToAlbumLayout.setEnabled(false);
        saveToLocalLayout.setEnabled(false);
        // loadData must run before the adapter is created and before the preview loads, because it
        // fills mData and sets imagePath.
        loadData();
        resultAdapter = new SearchPictureResultAdapter(recyclerView, R.layout.phone_item_selete_cover_view, mData, getContext(),layoutManager);
        // The query image is decoded at 200x200 and center-cropped for the rounded preview.
        Glide.with(this).load(imagePath).apply(new RequestOptions().override(200, 200).centerCrop()).into(previewImage);
        recyclerView.setIAdapter(resultAdapter);
        resultAdapter.setOnItemClickListener(new SearchPictureResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                // The enabled state follows the selection size: selecting one image enables both
                // actions, and deselecting the last one disables both again.
                if (resultAdapter.getSelectIDs().size() == 0) {
                    saveToAlbumLayout.setEnabled(false);
                    saveToLocalLayout.setEnabled(false);
                } else {
                    saveToAlbumLayout.setEnabled(true);
                    saveToLocalLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * Does nothing on an empty selection. The cloud ID comes from the first image in the response
     * list, so that list must be non-empty. The selected IDs travel as content_list, together with
     * a fixed catalog path and a flag that marks the request as coming from picture search.
     */
    private void startAddToAlbum() {
        if (resultAdapter.getSelectIDs().size() != 0) {
            Intent intent = new Intent(getActivity(), AddToOtherAlbumAcivity.class);
            AlbumInfo albumInfo = new AlbumInfo();
            ImageInfo imageInfo = findSameFaceRsp.getData().getImageList().get(0);
            albumInfo.setCloudID(imageInfo.getCloudId());
            albumInfo.setPhotoID(null);
            albumInfo.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
            intent.putExtra("album_info", albumInfo);
            intent.putExtra("catalog_id", "00019700101000000001/00019700101000000085/");
            intent.putExtra("is_add_from_search_picture", true);
            intent.putStringArrayListExtra("content_list", resultAdapter.getSelectIDs());
            startActivityForResult(intent, START_ADD_CODE);
        }
    }

    /**
     * Appends rather than replaces, so a second call would duplicate every image in the grid.
     */
    private void loadData() {
        findSameFaceRsp = getFindSameFaceRsp();
        imagePath = getImagePath();
        List<ImageInfo> tempImageList = findSameFaceRsp.getData().getImageList();
        mData.addAll(tempImageList);
    }

    @Override
    public void bindListener() {
        saveToLocalLayout.setOnClickListener(this);
        saveToAlbumLayout.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        // bindListener registered this fragment on both layouts, so only these two IDs reach this
        // switch.
        switch (v.getId()){
            case R.id.ll_save_to_album:
                startAddToAlbum();
                break;
            case R.id.ll_save_to_local:
                saveToLocal();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveToLocal() {

        // When getNetWorkState returns 0, a stored consent flag decides the flow; any other value
        // starts the download at once. On the first such attempt the dialog appears, and once its
        // allow button stores the flag, later attempts skip it.
        int networkState = NetworkUtils.getNetWorkState(getActivity());
        if (networkState == 0) {
            boolean isSetDownload = SharedPrefManager.getBoolean("download_setting_flag", false);
            if (!isSetDownload) {
                DialogUtil
                        .createPhoneCustomDialog(
                                getContext(),
                                getResources()
                                        .getString(R.string.cozy_note),
                                getResources()
                                        .getString(R.string.cozy_note_download_content),
                                R.string.allow_download,
                                allowDownloadListener,

                                R.string.picture_cancel, null)
                        .show();
            } else {
                startDownload();
            }
        } else {
            startDownload();
        }
    }


    /**
     * 检测存储卡的读写权限
     */
    private boolean checkStoragePermission(int requestCode) {
        // Returns false only when both read and write permissions are granted. If either is
        // missing, it requests both through PermissionUtil and returns true, and startDownload
        // then stops.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            PermissionUtil.getWriteAndReadPermission(getActivity(),
                    requestCode, new PermissionUtil.LaunchCacel() {
                        @Override
                        public void cancel() {

                        }
                    });
            initDownloadConfig();
            return true;
        }
        return false;
    }


    /**
     * 初始化下载配置
     */
    private void initDownloadConfig() {
        // Builds a save folder under the external storage root and a download config with three
        // threads that writes there, with a trailing slash added to the path.
        String picSavePath = Environment.getExternalStorageDirectory()
                .getPath() + "/HeJiaXiangCe/Picture";
        DownLoadConfig config = new DownLoadConfig.Builder()
                .setThreadCount(3)
                .setSaveFilePath(picSavePath + "/")
                .build();
    }

    /**
     * Persists the consent flag before it starts, so later calls to saveToLocal go straight to
     * startDownload.
     */
    private DialogInterface.OnClickListener allowDownloadListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            SharedPrefManager.putBoolean("download_setting_flag", true);
            startDownload();
        }
    };

    /**
     * Runs the permission check first and the network check second; either failure shows the
     * network toast and stops. On success it shows a start toast, resets the counters and, if
     * connected, builds one request per selected ID. All requests go to DownLoadUtils in a single
     * call under PICTURE_PATH.
     */
    private void startDownload() {
        boolean isPermission = checkStoragePermission(READ_EXTERNAL_STORAG_CODE);
        if (isPermission || !NetworkUtil.checkNetwork(getActivity())) {
            showNotNetView();
        } else {
            CustomToast.show(getActivity(), getResources()
                            .getString(R.string.modify_photo_album_start_download),
                    R.drawable.filemusic_ic_downloading);
            LogUtilsFile.i("wxp","downloadPicture");
            initDownloadConfig();
            totalCount = 0;
            downloadCount = 0;
            progressCount = 0;
            startedCount = 0;
            errorCount = 0;

            if (CommonUtil
                    .isNetWorkConnected(BlueWare.getApplicationContext())) {
                ArrayList<String> selectIDs = resultAdapter
                        .getSelectIDs();
                if (selectIDs != null && selectIDs.size() > 0) {

                    List<GetDownloadFileURLReq> downloadReqList = new ArrayList<>();

                    // Each counter ends equal to the selection size; for example, three selected
                    // IDs leave all four incremented counters at 3.
                    for (int i = 0; i < selectIDs.size(); i++) {
                        totalCount++;
                        progressCount++;
                        startedCount++;
                        downloadCount++;
                        ImageInfo downimg = findImageInfo(selectIDs.get(i));
                        GetDownloadFileURLReq downloadReq = new GetDownloadFileURLReq();
                        downloadReq.setContentID(downimg.getContId());
                        downloadReq.setCloudID(downimg.getCloudId());
                        downloadReq.setPath(downimg.getPath());
                        // The file name is the content name plus the suffix, for example "IMG_01"
                        // and "jpg" give "IMG_01.jpg".
                        downloadReq
                                .setContentName(downimg.getContName().concat(".")
                                        .concat(downimg.getContSuffix()));
                        downloadReq.setThumbUrl(downimg.getSmallThumbnailUrl());
                        // The cloud type and catalog type are both fixed at 1 for every request
                        // built here.
                        downloadReq.setCloudType(1);
                        downloadReq.setCatalogType(1);
                        downloadReq.contentSize = downimg.getContSize();
                        downloadReqList.add(downloadReq);

                        LogUtilsFile.i("SelectPictureActivity", "start invoke get download url method" + downimg.getContName());

                    }

                    // With a non-empty selection the loop adds one request per ID, so this check
                    // only matters if the loop added nothing.
                    if (downloadReqList.size() > 0) {
                        DownLoadUtils.getInstance().addDownTask(downloadReqList, DownLoadUtils.PICTURE_PATH);
                    }
                }
            }

        }
    }

    /**
     * Converts the selection ID to a content ID with AlbumInfoUtil and returns the first image in
     * mData whose content ID matches. If nothing matches, it returns a new blank ImageInfo instead
     * of null.
     */
    private ImageInfo findImageInfo(String findId) {
        String contID = AlbumInfoUtil.getContID(findId);
        ImageInfo imageInfo = new ImageInfo();
        for (ImageInfo temp : mData) {
            synchronized (SearchPictureFailedFragment.class) {
                if (temp.getContId().equals(contID)) {
                    imageInfo = temp;
                    break;
                }
            }
        }
        return imageInfo;
    }

    /**
     * 无网络时的提示
     * <p/>
     * show no net work view
     */
    private void showNotNetView() {
        // Uses the application instance as the toast context, so the toast does not depend on the
        // fragment's activity.
        CustomToast.show(BootApplication
                .getInstance(), R.string.create_photo_album_network_please_check_setting, R.drawable.filemusic_ic_downloadfailed);

    }
}
