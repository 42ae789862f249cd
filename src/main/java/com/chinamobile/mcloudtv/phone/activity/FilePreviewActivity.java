/*
 * Previews a single cloud file passed in the intent under CLOUD_CONTENT. beforeInitView converts
 * the serialized CloudContent into a one-item ContentInfo list before any view exists.
 * afterInitView gives that list to a PreviewFragmentAdapter on the pager and selects position 0. A
 * tap on the page calls itemClickListener, which toggles the title bar and switches the background
 * between white and black.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.PreviewFragmentAdapter;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.view.PreviewViewPager;
import com.chinamobile.mcloudtv.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class FilePreviewActivity extends BasePhoneActivity implements PreviewFragmentAdapter.OnItemClickListener {
    /**
     * Holds the one item converted in beforeInitView; the adapter receives this same list.
     */
    private List<ContentInfo>        contentList      = new ArrayList<>();
    private PreviewFragmentAdapter   adapter;
    private PreviewViewPager         previewPager;
    private CloudContent             cloudContent;
    private TopTitleBar              titleBar;
    private View                     commentsRoot;
    /**
     * Starts true to match the title bar being visible when the screen opens.
     */
    private boolean                  titleVisible        = true;
    public final static String CLOUD_CONTENT = "cloud_content";

    @Override
    public int getContentLayout() {
        return R.layout.phone_preview_no_comment_picture;
    }

    @Override
    public void beforeInitView() {
        cloudContent = (CloudContent) getIntent().getSerializableExtra(CLOUD_CONTENT);
        // The conversion runs before the views are built, so the list is ready when afterInitView
        // creates the adapter.
        contentList.add(ConvertUtil.convertCloudToContent(cloudContent));
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.act_preview_picture_title_bar);
        previewPager = findViewById(R.id.preview_pager);
        commentsRoot = findViewById(R.id.act_preveiew_comments_root);
        commentsRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterInitView() {
        CommonUtil.resetSystemBar(this, false);
        CommonUtil.setAndroidNativeLightStatusBar(this, false);
        titleBar.setCenterTitle("预览");
        adapter = new PreviewFragmentAdapter(contentList, this);
        previewPager.setAdapter(adapter);
        previewPager.setCurrentItem(0);
    }

    @Override
    public void bindListener() {
        // The adapter is created in afterInitView, so this call needs that method to have run
        // first.
        adapter.setOnItemClickListener(this);
        titleBar.setLeftClickEvent(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClickEvent(View viewId) {
        int id = viewId.getId();
        switch (id) {
            case R.id.left_icon_iv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void itemClickListener() {
        // Flips the flag and then applies it. Visible plays phone_check_title_in, shows the title
        // and uses a white background. Hidden plays phone_check_title_out, removes the title with
        // GONE and uses a black background.
        titleVisible = !titleVisible;
        if (titleVisible) {
            Animation push = AnimationUtils.loadAnimation(this, R.anim.phone_check_title_in);
            titleBar.startAnimation(push);
            titleBar.setVisibility(View.VISIBLE);
            commentsRoot.setBackgroundColor(Color.WHITE);
        } else {
            Animation push = AnimationUtils.loadAnimation(this, R.anim.phone_check_title_out);
            titleBar.startAnimation(push);
            titleBar.setVisibility(View.GONE);
            commentsRoot.setBackgroundColor(Color.BLACK);
        }
    }
}
