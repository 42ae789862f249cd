/*
 * Builds a scrolling home page of family-cloud photo sections (character albums, location albums,
 * category albums, a family memory card, recent uploads and movie albums) inside the header of one
 * IRecyclerView. refresh() resets shared state through resetLoadState and sends one query per
 * section; the category and AI-album queries wait for the service configuration, so the
 * face-detection flag is set before their results arrive. Presenter callbacks fill each section's
 * adapter, toggle its visibility and empty flag, and in most paths call onLoadFinished. That
 * method counts completions and, at LOAD_FINISHED_TOTAL, shows the family-deleted view, the empty
 * view or the list, and clears isRefreshing so the next refresh can run. Taps on items and title
 * bars open detail, list and template screens, and the upload path checks permissions before it
 * opens the picture picker.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.DeleteFamilyCloudEvent;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.TimeTemplateInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCatagoryListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudCityRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryMusicListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRecommendRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SysCfgRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.interfaces.HomeRefresh;
import com.chinamobile.mcloudtv.phone.activity.CategoryDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.CharacterAlbumListActivity;
import com.chinamobile.mcloudtv.phone.activity.CheckPictureActivity;
import com.chinamobile.mcloudtv.phone.activity.CheckPictureNoCommentActivity;
import com.chinamobile.mcloudtv.phone.activity.ChooseTemplateActivity;
import com.chinamobile.mcloudtv.phone.activity.LocationAlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.activity.MovieAlbumActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneAIAlbumDetailActivity;
import com.chinamobile.mcloudtv.phone.activity.PhoneRememberAlbumListActivity;
import com.chinamobile.mcloudtv.phone.activity.RememberAlbumPlaySlideActivity;
import com.chinamobile.mcloudtv.phone.adapter.CategoryListAlbumAdapter;
import com.chinamobile.mcloudtv.phone.adapter.FamilyCloudFamilyAdapter;
import com.chinamobile.mcloudtv.phone.adapter.HomeMovieAlbumAdapter;
import com.chinamobile.mcloudtv.phone.adapter.LocationAlbumBarAdapter;
import com.chinamobile.mcloudtv.phone.adapter.MovieAlbumBarAdapter;
import com.chinamobile.mcloudtv.phone.adapter.TimeFragmentAdapter;
import com.chinamobile.mcloudtv.phone.adapter.TimeRecentUploadAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.contract.MovieAlbumContract;
import com.chinamobile.mcloudtv.phone.contract.TimeFragmentContract;
import com.chinamobile.mcloudtv.phone.customview.MainTimeTitleBar;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.model.DiscoveryFragmentModel;
import com.chinamobile.mcloudtv.phone.presenter.MovieAlbumPresenter;
import com.chinamobile.mcloudtv.phone.presenter.TimeFragmentPresenter;
import com.chinamobile.mcloudtv.phone.util.ConvertUtil;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;
import com.chinamobile.mcloudtv.phone.util.ImageLoadController;
import com.chinamobile.mcloudtv.phone.util.SelectAlbumUtil;
import com.chinamobile.mcloudtv.phone.view.CustomizeStateLayout;
import com.chinamobile.mcloudtv.record.LogUploadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.chinamobile.mcloudtv.utils.PermissionUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.d.lib.aster.FaMovieKit;
import com.d.lib.aster.bean.MovieBean;
import com.d.lib.aster.utils.MaterialCallback;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for two presenters, so their query results come back through the success and
 * failure methods below. HomeRefresh lets the host trigger the same guarded refresh through
 * onRefresh.
 */
public class TimeFragment extends BasePhoneFragemnt implements HomeRefresh, MovieAlbumContract.view, TimeFragmentContract.view {

    /**
     * Serves as the permission request code for the combined request and as the picker request
     * code in every call to CommonUtil.openLocalPicture, so onRequestPermissionsResult matches it
     * as a case.
     */
    public static final int PICK_PICTURE = 2;
    /**
     * Request code for the camera-only permission request in requestMediaPermissions; when it is
     * granted, the picker opens with PICK_PICTURE.
     */
    public static final int PICK_CAMERA = 200; // 拍照
    /**
     * Request code for the read-only permission request; a granted result opens nothing further.
     */
    public static final int PICK_READ = 300; // 读写
    /**
     * Passed to setInitialPrefetchItemCount on the main vertical layout manager.
     */
    private static final int PREFETCH_ITEM_COUNT = 8;
    /**
     * The number of onLoadFinished calls one refresh waits for: one each for the movie, AI album,
     * memory, recent upload, city and category sections. A new section needs both a bump here and
     * its own onLoadFinished call, or the page never leaves the refreshing state.
     */
    private static final int LOAD_FINISHED_TOTAL = 6;
    /**
     * Used two ways: it caps the default movie templates at five, and the memory paging in
     * getTimeContentListSuccess treats each template page as five entries. Example: page 2 with
     * totalCount 12 gives 10 < 12, so page 3 is requested.
     */
    private static final int TEMPLATE_PAGE_SIZE = 5;
    private View placeholderView;
    private LocationAlbumBarAdapter locationAlbumBarAdapter;
    private CategoryListAlbumAdapter categoryListAlbumAdapter;
    private DiscoveryFragmentModel discoveryModel;

    /**
     * Parsed from the photoName of the last AI album received; it is reset to 0 when the character
     * row is pulled to refresh.
     */
    private long lastAlbumCursor;
    private TextView titleText;
    private TextView descText;
    private MainTimeTitleBar recentUploadTitleBar;
    private RelativeLayout recentUploadLayout;
    private IRecyclerView recentUploadRecycler;
    private TimeRecentUploadAdapter recentUploadAdapter;
    private TimeFragmentAdapter timeAdapter;
    private RelativeLayout movieAlbumLayout;
    private MainTimeTitleBar movieAlbumTitleBar;
    private IRecyclerView movieAlbumRecycler;
    private MovieAlbumBarAdapter movieAlbumBarAdapter;
    private HomeMovieAlbumAdapter homeMovieAdapter;
    private TimeFragmentPresenter timePresenter;
    private MovieAlbumPresenter moviePresenter;
    private IRecyclerView mainRecycler;
    private UniversalLoadMoreFooterView mainLoadMoreFooter;
    private View headerView;
    private RelativeLayout characterAlbumLayout;
    private MainTimeTitleBar characterAlbumTitleBar;
    private IRecyclerView characterAlbumRecycler;
    private UniversalLoadMoreFooterView characterAlbumFooter;
    private FamilyCloudFamilyAdapter familyAlbumAdapter;
    private RelativeLayout locationAlbumLayout;
    private MainTimeTitleBar locationAlbumTitleBar;
    private IRecyclerView locationAlbumRecycler;
    private RelativeLayout thingsAlbumLayout;
    private MainTimeTitleBar thingsAlbumTitleBar;
    private IRecyclerView thingsAlbumRecycler;
    private RelativeLayout rememberLayout;
    private MainTimeTitleBar rememberTitleBar;
    private View rememberItemView;
    private ImageView rememberCoverImage;
    private CustomizeStateLayout mCustomizeStateLayout;

    /**
     * Default movie templates, at most TEMPLATE_PAGE_SIZE, shown when the cloud holds no movies.
     * The movie title bar passes this list to ChooseTemplateActivity while noMovieContent is true.
     */
    private List<MovieBean.TemplateModel> templateVOs;
    /**
     * Page counters for the AI, city and category queries; page 1 replaces the adapter contents in
     * the callbacks, and any other page appends.
     */
    private int aiAlbumPage = 1;
    private int cityPage = 1;
    private int categoryPage = 1;
    /**
     * Reset to 0 by resetLoadState and raised by each onLoadFinished call.
     */
    private int loadCounter = 0;
    private boolean isFirstLoad = true;
    /**
     * Stays empty until a family cloud with a non-empty ID is found, in beforeInitView or in each
     * resetLoadState. Most section queries in refresh use it as the cloud ID.
     */
    private String familyCloudId = "";
    /**
     * Template ID behind the memory card. It is cleared on each refresh, and openRememberSlideshow
     * does nothing while it is empty.
     */
    private String rememberTemplateId = "";
    /**
     * Set true by resetLoadState and cleared when onLoadFinished reaches the total or
     * showNotNetView runs. While it is true, refresh() returns after only updating the movie
     * presenter's cloud ID.
     */
    private boolean isRefreshing = false;
    /**
     * 各板块是否为空
     */
    private boolean aiAlbumEmpty = false;
    private boolean cityEmpty = false;
    private boolean categoryEmpty = false;
    private boolean rememberEmpty = false;
    private boolean recentUploadEmpty = false;
    private boolean movieEmpty = false;
    /**
     * Page of time templates being scanned for the memory card; reset to 1 on refresh and advanced
     * only while whole pages contain nothing but empty templates.
     */
    private int timeTemplatePage = 1;
    /**
     * Set by handleLoadError from any failure callback and checked first in onLoadFinished, so the
     * family-deleted view wins over the empty view.
     */
    private boolean familyDeleted = false;
    /**
     * Taken from the service configuration on each refresh. It decides whether the character and
     * category sections are shown even when they have data; when it is false, those sections count
     * as empty.
     */
    private boolean faceDetectionMenuEnabled = false;
    /**
     * True when the movie query reports zero movies; it selects where the movie title bar's icon
     * leads.
     */
    private boolean noMovieContent = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        // onStart can run many times over the fragment's life, so registering only when not yet
        // registered avoids a duplicate registration with EventBus; the matching unregister is in
        // onDestroy.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume asks for a refresh; if one is still in flight, the isRefreshing guard drops
        // this request.
        isFirstLoad = false;
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.phone_fragment_main_time;
    }

    @Override
    public void beforeInitView() {
        // Captures the current family cloud ID before any view exists, and leaves familyCloudId
        // empty when there is no cloud or its ID is empty.
        if (CommonUtil.getFamilyCloud() != null && !StringUtil.isEmpty(CommonUtil.getFamilyCloud().getCloudID())) {
            familyCloudId = CommonUtil.getFamilyCloud().getCloudID();
        }
        discoveryModel = new DiscoveryFragmentModel();
        // The presenters and the model must exist before afterInitView, because afterInitView ends
        // by calling refresh(), which uses all three.
        timePresenter = new TimeFragmentPresenter(getActivity(), this);
        moviePresenter = new MovieAlbumPresenter(getActivity(), this);
        // The movie presenter is given CommonUtil.getCloudId() here and again at the start of
        // every refresh() call, so a switched cloud reaches it even when the refresh itself is
        // skipped.
        moviePresenter.setFamilyCloudID(CommonUtil.getCloudId());
        this.templateVOs = new ArrayList<>();

    }

    @Override
    public void initView() {
        // The null checks make the view lookups and the header inflation happen once per fragment
        // instance; later initView calls keep the existing views.
        if (mainRecycler == null) {
            mainRecycler = (IRecyclerView) mRootView.findViewById(R.id.irv_main_time_recent_photo);
            mCustomizeStateLayout = mRootView.findViewById(R.id.csl_time);
            // The state layout starts hidden; showNotNetView, showEmptyView and
            // showFamilyDeletedView swap it in place of the list.
            mCustomizeStateLayout.gone();
            mCustomizeStateLayout.setOnRefreshButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In the net-error state, a retry clears isRefreshing first so refresh() is not
                    // ignored, then shows the list again. In the empty state the button starts an
                    // upload.
                    if (mCustomizeStateLayout.getCurrentState() == CustomizeStateLayout.STATE_NET_ERROR) {
                        if (CommonUtil.isNetWorkConnected(getActivity())) {
                            isRefreshing = false;
                            mainRecycler.setVisibility(View.VISIBLE);
                            mCustomizeStateLayout.gone();
                            refresh();
                        } else {
                            MessageHelper.showInfo(getActivity(), getString(R.string.no_internet), Toast.LENGTH_LONG);
                        }
                    } else if (mCustomizeStateLayout.getCurrentState() == CustomizeStateLayout.STATE_EMPTY) {
                        if (CommonUtil.isNetWorkConnected(getActivity())) {
                            onUploadClick();
                        } else {
                            showNotNetView();
                        }
                    }

                }
            });

            LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            layout.setInitialPrefetchItemCount(PREFETCH_ITEM_COUNT);
            mainRecycler.setLayoutManager(layout);
            // Kept so refresh() and getAlbumClassSuccess can hide the main list's load-more
            // footer.
            mainLoadMoreFooter = (UniversalLoadMoreFooterView) mainRecycler.getLoadMoreFooterView();
        }
        if (headerView == null) {
            // Inflated with no parent and attached later through addHeaderView in afterInitView,
            // so it scrolls as the first item of the main list.
            headerView = View.inflate(getContext(), R.layout.time_fragment_head, null);
            // initHeaderViews must run first, because initCharacterAlbumList and the visibility
            // calls below use the fields it sets.
            initHeaderViews(headerView);
            initCharacterAlbumList();
            // The character, location, category, memory and recent-upload sections start hidden;
            // each becomes visible only from its own success callback.
            characterAlbumLayout.setVisibility(View.GONE);
            locationAlbumLayout.setVisibility(View.GONE);
            thingsAlbumLayout.setVisibility(View.GONE);
            rememberLayout.setVisibility(View.GONE);
            recentUploadLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void afterInitView() {
        // The header holding all the sections is added before the adapter is set, so it sits above
        // the TimeFragmentAdapter items.
        mainRecycler.addHeaderView(headerView);
        timeAdapter = new TimeFragmentAdapter(getActivity());
        mainRecycler.setIAdapter(timeAdapter);
        familyAlbumAdapter = new FamilyCloudFamilyAdapter(getActivity(), new FamilyCloudFamilyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Maps the tapped position to the AlbumInfo held by the adapter and opens the AI
                // album detail for it.
                startToAIDetail((AlbumInfo) familyAlbumAdapter.getItem(position));
            }
        });
        characterAlbumRecycler.setAdapter(familyAlbumAdapter);
        locationAlbumBarAdapter = new LocationAlbumBarAdapter(getActivity(), new LocationAlbumBarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against a null collection or a position past its end; in either case the
                // tap returns without opening anything.
                if (locationAlbumBarAdapter.getCollection() == null) {
                    return;
                } else if (locationAlbumBarAdapter.getCollection().size() <= position) {
                    return;
                }
                QueryCloudCityRsp.CityInfoListBean bean = (QueryCloudCityRsp.CityInfoListBean) locationAlbumBarAdapter.getCollection().get(position);
                Intent intent = new Intent(getActivity(), LocationAlbumDetailActivity.class);
                // The country, province and city of the tapped entry become the three extras the
                // location detail screen receives.
                intent.putExtra("location_album_detail_country", bean.country);
                intent.putExtra("location_album_detail_province", bean.province);
                intent.putExtra("location_album_detail_city", bean.city);
                startActivity(intent);
            }
        }, 256);
        locationAlbumRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        locationAlbumRecycler.setAdapter(locationAlbumBarAdapter);
        categoryListAlbumAdapter = new CategoryListAlbumAdapter(getActivity(), new CategoryListAlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same bounds guard as the location row: a missing collection or an out-of-range
                // position ignores the tap.
                if (categoryListAlbumAdapter.getCollection() == null) {
                    return;
                } else if (categoryListAlbumAdapter.getCollection().size() <= position) {
                    return;
                }
                QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic bean = (QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic) categoryListAlbumAdapter.getCollection().get(position);
                // Only the category name is passed on to the category detail screen.
                CategoryDetailActivity.startActivity(getActivity(), bean.getCategoryName());
            }
        });
        thingsAlbumRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        thingsAlbumRecycler.setAdapter(categoryListAlbumAdapter);
        recentUploadAdapter = new TimeRecentUploadAdapter(getActivity(), new TimeRecentUploadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openRecentPhotoDetail(position);
            }
        });
        // Recent uploads are laid out as a four-column grid inside the header.
        recentUploadRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recentUploadRecycler.setIAdapter(recentUploadAdapter);

        movieAlbumBarAdapter = new MovieAlbumBarAdapter(getActivity(), new MovieAlbumBarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MovieBean.TemplateModel template, int position) {
                Intent intent = new Intent(getActivity(), ChooseTemplateActivity.class);
                // The cast needs the adapter's collection to be a Serializable list at runtime, or
                // this line throws ClassCastException. The whole list goes along with the tapped
                // index.
                intent.putExtra(ChooseTemplateActivity.MOVIE_LIST, (Serializable) movieAlbumBarAdapter.getCollection());
                intent.putExtra(ChooseTemplateActivity.CLICK_POS, position);
                startActivity(intent);
            }

            @Override
            public void onMakeMovieBtnClick(MovieBean.TemplateModel templateModel) {

            }
        });

        homeMovieAdapter = new HomeMovieAlbumAdapter(getActivity(), new HomeMovieAlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QueryMusicListRsp.CloudContent cloudContent, int position) {
                Intent intent = new Intent(getActivity(), CheckPictureActivity.class);
                AlbumInfo albumInfo = new AlbumInfo();
                // Builds an AlbumInfo describing the movie folder: the movie's modifier as
                // account, the current cloud ID, and the movie path saved by queryContentListSuc
                // as photoID. AlbumDetaiCache, filled in queryContentListSuc, holds the same list
                // of up to three movies, so the position lines up with it.
                CommonAccountInfo commonAccountInfo = new CommonAccountInfo(cloudContent.getModifier(), "1");
                albumInfo.setCommonAccountInfo(commonAccountInfo);
                albumInfo.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
                albumInfo.setPhotoID(CommonUtil.getCloudMoviePath());
                albumInfo.setPhotoName("影集");
                intent.putExtra("album_info", albumInfo);
                intent.putExtra("photo_position", position);
                intent.putExtra("from_movie_album", true);
                startActivityForResult(intent, 910);
            }
        });

        // No adapter is set here; queryContentListSuc later sets either homeMovieAdapter, when
        // movies exist, or movieAlbumBarAdapter with default templates.
        movieAlbumRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // First load of all sections, once adapters and header are in place.
        refresh();
    }

    @Override
    public void bindListener() {
        // A pull on the main list runs the same guarded refresh.
        mainRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        characterAlbumTitleBar.getIvRightIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each title bar icon ignores rapid repeat taps through
                // DoubleUtils.isFastDoubleClick. The three album bars open the same list activity
                // and differ only in the type_name extra.
                if (!DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), CharacterAlbumListActivity.class);
                    intent.putExtra("type_name", 256);
                    startActivity(intent);
                }
            }
        });
        locationAlbumTitleBar.getIvRightIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), CharacterAlbumListActivity.class);
                    intent.putExtra("type_name", 257);
                    startActivity(intent);
                }
            }
        });
        thingsAlbumTitleBar.getIvRightIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), CharacterAlbumListActivity.class);
                    intent.putExtra("type_name", 258);
                    startActivity(intent);
                }
            }
        });
        recentUploadTitleBar.getIvRightIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleUtils.isFastDoubleClick()) {
                    // Takes element 2 of ConvertUtil.getStoryAlbumList(), so that list must hold
                    // at least three entries or get(2) throws.
                    AlbumInfo lastMonthAlbum = (AlbumInfo) ConvertUtil.getStoryAlbumList().get(2);
                    openWeekAlbumDetail(lastMonthAlbum);
                }
            }
        });
        rememberTitleBar.getIvRightIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), PhoneRememberAlbumListActivity.class);
                    // Started through the activity rather than the fragment, so the result with
                    // request code 102 reaches the activity's onActivityResult.
                    getActivity().startActivityForResult(intent, 102);
                    // Clears a per-cloud flag whose key is the prefix plus the current cloud ID,
                    // once the memory list has been opened.
                    SharedPrefManager.putBoolean("family_remember_new_".concat(CommonUtil.getFamilyCloud().getCloudID()),
                            false);
                }
            }
        });
        //这里需要判断一下在有影集内容和无的时候分别跳转到不同的页面
        movieAlbumTitleBar.getIvRightIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleUtils.isFastDoubleClick()) {
                    if (noMovieContent) {
                        Intent intent = new Intent(getActivity(), ChooseTemplateActivity.class);
                        intent.putExtra(ChooseTemplateActivity.MOVIE_LIST, (Serializable) templateVOs);
                        // Opens the template chooser at the middle-left template, index size / 2 -
                        // 1. For example, 5 templates give 1 and 4 templates give 1; a single
                        // template gives -1, so index 0 is used.
                        if (templateVOs.size() / 2 - 1 >= 0) {
                            intent.putExtra(ChooseTemplateActivity.CLICK_POS, templateVOs.size() / 2 - 1);
                        } else {
                            intent.putExtra(ChooseTemplateActivity.CLICK_POS, 0);
                        }
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MovieAlbumActivity.class);
                        // With movies present, the movie list screen receives the templates that
                        // the second FaMovieKit request in queryContentListSuc put into
                        // movieAlbumBarAdapter.
                        intent.putExtra(ChooseTemplateActivity.MOVIE_LIST, (Serializable) movieAlbumBarAdapter.getCollection());
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        // The fragment itself is the listener; the memory card's view ID is matched in
        // onClickEvent.
        rememberItemView.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.include_remember_item://家庭回忆
                // Plays the memory template found by the last getTimeContentListSuccess; nothing
                // happens if none was found.
                openRememberSlideshow(rememberTemplateId);
                break;
            case R.id.refresh_data_button:
                if (NetworkUtil.checkNetwork(getActivity())) {
                    // With a network, the list is shown again and the pull-to-refresh indicator is
                    // started; without one, only a message appears.
                    mainRecycler.setVisibility(View.VISIBLE);
                    mCustomizeStateLayout.gone();
                    mainRecycler.setStatus(0);
                    mainRecycler.setRefreshing(true);
                } else {
                    MessageHelper.showInfo(getActivity(), getString(R.string.no_internet), Toast.LENGTH_LONG);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only binds view references from the header; it sets no listeners or visibility.
     */
    private void initHeaderViews(View headerView) {
        characterAlbumLayout = headerView.findViewById(R.id.rl_character_album);
        characterAlbumTitleBar = headerView.findViewById(R.id.mttb_character_album);
        characterAlbumRecycler = headerView.findViewById(R.id.rv_character_album);
        characterAlbumFooter = (UniversalLoadMoreFooterView) characterAlbumRecycler.getLoadMoreFooterView();

        locationAlbumLayout = headerView.findViewById(R.id.rl_location_album);
        locationAlbumTitleBar = headerView.findViewById(R.id.mttb_location_album);
        locationAlbumRecycler = headerView.findViewById(R.id.rv_location_album);

        thingsAlbumLayout = headerView.findViewById(R.id.rl_photo_album_things);
        thingsAlbumTitleBar = headerView.findViewById(R.id.mttb_photo_album_things);
        thingsAlbumRecycler = headerView.findViewById(R.id.rv_photo_album_things);

        rememberLayout = headerView.findViewById(R.id.rl_family_remember);
        rememberTitleBar = headerView.findViewById(R.id.mttb_family_remember);
        rememberItemView = headerView.findViewById(R.id.include_remember_item);
        // The memory card's cover, title and description live inside the included item view, so
        // they are looked up from that view and not from the header.
        rememberCoverImage = rememberItemView.findViewById(R.id.album_cover);
        titleText = rememberItemView.findViewById(R.id.title);
        descText = rememberItemView.findViewById(R.id.desc);

        recentUploadLayout = headerView.findViewById(R.id.rl_recent_upload);
        recentUploadRecycler = headerView.findViewById(R.id.rv_recent_upload);
        recentUploadTitleBar = headerView.findViewById(R.id.mttb_recent_upload);

        movieAlbumLayout = headerView.findViewById(R.id.rl_movie_album);
        movieAlbumTitleBar = headerView.findViewById(R.id.mttb_movie_album);
        movieAlbumRecycler = headerView.findViewById(R.id.rv_movie_album);
    }

    @Override
    public void showNotNetView() {
        // Clears isRefreshing so the retry button in the net-error state can start a new refresh.
        isRefreshing = false;
        mainRecycler.setVisibility(View.GONE);
        mCustomizeStateLayout.showNetError();
    }

    @Override
    public void hideNotNetView() {

    }

    @Override
    public void queryContentListSuc(QueryMusicListRsp rsp) {
        Log.i("TimeFragment", String.valueOf(rsp.getTotalCount()));
        if (rsp != null) {
            // Stores the movie folder path for the movie click handler and the cache catalog ID
            // below.
            CommonUtil.setCloudMoviePath(rsp.getPath());
            //没有影集的时候，要请求默认欢迎模板的数据来展示影集界面
            if (rsp.getTotalCount() == 0) {
                // With no movies, the section is filled with default templates from FaMovieKit,
                // and the count for this section happens inside that callback, not synchronously.
                noMovieContent = true;
                FaMovieKit.getMovieMaterial(new MaterialCallback() {
                    @Override
                    public void onSuccess(MovieBean bean) {
                        if (bean.statusCode == 200) {
                            if (bean.templateVOs != null) {
                                movieEmpty = false;
                                movieAlbumRecycler.setAdapter(movieAlbumBarAdapter);
                                templateVOs.clear();
                                // Keeps at most TEMPLATE_PAGE_SIZE templates. For example, 8
                                // received templates keep the first 5, and 3 keep all 3.
                                // templateVOs is cleared first, so repeated refreshes do not
                                // accumulate entries.
                                if (bean.templateVOs.size() < TEMPLATE_PAGE_SIZE) {
                                    templateVOs.addAll(bean.templateVOs);
                                } else {
                                    templateVOs.addAll(bean.templateVOs.subList(0, TEMPLATE_PAGE_SIZE));
                                }
                                movieAlbumBarAdapter.setCollection(templateVOs);
                            } else {
                                // A 200 status with no template list leaves the movie section
                                // counted as empty.
                                movieEmpty = true;
                            }
                            onLoadFinished();
                        }
                    }

                    @Override
                    public void onFail() {
                        // A failed template request also counts the section as loaded, so the
                        // refresh can still finish.
                        movieEmpty = true;
                        onLoadFinished();
                    }
                });
            } else {
                noMovieContent = false;
                movieEmpty = false;
                movieAlbumTitleBar.setIvRightIconVisible(true);
                movieAlbumRecycler.setAdapter(homeMovieAdapter);
                List<QueryMusicListRsp.CloudContent> list = new ArrayList<>();
                // Shows at most three movies. A total of 5 takes indices 0 to 2, and a total of 2
                // adds the whole list. The loop requires the returned list to hold at least three
                // items whenever totalCount is three or more.
                if (rsp.getTotalCount() >= 3) {
                    for (int i = 0; i < 3; i++) {
                        list.add(rsp.getCloudContentList().get(i));
                    }
                } else {
                    list.addAll(rsp.getCloudContentList());
                }
                homeMovieAdapter.setCollection(list);
                //请求影集用的数据
                FaMovieKit.getMovieMaterial(new MaterialCallback() {
                    @Override
                    public void onSuccess(MovieBean bean) {
                        if (bean.statusCode == 200) {
                            if (bean.templateVOs != null) {
                                movieAlbumBarAdapter.setCollection(bean.templateVOs);
                            }
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
                // The cache is replaced with ContentInfo versions of the same up-to-three movies
                // shown in the row, plus the catalog ID, so the picture screen opened from
                // homeMovieAdapter sees matching positions.
                AlbumDetaiCache.getInstance().clearMovie();
                List<ContentInfo> contentInfoList = new ArrayList<>();
                ContentInfo contentInfo = null;
                for (QueryMusicListRsp.CloudContent cloudContent : list) {
                    contentInfo = ConvertUtil.convertMusicCloudToContent(cloudContent);
                    contentInfoList.add(contentInfo);
                }
                AlbumDetaiCache.getInstance().setMovieInfos(contentInfoList);
                AlbumDetaiCache.setCatalogID(CommonUtil.getCloudMoviePath());
                onLoadFinished();
            }
        }
    }

    @Override
    public void queryContentListFailed(String retCode) {
        // On failure, the movie title bar icon is hidden and movieEmpty keeps the true value set
        // by resetLoadState.
        movieAlbumTitleBar.setIvRightIconVisible(false);
        onLoadFinished();
    }


    @Override
    public void getAlbumClassSuccess(List<AlbumInfo> list) {
        // Stops the character row's refresh indicator and hides the main list's load-more footer
        // before the result is applied.
        characterAlbumRecycler.setRefreshing(false);
        mainLoadMoreFooter.setVisibility(View.GONE);
        // Page 1 replaces the row and scrolls it back to the start; later pages from load-more
        // append. An empty first page hides the section and marks it empty.
        if (aiAlbumPage == 1) {
            if (list != null && list.size() > 0) {
                // Even with data, the section is shown only when the face-detection menu is
                // enabled by the service configuration; otherwise it stays hidden and counts as
                // empty.
                if (faceDetectionMenuEnabled) {
                    aiAlbumEmpty = false;
                    characterAlbumLayout.setVisibility(View.VISIBLE);
                    characterAlbumTitleBar.setVisibility(View.VISIBLE);
                    characterAlbumRecycler.setVisibility(View.VISIBLE);
                } else {
                    aiAlbumEmpty = true;
                    characterAlbumLayout.setVisibility(View.GONE);
                    characterAlbumTitleBar.setVisibility(View.GONE);
                    characterAlbumRecycler.setVisibility(View.GONE);
                }
                // photoName of the last album must be a decimal number, since Long.parseLong
                // throws NumberFormatException otherwise. For example, "1024" sets the cursor to
                // 1024.
                lastAlbumCursor = Long.parseLong(list.get(list.size() - 1).getPhotoName());
                familyAlbumAdapter.setCollection(list);
                //如果数据刷新了，需要回滚到起始。
                characterAlbumRecycler.scrollToPosition(0);
            } else {
                aiAlbumEmpty = true;
                characterAlbumLayout.setVisibility(View.GONE);
            }
        } else {
            // An empty later page changes nothing but still calls onLoadFinished below.
            if (list != null && list.size() > 0) {
                lastAlbumCursor = Long.parseLong(list.get(list.size() - 1).getPhotoName());
                familyAlbumAdapter.appendCollection(list);
            }
        }
        onLoadFinished();
    }

    @Override
    public void getAlbumClassFailure(String retCode) {
        // handleLoadError runs before onLoadFinished, so a failure with the family-deleted code is
        // seen when the count completes.
        handleLoadError(retCode);
        aiAlbumEmpty = true;
        characterAlbumLayout.setVisibility(View.GONE);
        onLoadFinished();
    }

    @Override
    public void getTimeContentListSuccess(final int totalCount, List<TimeTemplateInfo> timeTemplateInfo) {
        // Keeps only templates whose templateCount is above zero, in their original order.
        List<TimeTemplateInfo> collection = new ArrayList<>();
        if (timeTemplateInfo != null && timeTemplateInfo.size() > 0) {
            collection = filterNonEmptyTemplates(timeTemplateInfo);
        }
        if (collection != null && collection.size() == 0) {//当前页的模板全是空相册的时候，取下一页数据
            // Scans later pages while earlier pages held only empty templates. With totalCount 12:
            // page 1 gives 5 < 12, so page 2 is requested; page 2 gives 10 < 12, so page 3; page 3
            // gives 15, so the failure path runs. No count is taken while the next page is
            // pending.
            if (timeTemplatePage * TEMPLATE_PAGE_SIZE < totalCount) {
                timePresenter.queryTimeTemplate(++timeTemplatePage);
            } else {//这个时候取不到相册时间了
                getTimeContentListFailure("");
            }
        } else if (collection != null && collection.size() > 0 && collection.get(0) != null) {//取第一个有内容的相册展示
            rememberEmpty = false;
            rememberLayout.setVisibility(View.VISIBLE);
            TimeTemplateInfo info = collection.get(0);
            // The first non-empty template fills the memory card: cover by URL, name if present,
            // and start time as month and day.
            ImageLoadController.setGlideRoundImageByUrl(rememberCoverImage, info.getBigthumbnailUrl());
            if (!TextUtils.isEmpty(info.getTemplateName())) {
                titleText.setText(info.getTemplateName());
            }
            if (!TextUtils.isEmpty(info.getStartTime())) {
                String startTime = formatTime(info.getStartTime());
                descText.setText(startTime);
            }
            // Stored for the card's click, which opens the slideshow for this template.
            rememberTemplateId = info.getTemplateID();
            onLoadFinished();
        } else {
            getTimeContentListFailure("");
        }

    }

    @Override
    public void getTimeContentListFailure(String retCode) {
        // Also called internally with an empty retCode when no template has content; that code
        // never sets familyDeleted.
        handleLoadError(retCode);
        rememberEmpty = true;
        rememberLayout.setVisibility(View.GONE);
        onLoadFinished();
    }

    //最近一月的
    @Override
    public void getRecentUploadSuccess(QueryRecommendRsp queryRecommendRsp) {
        // The section is shown only when the response has a non-empty AI album list; a null
        // response or empty list hides it.
        if (queryRecommendRsp != null && queryRecommendRsp.getAiAlbumList() != null && queryRecommendRsp.getAiAlbumList().size() > 0) {
            recentUploadEmpty = false;
            recentUploadLayout.setVisibility(View.VISIBLE);
            // This collection is what openRecentPhotoDetail converts and caches when a photo is
            // tapped.
            recentUploadAdapter.setCollection(queryRecommendRsp.getAiAlbumList());
        } else {
            recentUploadEmpty = true;
            recentUploadLayout.setVisibility(View.GONE);
        }
        onLoadFinished();
    }

    @Override
    public void getRecentUploadFailure(String retCode) {
        handleLoadError(retCode);
        recentUploadEmpty = true;
        recentUploadLayout.setVisibility(View.GONE);
        onLoadFinished();
    }

    @Override
    public void getCloudCitySuccess(QueryCloudCityRsp queryCloudCityRsp) {
        // A null response is treated as an empty city list, so it follows the empty-page path.
        locationAlbumRecycler.setRefreshing(false);
        List<QueryCloudCityRsp.CityInfoListBean> collection;
        if (queryCloudCityRsp != null) {
            collection = queryCloudCityRsp.cityInfoList;
        } else {
            collection = new ArrayList<>();
        }
        // Page 1 replaces the row and resets scrolling; later pages append and leave visibility
        // unchanged.
        if (cityPage == 1) {
            if (collection != null && collection.size() > 0) {
                cityEmpty = false;
                locationAlbumLayout.setVisibility(View.VISIBLE);
                locationAlbumBarAdapter.setCollection(collection);
                locationAlbumRecycler.scrollToPosition(0);
                // The movie row is also scrolled back to its start here.
                movieAlbumRecycler.scrollToPosition(0);
            } else {
                cityEmpty = true;
                locationAlbumLayout.setVisibility(View.GONE);
            }
        } else {
            if (collection != null && collection.size() > 0) {
                locationAlbumBarAdapter.appendCollection(collection);
            }
        }
        onLoadFinished();
    }

    @Override
    public void getCloudCityFailure(String retCode) {
        handleLoadError(retCode);
        cityEmpty = true;
        locationAlbumLayout.setVisibility(View.GONE);
        onLoadFinished();
    }

    @Override
    public void getCatagoryListSuccess(QueryCatagoryListRsp queryCatagoryListRsp) {
        // The category collection comes from the nested getData().getCloudCategoryBasic() call; a
        // null response or data becomes an empty list.
        thingsAlbumRecycler.setRefreshing(false);
        List<QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic> collection;
        if (queryCatagoryListRsp != null && queryCatagoryListRsp.getData() != null) {
            collection = queryCatagoryListRsp.getData().getCloudCategoryBasic();
        } else {
            collection = new ArrayList<>();
        }
        if (categoryPage == 1) {
            if (collection != null && collection.size() > 0) {
                // As with the character row, data alone does not show the section: the
                // face-detection flag must also be set. The adapter is filled either way.
                if (faceDetectionMenuEnabled) {
                    categoryEmpty = false;
                    thingsAlbumLayout.setVisibility(View.VISIBLE);
                } else {
                    categoryEmpty = true;
                    thingsAlbumLayout.setVisibility(View.GONE);
                }
                categoryListAlbumAdapter.setCollection(collection);
                thingsAlbumRecycler.scrollToPosition(0);
            } else {
                categoryEmpty = true;
                thingsAlbumLayout.setVisibility(View.GONE);
            }
        } else {
            if (collection != null && collection.size() > 0) {
                categoryListAlbumAdapter.appendCollection(collection);
            }
        }
        onLoadFinished();
    }

    @Override
    public void getCatagoryListFailure(String retCode) {
        // Marks the section empty and hides it; the count still advances so the refresh can
        // finish.
        handleLoadError(retCode);
        categoryEmpty = true;
        thingsAlbumLayout.setVisibility(View.GONE);
        onLoadFinished();
    }

    /**
     * 切换家庭云刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeFamilyCloud(String deleteFamily) {
        // Reacts only to the "change_family_cloud" string posted on EventBus and delivered on the
        // main thread; the refresh then captures the new ID through resetLoadState.
        String cloudId = CommonUtil.getCloudId();
        if ("change_family_cloud".equals(deleteFamily) && cloudId != familyCloudId) {
            refresh();
        }
    }

    /**
     * 退出家庭云后重新刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quitFamilyCloud(DeleteFamilyCloudEvent deleteFamilyCloudEvent) {
        // Reacts only when the event reports a deletion; the refresh it starts reloads every
        // section for the cloud CommonUtil now reports.
        String cloudId = CommonUtil.getFamilyCloud().getCloudID();
        if (deleteFamilyCloudEvent.isDelete() && cloudId != familyCloudId) {
            refresh();
        }
    }

    public void startToAIDetail(AlbumInfo familyAlbum) {
        Intent intent = new Intent(getActivity(), PhoneAIAlbumDetailActivity.class);
        intent.putExtra("pic_type", "family_vip");
        intent.putExtra("Album", familyAlbum);
        // Started through the activity, so the result with request code 102 goes to the activity,
        // not to this fragment.
        getActivity().startActivityForResult(intent, 102);
    }

    /**
     * The character row scrolls horizontally. A pull on it resets the cursor and re-enables
     * load-more, and load-more asks for the next AI album page, whose result is appended in
     * getAlbumClassSuccess.
     */
    private void initCharacterAlbumList() {
        characterAlbumRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        characterAlbumRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isFirstLoad = true;
                lastAlbumCursor = 0;
                characterAlbumRecycler.setLoadMoreEnabled(true);
                characterAlbumFooter.setVisibility(View.GONE);
            }
        });
        characterAlbumRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the query, so the callback's aiAlbumPage != 1 branch
                // appends the result.
                aiAlbumPage++;
                timePresenter.queryAIAlbumClass(aiAlbumPage, CommonUtil.getFamilyCloud().getCloudID());
            }
        });
    }

    /**
     * Parses a fourteen-digit "yyyyMMddHHmmss" string and returns month and day followed by 月 and
     * 日. Calendar.MONTH counts from zero, hence the + 1, and neither number is zero-padded. If
     * parsing fails, date keeps the current time from new Date().
     */
    public static String formatTime(String startTime) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            date = sdf.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return String.valueOf(calendar.get(Calendar.MONTH) + 1)
                .concat("月").concat(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)))
                .concat("日");
    }

    private void openRememberSlideshow(String templateId) {
        // An empty or null template ID opens nothing.
        if (!TextUtils.isEmpty(templateId)) {
            Intent intent = new Intent(getActivity(), RememberAlbumPlaySlideActivity.class);
            intent.putExtra("TEMPLATE_ID", templateId);
            startActivity(intent);
        }
    }

    private void openWeekAlbumDetail(AlbumInfo weekAlbumInfo) {
        // A usage log entry is recorded before the detail screen opens with pic_type "week".
        LogUploadUtils.recordHomePageLastMonthLog(getActivity());
        Intent intent = new Intent(getActivity(), PhoneAIAlbumDetailActivity.class);
        intent.putExtra("pic_type", "week");
        intent.putExtra("Album", weekAlbumInfo);
        getActivity().startActivityForResult(intent, 102);
    }

    /**
     * 过滤掉无内容的模板
     */
    private List<TimeTemplateInfo> filterNonEmptyTemplates(List<TimeTemplateInfo> timeTemplateInfoList) {
        // Builds a new list, so the caller's list is not changed.
        List<TimeTemplateInfo> list = new ArrayList<>();
        for (TimeTemplateInfo info : timeTemplateInfoList) {
            if (info.getTemplateCount() > 0) {
                list.add(info);
            }
        }
        return list;
    }

    private void onUploadClick() {
        // Stops with a message when no cloud photo album is selected.
        if (SelectAlbumUtil.getIns().getCloudPhoto() == null) {
            MessageHelper.showInfo(getActivity(), "还没有相册信息哦~", Toast.LENGTH_LONG);
            return;
        }
        // requestMediaPermissions returns true when it has launched a request; the picker then
        // opens from onRequestPermissionsResult instead of here.
        if (!requestMediaPermissions(PICK_PICTURE)) {
            boolean hasAlbum = SharedPrefManager.getBoolean("hasAlbum", false);
            boolean hasFamilyCloud = SharedPrefManager.getBoolean("hasFamily", false);
            // With permissions in place, the picker opens only when both stored flags are true.
            // Otherwise the host MainActivity is asked to create the family cloud first, or the
            // photo album when a cloud exists. This requires the host to be MainActivity, and
            // exceptions are only printed.
            if (hasFamilyCloud && hasAlbum) {
                LogUploadUtils.recordHomePageUploadPhotoLog(getActivity().getApplicationContext());
                CommonUtil.openLocalPicture(getActivity(), PictureMimeType.ofAll(), PICK_PICTURE);
            } else {
                MainActivity activity = (MainActivity) getActivity();
                // Resets the static upload-click flag on MainActivity before delegating creation
                // to it.
                MainActivity.isClickUploadBtn = false;
                if (!hasFamilyCloud) {
                    try {
                        ((MainActivity) getActivity()).createFamilyCloud();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        ((MainActivity) getActivity()).createPhotoAlbum();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PICK_PICTURE:
                //3个权限都同意才进行
                if (grantResults.length > 0 && grantResults[0] == 0
                        && grantResults[1] == 0 && grantResults[2] == 0) {
                    CommonUtil.openLocalPicture(getActivity(), PictureMimeType.ofAll(), PICK_PICTURE);
                } else {
                    MessageHelper.showInfo(getActivity(), getActivity().getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
                break;
            case PICK_CAMERA:
                // A granted camera-only request opens the same picture picker under PICK_PICTURE.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    CommonUtil.openLocalPicture(getActivity(), PictureMimeType.ofAll(), PICK_PICTURE);
                } else {
                    MessageHelper.showInfo(getActivity(), getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
                break;
            case PICK_READ:
                // A granted read request does nothing more here; a denied one shows a message.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                } else {
                    MessageHelper.showInfo(getActivity(), getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }
                break;
        }
    }

    private boolean requestMediaPermissions(int pickPicture) {
        boolean isNeedRequest = false;
        // Each check returns 0 when granted, so a non-zero value means the permission is missing.
        int readRet = ActivityCompat.checkSelfPermission(getActivity(),
                "android.permission.READ_EXTERNAL_STORAGE");
        int cameraRet = ActivityCompat.checkSelfPermission(getActivity(),
                "android.permission.CAMERA");
        // Chooses the request by what is missing: both missing uses the caller's code
        // (PICK_PICTURE from onUploadClick), only read uses PICK_READ, and only camera uses
        // PICK_CAMERA. With both granted, nothing is requested and false is returned.
        if (readRet != 0 && cameraRet != 0) {
            isNeedRequest = true;
            PermissionUtil.getCameraAndSavePermission(getActivity(), pickPicture, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(getActivity(), getResources().getString(R.string.open_camera), Toast.LENGTH_LONG);
                }
            });
        } else if (readRet != 0) {
            isNeedRequest = true;
            PermissionUtil.getWriteAndReadPermission(getActivity(), PICK_READ, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(getActivity(), getResources().getString(R.string.open_file), Toast.LENGTH_LONG);
                }
            });
        } else if (cameraRet != 0) {
            isNeedRequest = true;
            PermissionUtil.getCameraPermission(getActivity(), PICK_CAMERA, new PermissionUtil.LaunchCacel() {
                @Override
                public void cancel() {
                    MessageHelper.showInfo(getActivity(), getResources().getString(R.string.open_camera_fail), Toast.LENGTH_LONG);
                }
            });
        }
        return isNeedRequest;
    }

    /**
     * Opens the tapped recent photo at its position in the adapter's list. The photo screen gets
     * its content from AlbumDetaiCache, which is first cleared and then filled with a conversion
     * of the same collection, so positions match.
     */
    private void openRecentPhotoDetail(int position) {
        Intent intent = new Intent(getActivity(), CheckPictureNoCommentActivity.class);
        intent.putExtra("photo_position", position);
        intent.putExtra("need_yv_screen", false);
        AlbumInfo albumInfo = new AlbumInfo();
        // The AlbumInfo carries the current family cloud's account and ID.
        albumInfo.setCommonAccountInfo(CommonUtil.getFamilyCloud().getCommonAccountInfo());
        albumInfo.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        intent.putExtra("album_info", albumInfo);
        intent.putExtra("FROM_MEMORY", true);
        intent.putExtra("view_original_photo", false);
        List<ContentInfo> contentInfoList = ConvertUtil.convertAIAlbumToContentInfo(recentUploadAdapter.getCollection(), false);
        AlbumDetaiCache.getInstance().clear();
        AlbumDetaiCache.getInstance().setContentInfos(contentInfoList);
        // Started from the fragment itself, unlike the activity-level 102 requests, so result 910
        // comes back to this fragment.
        startActivityForResult(intent, 910);
    }

    /**
     * 某个接口返回后，计数加1，所有接口数据返回完成后，展示界面
     */
    private void onLoadFinished() {
        // Acts only on the call that makes the count exactly LOAD_FINISHED_TOTAL. Calls after
        // that, such as later load-more pages, only raise the counter and have no effect until
        // resetLoadState sets it back to 0.
        loadCounter += 1;
        if (loadCounter == LOAD_FINISHED_TOTAL) {
            // A family-deleted failure from any section overrides the other results.
            if (familyDeleted) {
                isRefreshing = false;
                showFamilyDeletedView();
            } else {
                mainRecycler.setRefreshing(false);
                isRefreshing = false;
                // The empty view appears only when all six section flags are true; one section
                // with data shows the list.
                if (aiAlbumEmpty && cityEmpty && rememberEmpty && recentUploadEmpty && movieEmpty && categoryEmpty) {
                    showEmptyView();
                } else {
                    mainRecycler.setVisibility(View.VISIBLE);
                    mCustomizeStateLayout.gone();
                }
            }
        }
    }

    private void showFamilyDeletedView() {
        // Both states hide the main list and let CustomizeStateLayout show the matching message;
        // its retry button then acts by getCurrentState.
        mainRecycler.setVisibility(View.GONE);
        mCustomizeStateLayout.showTimeErrorFamilyhasDeleted();
    }

    private void showEmptyView() {
        mainRecycler.setVisibility(View.GONE);
        mCustomizeStateLayout.showTimeEmpty();
    }

    /**
     * 针对加载错误提示做处理，
     */
    private void handleLoadError(String retCode) {
        // TextUtils.equals handles a null retCode by returning false. Only this exact return code
        // sets the flag, and nothing but resetLoadState clears it.
        if (TextUtils.equals("1809012303", retCode)) {
            familyDeleted = true;
        }
    }

    private void resetLoadState() {
        // isRefreshing is set first, so refreshes requested while the queries run are dropped.
        isRefreshing = true;
        loadCounter = 0;
        if (CommonUtil.getFamilyCloud() != null && !StringUtil.isEmpty(CommonUtil.getFamilyCloud().getCloudID())) {
            familyCloudId = CommonUtil.getFamilyCloud().getCloudID();
        }
        rememberTemplateId = "";
        aiAlbumPage = 1;
        timeTemplatePage = 1;
        // Flags start true so that a section counts as empty unless its success callback finds
        // data.
        aiAlbumEmpty = true;
        cityEmpty = true;
        rememberEmpty = true;
        recentUploadEmpty = true;
        movieEmpty = true;
        // noMovieContent and familyDeleted are cleared so stale values from the last refresh do
        // not steer the title bar or the final view.
        noMovieContent = false;
        familyDeleted = false;
    }

    private void refresh() {
        // Runs before the guard, so the movie presenter gets the current cloud ID even when this
        // refresh is skipped.
        if (moviePresenter != null) {
            moviePresenter.setFamilyCloudID(CommonUtil.getCloudId());
        }
        if (isRefreshing) {
            return;
        }
        // The state is reset before any query is sent, so no callback can see the counters or
        // flags of the previous refresh.
        resetLoadState();
        // The null checks let refresh run before initView and beforeInitView have set these
        // fields. The indicator is posted so it is set after the view is attached and laid out.
        if (mainRecycler != null) {
            mainRecycler.post(new Runnable() {
                @Override
                public void run() {
                    mainRecycler.setRefreshing(true);
                }
            });
        }
        if (mainLoadMoreFooter != null) {
            mainLoadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        }
        if (timePresenter != null) {
            // Four queries go out directly: cities (country "中国"), the memory template page,
            // recent uploads and the movie list. Each reports back through one of the callbacks
            // above.
            timePresenter.queryCloudCity(CommonUtil.getCommonAccountInfo().getAccount(), familyCloudId, "中国", "");
            timePresenter.queryTimeTemplate(timeTemplatePage);
            // Recent uploads are requested for the presenter's recent-month time section, using
            // PageInfo(1, 8).
            timePresenter.queryRecentRecommend(timePresenter.getRecentMonthTimeSection(),new PageInfo(1,8));
            moviePresenter.queryMovieContentList(1);
            // Category and AI album queries are sent only after the service configuration answers,
            // so faceDetectionMenuEnabled is set before their callbacks decide visibility.
            discoveryModel.queryServiceCfg(familyCloudId, new RxSubscribe() {
                @Override
                protected void _onNext(Object content) {
                    handleServiceCfg((SysCfgRsp) content);
                }

                protected void handleServiceCfg(SysCfgRsp mSysCfgRsp) {
                    TvLogger.d("getServiceCfg\n" + mSysCfgRsp);
                    // Stores the configuration value under "cfg_ai_album", or "0" when there is no
                    // response.
                    SharedPrefManager.putString("cfg_ai_album", mSysCfgRsp != null ? mSysCfgRsp.getCfgValue() : "0");
                    if (mSysCfgRsp != null && mSysCfgRsp.getServiceCfgValue() != null &&
                            TextUtils.equals("1", (CharSequence) mSysCfgRsp.getServiceCfgValue().get("faceDatection.menu"))) {
                        faceDetectionMenuEnabled = true;
                    } else {
                        faceDetectionMenuEnabled = false;
                    }
                    timePresenter.getCatagoryList(familyCloudId, categoryPage);
                    timePresenter.queryAIAlbumClass(aiAlbumPage, familyCloudId);
                }


                @Override
                protected void _onError(String object) {
                    // On a configuration error the sections stay disabled, but both queries are
                    // still sent so their callbacks can bring the count to LOAD_FINISHED_TOTAL.
                    faceDetectionMenuEnabled = false;
                    timePresenter.getCatagoryList(familyCloudId, categoryPage);
                    timePresenter.queryAIAlbumClass(aiAlbumPage, familyCloudId);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Host-triggered refreshes go through the same isRefreshing guard as pulls and resumes.
        refresh();
    }
}
