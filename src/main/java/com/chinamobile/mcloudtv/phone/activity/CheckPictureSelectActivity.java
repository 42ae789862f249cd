/*
 * Pages through the album's pictures full screen and lets the user tick or untick each one,
 * editing the selection lists that AlbumDetaiCache returns in place and handing back only the
 * count. beforeInitView must run before initView, which reads contentInfos at currentPosition.
 * afterInitView creates the adapter that bindListener then registers, so it must come first.
 * Swiping keeps currentPosition and the select button in step with the shown picture. Tapping a
 * picture shows or hides the title bar.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.PreviewFragmentAdapter;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.view.PreviewViewPager;
import com.chinamobile.mcloudtv.utils.MessageHelper;

import java.util.ArrayList;

/**
 * 预览并选择相册图片
 */

public class CheckPictureSelectActivity extends BasePhoneActivity implements PreviewFragmentAdapter.OnItemClickListener {
    /**
     * Intent keys; only PHOTO_POSITION is read here, and PHOTO_SELECT_COUNT names the count in the
     * result.
     */
    public static final String PHOTO_POSITION = "photo_position";
    public static final String PHOTO_IMAGES = "photo_images";
    private PreviewFragmentAdapter previewAdapter;
    private PreviewViewPager previewPager;
    /**
     * Index into contentInfos of the page on screen; every select-button action works on this
     * item.
     */
    private int currentPosition;
    private TextView centerTitle;
    private LinearLayout rightTitle;
    private ImageView leftIcon;
    private View commentsRoot;
    public static final String DELETE_PHOTO = "delete_photo";
    public static final String PHOTO_SELECT_COUNT = "photo_select";
    public static final String SELECT_COVER = "select_cover";
    /**
     * Content IDs of the ticked pictures; its size drives the title text and the 200-item cap.
     */
    private ArrayList<String> selectedPictures;
    private ArrayList<ContentInfo> contentInfos;
    private RelativeLayout mTitleBar;
    /**
     * Starts true because the title bar is visible when the screen opens; itemClickListener flips
     * it on each picture tap.
     */
    private boolean titleBarVisible = true;
    /**
     * Created once and reused, so each setResult call overwrites the same count extra.
     */
    private Intent resultIntent;

    @Override
    public int getContentLayout() {
        return R.layout.phone_preview_select;
    }

    @Override
    public void beforeInitView() {
        // Falls back to the first picture when the caller passes no position.
        currentPosition = getIntent().getIntExtra(PHOTO_POSITION, 0);
        selectedPictures = AlbumDetaiCache.getInstance().getSelectPicture();
        contentInfos = AlbumDetaiCache.getInstance().getContentInfoArrayList();
        resultIntent = new Intent();
    }

    @Override
    public void initView() {
        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        previewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        commentsRoot = findViewById(R.id.act_preveiew_comments_root);
        leftIcon = (ImageView) findViewById(R.id.left_icon_iv);
        centerTitle = (TextView) findViewById(R.id.center_title_tv);
        rightTitle = (LinearLayout) findViewById(R.id.right_title_tv);
        // The button's selected state mirrors the item's select flag; currentPosition must be a
        // valid index or get throws.
        rightTitle.setSelected(contentInfos.get(currentPosition).getSelect());
    }

    @Override
    public void afterInitView() {
        // With no selection the title asks the user to pick; otherwise it formats the count, e.g.
        // 3 ticked gives the select_count string with "3".
        if (selectedPictures.size() == 0) {
            centerTitle.setText(getString(R.string.modify_photo_album_please_select));//请选择照片
        } else {
            centerTitle.setText(getString(R.string.modify_photo_album_select_count, "" + selectedPictures.size()));//选择照片 + size ;
        }
        previewAdapter = new PreviewFragmentAdapter(contentInfos, this);
        previewPager.setAdapter(previewAdapter);
        // Opens the pager on the picture the caller tapped.
        previewPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void bindListener() {
        previewAdapter.setOnItemClickListener(this);
        // Back icon and select button report to this activity, and onClickEvent tells them apart
        // by view ID.
        leftIcon.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the index and the button state in step while the user swipes.
                currentPosition = position;
                rightTitle.setSelected(contentInfos.get(currentPosition).getSelect());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.left_icon_iv:
                finish();
                break;
            case R.id.right_title_tv:
                // An already ticked item is unticked: the button, the item flag and the ID list
                // change together, and remove(Object) drops the matching ID.
                if (contentInfos.get(currentPosition).getSelect()) { //取消
                    rightTitle.setSelected(!contentInfos.get(currentPosition).getSelect());
                    contentInfos.get(currentPosition).setSelect(!contentInfos.get(currentPosition).getSelect());
                    selectedPictures.remove(contentInfos.get(currentPosition).getContentID());
                } else {
                    // Ticking is capped at 200: with 199 ticked the add goes through and makes
                    // 200, while with 200 only the toast appears and nothing changes.
                    if (selectedPictures.size() < 200) {
                        rightTitle.setSelected(!contentInfos.get(currentPosition).getSelect());
                        contentInfos.get(currentPosition).setSelect(!contentInfos.get(currentPosition).getSelect());
                        selectedPictures.add(contentInfos.get(currentPosition).getContentID());
                    } else {
                        MessageHelper.showInfo(BootApplication.getInstance(), R.string.modify_photo_album_can_only_choose_more, Toast.LENGTH_LONG);
                    }
                }
                // The title is refreshed after either branch, including when the cap blocked the
                // add.
                if (selectedPictures.size() == 0) {
                    centerTitle.setText(getString(R.string.modify_photo_album_please_select));
                } else {
                    centerTitle.setText(getString(R.string.modify_photo_album_select_count, "" + selectedPictures.size()));//选择照片 + size ;
                }
                // Sets RESULT_OK with the new count on every select tap, so a later finish()
                // returns it; if the button is never tapped, no result is set here.
                setResult(Activity.RESULT_OK, resultIntent.putExtra(CheckPictureSelectActivity.PHOTO_SELECT_COUNT, selectedPictures.size()));
                break;
        }
    }

    @Override
    public void itemClickListener() {
        // Hiding the bar also switches the background to black, and showing it switches back to
        // white.
        titleBarVisible = !titleBarVisible;
        if (titleBarVisible) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.phone_check_title_in);
            mTitleBar.startAnimation(animation);
            mTitleBar.setVisibility(View.VISIBLE);
            commentsRoot.setBackgroundColor(Color.WHITE);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.phone_check_title_out);
            mTitleBar.startAnimation(animation);
            mTitleBar.setVisibility(View.GONE);
            commentsRoot.setBackgroundColor(Color.BLACK);
        }
    }
}
