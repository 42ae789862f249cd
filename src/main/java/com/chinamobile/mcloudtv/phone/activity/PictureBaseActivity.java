/*
 * Picker screens call getPictureSelectionConfig to copy the option values from the shared
 * PictureSelectionConfig instance into protected fields. Until that call the fields keep their
 * Java defaults (0, false, null), except selectionMedias, which starts as an empty list.
 */
package com.chinamobile.mcloudtv.phone.activity;

import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.entity.LocalMedia;
import com.chinamobile.mcloudtv.phone.entity.PictureSelectionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the picker screens: getPictureSelectionConfig copies the options PictureSelectionModel
 * left in the shared PictureSelectionConfig into fields the screens read directly.
 */
public abstract class PictureBaseActivity extends BasePhoneActivity {
    /**
     * The shared instance itself, kept for options that are not copied into a field.
     */
    protected PictureSelectionConfig config;
    protected int mimeType;
    protected int selectionMode;
    protected int maxSelectNum;
    protected int videoQuality;
    protected int recordVideoSecond;
    protected boolean isCamera;
    protected boolean camera;
    protected String outputCameraPath;
    protected String cameraPath;
    protected List<LocalMedia> selectionMedias = new ArrayList<>();

    protected void getPictureSelectionConfig() {
        config = PictureSelectionConfig.getInstance();
        mimeType = config.mimeType;
        selectionMode = config.selectionMode;
        maxSelectNum = config.maxSelectNum;
        videoQuality = config.videoQuality;
        recordVideoSecond = config.recordVideoSecond;
        isCamera = config.isCamera;
        camera = config.camera;
        outputCameraPath = config.outputCameraPath;
        // A null list becomes a fresh empty one. Otherwise the field refers to the config's own
        // list object, so changes made through either are seen by both.
        selectionMedias = config.selectionMedias == null ? new ArrayList<LocalMedia>() : config.selectionMedias;
    }
}
