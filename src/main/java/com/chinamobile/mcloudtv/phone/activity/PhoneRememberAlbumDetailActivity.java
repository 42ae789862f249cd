/*
 * Shows one memory album, identified by the template ID it receives, as a slideshow on a video tab
 * and as a photo list on an image tab. On start it asks the presenter for page 1 of the album's AI
 * content. The success callback then keeps requesting further pages until an empty one arrives,
 * collecting them all in one list. That list is converted, stored in the shared album detail
 * cache, pushed to the list adapter and handed to the slide view, and its first photo becomes the
 * cover. The slide view is created with the template ID and follows the activity's pause, resume
 * and destroy calls.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.AIContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.adapter.AlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.PhoneRememberAlbumDetailContract;
import com.chinamobile.mcloudtv.phone.customview.AlbumPlaySlideView;
import com.chinamobile.mcloudtv.phone.presenter.PhoneRememberAlbumDetailPresenter;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MusicSharedPref;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:家庭相册二级页
 *
 */

public class PhoneRememberAlbumDetailActivity extends BasePhoneActivity implements PhoneRememberAlbumDetailContract.View{
    private TextView videoTab;
    private View  videoSlide;
    private TextView imageTab;
    private View imageSlide;
    private AlbumPlaySlideView slideView;
    private RecyclerView albumList;
    private View playButton;
    private View videoContent;
    private ImageView coverImage;
    private AlbumDetailItemAdapter albumAdapter;
    private PhoneRememberAlbumDetailPresenter presenter;
    private View loadingView;
    private View emptyView;
    private View selectMusicView;
    private FrameLayout slideContentLayout;
    /**
     * Request code for the music picker started from the select-music button.
     */
    private final int REQUEST_SELECT_MUSIC = 101;
    /**
     * Collects the AI content of every page received so far; page 1 clears it and each later
     * non-empty page is appended.
     */
    private List<AIContentInfo> aiContentInfos = new ArrayList<>();
    /**
     * Replaced in beforeInitView by the TEMPLATE_ID extra, which is null if the intent lacks it.
     */
    private String templateID = "";
    /**
     * Only the first request uses this; later page numbers come from the page index passed back to
     * the success callback.
     */
    private int pageNum = 1;
    @Override
    public int getContentLayout() {
        return R.layout.activity_remember_album_detail;
    }

    @Override
    public void beforeInitView() {
        // Looks up views, so it relies on the content layout already being set when beforeInitView
        // runs.
        adjustSystemBar();
        // Must be read here, before initView, because the slide view is constructed with it there.
        templateID = getIntent().getStringExtra("TEMPLATE_ID");
        CommonUtil.resetSystemBar(this,true);
    }

    @Override
    public void initView() {
        videoTab = findViewById(R.id.tab_video);
        videoSlide = findViewById(R.id.slide_video);
        imageTab = findViewById(R.id.tab_image);
        imageSlide = findViewById(R.id.slide_image);
        // The video tab starts out selected, so only its underline is shown.
        imageSlide.setVisibility(View.INVISIBLE);
        selectMusicView = findViewById(R.id.select_music);
        albumList = findViewById(R.id.album_list);
        loadingView = findViewById(R.id.loading_page);
        emptyView = findViewById(R.id.empty_view);
        videoContent = findViewById(R.id.content_video);
        playButton = findViewById(R.id.play);
        coverImage = findViewById(R.id.corver);

        slideContentLayout = findViewById(R.id.slide_content_layout);
        // Built in code rather than in the layout so that it can take the template ID; it fills
        // the frame reserved for it.
        slideView = new AlbumPlaySlideView(this,templateID);
        slideContentLayout.addView(slideView);
    }

    @Override
    public void afterInitView() {
        albumList.setLayoutManager(new LinearLayoutManager(this));
        albumAdapter = new AlbumDetailItemAdapter(new ArrayList<AlbumDetailItem>(),false);
        albumList.setAdapter(albumAdapter);
        // Only the loading view shows until the first page result decides between the empty view
        // and the album content.
        loadingView.setVisibility(View.VISIBLE);
        videoContent.setVisibility(View.GONE);
        selectMusicView.setVisibility(View.GONE);
        albumList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        presenter = new PhoneRememberAlbumDetailPresenter(this,this);
        // Starts the page chain at page 1; getAIContentInfoListSuccess requests the pages after
        // it.
        presenter.queryTemplateContent(templateID,pageNum);
        albumAdapter.setOnItemClick(new AlbumDetailItemAdapter.OnItemClick() {


            @Override
            public void onclick(int position, ContentInfo item) {
               // Opens the viewer at the item's own real index rather than its adapter position.
               openCheckPicture(item.getRealIndex());
            }

            @Override
            public void onLongClick(int position, ContentInfo item, XPopup.Builder menu) {

            }
        });

    }

    @Override
    public void bindListener() {
        videoTab.setOnClickListener(this);
        imageTab.setOnClickListener(this);
        playButton.setOnClickListener(this);
        selectMusicView.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.play:
                // Hiding the button and the cover uncovers the slide view before playback begins.
                playButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
                // Playback starts only from this button; loading the content hands photos to the
                // slide view but does not play them.
                slideView.startPlaySlide();
                slideView.restartPlaySlide();
                break;
            case R.id.tab_video:
                // The selected tab gets black text and a visible underline, and the other tab gets
                // grey text and a hidden underline.
                videoContent.setVisibility(View.VISIBLE);
                albumList.setVisibility(View.GONE);
                videoTab.setTextColor(Color.parseColor("#000000"));
                videoSlide.setVisibility(View.VISIBLE);

                imageTab.setTextColor(Color.parseColor("#999999"));
                imageSlide.setVisibility(View.INVISIBLE);
                break;
            case R.id.tab_image:
                videoContent.setVisibility(View.GONE);
                albumList.setVisibility(View.VISIBLE);
                imageTab.setTextColor(Color.parseColor("#000000"));
                imageSlide.setVisibility(View.VISIBLE);
                videoTab.setTextColor(Color.parseColor("#999999"));
                videoSlide.setVisibility(View.INVISIBLE);
                // Leaving the video tab pauses the slideshow and shows the play button again, so
                // returning to the video tab needs another tap on play.
                slideView.pausePlaySlide();
                playButton.setVisibility(View.VISIBLE);
                break;
            case R.id.select_music:
                // Records the current music and marks a music switch on the slide view before the
                // picker opens.
                slideView.setPlayingMusic(MusicSharedPref.getPlayingMusic());
                slideView.setIsSwitchSelectMusic(true);
                Intent intent_select = new Intent(this, SelectMusicActivity.class);
                // The picker receives the account info and the family cloud ID wrapped in an
                // AlbumInfo.
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
                albumInfo.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
                intent_select.putExtra("AlbumInfo",albumInfo);
                startActivityForResult(intent_select, REQUEST_SELECT_MUSIC);
                break;
        }
    }


    @Override
    public void showNotNetView() {

    }

    /**
     * Pages are fetched one after another. The next request asks for pageIndex + 1. Loading stops
     * at the first page that comes back null or empty. For example, pages 1 and 2 with items and an
     * empty page 3 make three requests, and the content is shown after the third.
     */
    @Override
    public void getAIContentInfoListSuccess(int pageIndex, int count, List<AIContentInfo> ai) {
        // An empty first page means the album is empty; a non-empty first page resets the
        // collected list, so a repeated page 1 does not duplicate entries.
        if (pageIndex == 1) {
            if(ai == null || ai.size() == 0){
                showEmptyView();
            }else{
                this.aiContentInfos.clear();
                this.aiContentInfos.addAll(ai);
                presenter.queryTemplateContent(templateID,pageIndex+1);
            }
        }else{
            // A null or empty later page ends the chain and shows what the earlier pages
            // collected.
            if(ai == null || ai.size() == 0){
                showAlbumContent();
            }else{
                this.aiContentInfos.addAll(ai);
                presenter.queryTemplateContent(templateID,pageIndex+1);
            }
        }
    }

    @Override
    public void getAIContentInfoListFailure() {

    }
    private void showEmptyView(){
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Reached only when the chain ends after a non-empty page 1, so the collected list holds at
     * least page 1's items.
     */
    private void showAlbumContent(){
        loadingView.setVisibility(View.GONE);
        videoContent.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        selectMusicView.setVisibility(View.VISIBLE);
        List<ContentInfo> list = ConvertUtil.convertAIContentInfoToContentInfo(aiContentInfos);
        // The converted list goes into the cache singleton; the adapter is then told to update,
        // and the same list is given to the slide view.
        AlbumDetaiCache.getInstance().setContentInfos(list);
        albumAdapter.updateData();
        slideView.setAlbumPhotos(list);
        // Uses the first converted item's mid-size thumbnail as the cover, centre-cropped, with a
        // default background shown until it loads.
        Glide.with(this).load(list.get(0).getMidthumbnailURL())
        .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.bg_album_detail_default)).into(coverImage);
    }

    /**
     * 根据设备适配状态栏
     */
    private void adjustSystemBar() {
        View rLayoutSystemBar = findViewById(
                R.id.layout_system_bar);
        LinearLayout llSystemBar = (LinearLayout) rLayoutSystemBar.findViewById(
                R.id.ll_system_bar);
        // On KitKat and later the placeholder bar is shown and sized to the status bar height;
        // older versions keep the layout's own setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            llSystemBar.setVisibility(View.VISIBLE);
            int barHeight = CommonUtil.getSystemBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llSystemBar.getLayoutParams();
            params.height = barHeight;
            llSystemBar.setLayoutParams(params);
        }
    }

    private void openCheckPicture(int position) {
        // Opens the photo viewer at the given index with the family cloud's account info and cloud
        // ID, flagged as coming from a memory album, under request code 910.
        Intent intent = new Intent(this, CheckPictureNoCommentActivity.class);
        intent.putExtra("photo_position", position);
        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setCommonAccountInfo(CommonUtil.getFamilyCloud().getCommonAccountInfo());
        albumInfo.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        intent.putExtra("album_info", albumInfo);
        intent.putExtra("FROM_MEMORY", true);
        startActivityForResult(intent, 910);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The slide view is told of each lifecycle change after the activity's own handling.
        slideView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        slideView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        slideView.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
