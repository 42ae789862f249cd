/*
 * Collects picture-picker settings through chainable setters, then opens one of several upload or
 * preview screens for a result. Each constructor takes a config from
 * PictureSelectionConfig.getCleanInstance(). Every setter writes one or two of that config's
 * fields and returns this, so setters can be chained in any order before a launch call. The launch
 * methods read the host Activity and optional Fragment from the selector, build an Intent with
 * screen-specific extras, and start it for a result. None of the config's fields are put into any
 * of those Intents.
 */
package com.chinamobile.mcloudtv.phone.util;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.phone.activity.PhotoesShowActivity;
import com.chinamobile.mcloudtv.phone.activity.UploadMusicActivity;
import com.chinamobile.mcloudtv.phone.activity.UploadSelectPictureActivity;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.entity.PictureSelectionConfig;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    /**
     * Source of the host Activity and optional Fragment that every launch method reads.
     */
    private PictureSelector selector;
    /**
     * Settings object that every setter writes into; each constructor assigns it from
     * getCleanInstance before any setter can run.
     */
    private PictureSelectionConfig config;

    /**
     * Sets only the mime type; the camera field keeps whatever value getCleanInstance left in it.
     */
    public PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        config = PictureSelectionConfig.getCleanInstance();
        config.mimeType = mimeType;
    }
    
    /**
     * Like the other constructor but also stores config.camera, which is a separate field from
     * config.isCamera written by isCamera(boolean).
     */
    public PictureSelectionModel(PictureSelector selector, int mimeType ,boolean camera) {
        this.selector = selector;
        config = PictureSelectionConfig.getCleanInstance();
        config.camera = camera;
        config.mimeType = mimeType;
    }

    public PictureSelectionModel theme(@StyleRes int style) {
        return this;
    }
    public PictureSelectionModel selectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }
    public PictureSelectionModel enableCrop(boolean enable) {
        config.enableCrop = enable;
        return this;
    }
    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        config.enablePreviewAudio = enable;
        return this;
    }
    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        config.freeStyleCropEnabled = enable;
        return this;
    }
    public PictureSelectionModel scaleEnabled(boolean enable) {
        config.scaleEnabled = enable;
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enable) {
        config.rotateEnabled = enable;
        return this;
    }
    public PictureSelectionModel circleDimmedLayer(boolean enable) {
        config.circleDimmedLayer = enable;
        return this;
    }
    public PictureSelectionModel showCropFrame(boolean enable) {
        config.showCropFrame = enable;
        return this;
    }
    public PictureSelectionModel showCropGrid(boolean enable) {
        config.showCropGrid = enable;
        return this;
    }
    public PictureSelectionModel hideBottomControls(boolean enable) {
        config.hideBottomControls = enable;
        return this;
    }
    /**
     * The ratio is kept as two separate ints, for example 16 and 9 for a 16:9 crop.
     */
    public PictureSelectionModel withAspectRatio(int aspect_ratio_x, int aspect_ratio_y) {
        config.aspect_ratio_x = aspect_ratio_x;
        config.aspect_ratio_y = aspect_ratio_y;
        return this;
    }
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }
    public PictureSelectionModel minSelectNum(int minSelectNum) {
        config.minSelectNum = minSelectNum;
        return this;
    }
    public PictureSelectionModel videoQuality(int videoQuality) {
        config.videoQuality = videoQuality;
        return this;
    }
    public PictureSelectionModel cropWH(int cropW, int cropH) {
        config.cropWidth = cropW;
        config.cropHeight = cropH;
        return this;
    }
    /**
     * Stored multiplied by 1000, so 15 becomes 15000; inputs of 2147484 or more overflow int and
     * wrap around.
     */
    public PictureSelectionModel videoMaxSecond(int videoMaxSecond) {
        config.videoMaxSecond = videoMaxSecond * 1000;
        return this;
    }
    /**
     * Uses the same multiply-by-1000 scaling as videoMaxSecond, so 3 becomes 3000.
     */
    public PictureSelectionModel videoMinSecond(int videoMinSecond) {
        config.videoMinSecond = videoMinSecond * 1000;
        return this;
    }
    /**
     * Unlike the minimum and maximum video lengths, this value is stored without scaling.
     */
    public PictureSelectionModel recordVideoSecond(int recordVideoSecond) {
        config.recordVideoSecond = recordVideoSecond;
        return this;
    }
    public PictureSelectionModel glideOverride(@IntRange(from = 100) int width, @IntRange(from = 100) int height) {
        config.overrideWidth = width;
        config.overrideHeight = height;
        return this;
    }
    public PictureSelectionModel sizeMultiplier(@FloatRange(from = 0.1f) float sizeMultiplier) {
        config.sizeMultiplier = sizeMultiplier;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        config.imageSpanCount = imageSpanCount;
        return this;
    }
    public PictureSelectionModel compressMode(int compressMode) {
        config.compressMode = compressMode;
        return this;
    }

    public PictureSelectionModel compressWH(int compressW, int compressH) {
        config.compressWidth = compressW;
        config.compressHeight = compressH;
        return this;
    }

    /**
     * Multiplied by 1024 before storing, so 100 becomes 102400; inputs of 2097152 or more overflow
     * int.
     */
    public PictureSelectionModel compressMaxKB(int compressKbSize) {
        config.compressMaxkB = compressKbSize * 1024;
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int cropCompressQuality) {
        config.cropCompressQuality = cropCompressQuality;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        config.isCompress = compress;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        config.zoomAnim = zoomAnim;
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        config.previewEggs = previewEggs;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        config.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String path) {
        config.outputCameraPath = path;
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        config.isGif = isGif;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enablePreview) {
        config.enablePreview = enablePreview;
        return this;
    }
    public PictureSelectionModel previewVideo(boolean enablePreviewVideo) {
        config.enPreviewVideo = enablePreviewVideo;
        return this;
    }
    public PictureSelectionModel openClickSound(boolean openClickSound) {
        this.config.openClickSound = openClickSound;
        return this;
    }


    /**
     * A null list is replaced by an empty ArrayList, so this setter never stores null; a non-null
     * list is stored as the same reference, so the caller's later edits to it show through the
     * config.
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedias) {
        if (selectionMedias == null) {
            selectionMedias = new ArrayList<>();
        }
        config.selectionMedias = selectionMedias;
        return this;
    }

    /**
     * Start UploadSelectPictureActivity for picking an image to search with
     *
     * @param requestCode .
     */
    public void forResultSearch(int requestCode) {
        // Without a host Activity no Intent can be built, so the call returns quietly and nothing
        // is started.
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, UploadSelectPictureActivity.class);
        // The "requestCode" extra carries the image mime type, not a request code; the requestCode
        // argument is passed to startActivityForResult below and comes back with the result.
        intent.putExtra("requestCode", PictureMimeType.ofImage());
        // Marker extra whose key and value are the same string.
        intent.putExtra("upload_for_search","upload_for_search");
        // Starting through the Fragment when one is set delivers the result to that Fragment's
        // onActivityResult; otherwise the Activity receives it.
        Fragment fragment = selector.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }

    }


    /**
     * Start UploadSelectPictureActivity
     */
    public void forResult(int requestCode,int type) {
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, UploadSelectPictureActivity.class);
        // Here the "requestCode" extra holds the caller's type argument, while requestCode itself
        // goes to startActivityForResult.
        intent.putExtra("requestCode", type);
        Fragment fragment = selector.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Start UploadMusicActivity
     */
    public void forResultTwo(int requestCode,int count) {
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, UploadMusicActivity.class);
        // Passes the caller's count through unchanged under the serviceMusicCount key.
        intent.putExtra("serviceMusicCount", count);
        // Request code 4 also acts as a switch that adds the HOME_UPLOAD_MUSIC flag; every other
        // code leaves that flag out.
        if (requestCode  == 4) {
            intent.putExtra("HOME_UPLOAD_MUSIC", true);
        }
        Fragment fragment = selector.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
    /**
     * Same launch as forResult, with catId in the "requestCode" extra and an added frome_home
     * flag.
     */
    public void forResultThree(int requestCode,int catId){
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, UploadSelectPictureActivity.class);
        intent.putExtra("requestCode", catId);
        intent.putExtra("frome_home", true);
        Fragment fragment = selector.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
    /**
     * Same as forResultThree except that the added flag is frome_invite.
     */
    public void forResultFromInvit(int requestCode,int catId){
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, UploadSelectPictureActivity.class);
        intent.putExtra("requestCode", catId);
        intent.putExtra("frome_invite", true);
        Fragment fragment = selector.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
    public void geToNext(int requestCode){
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        // Opens PhotoesShowActivity with no extras at all; none of the settings on this model are
        // placed in the Intent.
        Intent intent = new Intent(activity, PhotoesShowActivity.class);
        Fragment fragment = selector.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Stores the given CloudPhoto in the config, even though the parameter is named path.
     */
    public PictureSelectionModel openCloudPhoto(CloudPhoto path) {
        config.cloudPhoto = path;
        return this;
    }

    public PictureSelectionModel selectionPosition(int position) {
        config.position = position;
        return this;
    }
    public PictureSelectionModel setFlag(boolean flag) {
        config.flag = flag;
        return this;
    }

    /**
     * Marks the launch as coming from both the home quick button and home, with albumming false,
     * and puts mimeType in the "requestCode" extra.
     */
    public void forResultHomeLocal(int requestCode,int mimeType) {
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, UploadSelectPictureActivity.class);
        intent.putExtra("requestCode", mimeType);
        intent.putExtra("frome_home_local_quik_button", true);
        intent.putExtra("frome_home", true);
        intent.putExtra("albumming", false);
        Fragment fragment = selector.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

}
