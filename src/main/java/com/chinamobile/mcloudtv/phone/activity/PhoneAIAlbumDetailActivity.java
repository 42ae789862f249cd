/*
 * Shows one album's photos in a paged, pull-to-refresh list, where the album kind (AI class, week,
 * month or spring) comes from the "Album" intent extra and decides both the header styling and
 * which presenter query runs. Refreshing resets pageInfo to page 1 with objectID 0. Loading more
 * takes the objectId of the last content in the adapter's last item as the cursor and moves to the
 * next page. The presenter reports back through loadSuccess, loadFail, noMore, showNotNetView and
 * showEmptyView. loadSuccess also keeps the local contents list that hasImage reads before the
 * slideshow opens.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.bumptech.glide.Glide;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.adapter.AlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.PhoneAIAlbumDetailContract;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.presenter.PhoneAIAlbumDetailPresenter;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhoneAIAlbumDetailActivity extends BasePhoneActivity implements
        OnLoadMoreListener, OnRefreshListener, PhoneAIAlbumDetailContract.View {
    /**
     * TAG
     */
    private static final String TAG = PhoneAIAlbumDetailActivity.class.getSimpleName();
    /**
     * title
     */
    private TextView title;
    /**
     * content
     */
    private TextView briefText;
    private RelativeLayout emptyLayout;
    private ImageView headerImage;
    private View playView;
    private View closeView;
    private TextView emptyUploadText;
    private View noInternetLayout, retryView;
    private IRecyclerView reView;
    /**
     * 记录当前列表是 相册详情，周记录  月记录 还是春节记录
     */
    private int ALBUM_TYPE;//AI:1 WEEK:2 MONTH:3 SPRING:4

    private PhoneAIAlbumDetailPresenter presenter;
    private String classId;
    private AlbumInfo albumInfo;
    private UniversalLoadMoreFooterView loadMoreFooter;

    private AlbumDetailItemAdapter adapter;
    private PageInfo pageInfo;
    //本地记录的内容列表
    private List<ContentInfo> contents = new ArrayList<>();
    /**
     * showNotNetView(false) posts this message, and the handler calls showNotNetView(true). The
     * handler is created during field initialisation, so the no-network UI runs on the looper of
     * the thread that built the activity.
     */
    private final int NO_NETWORK = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NO_NETWORK:
                    showNotNetView(true);
                    break;
            }
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.phone_activity_ai_detail_list;
    }

    @Override
    public void beforeInitView() {
        CommonUtil.resetSystemBar(this, false);
        //提取传入参数
        albumInfo = (AlbumInfo) getIntent().getExtras().getSerializable("Album");
        if (albumInfo == null) {
            MessageHelper.showInfo(this, R.string.load_album_failure);
            finish();
            return;
        }
        // Read only by openPicture, which compares it with TextUtils.equals, so a null result is
        // tolerated there.
        picType = getIntent().getExtras().getString("pic_type");
        // equals is called on each literal, so a missing or unknown keyAlbumType falls through to
        // the AI branch.
        String keyAlbumType = (String) albumInfo.getExtInfo().get(
                "keyAlbumType");
        //判断是哪类相册展示
        if ("week".equals(keyAlbumType)) {
            ALBUM_TYPE = ALBUMTYPE.WEEK.getValue();
        } else if ("month".equals(keyAlbumType)) {
            ALBUM_TYPE = ALBUMTYPE.MONTH.getValue();
        } else if ("spring".equals(keyAlbumType)) {
            ALBUM_TYPE = ALBUMTYPE.SPRING.getValue();
        } else {
            ALBUM_TYPE = ALBUMTYPE.AI.getValue();
            classId = (String) albumInfo.getExtInfo().get(
                    "keyClassId");
            // AI albums are queried by class id, so without one the activity reports a failure and
            // finishes.
            if (StringUtil.isEmpty(classId)) {
                MessageHelper.showInfo(this, R.string.load_album_failure);
                finish();
            }
        }
        // Page 1 is the marker loadSuccess uses to treat a result as a refresh that replaces
        // contents instead of appending to them.
        pageInfo = new PageInfo(1);

    }

    @Override
    public void initView() {
        presenter = new PhoneAIAlbumDetailPresenter(this, this);
        reView = (IRecyclerView) findViewById(R.id.album_detail_rlv);
        reView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; loadSuccess and showEmptyView call updateData before
        // notifyDataSetChanged to refill it.
        adapter = new AlbumDetailItemAdapter(
                new ArrayList<AlbumDetailItem>(), false);
        // The footer stays hidden until onLoadMore makes it visible for its first page request.
        reView.getLoadMoreFooterView().setVisibility(View.GONE);
        reView.setIAdapter(adapter);
        reView.setOnRefreshListener(this);
        reView.setOnLoadMoreListener(this);
        loadMoreFooter = (UniversalLoadMoreFooterView) reView
                .getLoadMoreFooterView();

        View headerView = findViewById(R.id.phone_ai_album_detail_header);

        headerImage = (ImageView) headerView.findViewById(R.id.head_view);

        title = (TextView) findViewById(R.id.title);
        briefText = (TextView) findViewById(R.id.brief);
        playView = findViewById(R.id.playing);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        closeView = findViewById(R.id.close);
        emptyUploadText = (TextView) emptyLayout.findViewById(R.id.upload);

        noInternetLayout = findViewById(R.id.no_internet_layout);
        retryView = noInternetLayout.findViewById(R.id.retry);
    }

    /**
     * 停止音乐播放
     */
    private void stopMusicPlaying() {
        EventBus.getDefault().post("stop_music_playing");
    }

    /**
     * 判断内容中是否有图片
     *
     * @return 有图片返回true
     */
    private boolean hasImage() {
        // Reads the locally stored contents rather than the adapter, so it only sees what
        // loadSuccess stored; an empty list gives false. Only content type 1 counts.
        for (ContentInfo info : contents) {
            if (info.getContentType() == 1)
                return true;
        }
        return false;
    }

    @Override
    public void afterInitView() {
        if (albumInfo == null) {
            return;
        }
        // Runs after initView, because updateTitleViews needs the presenter and the views that
        // initView creates.
        updateTitleViews();

		//load base album info
        loadCoverImage();

        //load ai album
        startRefreshing();
        CommonUtil.setAndroidNativeLightStatusBar(this, false);
    }

    /**
     * 根据相册类型，加载相册
     *
     * @param type
     * @param pageInfo
     */
    private void loadAlbumByType(int type, PageInfo pageInfo) {
        // Week, month and spring all use queryRecentRecommend and differ only in the time section
        // the presenter supplies.
        if (type == ALBUMTYPE.AI.getValue())
            presenter.queryAIAlbum(classId, pageInfo);
        else if (type == ALBUMTYPE.WEEK.getValue())
            presenter.queryRecentRecommend(presenter.getRecentWeekTimeSection(), pageInfo);
        else if (type == ALBUMTYPE.MONTH.getValue())
            presenter.queryRecentRecommend(presenter.getRecentMonthTimeSection(), pageInfo);
        else if (type == ALBUMTYPE.SPRING.getValue())
            presenter.queryRecentRecommend(presenter.getRecentSpringTimeSection(), pageInfo);
    }


    private void startRefreshing() {
        // Posted to the view's queue so it runs after the list has been attached; the status is
        // set to 0 before the refresh indicator is turned on.
        reView.post(new Runnable() {
            @Override
            public void run() {
                reView.setStatus(0);
                reView.setRefreshing(true);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 with cursor 0 makes the next loadSuccess replace contents and the
        // empty/cover state instead of appending.
        pageInfo.setPageNum(1);
        pageInfo.setObjectID(0L);
        loadAlbumByType(ALBUM_TYPE, pageInfo);
        loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    @Override
    public void onLoadMore() {
        // An empty adapter has no last item to take a cursor from, so nothing is requested.
        int index = adapter.getContents().size();
        if (index < 1) {
            return;
        }
        ArrayList<ContentInfo> contents = adapter.getContents().get(index - 1).getContents();
        ContentInfo secondImage = contents.get(contents.size() - 1);
        // The objectId is stored as a String in extInfo and parsed here to a long cursor.
        long objectID = Long.parseLong((String) secondImage.getExtInfo()
                .get("objectId"));
        // Only a new cursor starts a request. For example, with page 2 and cursor 500, a last item
        // whose id is 500 is ignored, while one with id 800 sets the cursor to 800, moves to page
        // 3 and shows the loading footer. This keeps repeated scroll callbacks from asking for the
        // same page twice.
        if (pageInfo.getObjectID() != objectID) {
            pageInfo.setObjectID(objectID);
            pageInfo.setPageNum(pageInfo.getPageNum() + 1);
            loadAlbumByType(ALBUM_TYPE, pageInfo);
            loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
            loadMoreFooter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindListener() {
        adapter.setOnItemClick(new AlbumDetailItemAdapter.OnItemClick() {
            @Override
            public void onclick(int position, ContentInfo contentInfo) {
                // The viewer is opened at the content's real index, not at its adapter position.
                openPicture(contentInfo.getRealIndex());
            }

            @Override
            public void onLongClick(int position, ContentInfo contentInfo, XPopup.Builder builder) {

            }
        });

        playView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断相册中是否有图片
                if (hasImage()) {
                    //有图片能播放，进入播放页面，同时停止音乐
                    stopMusicPlaying();
                    // The slideshow gets the whole album and always starts at position 0.
                    Bundle extras = new Bundle();
                    extras.putSerializable("AlbumInfo", albumInfo);
                    extras.putInt("currentPosition", 0);
                    goNext(AlbumPlaySlideActivity.class, extras, null);

                } else {
                    MessageHelper.showInfo(PhoneAIAlbumDetailActivity.this, getResources().getString(R.string.no_image), Toast.LENGTH_LONG);
                }
            }
        });

        // Both clicks are handled by id in onClickEvent.
        retryView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.close:
                onBackPressed();
                break;
            case R.id.retry:
                // When the network is back, the list returns and the refresh indicator is turned
                // on again; otherwise a toast appears and the no-network page stays.
                if (CommonUtil.isNetWorkConnected(this)) {
                    reView.setVisibility(View.VISIBLE);
                    noInternetLayout.setVisibility(View.GONE);
                    reView.setStatus(0);
                    reView.setRefreshing(true);
                } else {
                    MessageHelper.showInfo(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // The shared detail cache is emptied on leaving; showNotNetView reads it to decide whether
        // any items are still on screen.
        AlbumDetaiCache.getInstance().clear();
        super.onBackPressed();
    }

    /**
     * 打开单个相片详情
     *
     * @param postion
     */
    private void openPicture(int postion) {
        Intent intent;
        // For "family_vip" the original-photo option is always turned off. On the general path
        // below it is turned off only for "week" and left unset otherwise. Both paths pass an
        // AlbumInfo built from the family cloud's account and cloud id rather than this album, and
        // use request code 910.
        if(TextUtils.equals(picType, "family_vip")){
            intent = new Intent(this, CheckPictureNoCommentActivity.class);
            intent.putExtra("photo_position", postion);
            intent.putExtra("need_yv_screen", false);
            intent.putExtra("view_original_photo", false);
            AlbumInfo mAlbumInfo = new AlbumInfo();
            mAlbumInfo.setCommonAccountInfo(CommonUtil.getFamilyCloud().getCommonAccountInfo());
            mAlbumInfo.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
            intent.putExtra("album_info", mAlbumInfo);
            intent.putExtra("FROM_MEMORY", true);
            startActivityForResult(intent, 910);
            return;
        }
        intent = new Intent(this, CheckPictureNoCommentActivity.class);
        intent.putExtra("photo_position", postion);
        intent.putExtra("need_yv_screen", false);
        if (TextUtils.equals(picType, "week"))
            intent.putExtra("view_original_photo", false);
        AlbumInfo mAlbumInfo = new AlbumInfo();
        mAlbumInfo.setCommonAccountInfo(CommonUtil.getFamilyCloud().getCommonAccountInfo());
        mAlbumInfo.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        intent.putExtra("album_info", mAlbumInfo);
        intent.putExtra("FROM_MEMORY", true);
        startActivityForResult(intent, 910);
    }

    /**
     * 刷新标题，有标题摘要和相册显示成不同的样式
     */
    private void updateTitleViews() {
        // AI albums hide the title and brief; the other kinds show the album's photo name and a
        // brief text from the presenter for that kind.
        if (ALBUM_TYPE == ALBUMTYPE.AI.getValue()) {
            //隐藏标题栏和摘要
            title.setVisibility(View.GONE);
            briefText.setVisibility(View.GONE);
        } else {
            //显示标题栏和摘要
            title.setVisibility(View.VISIBLE);
            briefText.setVisibility(View.VISIBLE);
            //设置标题到title中
            title.setText(albumInfo.getPhotoName());
            //设置摘要到brief中
            if (ALBUM_TYPE == ALBUMTYPE.WEEK.getValue()) {
                briefText.setText(presenter.getRecentWeekTxt());
            } else if (ALBUM_TYPE == ALBUMTYPE.MONTH.getValue()) {
                briefText.setText(presenter.getRecentMonthTxt());
            } else if (ALBUM_TYPE == ALBUMTYPE.SPRING.getValue()) {
                briefText.setText(presenter.getRecentSpringTxt(PhoneAIAlbumDetailActivity.this));
            }
        }
    }

    /**
     * 刷新相册封面显示
     */
    private void loadCoverImage() {
        //加载封面，AI相册和月相册、周相册、春节相册是不同的
        if (ALBUM_TYPE == ALBUMTYPE.AI.getValue()) {
            // AI covers come from a URL through Glide. The other kinds use a drawable resource id
            // stored under keyCoverId, and the header keeps its current image when that key is
            // absent.
            Glide.with(this).load(albumInfo.getPhotoCoverURL()).into(headerImage);
        } else if (ALBUM_TYPE == ALBUMTYPE.WEEK.getValue() || ALBUM_TYPE == ALBUMTYPE.MONTH.getValue()
                || ALBUM_TYPE == ALBUMTYPE.SPRING.getValue()) {
            if (albumInfo.getExtInfo().get("keyCoverId") != null)
                headerImage.setImageResource((Integer) albumInfo.getExtInfo().get("keyCoverId"));
        }
    }

    @Override
    public void loadSuccess(int totalCount, List<ContentInfo> newContents) {
        // Any content without a modifier is given the current account's name before it is shown.
        for (ContentInfo contentInfo : newContents) {
            if (contentInfo != null && contentInfo.modifier == null) {
                contentInfo.modifier = CommonUtil.getCommonAccountInfo().getAccount();
            }
        }
        //初始化时加载数据成功或者没有数据时，中央相片任务按钮出现，
        if (playView.getVisibility() != View.VISIBLE) {
            playView.setVisibility(View.VISIBLE);
        }
        adapter.updateData();
        reView.setRefreshing(false);
        adapter.notifyDataSetChanged();
        int count = newContents.size();
        // Page 1 means a refresh: the empty page or the cover is chosen by whether anything came
        // back, and contents is replaced. Later pages hide the footer and append to contents.
        if (pageInfo.getPageNum() == 1) {//刷新才会进来的操作
            //没有数据的时候，显示空白页
            if (count == 0) {
                showEmptyView();
            } else {//有数据的时候，恢复封面，隐藏空白
                loadCoverImage();
                hideEmptyView();
            }
            //刷新操作清空之前的内容，载入新内容
            if (contents == null) {
                contents = newContents;
            } else {
                contents.clear();
                contents.addAll(newContents);
            }
        } else {//加载更多才会进入的操作
            loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            contents.addAll(newContents);
        }
        // Load-more stays on while totalCount is at least the current page number. For example,
        // totalCount 3 on page 3 keeps it enabled, while on page 4 it is disabled.
        if (totalCount < pageInfo.getPageNum()) {
            reView.setLoadMoreEnabled(false);
        } else {
            reView.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void loadFail(String info) {
        // A failure stops the indicator and shows the header and footer again, so the list is
        // usable for another pull.
        MessageHelper.showInfo(this, info, Toast.LENGTH_LONG);
        reView.setRefreshing(false);
        showHeaderAndFooter();
    }

    @Override
    public void showNotNetView(boolean isExec) {
        // true handles the state right away; false defers it through the handler, which calls back
        // here with true.
        if (isExec) {
            //提示存粹的没有网提示
            MessageHelper.showInfo(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
            //刷新标题，有标题摘要和相册显示成不同的样式
            updateTitleViews();
            reView.setRefreshing(false);

            // The no-network page replaces the list only when the cache holds no items, so
            // previously loaded items stay visible offline.
            if (AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList() == null || AlbumDetaiCache.getInstance().getAlbumDetailItemArrayList().isEmpty()) {
                showNoInternetView();
            }
        } else {
            //通过handler提示无网络
            handler.sendEmptyMessage(NO_NETWORK);
        }
    }


    @Override
    public void noMore() {
        // Stops both the refresh indicator and the load-more footer when the presenter reports no
        // further pages.
        reView.setRefreshing(false);
        loadMoreFooter.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        // The refresh indicator is stopped whether or not the adapter exists yet.
        if (adapter != null) {
            // 更新数据
            adapter.updateData();
            // 停止刷新
            reView.setRefreshing(false);
            // 通知更新
            adapter.notifyDataSetChanged();
        }
        // 停止刷新
        reView.setRefreshing(false);
        noInternetLayout.setVisibility(View.GONE);
        playView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        // The upload link returns RESULT_OK and closes this screen, leaving the next step to the
        // caller.
        emptyUploadText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 显示无网络页面
     */
    private void showNoInternetView() {
        if (ALBUM_TYPE == ALBUMTYPE.WEEK.getValue() || ALBUM_TYPE == ALBUMTYPE.MONTH.getValue()) {
        } else if (ALBUM_TYPE == ALBUMTYPE.SPRING.getValue()) {

        }
        // Whatever the album kind, the no-network page replaces the empty page.
        noInternetLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Called after a non-empty first page: clears both placeholder pages, shows the play button
     * and restores the list's header and footer.
     */
    public void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        playView.setVisibility(View.VISIBLE);
        //显示header和footer
        showHeaderAndFooter();
    }

    /***
     * 如果没网络的话，header和Footer会被隐藏，我们在显示的时候将其显示出来
     */
    public void showHeaderAndFooter() {
        // The first child of the header container is the list header; both it and the footer are
        // made visible again if something hid them.
        View headerView = reView.getHeaderContainer().getChildAt(0);
        if (headerView != null && headerView.getVisibility() != View.VISIBLE) {
            headerView.setVisibility(View.VISIBLE);
        }
        View footerView = reView.getLoadMoreFooterView();
        if (footerView != null && footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads page 1 the same way as onRefresh, but without turning
        // on the refresh indicator.
        if (albumInfo == null) {
            return;
        }
        pageInfo.setPageNum(1);
        pageInfo.setObjectID(0L);
        loadAlbumByType(ALBUM_TYPE, pageInfo);
        loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    /**
     * 标记相册类型枚举变量
     */
    private enum ALBUMTYPE {
        /**
         * The numbers match the comment on ALBUM_TYPE and are the values stored in that field.
         */
        AI(1), WEEK(2), MONTH(3), SPRING(4);
        private int value;

        ALBUMTYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Defaults to "" and is overwritten with the "pic_type" extra in beforeInitView.
     */
    private String picType = "";

}
