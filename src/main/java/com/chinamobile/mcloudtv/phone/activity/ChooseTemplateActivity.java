/*
 * Shows the templates passed in the intent as a banner carousel, plays the preview of the centred
 * page, and downloads the chosen template before opening TemplateSelectPictureActivity.
 * beforeInitView inflates one item view per template into mViewList and gives it to the shared
 * TemplateBannerViewHolder. Index i in templates, mViewList and the banner pages therefore refers
 * to the same template. Only one IjkVideoView is kept, and each page change moves it into the new
 * page's fl_video frame, where it is shown while every other page shows its cover. The use button
 * checks for a fast double tap, the network and storage permission in turn. If a permission
 * request was launched, onRequestPermissionsResult starts the download once both permissions come
 * back granted, and a RESULT_OK from the picture screen closes this one.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.adapter.TemplateBannerViewHolder;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.ChooseTemplateContract;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.presenter.ChooseTemplatePresenter;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;
import com.chinamobile.mcloudtv.phone.view.mzbanner.MZBannerView;
import com.chinamobile.mcloudtv.phone.view.mzbanner.MZHolderCreator;
import com.chinamobile.mcloudtv.phone.view.mzbanner.MZViewHolder;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.ui.component.ijkplayer.IjkVideoView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.d.lib.aster.FaMovieKit;
import com.d.lib.aster.bean.MovieBean.TemplateModel;
import com.d.lib.aster.utils.AlbumDownloadUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 选择模板页面
 */
public class ChooseTemplateActivity extends BasePhoneActivity implements
        ChooseTemplateContract.view {
    /**
     * Passed as the permission request code and matched again in onRequestPermissionsResult.
     */
    public static final int READ_EXTERNAL_STORAG_CODE = 100;
    private RelativeLayout titleBar;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView templateTitle;
    private MZBannerView bannerView;
    private RelativeLayout useButton;
    /**
     * The single player that playVideoAt detaches and re-adds under whichever page is current.
     */
    private IjkVideoView videoView;
    private TemplateBannerViewHolder bannerViewHolder;
    /**
     * One inflated item per template, in the same order as templates; the video, cover and loader
     * views are looked up inside these.
     */
    private List<View> mViewList = new ArrayList<>();
    private List<TemplateModel> templates = new ArrayList<>();
    /**
     * Index of the centred banner page; the download, the title and the loading spinner all use
     * it.
     */
    private int currentPosition;
    private AlbumLoadingView loadingView;
    private ChooseTemplatePresenter  presenter;

    /**
     * Intent keys for the template list and the starting index read in initTemplateData.
     */
    public static String MOVIE_LIST = "movieList";
    public static String CLICK_POS = "click_pos";

    /**
     * Filled by ChooseTemplateActivity_ViewBinding, not by initViews.
     */
    @BindView(R.id.not_net_view)
    View notNetView;

    @BindView(R.id.album_template_rl_choose)
    RelativeLayout rlTemplate;

    @Override
    public int getContentLayout() {
        return R.layout.activity_choose_template;
    }

    @Override
    public void beforeInitView() {
        initSystemBar();
        // Fills templates and mViewList before the banner holder below is built around mViewList.
        initTemplateData();

        // Created up front so onResume and checkNetwork can start it; playVideoAt only makes a new
        // one if this is null.
        videoView = new IjkVideoView(this);
        bannerViewHolder = new TemplateBannerViewHolder(mViewList);
        presenter=new ChooseTemplatePresenter(this);
    }

    @Override
    public void initView() {
        initViews();

    }

    @Override
    public void afterInitView() {
        setupBanner();
    }

    @Override
    public void bindListener() {
        mIvBack.setOnClickListener(this);
        useButton.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_use_button:
                // 双击屏蔽
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                if (!NetworkUtil.checkNetwork(this)) {
                    CustomToast.show(
                            BootApplication.getInstance(),
                            R.string.create_photo_album_network_please_check_setting,
                            R.drawable.filemusic_ic_downloadfailed);
                    return;
                }
                // False means both storage permissions are already held, so the download starts
                // now; true means a request was launched and the download waits for its result.
                if (!requestStoragePermission(READ_EXTERNAL_STORAG_CODE)) {
                    // 只有有读写权限才能进行下载操作
                    downloadTemplate();
                }


                break;

            default:
                break;
        }
    }

    /**
     * 下载模板
     */
    private void downloadTemplate() {
        // Downloads the template under currentPosition while the loader shows progress.
        loadingView.showLoading(getString(R.string.template_downloading));
        FaMovieKit.downloadMaterial(templates.get(currentPosition), new AlbumDownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                loadingView.hideLoading();

                // 打开选图页
                Intent intent = new Intent(ChooseTemplateActivity.this, TemplateSelectPictureActivity.class);
                // Sends the whole list plus the chosen index; templates is an ArrayList, so the
                // Serializable cast holds.
                intent.putExtra("choose_template", (Serializable) templates);//携带模板数据
                intent.putExtra("choose_template_position", currentPosition);//携带模板选择的位置
                // Request code 1000 is what onActivityResult checks to close this screen.
                startActivityForResult(intent, 1000);//跳转到选图页面

            }

            @Override
            public void onDownloading(final int progress) {
                Log.i("movie", String.valueOf(progress));
                // The text update is posted with runOnUiThread so the view is touched on the main
                // thread; progress 42 shows the downloading text followed by " 42%".
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.showLoading(getString(R.string.template_downloading) + " " + progress + "%");
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                // A failed download only hides the loader and shows no message.
                loadingView.hideLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the preview on return, but only when it is not already playing.
        if ((videoView != null) && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // Frees the player when the activity is destroyed.
            videoView.release(true);
        }

    }

    /**
     * A view can have only one parent, so the player must leave its old page frame before
     * playVideoAt adds it to another; otherwise addView throws.
     */
    private void detachVideoView() {
        if (videoView != null) {
            ViewParent parent = videoView.getParent();
            if (parent instanceof FrameLayout) {
                ((FrameLayout) parent).removeView(videoView);
            }
        }
    }

    /**
     * On API 19 and above, shows the system-bar spacer and sizes it to
     * CommonUtil.getSystemBarHeight().
     */
    private void initSystemBar() {
        LinearLayout llSystemBar = (LinearLayout) findViewById(
                R.id.layout_system_bar).findViewById(R.id.ll_system_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            llSystemBar.setVisibility(View.VISIBLE);
            int systemBarHeight = CommonUtil.getSystemBarHeight();
            LayoutParams layoutParams = (LayoutParams) llSystemBar
                    .getLayoutParams();
            layoutParams.height = systemBarHeight;
            llSystemBar.setLayoutParams(layoutParams);
        }
    }

    private void initViews() {
        loadingView=new AlbumLoadingView(this);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        templateTitle = (TextView) findViewById(R.id.tv_template_title);
        bannerView = (MZBannerView) findViewById(R.id.mzbanner_template);
        useButton = (RelativeLayout) findViewById(R.id.rl_use_button);
        //无网刷新页面
        checkNetwork();
        // Shows the name of the starting template; a CLICK_POS past the end of the list would make
        // get throw.
        if (null != templates && templates.size() > 0) {
            if (null != templates.get(currentPosition)) {
                templateTitle.setText(templates.get(currentPosition).name);
            }
        }
    }

    /**
     * 网络监测
     *
     * @return 网络是否可用
     */
    private boolean checkNetwork() {
        // Toggles between the no-network view and the template area, and restarts the preview when
        // back online; retry relies on the boolean result.
        if (!NetworkUtil.checkNetwork(this)) {
            notNetView.setVisibility(View.VISIBLE);
            rlTemplate.setVisibility(View.GONE);
            return false;
        } else {
            notNetView.setVisibility(View.GONE);
            rlTemplate.setVisibility(View.VISIBLE);
            if ((videoView != null) && !videoView.isPlaying()) {
                videoView.start();
            }
            return true;
        }
    }

    /**
     * 接收模板列表和被点击中的位置
     */
    private void initTemplateData() {
        // 接收 模板列表
        templates.addAll((
                List<TemplateModel>) getIntent().getSerializableExtra(MOVIE_LIST));
        // 接收 点击选中位置
        currentPosition = getIntent().getIntExtra(CLICK_POS, 0);
        // Inflates with no parent, so each item is detached until the banner places it.
        for (int i = 0; i < templates.size(); i++) {
            View itemView = LayoutInflater.from(this).inflate(
                    R.layout.item_choose_template, null);
            mViewList.add(itemView);
        }
    }

    /**
     * 指定位置显示视频，其余显示封面
     */
    private void showVideoItem(int itemWhich) {
        // Nothing to do until the holder has views.
        if ((bannerViewHolder == null)
                || (bannerViewHolder.getViewList() == null)
                || (bannerViewHolder.getViewList().size() <= 0)) {
            return;
        }
        List<View> viewList = bannerViewHolder.getViewList();
        // For itemWhich 2 of 4 pages, page 2 shows its video frame and pages 0, 1 and 3 show
        // covers.
        for (int i = 0; i < viewList.size(); i++) {
            ImageView cover = (ImageView) viewList.get(i).findViewById(
                    R.id.iv_cover);
            FrameLayout flVideo = (FrameLayout) viewList.get(i).findViewById(
                    R.id.fl_video);
            if (i == itemWhich) {
                cover.setVisibility(View.GONE);
                flVideo.setVisibility(View.VISIBLE);
            } else {
                cover.setVisibility(View.VISIBLE);
                flVideo.setVisibility(View.GONE);
            }
        }
        bannerView.invalidate();
    }

    /**
     * 除指定位置外，其余都显示封面
     */
    private void resetOtherItems(int toPos) {
        // Unlike showVideoItem, leaves the toPos page untouched, so its frame can receive the
        // player before it is prepared.
        if ((bannerViewHolder == null)
                || (bannerViewHolder.getViewList() == null)
                || (bannerViewHolder.getViewList().size() <= 0)) {
            return;
        }
        List<View> viewList = bannerViewHolder.getViewList();
        for (int i = 0; i < viewList.size(); i++) {
            ImageView cover = (ImageView) viewList.get(i).findViewById(
                    R.id.iv_cover);
            FrameLayout flVideo = (FrameLayout) viewList.get(i).findViewById(
                    R.id.fl_video);
            if (i != toPos) {
                cover.setVisibility(View.VISIBLE);
                flVideo.setVisibility(View.GONE);
            }
        }
        bannerView.invalidate();
    }

    private void playVideoAt(final int position) {
        // Guards the later mViewList.get and shows a load-error toast for an index with no item
        // view.
        if (position >= mViewList.size()) {
            MessageHelper.showInfo(ChooseTemplateActivity.this,
                    getString(R.string.video_load_error), Toast.LENGTH_LONG);
            return;
        }
        detachVideoView();
        if (videoView == null) {
            videoView = new IjkVideoView(this);
        }
        // Chooses the toast by error code: -10000 shows the network-error text, -110 the timeout
        // text, and anything else the generic load error.
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(IMediaPlayer player, int what, int extra) {
                switch (what) {
                    case -10000:
                        MessageHelper.showInfo(ChooseTemplateActivity.this,
                                getString(R.string.video_net_error), Toast.LENGTH_LONG);
                        break;
                    case -110:
                        MessageHelper.showInfo(ChooseTemplateActivity.this,
                                getString(R.string.video_load_timeout), Toast.LENGTH_LONG);
                        break;
                    default:
                        MessageHelper.showInfo(ChooseTemplateActivity.this,
                                getString(R.string.video_load_error), Toast.LENGTH_LONG);
                        break;
                }
                return false;
            }
        });
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer player) {
                // Once prepared, hides the spinner on the current page and reveals the video frame
                // at position. If the no-network view is up, the player is paused instead of left
                // running.
                hideVideoLoading(currentPosition);
                showVideoItem(position);
                if (notNetView.getVisibility() == View.VISIBLE) {
                    videoView.pause();
                }
            }
        });
        videoView// 设置视频结束监听
                .setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    //         循环播放
                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                        // Seeks back to the start when playback completes.
                        videoView.seekTo(0);

                    }
                });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        break;

                }
                return true;
            }
        });
        videoView
                .setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(IMediaPlayer player) {

                    }
                });
        // The URL comes from the banner adapter's data at position, which is the templates list
        // that setPages received.
        videoView
                .setVideoPath(((TemplateModel) bannerView.getPageAdapter().getDatas().get(position)).previewUrl);
        // Path, renderers and prepare are set before the player is placed in the page frame and
        // started. The spinner then shows on currentPosition, which equals position in both places
        // that call this method.
        videoView.initRenders();
        videoView.prepare();
        videoView.setLooper(true);
        resetOtherItems(position);
        FrameLayout videoLayout = (FrameLayout) mViewList.get(position)
                .findViewById(R.id.fl_video);
        videoLayout.addView(videoView);
        showVideoLoading();
        videoView.start();
    }

    /**
     * 初始化 轮播图布局
     */
    private void setupBanner() {
        // Every page gets the same holder instance, which hands out the views from mViewList.
        bannerView.setPages(templates, new MZHolderCreator() {

            @Override
            public MZViewHolder createViewHolder() {
                return bannerViewHolder;
            }
        });
        // 轮播图指示器
        bannerView.setIndicatorVisible(false);
        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {

            @Override
            public void onPageClick(View view, int position) {
                MessageHelper.showInfo(ChooseTemplateActivity.this, "clickposition");
            }
        });
        bannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {
                if (videoView != null) {
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Hides the spinner of the page being left before currentPosition moves on.
                if (position != currentPosition) {
                    hideVideoLoading(currentPosition);
                }
                currentPosition = position;
                templateTitle.setText(templates.get(currentPosition).name);
                // Each selected page reloads and restarts the single player under that page.
                playVideoAt(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Jumps to the starting page and plays it directly as well.
        bannerView.getViewPager().setCurrentItem(currentPosition);
        playVideoAt(currentPosition);

    }

    @OnClick(R.id.retry)
    public void retry() {
        // Shows a no-internet toast when still offline; when back online, checkNetwork has already
        // swapped the views.
        if (!checkNetwork()) {

            MessageHelper.showInfo(this, getResources().getString(R.string.no_internet),
                    Toast.LENGTH_LONG);
        }

    }

    private void showVideoLoading() {
        // Works on currentPosition, so callers must update it first.
        FrameLayout loadingView = (FrameLayout) mViewList.get(currentPosition).findViewById(R.id.fl_video_loading);
        ImageView image = (ImageView) mViewList.get(currentPosition).findViewById(R.id.iv_video_loading);
        // Starts the spinner only when it is not already showing, so a running animation is not
        // restarted.
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            image.setBackgroundResource(R.drawable.btn_video_loading);
            //加载动画
            Animation loadingAnimation = AnimationUtils.loadAnimation(
                    this, R.anim.anim_loading);
            image.setAnimation(loadingAnimation);
            image.startAnimation(loadingAnimation);
        }

    }

    private void hideVideoLoading(int position) {
        FrameLayout loadingView = (FrameLayout) mViewList.get(position).findViewById(R.id.fl_video_loading);
        ImageView image = (ImageView) mViewList.get(position).findViewById(R.id.iv_video_loading);
        // Stops the animation only when the loader was visible.
        if (loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
            image.clearAnimation();
        }
    }
    /**
     * 检查读写SD卡权限
     *
     * @param requestCode
     * @return true - 缺少权限，已发起申请 false - 已经有权限
     */

    private boolean requestStoragePermission(final int requestCode) {

        // Both read and write must be granted; if either is missing, both are requested together.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，申请权限。
            PermissionUtil.getWriteAndReadPermission(this, requestCode, new PermissionUtil.LaunchCacel() {

                @Override
                public void cancel() {
                    // 不处理logic
                    return;
                }
            });
            return true;
        }

        return false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_EXTERNAL_STORAG_CODE:
                // The download starts only when both results come back granted; on a denial the
                // method just returns.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // 权限申请成功 - 下载
                    downloadTemplate();
                    return;
                } else {
                    return;
                }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 跳转模板制作后关闭模板选择
        if (resultCode == RESULT_OK && requestCode == 1000) {
            finish();
        }
    }


}
