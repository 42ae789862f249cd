/*
 * Shows the device's images in a three-column grid and returns a cropped image path to the caller
 * with result code 4. afterInitView calls getPhotoPath, which loads all media through
 * LocalMediaLoader and binds the first folder's images. Tapping a picture opens CropActivity with
 * request code 1. onActivityResult passes the returned path on, or an empty one, and finishes. The
 * back button also returns an empty path with code 4.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.adapter.PhotoerShowAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.GridSpacingItemDecoration;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.LocalMediaFolder;
import com.chinamobile.mcloudtv.phone.entity.LocalMediaLoader;
import com.chinamobile.mcloudtv.phone.entity.PictureSelectionConfig;
import com.chinamobile.mcloudtv.phone.util.ScreenUtils;
import com.chinamobile.mcloudtv.utils.MessageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Both exits set result code 4 with a pathUri extra, so the caller can read it from one place.
 */
public class PhotoesShowActivity extends BasePhoneActivity{

    private List<LocalMediaFolder> folders = new ArrayList<>();
    private LocalMediaLoader mediaLoader;
    /**
     * Starts empty, so the size comparison in getPhotoPath works on the first load.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private RecyclerView photoRecycler;
    private PhotoerShowAdapter photoAdapter;
    private TopTitleBar titleBar;
    private PictureSelectionConfig config;
    private String path;
    @Override
    public int getContentLayout() {
        return R.layout.phone_photo_show_activity;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        photoRecycler = findViewById(R.id.photo_show_recycler);
        titleBar = findViewById(R.id.head_top_title_bar);
        mediaLoader = new LocalMediaLoader(this, 0, true, 0, 0);
        config = PictureSelectionConfig.getInstance();
        photoRecycler.setHasFixedSize(true);
        // The spacing uses three columns to match the GridLayoutManager below, with a gap of 2dp
        // converted to pixels.
        photoRecycler.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 2), false));
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // 解决调用 notifyItemChanged 闪烁问题,取消默认动画
        ((SimpleItemAnimator) photoRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        photoAdapter = new PhotoerShowAdapter(this,config);
        photoAdapter.setOnPhotoSelectChangedListener(photoSelectListener);
        photoRecycler.setAdapter(photoAdapter);

        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(PhotoesShowActivity.this,PersonalInfomationActivity.class);
                intent.putExtra("pathUri","");
                // An empty pathUri tells the caller that nothing was chosen.
                setResult(4,intent);
                finish();
            }
        });
    }

    @Override
    public void afterInitView() {
        getPhotoPath();
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClickEvent(View v) {

    }


    private PhotoerShowAdapter.OnPhotoSelectChangedListener photoSelectListener = new PhotoerShowAdapter.OnPhotoSelectChangedListener() {
        @Override
        public void onTakePhoto() {

        }

        @Override
        public void onChange(List<LocalMedia> selectImages) {

        }

        // A null or empty path shows a load-failure message instead of opening the cropper.
        @Override
        public void onPictureClick(LocalMedia media, int position) {
            path = media.getPath();
            if (path != null && path.length() != 0){
                Intent intent = new Intent(PhotoesShowActivity.this, CropActivity.class);
                intent.putExtra("pathUri",path);
                // Request code 1 is the only case onActivityResult handles.
                startActivityForResult(intent, 1);
            }else {
                MessageHelper.showInfo(PhotoesShowActivity.this, R.string.load_image_failure, Toast.LENGTH_LONG);
            }
        }
    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1:
                // When data is null, no result is set and the grid stays open.
                if(data != null){
                    // A non-empty path is passed through unchanged. Anything else becomes an empty
                    // path, so the caller always gets code 4 with a pathUri extra.
                    if(data.getStringExtra("pathUri") != null && !data.getStringExtra("pathUri").equals("")){
                        Intent intent2 = new Intent(this, PersonalInfomationActivity.class);
                        intent2.putExtra("pathUri",data.getStringExtra("pathUri"));
                        setResult(4,intent2);
                        finish();
                    }else{
                        Intent intent2=new Intent(PhotoesShowActivity.this,PersonalInfomationActivity.class);
                        intent2.putExtra("pathUri","");
                        setResult(4,intent2);
                        finish();
                    }
                }
        }
    }
    /**
     * The listener reassigns the folders field from its own parameter, since the local name hides
     * the field.
     */
    public void getPhotoPath(){
        mediaLoader.loadAllMedia(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                // With no folders, the method skips straight to binding the current list, which is
                // empty on the first load.
                if (folders.size() > 0) {
                    PhotoesShowActivity.this.folders = folders;
                    LocalMediaFolder folder = folders.get(0);
                    folder.setChecked(true);
                    List<LocalMedia> localImg = folder.getImages();
                    // 如果查询出来的图片大于或等于当前集合的图片则取查询结果，否则保留当前集合
                    if (localImg.size() >= images.size()) {
                        // Example: 40 images found against 0 held takes the new list, while 10
                        // found against 25 held keeps the 25.
                        images = localImg;

                    }
                }
                photoAdapter.bindImagesData(images);
            }
        });

    }
}
