/*
 * Lets the user pick one album of the family cloud and hands it back to the caller. On start, and
 * from the retry button, it queries the first page of albums. The success callback keeps
 * requesting further pages until all are gathered, then marks the album passed in under
 * "cloud_album_info" (or else the first one) as selected and shows the list. A tap or a back press
 * ends the screen, and onBackPressed returns the current choice when the network is up. A failed
 * query shows the network error view only while the list is empty.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.phone.adapter.SelectAlbumAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.contract.SelectAlbumContract;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.presenter.SelectAlbumPresenter;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.NetworkUtil;
import com.lzy.okgo.utils.LogUtilsFile;

import java.util.ArrayList;
import java.util.List;

public class SelectAlbumActivity extends BasePhoneActivity implements SelectAlbumContract.view {
    public static final String CLOUD_PHOTOINFO = "selected_cloud_photo_info";
    private SelectAlbumPresenter albumPresenter;
    /**
     * Album passed in under "cloud_album_info" and returned under the same key; a full load with
     * none passed in sets it to the first album, and an item tap replaces it.
     */
    private CloudPhoto cloudPhoto;
    private SelectAlbumAdapter albumAdapter;
    private TopTitleBar titleBar;
    private IRecyclerView recyclerView;
    /**
     * One-based page of the album query; each fresh load resets it to 1, which also clears the
     * gathered list.
     */
    private int pageIndex = 1;
    private View networkErrorView;
    private RelativeLayout refreshButtonLayout;
    private List<CloudPhoto> cloudPhotos;

    @Override
    public int getContentLayout() {
        return R.layout.activity_select_album;
    }

    @Override
    public void beforeInitView() {
        albumPresenter = new SelectAlbumPresenter(this, this);
        cloudPhoto = (CloudPhoto) getIntent().getSerializableExtra("cloud_album_info");
        if (cloudPhoto != null)
            LogUtilsFile.i("SelectAlbumActivity", "cloudPhoto:" + cloudPhoto.toString());
    }

    @Override
    public void initView() {
        albumAdapter = new SelectAlbumAdapter(this);
        recyclerView = findViewById(R.id.recycler_view);
        titleBar = findViewById(R.id.top_title_bar);
        networkErrorView = findViewById(R.id.select_album_network_error);
        refreshButtonLayout =  networkErrorView.findViewById(R.id.refresh_data_button);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(albumAdapter);
        // Load-more stays off; further pages are requested by the success callback itself.
        recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public void afterInitView() {
        if(NetworkUtil.checkNetwork(this)){
            pageIndex = 1;
            //相册展示
            albumPresenter.queryCloudPhotoInfo(CommonUtil.getFamilyCloud().getCloudID(),pageIndex);
        }else{
            networkErrorView.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public void bindListener() {
        albumAdapter.setOnItemClickListener(new SelectAlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped album becomes the result, and going back returns it to the caller.
                cloudPhoto = albumAdapter.getCloudPhotos().get(position);
                SelectAlbumActivity.this.onBackPressed();
            }
        });
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAlbumActivity.this.onBackPressed();
            }
        });
        refreshButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新按钮
                if (NetworkUtil.checkNetwork(SelectAlbumActivity.this)) {
                    pageIndex = 1;
                    albumPresenter.queryCloudPhotoInfo(CommonUtil.getFamilyCloud().getCloudID(), pageIndex);
                } else {
                    //网络未连接，提示无网络
                    MessageHelper.showInfo(SelectAlbumActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * Pages are fetched one after another until the gathered count reaches totalCount. For
     * example, totalCount 45 at 20 per page gives pages 1, 2 and 3, and 45 == 45 stops it. An
     * empty later page also stops it and shows what was gathered. An empty first page stops here,
     * with no selection and no change to the error view.
     */
    @Override
    public void onQueryCloudPhotoInfoSuccess(QueryCloudPhotoRsp queryCloudPhoto) {
        //获取查询返回的封面数据
        albumAdapter.setCloudPhotos(queryCloudPhoto.getCloudPhotoList());
        // Created on the first response and kept across pages and refreshes.
        if (cloudPhotos == null)
            cloudPhotos = new ArrayList<>();
        // A page-1 response starts a fresh load, so albums from an earlier pass are dropped.
        if (pageIndex == 1)
            cloudPhotos.clear();
        //判断刷新状态下，首页封面列表是否为空
        //首页但封面列表不为空
        if (queryCloudPhoto.getCloudPhotoList() != null && (pageIndex != 1 || queryCloudPhoto.getCloudPhotoList().size() != 0)) {
            cloudPhotos.addAll(queryCloudPhoto.getCloudPhotoList());
            //判断当前页数是否小于总数
            if (queryCloudPhoto.getTotalCount() > cloudPhotos.size() && queryCloudPhoto.getCloudPhotoList().size() != 0) {
                //更新下一页加载数据
                pageIndex += 1;
                // The next request is chained from here; its response re-enters this method with
                // the raised pageIndex.
                albumPresenter.queryCloudPhotoInfo(CommonUtil.getFamilyCloud().getCloudID(), pageIndex);
            } else {
                //刷新数据
                queryCloudPhoto.getCloudPhotoList().clear();
                // The response's own list is refilled with every gathered album, e.g. 20 + 20 + 5
                // = 45 entries, and then becomes the adapter's data.
                queryCloudPhoto.getCloudPhotoList().addAll(cloudPhotos);
                List<CloudPhoto> picLists = queryCloudPhoto.getCloudPhotoList();
                if(picLists != null && picLists.size() > 0) {

                    // 第一次进入默认选中封面第一张
                    if (cloudPhoto != null) {
                        // 只选中第一张相同的封面
                        for (CloudPhoto c: picLists) {
                            // Matching is by photo ID, so the entry from this response is flagged
                            // though it is a different object; cloudPhoto keeps the object passed
                            // in, and if no ID matches nothing is marked.
                            if (c.getPhotoID().equals(cloudPhoto.getPhotoID())) {
                                c.setSelected(true);
                                break;
                            }
                        }
                    } else {
                        // With no album passed in, the first album is both marked and taken as the
                        // result, so backing out at once returns it.
                        picLists.get(0).setSelected(true);
                        cloudPhoto = picLists.get(0);
                    }
                    albumAdapter.setCloudPhotos(picLists);
                    // A successful full load hides the error view a failed load may have shown.
                    networkErrorView.setVisibility(View.GONE);
                    albumAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onQueryCouldPhotoInfoFail() {
        // With albums already listed, a failed request keeps them visible and hides the error
        // view.
        if (albumAdapter.getCloudPhotos().size() <= 0) {
            networkErrorView.setVisibility(View.VISIBLE);
        } else {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void noNetWork() {

    }

    @Override
    public void onBackPressed() {
        //返回选中的相册
        if (NetworkUtil.checkNetwork(this)) {
            Intent intent = new Intent();
            intent.putExtra("cloud_album_info", cloudPhoto);
            SelectAlbumActivity.this.setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}
