/*
 * Lists the family's memory albums as time templates, loaded in pages from the presenter into a
 * pull-to-refresh list with load-more. The first load comes from the refresh listener, which
 * resets to page 1. When the reported total is above 5, the first two pages are fetched back to
 * back and shown together, and later pages are appended to the adapter one at a time. Only
 * templates with a positive template count are shown, and an empty result shows the empty view.
 * Tapping an item opens the slideshow for its template ID, and the upload button opens a web page
 * in ExpansionSpaceActivity.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.TimeTemplateInfo;
import com.chinamobile.mcloudtv.phone.adapter.RememberListAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.PhoneRememberAlbumListContract;
import com.chinamobile.mcloudtv.phone.customview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloudtv.phone.entity.PictureMimeType;
import com.chinamobile.mcloudtv.phone.presenter.PhoneRememberAlbumListPresenter;
import com.chinamobile.mcloudtv.phone.util.DoubleUtils;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:家庭相册列表页
 *
 */

public class PhoneRememberAlbumListActivity extends BasePhoneActivity implements PhoneRememberAlbumListContract.View {
    private ImageView backButton;
    private View uploadButton;
    private IRecyclerView recyclerView;
    private RememberListAdapter rememberAdapter;
    private PhoneRememberAlbumListPresenter presenter;
    /**
     * Page number of the latest request; getTimeContentListSuccess uses this, not the response, to
     * decide how to handle a result.
     */
    private int pageNum;
    /**
     * Holds the unfiltered templates of pages 1 and 2 only; later pages go straight into the
     * adapter's collection.
     */
    private List<TimeTemplateInfo> templateInfos = new ArrayList<>();
    private View emptyView;
    private View notNetView;
    private View retryButton;
    /**
     * Serves as both the permission request code and the picture picker's request code.
     */
    private final int PICK_PICTURE = 2;
    private UniversalLoadMoreFooterView loadMoreFooter;

    @Override
    public int getContentLayout() {
        return R.layout.activity_remember_album_list;
    }

    @Override
    public void beforeInitView() {
        adjustSystemBar();
        pageNum = 1;
        presenter = new PhoneRememberAlbumListPresenter(this,this);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.back);
        uploadButton = findViewById(R.id.upload_btn);
        emptyView = findViewById(R.id.empty_view);
        notNetView = findViewById(R.id.not_net_view);
        retryButton = findViewById(R.id.retry);
        recyclerView = findViewById(R.id.remember_list);
    }

    @Override
    public void afterInitView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rememberAdapter = new RememberListAdapter(this);
        rememberAdapter.setOnClickListener(new RememberListAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                // Ignores a second tap that comes too quickly so the play screen is not opened
                // twice.
                if (!DoubleUtils.isFastDoubleClick()){
                    openAlbumPlay(id);
                }
            }
        });
        recyclerView.setIAdapter(rememberAdapter);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from page 1 and re-enables load-more, which earlier
                // results may have turned off.
                pageNum = 1;
                recyclerView.setLoadMoreEnabled(true);
                presenter.queryTimeTemplate(pageNum);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is raised before the request so the success callback sees the
                // page it asked for. For example, after a first page shown on its own, the next
                // load-more asks for page 2, which takes the page-2 branch and rebuilds the list
                // from both pages.
                loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.LOADING);
                loadMoreFooter.setVisibility(View.VISIBLE);
                pageNum++;
                presenter.queryTimeTemplate(pageNum);
            }
        });
        // Fetched after the listeners are set but before any load-more can fire, since the
        // load-more listener uses it.
        loadMoreFooter = (UniversalLoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setStatus(0);
        // No query is made directly here; turning on refreshing runs the refresh listener, which
        // requests page 1.
        recyclerView.setRefreshing(true);
    }

    @Override
    public void bindListener() {
        backButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        if(v.getId() == R.id.back){
            finish();
        }else if(v.getId() == R.id.upload_btn){
            openFamilyMemories();
        }else if(v.getId() == R.id.retry){
            // Switching refreshing off and then on again makes the list run its refresh listener
            // even if it was already refreshing, so the retry loads page 1 again.
            pageNum = 1;
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            notNetView.setVisibility(View.GONE);
            recyclerView.setRefreshing(false);
            recyclerView.setRefreshing(true);
        }
    }

    /**
     * 家庭回忆
     */
    private void openFamilyMemories(){
        // Opens the family memories web page with a header and a fixed title.
        Intent intent = new Intent(this, ExpansionSpaceActivity.class);
        intent.putExtra("key_from", 0);
        intent.putExtra("key_has_head", true);
        intent.putExtra("key_title", "家庭回忆");
        intent.putExtra("key_url", Constant.FAMILY_MEMORIES_URL);
        startActivity(intent);
    }

    @Override
    public void showNotNetView() {
        MessageHelper.showInfo(this,getResources().getString(R.string.no_internet),Toast.LENGTH_LONG);
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        notNetView.setVisibility(View.VISIBLE);
    }
    private void showEmptyView(){
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        notNetView.setVisibility(View.GONE);
    }

    @Override
    public void getTimeContentListSuccess(int totalPage, List<TimeTemplateInfo> timeTemplateInfo) {
        // Worked example: a reported total of 8 on page 1 is above 5, so page 2 is requested at
        // once; in that result 8 is below 11, so load-more is turned off and both pages are shown
        // together. A total of 3 shows page 1 alone and leaves load-more on.
        if(timeTemplateInfo != null && timeTemplateInfo.size() > 0){
            if(pageNum == 1){
                templateInfos.clear();
                templateInfos.addAll(timeTemplateInfo);
                if(totalPage > 5){
                    pageNum = 2;
                    presenter.queryTimeTemplate(pageNum);
                }else{
                    showTemplateList();
                }
            }else if(pageNum == 2){
                // A total under 11 is taken to mean no page beyond the second, so load-more and
                // its footer are turned off.
                if(totalPage < 11){
                    recyclerView.setLoadMoreEnabled(false);
                    loadMoreFooter.setVisibility(View.GONE);
                }
                templateInfos.addAll(timeTemplateInfo);
                showTemplateList();
            }else if(pageNum > 2){
                loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                // A page with fewer than 5 items is taken as the last one.
                if(timeTemplateInfo.size() < 5){
                    recyclerView.setLoadMoreEnabled(false);
                }
                for(TimeTemplateInfo info : timeTemplateInfo){
                    // Kept items are added one at a time with an insert notice, so the rows
                    // already shown stay in place.
                    if (info.getTemplateCount() > 0) {
                        rememberAdapter.getCollection().add(info);
                        rememberAdapter.notifyItemInserted(rememberAdapter.getItemCount() - 1);
                    }
                }
            }

        }else{
            // An empty first page shows the empty view, while an empty later page only stops
            // load-more.
            if(pageNum == 1){
                showEmptyView();
            }else{
                loadMoreFooter.setStatus(UniversalLoadMoreFooterView.Status.GONE);
                recyclerView.setLoadMoreEnabled(false);
            }
        }
    }
    private void showTemplateList(){
        // Ends the refresh indicator, then keeps only templates whose count is above zero; if none
        // remain, the empty view is shown even though data arrived.
        recyclerView.setRefreshing(false);
        List<TimeTemplateInfo> listDate = new ArrayList<>();
        for(TimeTemplateInfo info : templateInfos){
            if(info.getTemplateCount() > 0){
                listDate.add(info);
            }
        }
        if(listDate.size() == 0){
            showEmptyView();
        }else{
            notNetView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Replaces the adapter's whole collection with the filtered pages 1 and 2.
            rememberAdapter.setCollection(listDate);
        }
    }

    private void openAlbumPlay(String id){
        // Passes the tapped template's ID under the TEMPLATE_ID key.
        Intent intent = new Intent(this,RememberAlbumPlaySlideActivity.class);
        intent.putExtra("TEMPLATE_ID",id);
        startActivity(intent);
    }
    /**
     * 跳转至返回选择本地図片
     */
    private void toUploadPage() {
        // The picker opens at once only when all three permissions are already granted; otherwise
        // all three are requested together under the picker's code.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                .PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // The list screen closes once the picker has been launched.
            CommonUtil.openLocalPicture(this, PictureMimeType.ofAll(), PICK_PICTURE);
            finish();
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    },
                    PICK_PICTURE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PICK_PICTURE) {
            // Checks the results in the order requested (read storage, write storage, camera); any
            // refusal shows a message instead of opening the picker.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                CommonUtil.openLocalPicture(this, PictureMimeType.ofAll(), PICK_PICTURE);
                finish();
            }else {
                MessageHelper.showInfo(this,getResources().getString(R.string.open_camera),Toast.LENGTH_LONG);
            }
        }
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
}
