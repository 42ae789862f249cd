/*
 * Shows a grid of album entries whose kind (people, places, things or templates) comes from the
 * TYPE_NAME intent extra, with pull-to-refresh and paging. beforeInitView reads the kind, picks
 * the column count, binds the views and creates the presenter. afterInitView builds the grid and
 * the matching adapter, then calls refresh. The OnRefreshListener and OnLoadMoreListener send the
 * presenter query for that kind. The presenter answers through the view callbacks, which fill or
 * extend the adapter or show an empty, deleted or no-network state. mType, albumPage and
 * showLoadError are shared by all of these steps and steer which branch each one takes.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCatagoryListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudCityRsp;
import com.chinamobile.mcloudtv.phone.adapter.CategoryListAlbumAdapter;
import com.chinamobile.mcloudtv.phone.adapter.CharacterAlbumListAdapter;
import com.chinamobile.mcloudtv.phone.adapter.LocationAlbumBarAdapter;
import com.chinamobile.mcloudtv.phone.adapter.TemplateAlbumListAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.CharacterAlbumListContract;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.presenter.CharacterAlbumListPresenter;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.view.CustomizeStateLayout;
import com.chinamobile.mcloudtv.record.LogUploadUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;

import java.util.ArrayList;
import java.util.List;

public class CharacterAlbumListActivity extends BasePhoneActivity implements CharacterAlbumListContract.view {

    /*人物相册*/
    public static final int TYPE_CHARACTER_ALBUM = 256;
    /*地点相册*/
    public static final int TYPE_LOCATION_ALBUM = 257;
    /*事物相册*/
    public static final int TYPE_CATEGORY_LIST_ALBUM = 258;

    /*模板相册*/
    public static final int TYPE_TEMPLATE_LIST_ALBUM = 259;


    /**
     * Intent extra key whose int value must be one of the TYPE_ constants; beforeInitView falls
     * back to TYPE_CHARACTER_ALBUM when it is absent.
     */
    public static final String TYPE_NAME = "type_name";

    private ImageView mIvBack;
    private TextView searchPictureText;
    private TextView mTvTitle;
    private IRecyclerView mIRecyclerView;
    private View noInternetLayout;
    private RelativeLayout mRlTitleBar;

    /**
     * Set once in beforeInitView and read by every later branch; all the adapter fields except the
     * one matching this value stay null.
     */
    private int mType = TYPE_CHARACTER_ALBUM;

    /**
     * Grid column count; it stays 0 for a type that matches none of the four constants.
     */
    private int spanCount;

    private CharacterAlbumListPresenter presenter;

    private CharacterAlbumListAdapter characterAlbumAdapter;
    private LocationAlbumBarAdapter locationAlbumAdapter;
    private CategoryListAlbumAdapter categoryAlbumAdapter;
    private TemplateAlbumListAdapter templateAlbumAdapter;

    private UniversalLoadMoreFooterView loadMoreFooterView;
    private CustomizeStateLayout mCustomizeStateLayout;
    private List<AlbumInfo> albumInfoList = new ArrayList<>();
    /**
     * Page of the people list last requested: 0 until the first refresh sets it to 1, then
     * incremented by each load-more.
     */
    private int albumPage;
    /**
     * Only ever compared with 1 here, so every place or thing success is handled as a first page
     * that replaces the adapter contents.
     */
    private int cityPage = 1;
    private int categoryPage = 1;

    /**
     * Gates the failure toasts. It starts true, is cleared on each onResume, and is set again when
     * a refresh or load-more begins. A failure that arrives with no new request started since the
     * activity resumed therefore changes the views silently.
     */
    private boolean showLoadError = true;

    @Override
    protected void onResume() {
        super.onResume();
        showLoadError = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_character_album;
    }

    @Override
    public void beforeInitView() {
        // Example: an intent with TYPE_NAME = TYPE_CATEGORY_LIST_ALBUM (258) gives a 3-column
        // grid; no extra at all gives the people list with 4 columns.
        mType = getIntent().getIntExtra(TYPE_NAME, TYPE_CHARACTER_ALBUM);
        /*设置显示布局*/
        if (mType == TYPE_CATEGORY_LIST_ALBUM) {
            spanCount = 3;
        } else if (mType == TYPE_CHARACTER_ALBUM || mType == TYPE_LOCATION_ALBUM) {
            spanCount = 4;
        } else if (mType == TYPE_TEMPLATE_LIST_ALBUM) {
            spanCount = 1;
        }
        // bindViews must run before initViews, because initViews writes to mTvTitle and
        // mCustomizeStateLayout that bindViews looks up.
        initSystemBar();
        bindViews();
        initViews();
        presenter = new CharacterAlbumListPresenter(this, this);
    }

    @Override
    public void initView() {
        // The search entry is shown only for the people list; for the other kinds it keeps
        // whatever visibility the layout gives it.
        if (mType == TYPE_CHARACTER_ALBUM) {
            searchPictureText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterInitView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        // Kept in a field because the listeners and callbacks switch the footer between LOADING
        // and GONE; bindListener reads it, so afterInitView has to run first.
        loadMoreFooterView = (UniversalLoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        mIRecyclerView.setLayoutManager(gridLayoutManager);
        mIRecyclerView.setStatus(0);
        mIRecyclerView.setRefreshEnabled(true);
        // Only the adapter for the current type is created and attached; the item click handlers
        // read the adapter field, which is set by then because clicks can only come after
        // setIAdapter.
        if (mType == TYPE_CHARACTER_ALBUM) {
            characterAlbumAdapter = new CharacterAlbumListAdapter(this, new CharacterAlbumListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    startToAIDetail(characterAlbumAdapter.getItem(position));
                }
            });
            mIRecyclerView.setIAdapter(characterAlbumAdapter);
        } else if (mType == TYPE_LOCATION_ALBUM) {
            locationAlbumAdapter = new LocationAlbumBarAdapter(this, new LocationAlbumBarAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Guards against a click position beyond the current list, e.g. after
                    // showNotNetView has replaced the collection with an empty one.
                    if (locationAlbumAdapter.getCollection() != null && locationAlbumAdapter.getCollection().size() > position) {
                        QueryCloudCityRsp.CityInfoListBean cityInfo = locationAlbumAdapter.getCollection().get(position);
                        Intent intent = new Intent(CharacterAlbumListActivity.this, LocationAlbumDetailActivity.class);
                        intent.putExtra("location_album_detail_country", cityInfo.country);
                        intent.putExtra("location_album_detail_province", cityInfo.province);
                        intent.putExtra("location_album_detail_city", cityInfo.city);
                        startActivity(intent);
                    }
                }
            }, TYPE_LOCATION_ALBUM);
            mIRecyclerView.setIAdapter(locationAlbumAdapter);
        } else if (mType == TYPE_CATEGORY_LIST_ALBUM) {
            categoryAlbumAdapter = new CategoryListAlbumAdapter(this, new CategoryListAlbumAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (categoryAlbumAdapter.getCollection() != null && categoryAlbumAdapter.getCollection().size() > position) {
                        QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic cloudCategoryBasic = categoryAlbumAdapter.getCollection().get(position);
                        CategoryDetailActivity.startActivity(CharacterAlbumListActivity.this, cloudCategoryBasic.getCategoryName());
                    }
                }
            });
            mIRecyclerView.setIAdapter(categoryAlbumAdapter);
        } else if (mType == TYPE_TEMPLATE_LIST_ALBUM) {
            templateAlbumAdapter = new TemplateAlbumListAdapter(this, new TemplateAlbumListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                }
            });
            mIRecyclerView.setIAdapter(templateAlbumAdapter);
        }
        // Starts the first load. Nothing is queried here; the request goes out from the
        // OnRefreshListener once refresh puts the list into the refreshing state.
        refresh();
    }

    @Override
    public void bindListener() {
        mIvBack.setOnClickListener(this);
        searchPictureText.setOnClickListener(this);
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh re-enables paging, which a previous empty page or a place/thing
                // load-more may have turned off, and resets the people list to page 1.
                mIRecyclerView.setLoadMoreEnabled(true);
                loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                albumPage = 1;
                if (mType == TYPE_CHARACTER_ALBUM) {
                    // Nothing is requested when there is no family cloud or its cloud ID is empty,
                    // so the refresh indicator is left as it is with no callback to clear it.
                    if (CommonUtil.getFamilyCloud() != null && !TextUtils.isEmpty(CommonUtil.getFamilyCloud().getCloudID())) {
                        presenter.queryAIAlbumClass(CharacterAlbumListActivity.this, albumPage, CommonUtil.getFamilyCloud().getCloudID());
                    }
                } else if (mType == TYPE_LOCATION_ALBUM) {
                    if (CommonUtil.getFamilyCloud() != null && !TextUtils.isEmpty(CommonUtil.getFamilyCloud().getCloudID())) {
                        // Places are always queried for the country value "中国" with an empty
                        // province, under the current account.
                        presenter.queryCloudCity(CommonUtil.getCommonAccountInfo().getAccount(), CommonUtil.getFamilyCloud().getCloudID(), "中国", "");
                    }
                } else if (mType == TYPE_CATEGORY_LIST_ALBUM) {
                    if (CommonUtil.getFamilyCloud() != null && !TextUtils.isEmpty(CommonUtil.getFamilyCloud().getCloudID())) {
                        presenter.getCatagoryList(CommonUtil.getFamilyCloud().getCloudID(), categoryPage);
                    }
                }else if (mType == TYPE_TEMPLATE_LIST_ALBUM) {

                }
                // Set after the request is issued, so a failure reported from now on shows its
                // toast.
                showLoadError = true;
            }
        });
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                showLoadError = true;
                loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                // Example: after a refresh (page 1) two load-mores request pages 2 and 3. The
                // counter moves even for the place and thing lists, which then just turn paging
                // off, since their results are read as a single page.
                albumPage++;
                if (mType == TYPE_CHARACTER_ALBUM) {
                    // Unlike the refresh path, this reads the family cloud ID without a null
                    // check.
                    presenter.queryAIAlbumClass(CharacterAlbumListActivity.this, albumPage, CommonUtil.getFamilyCloud().getCloudID());
                } else if (mType == TYPE_LOCATION_ALBUM) {
                    mIRecyclerView.setLoadMoreEnabled(false);
                    loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                } else if (mType == TYPE_CATEGORY_LIST_ALBUM) {
                    mIRecyclerView.setLoadMoreEnabled(false);
                    loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                }
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        // Receives clicks from the back button and the search text, which bindListener registers
        // with this activity.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_search_picture:
                openSearchPicture();
                break;
        }
    }

    private void openSearchPicture() {
        Intent intent = new Intent();
        intent.setClass(CharacterAlbumListActivity.this, SearchPictureActivity.class);
        startActivity(intent);
    }

    @Override
    public void getAlbumClassSuccess(List<AlbumInfo> aiAlbumInfos) {
        // Stops the refresh spinner and hides the state layout and footer first, so any earlier
        // error view is cleared before the result is shown.
        mIRecyclerView.setRefreshing(false);
        mCustomizeStateLayout.gone();
        loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);

        // albumPage is read when the answer arrives. Page 1 replaces the whole collection, or
        // hides the grid and shows the empty state when nothing came back. A later page appends,
        // and an empty later page ends paging.
        if (albumPage == 1) {
            if (aiAlbumInfos == null || aiAlbumInfos.size() <= 0) {
                mIRecyclerView.setVisibility(View.GONE);
                showEmptyState(CustomizeStateLayout.TYPE_AI_ALBUM);
            } else {
                mIRecyclerView.setVisibility(View.VISIBLE);
                characterAlbumAdapter.setCollection(aiAlbumInfos);
            }
        } else {
            if (aiAlbumInfos == null || aiAlbumInfos.size() <= 0) {
                //无更多相册
                mIRecyclerView.setLoadMoreEnabled(false);
            } else {
                characterAlbumAdapter.appendAndNotify(aiAlbumInfos);
            }
        }
    }

    @Override
    public void getAlbumClassFailure(String retCode) {
        loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        mIRecyclerView.setRefreshing(false);
        // This code shows the login dialog; the call is logged to the file log first.
        if ("4006".equals(retCode)) {
            LogUtilsFile.d("showLoginDialogFormTokenFailure", "AlbumFragment--getAlbumFailure");
            CommonUtil.showLoginDialogFormTokenFailure(this);
        } else if (TextUtils.equals(retCode, "1809012303")) {
            //家庭云已注销
            mIRecyclerView.setVisibility(View.GONE);
            showDeletedState(CustomizeStateLayout.TYPE_AI_ALBUM);
        } else {
            // Any other code goes to the no-network view. That view may already toast when
            // showLoadError is set, so a second, album-specific toast follows.
            showNotNetView();
            if (showLoadError) {
                MessageHelper.showInfo(this, R.string.load_album_failure, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void getCloudCitySuccess(QueryCloudCityRsp result) {
        mIRecyclerView.setRefreshing(false);
        // Unlike the people callback, the grid is made visible again on every success, undoing a
        // GONE set by showNotNetView.
        mIRecyclerView.setVisibility(View.VISIBLE);
        mCustomizeStateLayout.gone();
        List<QueryCloudCityRsp.CityInfoListBean> cloudCityBeanList;
        // A null response is treated as an empty list, which leads to the empty state below.
        if (result != null) {
            cloudCityBeanList = result.cityInfoList;
        } else {
            cloudCityBeanList = new ArrayList<>();
        }

        if (cityPage == 1) {
            if (cloudCityBeanList == null || cloudCityBeanList.size() <= 0) {
                //数据为空
                showEmptyState(CustomizeStateLayout.TYPE_LOCATION_ALBUM);
            } else {
                //有数据
                locationAlbumAdapter.setCollection(cloudCityBeanList);
                // Jumps back to the top so a refreshed list does not keep the old scroll offset.
                mIRecyclerView.scrollToPosition(0);
            }
        } else {
            if (cloudCityBeanList != null && cloudCityBeanList.size() > 0) {
                //有数据
                locationAlbumAdapter.appendCollection(cloudCityBeanList);
            }
        }
    }

    @Override
    public void getCloudCityFailure(String resultCode) {
        // Any failure code other than the deleted one shows the empty state, not the no-network
        // view, and no toast is shown.
        mIRecyclerView.setRefreshing(false);

        if (TextUtils.equals("1809012303", resultCode)) {
            showDeletedState(CustomizeStateLayout.TYPE_LOCATION_ALBUM);
        } else {
            showEmptyState(CustomizeStateLayout.TYPE_LOCATION_ALBUM);
        }
    }

    @Override
    public void getCatagoryListSuccess(QueryCatagoryListRsp queryCatagoryListRsp) {
        mIRecyclerView.setRefreshing(false);
        mIRecyclerView.setVisibility(View.VISIBLE);
        mCustomizeStateLayout.gone();
        List<QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic> groupEventsBeanList;
        if (queryCatagoryListRsp != null) {
            // Only the response itself is checked for null; getData() is used directly.
            groupEventsBeanList = queryCatagoryListRsp.getData().getCloudCategoryBasic();
        } else {
            groupEventsBeanList = new ArrayList<>();
        }

        if (categoryPage == 1) {
            if (groupEventsBeanList == null || groupEventsBeanList.size() <= 0) {
                //数据为空
                showEmptyState(CustomizeStateLayout.TYPE_CATEGORY_ALBUM);
            } else {
                //有数据
                categoryAlbumAdapter.setCollection(groupEventsBeanList);
                // Returns to the top after the list is replaced, as in the place callback.
                mIRecyclerView.scrollToPosition(0);
            }
        } else {
            if (groupEventsBeanList != null && groupEventsBeanList.size() > 0) {
                //有数据
                categoryAlbumAdapter.appendCollection(groupEventsBeanList);
            }
        }
    }

    @Override
    public void getCatagoryListFailure(String resultCode) {
        mIRecyclerView.setRefreshing(false);
        // Mirrors getCloudCityFailure: the deleted code shows the deleted state and every other
        // code shows the empty state.
        if (TextUtils.equals("1809012303", resultCode)) {
            showDeletedState(CustomizeStateLayout.TYPE_CATEGORY_ALBUM);
        } else {
            showEmptyState(CustomizeStateLayout.TYPE_CATEGORY_ALBUM);
        }
    }

    @Override
    public void showNotNetView() {
        mIRecyclerView.setRefreshing(false);
        // Hides the grid and shows the network error layout, and also empties the current adapter.
        // The list then holds nothing stale when the retry button calls refresh. The template
        // adapter is not cleared.
        mIRecyclerView.setVisibility(View.GONE);
        if (showLoadError) {
            MessageHelper.showInfo(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
        }
        mCustomizeStateLayout.showNetError();
        // Raises the title bar to the top of its parent's drawing order after the state layout
        // changes.
        mRlTitleBar.bringToFront();
        if(mType == TYPE_CHARACTER_ALBUM) {
            characterAlbumAdapter.setCollection(new ArrayList<>(1));
        } else if (mType == TYPE_LOCATION_ALBUM) {
            locationAlbumAdapter.setCollection(new ArrayList<>(1));
        }else if (mType == TYPE_CATEGORY_LIST_ALBUM){
            categoryAlbumAdapter.setCollection(new ArrayList<>(1));
        }
        loadMoreFooterView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    private void initSystemBar() {
        // The system bar is looked up inside the included layout_system_bar view, not from the
        // activity root.
        LinearLayout llSystemBar = (LinearLayout) findViewById(R.id.layout_system_bar).findViewById(R.id.ll_system_bar);
        // On API 19 and above the placeholder bar is shown and sized to the system bar height; on
        // older versions it keeps the visibility set in the layout.
        if (Build.VERSION.SDK_INT >= 19) {
            llSystemBar.setVisibility(View.VISIBLE);
            int systemBarHeight = CommonUtil.getSystemBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llSystemBar.getLayoutParams();
            params.height = systemBarHeight;
            llSystemBar.setLayoutParams(params);
        }
    }

    private void bindViews() {
        mIvBack = (ImageView) findViewById(R.id.back);
        searchPictureText = (TextView) findViewById(R.id.tv_search_picture);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIRecyclerView = (IRecyclerView) findViewById(R.id.irv_character_album);
        noInternetLayout = findViewById(R.id.no_internet_layout);
        mRlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        mCustomizeStateLayout = (CustomizeStateLayout) findViewById(R.id.state_layout);
    }

    private void initViews() {
        if (mType == TYPE_CHARACTER_ALBUM) {
            // The template type matches no branch here and keeps the title from the layout.
            mTvTitle.setText("人物相册");
        } else if (mType == TYPE_LOCATION_ALBUM) {
            mTvTitle.setText("地点相册");
        } else if (mType == TYPE_CATEGORY_LIST_ALBUM) {
            mTvTitle.setText("事物相册");
        }
        mCustomizeStateLayout.gone();
        // The retry button in the state layout reruns the same delayed refresh as the first load.
        mCustomizeStateLayout.setOnRefreshButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    private void showEmptyState(int type) {
        // Both state helpers raise the title bar first, then switch the state layout to the
        // variant for the given album type.
        mRlTitleBar.bringToFront();
        mCustomizeStateLayout.showEmptyPicError(type);
    }

    private void showDeletedState(int type) {
        mRlTitleBar.bringToFront();
        mCustomizeStateLayout.showLocationErrorFamilyhasDeleted(type);
    }


    private void startToAIDetail(AlbumInfo albumInfo) {
        LogUploadUtils.recordHomePageFaceLog(this);
        Intent intent = new Intent(this, PhoneAIAlbumDetailActivity.class);
        intent.putExtra("pic_type", "family_vip");
        intent.putExtra("Album", albumInfo);
        // Opens the detail screen with request code 0x66 and the album passed as the "Album"
        // extra; the face-album visit is recorded before the screen is started.
        startActivityForResult(intent, 0x66);
    }

    private void refresh() {
        // The grid is made visible first because empty and error paths may have set it to GONE,
        // and a hidden list cannot show the refresh header.
        mIRecyclerView.setVisibility(View.VISIBLE);
        // The 400 ms delay defers the refreshing state until after the current layout pass; the
        // OnRefreshListener then sends the query.
        mIRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIRecyclerView.setRefreshing(true);
            }
        }, 400);
    }
}
