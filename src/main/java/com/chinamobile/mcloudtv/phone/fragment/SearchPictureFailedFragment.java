/*
 * Shows why a picture search failed, as one of four codes each paired with a text and an image.
 * setFailureCode stores the code in the fragment's arguments. afterInitView reads it back once the
 * views are bound, and loadData uses it as an index into two parallel resource arrays. Tapping the
 * upload-again area starts SearchPictureActivity and finishes the current activity.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.activity.SearchPictureActivity;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.util.PictureSelector;

public class SearchPictureFailedFragment extends BasePhoneFragemnt {

    /**
     * These codes are indexes into imageResIds and textResIds, so a new code needs entries at the
     * same position in both arrays.
     */
    public static final int MORE_THAN_ONE_HUMAN = 0;
    public static final int NO_SAME_PICTURE_EXIST = 1;
    public static final int RECOGNITION_FAILED = 2;
    public static final int RECOGNITION_TIME_OUT = 3;

    public static final int PICK_PICTURE = 2;

    private static final String FAILURE_CODE_KEY = "failure_code";

    private TextView resultText;
    private ImageView resultImage;
    private LinearLayout uploadAgainLayout;

    /**
     * Only used if arguments hold no code; with arguments present but the key absent, getInt gives
     * 0, which is MORE_THAN_ONE_HUMAN.
     */
    private int failureCode = NO_SAME_PICTURE_EXIST;
    /**
     * Order matches the codes; RECOGNITION_TIME_OUT (3) takes the last entry of this array and of
     * textResIds.
     */
    private int[] imageResIds = {
            R.drawable.img_mapsearch_fail,
            R.drawable.img_mapsearch_fail_1,
            R.drawable.img_defaultpage_noauthority,
            R.drawable.img_defaultpage_noauthority,
    };

    private int[] textResIds = {
            R.string.more_than_one_human,
            R.string.no_same_picture_exist,
            R.string.recognition_failed,
            R.string.recognition_time_out,
    };

    public void loadData() {
        // A code outside 0 to 3 throws ArrayIndexOutOfBoundsException here.
        resultText.setText(textResIds[failureCode]);
        resultImage.setImageResource(imageResIds[failureCode]);
    }

    private void openPictureSelector(){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .enableCrop(true)
                .freeStyleCropEnabled(true)
                .showCropFrame(true)
                .selectionMode(1)
                .forResultSearch(PICK_PICTURE);
    }
    /**
     * 设置失败码，保存到Bundle参数中.
     */
    public void setFailureCode(int failureCode) {
        // A new Bundle replaces any earlier arguments, and the code is only read in afterInitView,
        // so it must be set before the view is built.
        Bundle args = new Bundle();
        args.putInt(FAILURE_CODE_KEY, failureCode);
        setArguments(args);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_search_picture_failed;
    }

    @Override
    public void beforeInitView() {
    }

    @Override
    public void initView() {
        this.resultText = (TextView) findViewById(R.id.tv_result);
        this.resultImage = (ImageView) findViewById(R.id.iv_result);
        this.uploadAgainLayout = (LinearLayout) findViewById(R.id.upload_again_layout);
    }

    @Override
    public void afterInitView() {

        // With no arguments, loadData is skipped and the views keep whatever the layout defines.
        if (getArguments() != null) {
            failureCode = getArguments().getInt(FAILURE_CODE_KEY);
            loadData();
        }

    }

    @Override
    public void bindListener() {
        uploadAgainLayout.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.upload_again_layout:
                // The current activity is finished after starting the search, so it is not left
                // underneath.
                startActivity(new Intent(getActivity(), SearchPictureActivity.class));
                getActivity().finish();
                break;
        }
    }
}
