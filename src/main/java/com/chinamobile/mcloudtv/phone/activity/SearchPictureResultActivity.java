/*
 * Runs one face search for a picture and shows its result. The picture arrives as a data URI on
 * the launching intent and is resolved to a file. afterInitView then shows the waiting animation
 * and asks the presenter to find matching faces for the current cloud id. The outcome arrives
 * through the SearchPictureResultView callbacks. Success or failure hides the waiting layout and
 * puts one of two reused fragments into the container, while showNotNetView swaps in an error
 * panel whose button leads back to SearchPictureActivity.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.response.FindSameFaceRsp;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.fragment.SearchPictureFailedFragment;
import com.chinamobile.mcloudtv.phone.fragment.SearchPictureSuccessFragment;
import com.chinamobile.mcloudtv.phone.presenter.SearchPictureResultPresenter;
import com.chinamobile.mcloudtv.phone.util.FileUtils;
import com.chinamobile.mcloudtv.phone.util.PictureSelector;
import com.chinamobile.mcloudtv.phone.view.SearchPictureResultView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;

import java.io.File;

public class SearchPictureResultActivity extends BasePhoneActivity implements SearchPictureResultView {
    @Override
    public int getContentLayout() {
        return R.layout.activity_search_picture_result;
    }

    private TopTitleBar titleBar;
    private ImageView waitingIcon;
    private LinearLayout waitingLayout, networkErrorLayout, containerView;
    /**
     * Both fragments are created once in beforeInitView and reused, so a repeated search replaces
     * the container with the same instance.
     */
    private SearchPictureSuccessFragment successFragment;//找人成功
    private SearchPictureFailedFragment failedFragment;//找人失败

    /**
     * Picture being searched; its path goes to the success fragment along with the response.
     */
    private File imageFile;
    //选择器
    private static final int SELECTION_MODE_SINGLE = 1;
    public static final int PICK_PICTURE = 2;
    private String cloudId;
    private SearchPictureResultPresenter searchPresenter;

    @Override
    public void beforeInitView() {
        successFragment = new SearchPictureSuccessFragment();
        failedFragment = new SearchPictureFailedFragment();
        // Both fragments start with the user-visible hint off and are only shown once a callback
        // puts one into the container.
        successFragment.setUserVisibleHint(false);
        failedFragment.setUserVisibleHint(false);
        searchPresenter = new SearchPictureResultPresenter(this, this);
    }

    @Override
    public void initView() {
        waitingIcon = findViewById(R.id.iv_waiting_result);
        waitingLayout = findViewById(R.id.ll_waiting_result);
        networkErrorLayout = findViewById(R.id.network_error_ll);
        titleBar = findViewById(R.id.top_title_bar);
        containerView = findViewById(R.id.container_view);
    }

    @Override
    public void afterInitView() {
        cloudId = CommonUtil.getCloudId();
        // The launching intent must carry a data URI that FileUtils can resolve to a file path;
        // this file is what findSameFace receives.
        imageFile = new File(FileUtils.getRealFilePathFromUri(this, getIntent().getData()));
        loadWaitingIcon();
        searchPresenter.findSameFace(cloudId, imageFile);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        cloudId = CommonUtil.getCloudId();
        imageFile = new File(FileUtils.getRealFilePathFromUri(this, getIntent().getData()));
        loadWaitingIcon();
        searchPresenter.findSameFace(cloudId, imageFile);
    }

    @Override
    public void loadWaitingIcon() {
        // Clears any earlier network error so a new search shows the waiting layout alone; the
        // result container stays hidden until a callback fills it.
        hideNotNetView();
        waitingLayout.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.GONE);
        Glide.with(this)
                .load(R.drawable.img_mapsearch_matching)
                .into(waitingIcon);
    }

    @Override
    public void bindListener() {
        findViewById(R.id.refresh_data_button).setOnClickListener(this);
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.refresh_data_button:
                //跳到上传图片页面，执行上传图片操作
                Intent intent = new Intent(SearchPictureResultActivity.this, SearchPictureActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Opens the image picker for a single picture with free-style cropping; the choice comes back
     * under request code PICK_PICTURE.
     */
    private void openGalleryForSearch() {
        // 进入相册
        PictureSelector.create(SearchPictureResultActivity.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .enableCrop(true)// 是否裁剪 true or false
                .freeStyleCropEnabled(true)
                .showCropFrame(true)
                .selectionMode(SELECTION_MODE_SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .forResultSearch(PICK_PICTURE);//结果回调onActivityResult code
    }

    @Override
    public void showNotNetView() {
        waitingLayout.setVisibility(View.GONE);
        // The panel stays up until hideNotNetView runs, as it does at the start of each search.
        MessageHelper.showInfo(SearchPictureResultActivity.this, R.string.tip_not_network, Toast.LENGTH_LONG);
        networkErrorLayout.setVisibility(View.VISIBLE);
        TextView textView = networkErrorLayout.findViewById(R.id.network_error_text);
        textView.setText(getString(R.string.network_error_text));
        TextView refreshBtn = networkErrorLayout.findViewById(R.id.refresh_data_button_text);
        refreshBtn.setText(getString(R.string.upload_again));
        // The shared panel's button text becomes the upload-again label and all four compound
        // drawables are removed, so only text remains.
        refreshBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void hideNotNetView() {
        networkErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void findSameFaceSuccess(FindSameFaceRsp rsp) {
        waitingLayout.setVisibility(View.GONE);
        containerView.setVisibility(View.VISIBLE);
        successFragment.setFindSameFaceRsp(rsp, imageFile.getPath());
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets a late result be shown even after the activity saved its
        // state, where commit would throw; such a change may be lost if the activity is restored.
        fragmentTransaction.replace(R.id.container_view, successFragment).commitAllowingStateLoss();
    }

    @Override
    public void findSameFaceFailure(String errorCode) {
        waitingLayout.setVisibility(View.GONE);
        containerView.setVisibility(View.VISIBLE);
        // errorCode must be a decimal integer string, such as "12" becoming 12; a null or
        // non-numeric code makes Integer.valueOf throw NumberFormatException.
        failedFragment.setFailureCode(Integer.valueOf(errorCode));
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_view, failedFragment).commitAllowingStateLoss();
    }

}
