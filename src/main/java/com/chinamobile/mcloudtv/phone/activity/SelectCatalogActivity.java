/*
 * Lets the user pick a destination folder under a given parent catalog, and create new folders.
 * Catalogs are loaded page by page through the presenter with one shared PageInfo.
 * Pull-to-refresh, the retry button and folder creation reset it to page 1, load-more asks for the
 * next page, and a failure steps the page back. Tapping a catalog returns it with RESULT_OK;
 * backing out after creating a folder returns RESULT_CODE_CREATED_CATALOG. Creating a folder is a
 * round trip: ModifyPhotoNameActivity supplies the name, the presenter creates it, and page 1 is
 * reloaded.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudCatalogInfo;
import com.chinamobile.mcloudtv.phone.adapter.SelecCatalogAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.SelectCatalogContract;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.fragment.FileFragment;
import com.chinamobile.mcloudtv.phone.presenter.SelectCatalogPresenter;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;

import java.util.List;

public class SelectCatalogActivity extends BasePhoneActivity implements SelectCatalogContract.view {

    private TopTitleBar titleBar;
    private LinearLayout createCatalogButton;
    private LinearLayout noNetLayout;
    private IRecyclerView recyclerView;
    private SelectCatalogPresenter catalogPresenter;
    private SelecCatalogAdapter catalogAdapter;
    /**
     * Catalog whose children are listed; the same ID goes with every page request.
     */
    private String parentCatalogId;
    private View emptyView;
    private PageInfo pageInfo;
    private RelativeLayout refreshButtonLayout;
    /**
     * Set once a folder is created here and never cleared, so every later result tells the caller
     * about it.
     */
    private boolean catalogCreated;
    public static final String CATALOG_ID = "catalog_id";
    public static final String ROOT_CATALOG_ID = "root_catalog_id";
    public static final String SELECTED_CATALOG = "selected_catalog";
    public static final String CREATED_CATALOG = "created_catalog";
    /**
     * -2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell a back press
     * after creating a folder from a selection or a plain cancel.
     */
    public static final int RESULT_CODE_CREATED_CATALOG = -2;

    @Override
    public int getContentLayout() {
        return R.layout.activity_copyto_select_catalog;
    }

    @Override
    public void beforeInitView() {
        pageInfo = new PageInfo(1);
        catalogPresenter = new SelectCatalogPresenter(this, this);
        parentCatalogId = getIntent().getStringExtra(CATALOG_ID);
    }

    @Override
    public void initView() {
        emptyView = findViewById(R.id.empty_view);
        createCatalogButton = emptyView.findViewById(R.id.btn_create_catalog);
        titleBar = findViewById(R.id.top_title_bar);
        recyclerView = findViewById(R.id.recycler_view);
        noNetLayout = findViewById(R.id.ll_catalog_no_net_work);
        refreshButtonLayout = noNetLayout.findViewById(R.id.refresh_data_button);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        catalogAdapter = new SelecCatalogAdapter(new SelecCatalogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CloudCatalogInfo catalog) {
                Intent intent = new Intent();
                intent.putExtra(SELECTED_CATALOG, catalog);
                // The created flag travels with the selection too, so a folder made before picking
                // is still reported.
                intent.putExtra(CREATED_CATALOG, catalogCreated);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setIAdapter(catalogAdapter);
    }

    /**
     * Stops the pull-to-refresh spinner and hides the load-more footer after each page request.
     */
    private void finishLoading() {
        recyclerView.setRefreshing(false);
        ((UniversalLoadMoreFooterView) recyclerView.getLoadMoreFooterView()).setStatus(UniversalLoadMoreFooterView.Status.GONE);
    }

    @Override
    public void afterInitView() {
        // Without a network no request is made, and the no-network panel stays until the retry
        // button succeeds.
        if (!NetworkUtil.checkNetwork(this)) {
            showNoNetView();
        } else {
            catalogPresenter.queryContentList(parentCatalogId, "", pageInfo);
        }
    }

    @Override
    public void bindListener() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from the first page, which replaces the adapter's data
                // on success.
                pageInfo.setPageNum(1);
                catalogPresenter.queryContentList(parentCatalogId, "", pageInfo);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {//上拉加载更多

            @Override
            public void onLoadMore() {
                // The page number is raised before the request; a failed request steps it back.
                pageInfo.setPageNum(pageInfo.getPageNum() + 1);
                catalogPresenter.queryContentList(parentCatalogId, "", pageInfo);
            }
        });
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCatalogActivity.this.onBackPressed();
            }
        });
        createCatalogButton.setOnClickListener(this);
        refreshButtonLayout.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_create_catalog:
                startCreateCatalog();
                break;
            case R.id.refresh_data_button:
                // With no network the retry button shows a toast and keeps the panel up instead of
                // sending a request.
                if (NetworkUtil.checkNetwork(this)) {
                    pageInfo.setPageNum(1);
                    catalogPresenter.queryContentList(parentCatalogId, "", pageInfo);
                } else {
                    MessageHelper.showInfo(this, getString(R.string.no_internet), Toast.LENGTH_LONG);
                    showNoNetView();
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The created flag is reported through the result code and this intent.
        if (catalogCreated) {
            Intent intent = new Intent();
            intent.putExtra(CREATED_CATALOG, catalogCreated);
            this.setResult(RESULT_CODE_CREATED_CATALOG, intent);
        }
        super.onBackPressed();
    }

    /**
     * Asks ModifyPhotoNameActivity for a folder name of at most 10 characters; the reply arrives
     * in onActivityResult under FileFragment.GO_CREATE_CATALOG.
     */
    void startCreateCatalog() {
        Intent intent = new Intent();
        intent.setClass(this, ModifyPhotoNameActivity.class);
        intent.putExtra("modify_activity_title", getResources().getString(R.string.create_new_dir));
        intent.putExtra("modify_activity_hint", "填写文件夹名称");
        intent.putExtra("modify_error_hint", "文件夹名称不能使用特殊字符");
        intent.putExtra("modify_activity_max_length", 10);

        startActivityForResult(intent, FileFragment.GO_CREATE_CATALOG);
    }

    @Override
    public void onQueryCatalogSuccess(List<CloudCatalogInfo> catalogList) {
        // A success means a response arrived, so the no-network panel is hidden before the empty
        // view or the list is chosen.
        hideNoNetView();
        finishLoading();
        // Only an empty first page counts as having no catalogs; an empty later page keeps what is
        // listed.
        if (catalogList.size() == 0 && pageInfo.getPageNum() == 1) {
            showEmptyView();
        } else {
            hideEmptyView();
        }

        if (pageInfo.getPageNum() == 1) {
            catalogAdapter.updateData(catalogList);
        } else {
            catalogAdapter.appendData(catalogList);
        }
        // A short page marks the end: if the page size were 20, a page of 7 hides the load-more
        // footer.
        if (catalogList.size() < pageInfo.getPageSize()) {
            recyclerView.getLoadMoreFooterView().setVisibility(View.GONE);
        }
    }


    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onQueryCatalogFail() {
        finishLoading();
        // Only load-more raises the page above 1, so this undoes that raise; e.g. page 3 fails and
        // falls back to 2, and the next load-more asks for 3 again.
        if (pageInfo.getPageNum() > 1) {
            pageInfo.setPageNum(pageInfo.getPageNum() - 1);
        }
        // A failure while the network is up only stops the loading indicators.
        if (!NetworkUtil.checkNetwork(this)) {
            showNoNetView();
        }
    }

    @Override
    public void onCreateFolderSuccess() {
        // Recorded before reloading so both a back press and a later selection report the new
        // folder.
        catalogCreated = true;
        MessageHelper.showInfo(this, "创建文件夹成功", Toast.LENGTH_SHORT);
        pageInfo.setPageNum(1);
        catalogPresenter.queryContentList(parentCatalogId, "", pageInfo);
    }

    @Override
    public void onCreateFolderFail() {
        MessageHelper.showInfo(this, "创建文件夹失败", Toast.LENGTH_LONG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply is acted on, so cancelling the name editor creates nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FileFragment.GO_CREATE_CATALOG:
                    // The entered name comes back under "modify_photo_name_key" and is passed to
                    // the presenter to create the folder.
                    String catalogName = data.getStringExtra("modify_photo_name_key");
                    catalogPresenter.createCloudDoc(catalogName);
                    break;
            }

        }
    }

    /**
     * Hides both the list and the empty view so the panel is the only content; a later success
     * restores one of them.
     */
    public void showNoNetView() {
        noNetLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Only the panel is hidden; the caller then chooses between the list and the empty view.
     */
    public void hideNoNetView() {
        noNetLayout.setVisibility(View.GONE);
    }
}
