/*
 * Shows the photos held in AlbumDetaiCache in a swipeable pager, starting at the PHOTO_POSITION
 * extra. The page the user settles on is tracked in currentPosition. A click on the right title
 * button returns that index under CONTENT_INFO_POSITION with RESULT_OK. A tap on a photo toggles
 * the title bar in and out with an animation.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.PreviewFragmentAdapter;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.view.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览，确认后返回选中图片的位置
 */
public class CheckCoverActivity extends BasePhoneActivity implements PreviewFragmentAdapter.OnItemClickListener {

    //传入点击的图片position的key
    public static final String PHOTO_POSITION = "photo_position";
    //传入的图片集合
    public static final String PHOTO_IMAGES = "photo_images";
    //返回的选中的图片position
    public static final String CONTENT_INFO_POSITION = "content_info";

    /**
     * Index of the page on screen; seeded from the intent extra (default 0) and updated by
     * onPageSelected, so it is also the index returned.
     */
    private int currentPosition;
    private PreviewViewPager previewPager;
    private TopTitleBar titleBar;
    private PreviewFragmentAdapter previewAdapter;

    private View commentsRoot;


    /**
     * Filled once in beforeInitView from the shared cache; the adapter is built on this list, so
     * indices match the cache at the time of opening.
     */
    private List<ContentInfo> contentInfos = new ArrayList<>();

    /**
     * Tracks whether the title bar is shown; each photo tap flips it.
     */
    private boolean titleVisible = true;




    @Override
    public int getContentLayout() {
        return R.layout.phone_check_cover;
    }

    @Override
    public void beforeInitView() {
        // A missing PHOTO_POSITION opens the first photo.
        currentPosition = getIntent().getIntExtra(PHOTO_POSITION, 0);
        ArrayList<ContentInfo> list= AlbumDetaiCache.getInstance().getContentInfoArrayList();
        contentInfos.addAll(list);
    }

    @Override
    public void initView() {
        titleBar = (TopTitleBar) findViewById(R.id.act_preview_picture_title_bar);
        previewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        commentsRoot = findViewById(R.id.act_preveiew_comments_root);

    }

    @Override
    public void afterInitView() {
        previewAdapter = new PreviewFragmentAdapter(contentInfos, this);
        previewPager.setAdapter(previewAdapter);
        // Moves straight to the requested page after the adapter is set, so the preview opens on
        // the photo that was tapped.
        previewPager.setCurrentItem(currentPosition);

        titleBar.setRightClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelectedPosition();
            }
        });

    }

    private void returnSelectedPosition() {
        // Reads the photo at the current index from the adapter's list. If that entry is null,
        // nothing is returned and the screen stays open.
        ContentInfo selectedPhoto = previewAdapter.images.get(currentPosition);
        if (selectedPhoto != null) {
            Intent intent = new Intent();
            intent.putExtra(CONTENT_INFO_POSITION, currentPosition);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void bindListener() {
        // Uses previewAdapter, which afterInitView creates, so this must run after afterInitView.
        previewAdapter.setOnItemClickListener(this);
        titleBar.setLeftClickEvent(this);
        previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition in step with swipes so the right button returns the photo
                // on screen.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.left_icon_iv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void itemClickListener() {
        // Showing the bar plays the in-animation and uses a white background behind the comments
        // area; hiding it plays the out-animation and uses black.
        titleVisible = !titleVisible;
        if (titleVisible) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.phone_check_title_in);
            titleBar.startAnimation(animation);
            titleBar.setVisibility(View.VISIBLE);
            commentsRoot.setBackgroundColor(Color.WHITE);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.phone_check_title_out);
            titleBar.startAnimation(animation);
            titleBar.setVisibility(View.GONE);
            commentsRoot.setBackgroundColor(Color.BLACK);
        }
    }
}
