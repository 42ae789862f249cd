/*
 * Keeps the media picker's options in one process-wide mutable object. getInstance creates it on
 * first use under the class lock, and the constructor fills in the defaults. getCleanInstance
 * resets that same object in place rather than making a new one, so every holder of an earlier
 * reference sees the reset values. Fields are public and are read or written directly; only
 * creation is synchronized, not field access.
 */
package com.chinamobile.mcloudtv.phone.entity;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's options, one shared instance: PictureSelectionModel writes them (starting from
 * getCleanInstance) and the picker screens and adapters read them through getInstance.
 */
public final class PictureSelectionConfig {
    public int mimeType;
    public boolean camera;
    public int selectionMode;
    public int maxSelectNum;
    public int minSelectNum;
    public int videoQuality;
    public int cropCompressQuality;
    public int videoMaxSecond;
    public int videoMinSecond;
    public int recordVideoSecond;
    public int compressMaxkB;
    public int compressMode;
    public int imageSpanCount;
    public int overrideWidth;
    public int overrideHeight;
    public int aspect_ratio_x;
    public int aspect_ratio_y;
    public int cropWidth;
    public int cropHeight;
    public int compressWidth;
    public int compressHeight;
    public float sizeMultiplier;
    public boolean zoomAnim;
    public boolean isCompress;
    public boolean isCamera;
    public boolean isGif;
    public boolean enablePreview;
    public boolean enPreviewVideo;
    public boolean enablePreviewAudio;
    public boolean checkNumMode;
    public boolean openClickSound;
    public boolean enableCrop;
    public boolean freeStyleCropEnabled;
    public boolean circleDimmedLayer;
    public boolean showCropFrame;
    public boolean showCropGrid;
    public boolean hideBottomControls;
    public boolean rotateEnabled;
    public boolean scaleEnabled;
    public boolean previewEggs;
    public String outputCameraPath;
    public List<LocalMedia> selectionMedias;
    public CloudPhoto cloudPhoto;
    public int position;
    public boolean flag;

    /**
     * Null until the first getInstance call; after that, the same object for the life of the
     * process.
     */
    private static PictureSelectionConfig instance;

    /**
     * Private so getInstance is the only way in; calling reset here means even the first instance
     * starts from the defaults.
     */
    private PictureSelectionConfig() {
        reset();
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance and leave one
     * caller holding an object the others never see.
     */
    public static synchronized PictureSelectionConfig getInstance() {
        if (instance == null) {
            instance = new PictureSelectionConfig();
        }
        return instance;
    }

    /** The shared instance with every option back at its default. */
    public static PictureSelectionConfig getCleanInstance() {
        PictureSelectionConfig config = getInstance();
        // Resets in place, so options set by an earlier picker session are wiped for anyone still
        // holding the object.
        config.reset();
        return config;
    }

    private void reset() {
        mimeType = PictureMimeType.ofImage();
        camera = false;
        selectionMode = 2;
        maxSelectNum = 9;
        minSelectNum = 0;
        videoQuality = 1;
        cropCompressQuality = 90;
        videoMaxSecond = 0;
        videoMinSecond = 0;
        recordVideoSecond = 60;
        compressMaxkB = 100 * 1024;
        compressMode = 1;
        imageSpanCount = 4;
        overrideWidth = 0;
        overrideHeight = 0;
        aspect_ratio_x = 0;
        aspect_ratio_y = 0;
        cropWidth = 0;
        cropHeight = 0;
        compressWidth = 0;
        compressHeight = 0;
        sizeMultiplier = 0.5f;
        zoomAnim = true;
        isCompress = false;
        isCamera = true;
        isGif = false;
        enablePreview = true;
        enPreviewVideo = true;
        enablePreviewAudio = true;
        checkNumMode = false;
        openClickSound = false;
        enableCrop = false;
        freeStyleCropEnabled = false;
        circleDimmedLayer = false;
        showCropFrame = true;
        showCropGrid = true;
        hideBottomControls = true;
        rotateEnabled = true;
        scaleEnabled = true;
        previewEggs = false;
        outputCameraPath = "";
        // A new empty list rather than a clear of the old one, so a list taken from this field
        // before a reset keeps its items.
        selectionMedias = new ArrayList<>();
        cloudPhoto = null;
        position = 0;
        flag = false;
    }
}
