/*
 * Lets the user copy the selected photos into an album of a family cloud. On start it pages
 * through the family cloud list 99 at a time and shows each page at once, then shows the merged
 * list once the server's total count is reached. Tapping a cloud row asks AddToOtherAlbumPresenter
 * for that cloud's albums, which queryAlbumSuccess pages and merges in the same way before putting
 * them into the adapter. Tapping an album starts the copy, whose callbacks either close the screen
 * or show a toast or a space-limit dialog. Row state lives in adapter.mSelect: 4 is the value rows
 * are reset to, 0 is set while albums load, 2 after they load and 1 on failure, and the single
 * pageIndex field is shared by every album query.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.CopyContentToPhotoDirRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.db.AlbumDetaiCache;
import com.chinamobile.mcloudtv.phone.adapter.AddToOtherAdapter;
import com.chinamobile.mcloudtv.phone.adapter.AddToOtherAlbumInfoAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneActivity;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;
import com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog;
import com.chinamobile.mcloudtv.phone.presenter.AddToOtherAlbumPresenter;
import com.chinamobile.mcloudtv.phone.presenter.FamilyCloudPresenter;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.phone.view.AddToOtherAlbumView;
import com.chinamobile.mcloudtv.phone.view.FamilyCloudView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 复制媒体到其他相册或者家庭云
 */
public class AddToOtherAlbumAcivity extends BasePhoneActivity implements AddToOtherAdapter.OnItemClickListener, AddToOtherAlbumView, FamilyCloudView {

    /**
     * 被复制的相片信息, 在当前相册中
     */
    private AlbumInfo albumInfo;
    /**
     * Extra key for the serialized source album; its cloud ID drives the family cloud query, and
     * its photo ID builds the copy source path and is filtered out of the target list.
     */
    public static final String ALBUM_INFO = "album_info";

    /**
     * 当前目录号
     */
    private String catalogId;
    public static final String CATALOG_ID = "catalog_id";

    /**
     * 目录或相片，全路径
     */
    public static final String CATALOG_NAME = "catalog_name";

    /**
     * 被选择的内容列表
     */
    private ArrayList<String> selectedContents = null;

    ArrayList<ContentInfo> contentInfoList = null;
    public static final String CONTENT_LIST = "content_list";

    public static final int CREATE_CODE = 1;

    /**
     * Used both to start CreatePhotoAlbumActivity and to recognise its result in onActivityResult.
     */
    private static final int CREATE_ALBUM_REQUEST_CODE = 101;

    public static final String SELECT_CONTENTS = "select_contents";


    /** 变量：已经加载的云朵列表 */
    private ArrayList<FamilyCloud> loadedFamilyClouds;
    /** 变量：已经加载的相册列表 */
    private List<CloudPhoto> loadedCloudPhotos;
    /**页码*/
    private int pageIndex = 1;

    private RecyclerView mRecyclerView;

    private View networkErrorView;
    /** 加载中显示 */
    private AlbumLoadingView loadingView;
    private AddToOtherAdapter adapter;
    /**
     * 分页相关数据信息
     */
    private PageInfo pageInfo;
    /**
     * 相册主标题
     */
    private TopTitleBar titleBar;

    private AddToOtherAlbumPresenter albumPresenter;

    private FamilyCloudPresenter familyCloudPresenter;
    private AddToOtherAlbumInfoAdapter.AlbumViewHolder selectedViewHolder;

    /**
     * Starts non-null so onCopytoFail can read its account info even before any album has been
     * tapped.
     */
    private CloudPhoto selectedCloudPhoto = new CloudPhoto();
    /**
     * 添加到相片的ContentIDs
     */
    private ArrayList<String> contentIds;
    /**
     * 是否从搜索结果，添加相片到其他家庭云
     */
    public static final String IS_ADD_FROM_SEARCH_PICTURE = "is_add_from_search_picture";

    public static final String PHOTO_ID = "photo_id";
    @Override
    public int getContentLayout() {
        return R.layout.activity_add_to_other_album;
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void beforeInitView() {
        // Both presenters receive this activity, which implements AddToOtherAlbumView and
        // FamilyCloudView for their callbacks.
        albumPresenter = new AddToOtherAlbumPresenter(this, this);
        familyCloudPresenter = new FamilyCloudPresenter(this, this);
        Intent intent = this.getIntent();
        // The IDs kept in AlbumDetaiCache are the default, and a CONTENT_LIST extra replaces them
        // when present; afterInitView iterates this list, so at least one source must supply it.
        contentIds = AlbumDetaiCache.getInstance().getSelectPicture();
        if (intent.getStringArrayListExtra(CONTENT_LIST) != null){//获取强制Intent传过来的选择相片ids
            contentIds = intent.getStringArrayListExtra(CONTENT_LIST);
        }
        catalogId = AlbumDetaiCache.getInstance().getCatalogID();
        albumInfo =(AlbumInfo) intent.getSerializableExtra(ALBUM_INFO);
        // Whatever this extra holds, including null when it is absent, replaces the value just
        // read from the cache.
        catalogId = intent.getStringExtra(CATALOG_ID);

        loadingView = new AlbumLoadingView(this);
    }

    @Override
    public void initView() {
        titleBar = (TopTitleBar) findViewById(R.id.act_add_to_other_album_toptitlebar);
        mRecyclerView = (RecyclerView) findViewById(R.id.act_add_to_other_album_recycleview);
        networkErrorView = (View) findViewById(R.id.act_add_to_other_album_network_error);
        // Retry hides the error view and restarts paging from page 1, which also makes
        // queryFamilyCloudListSuccess clear the accumulated clouds.
        findViewById(R.id.refresh_data_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrorView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (pageInfo == null) {
                    pageInfo = new PageInfo();
                }
                pageInfo.setPageNum(1);
                pageInfo.setPageSize(99);
                familyCloudPresenter.queryFamilyCloud(albumInfo.getCloudID(),pageInfo);
            }
        });

    }

    @Override
    public void afterInitView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        // The adapter starts with no data; queryFamilyCloudListSuccess fills it.
        adapter = new AddToOtherAdapter(this, null, 1);
        mRecyclerView.setAdapter(adapter);
        //初始化的被选择的内容列表
        selectedContents = new ArrayList<>();
        // selectedContents is a separate copy that the non-search copy path sends, while the
        // search path sends contentIds itself.
        for(String contentId: contentIds) {
            selectedContents.add(contentId);
        }

        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }
        pageInfo.setPageNum(1);
        pageInfo.setPageSize(99);
        // Needs albumInfo from the ALBUM_INFO extra; the response arrives in
        // queryFamilyCloudListSuccess or queryFamilyCloudListFail.
        familyCloudPresenter.queryFamilyCloud(albumInfo.getCloudID(),pageInfo);
    }

    @Override
    public void bindListener() {
        adapter.setOnItemClickLisener(this);
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void showLoadView() {
        loadingView.showLoading(getResources().getString(R.string.tip_wait_loading));
    }

    @Override
    public void hideLoadingView() {
        loadingView.hideLoading();
    }

    @Override
    public void showNotNetView() {
        networkErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        MessageHelper.showInfo(AddToOtherAlbumAcivity.this,getResources().getString(R.string.tip_not_network),Toast.LENGTH_LONG);
    }

    @Override
    public void queryFamilyCloudListSuccess(QueryFamilyCloudRsp objectInfo) {
        // Each page is shown as soon as it arrives, and the merged list replaces it on the last
        // page.
        adapter.setDatas(objectInfo.getFamilyCloudList());
        if (loadedFamilyClouds == null) {
            loadedFamilyClouds = new ArrayList();
        }
        // Page 1 marks a fresh or retried query, so earlier results are dropped to avoid
        // duplicates.
        if (pageInfo.getPageNum() == 1){
            loadedFamilyClouds.clear();
        }
        // 第一页返回空列表时不做处理
        if (objectInfo.getFamilyCloudList() != null && (pageInfo.getPageNum() != 1 || objectInfo.getFamilyCloudList().size() != 0)){
            // Reached only for a non-null list that is not an empty first page. With totalCount
            // 150 and page size 99, page 1 adds 99, and since 150 > 99 page 2 is requested; page 2
            // adds 51, and since 150 is not above 150 the merged 150 clouds are shown.
            loadedFamilyClouds.addAll(objectInfo.getFamilyCloudList());
            if(objectInfo.getTotalCount() > loadedFamilyClouds.size()){
                pageInfo.setPageNum(pageInfo.getPageNum()+1);
                familyCloudPresenter.queryFamilyCloud(albumInfo.getCloudID(),pageInfo);
            }else{
                // The response's own list is refilled with every accumulated cloud and handed to
                // the adapter.
                objectInfo.getFamilyCloudList().clear();
                objectInfo.getFamilyCloudList().addAll(loadedFamilyClouds);
                adapter.setDatas(objectInfo.getFamilyCloudList());
            }

            // The loading view is hidden only in this branch; an empty first page or a null list
            // leaves it as it was.
            hideLoadingView();

        }
    }

    @Override
    public void queryFamilyCloudListFail() {
        // Shows the error view whose refresh button restarts the query.
        networkErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void queryContentListSuc() {
    }

    @Override
    public void queryAlbumSuccess(QueryCloudPhotoRsp rsp, int adapterPosition,String error) {

        // Result code "0" means success, "4006" opens the login dialog, and any other code is
        // ignored.
        String resultCode = rsp.getResult().getResultCode();
        if (resultCode.equals("0")) {
            if (rsp != null) {
                if (loadedCloudPhotos == null) {
                    loadedCloudPhotos = new ArrayList();
                }
                // pageIndex is 1 only for a query started by a tap, a retry or a new album, so the
                // accumulator is reset only then.
                if (pageIndex == 1){
                    loadedCloudPhotos.clear();
                }
                // An empty first page sets the row's holder to load state 2 with no albums; the
                // row is found by child index, and any exception from the lookup or cast is caught
                // and only printed.
                if (pageIndex == 1 && (rsp.getCloudPhotoList() == null || rsp.getCloudPhotoList().size() == 0)){
                    try {
                        View holderView = mRecyclerView.getChildAt(adapterPosition);
                        if(null != holderView) {
                            AddToOtherAdapter.AlbumViewHolder holder = (AddToOtherAdapter.AlbumViewHolder) mRecyclerView.getChildViewHolder(holderView);
                            holder.setLoadState(2,null,null,adapterPosition);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if (rsp.getCloudPhotoList() != null) {
                    loadedCloudPhotos.addAll(rsp.getCloudPhotoList());
                    // More pages are fetched while the total exceeds what is loaded and the last
                    // page was not empty; the empty check stops the loop if the server returns
                    // nothing before the total is reached. For example, totalCount 30 with 20
                    // loaded raises pageIndex to 2 and queries again.
                    if (rsp.getTotalCount() > loadedCloudPhotos.size() && rsp.getCloudPhotoList().size() != 0) {
                        FamilyCloud familyCloud = adapter.mDatas.get(adapterPosition);
                        pageIndex ++;
                        albumPresenter.queryAlbum(familyCloud.getCloudID(), adapterPosition,pageIndex);
                    }else{
                        // Once paging ends, the response's list is replaced with every accumulated
                        // album.
                        rsp.getCloudPhotoList().clear();
                        rsp.getCloudPhotoList().addAll(loadedCloudPhotos);
                        List<CloudPhoto> mList = rsp.getCloudPhotoList();

                        // Outside search mode, the source album is removed by matching photo IDs
                        // so photos are not copied into the album they came from.
                        if (!getIntent().getBooleanExtra(IS_ADD_FROM_SEARCH_PICTURE,false)) {//搜索结果添加到其他相册，不需要过滤源相册
                            for (int i = 0; i < mList.size(); i++) {//过滤当前相册
                                if (albumInfo.getPhotoID().equals(mList.get(i).getPhotoID())) {
                                    mList.remove(i);
                                }
                            }
                        }
                        // The albums are applied only while the row is still 0, the value set when
                        // its query began; if another tap reset it to 4 meanwhile, the result is
                        // dropped. mAblums is one shared list, so it holds albums for a single
                        // row.
                        if(adapter.mSelect.get(adapterPosition) == 0) {
                            adapter.mSelect.set(adapterPosition, 2);
                            adapter.mAblums.clear();
                            adapter.mAblums.addAll(mList);
                            adapter.notifyDataSetChanged();
                            TvLogger.d("onItemClick ", "onItemClick = " + adapterPosition);
                        }
                    }

                }
            }
            } else if ("4006".equals(resultCode)) {
            // Logs and asks the user to log in again, without changing any row state.
            LogUtilsFile.d("showLoginDialogFormTokenFailure","AddToOtherAlubmActivity--queryAlbumSuccess");
            CommonUtil.showLoginDialogFormTokenFailure(this);
            }

    }

    @Override
    public void queryAlbumFail(int adapterPosition) {

        // The failure is shown only if a child view exists at that index; the row is then set to
        // state 1 both on its holder and in mSelect, and onRetryClick can restart it.
        View holderView = mRecyclerView.getChildAt(adapterPosition);
        if(null != holderView && null != mRecyclerView) {
            AddToOtherAdapter.AlbumViewHolder holder = (AddToOtherAdapter.AlbumViewHolder) mRecyclerView.getChildViewHolder(holderView);
            holder.setLoadState(1, null, null, adapterPosition);
            adapter.mSelect.set(adapterPosition, 1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addOtherAlbumSuccess(CopyContentToPhotoDirRsp rsp) {
        // Only result code "0" counts as success and closes the screen; any other code leaves it
        // open with a failure toast.
        if(rsp.getResult().getResultCode().equals("0")){//添加成功，结束掉此页面，到上级相册
            MessageHelper.showInfo(this,getResources().getString(R.string.tip_add_success),Toast.LENGTH_SHORT);
            finish();
        }else{
            MessageHelper.showInfo(this,getResources().getString(R.string.tip_add_failure),Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onCopytoSuccess() {
        MessageHelper.showInfo(this,getResources().getString(R.string.tip_add_success),Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void onCopytoFail(String error) {
        // Clears the selection mark on the album tapped in onAlbumClick.
        if (null != selectedViewHolder){
            selectedViewHolder.imSelect.setVisibility(View.GONE);
        }
        // For this error code the limit dialog gets owner texts when both albums' account infos
        // are non-null and carry the same account, and user texts otherwise.
        if("1809010017".equals(error)){
            //空间不足
            if(albumInfo.getCommonAccountInfo() != null && selectedCloudPhoto.getCommonAccountInfo() != null
                    && TextUtils.equals(albumInfo.getCommonAccountInfo().getAccount(), selectedCloudPhoto.getCommonAccountInfo().getAccount())){//账号ID相同
                //主账号，需要变更文案
                Intent intent = new Intent(this, CreateFanilyCloudLimitDialog.class);
                intent.putExtra("title",getString(R.string.user_nospace_title));
                intent.putExtra("toOpenVip",getString(R.string.create_family_limit_text5));
                intent.putExtra("content1",getString(R.string.owner_nospace_dialog));
                startActivity(intent);
            }else{//非主账号
                Intent intent = new Intent(this, CreateFanilyCloudLimitDialog.class);
                intent.putExtra("title",getString(R.string.user_nospace_title));
                intent.putExtra("toOpenVip",getString(R.string.authority_tips_album_count_limit_user_btn_text));
                intent.putExtra("content1",getString(R.string.user_nospace_dialog));
                startActivity(intent);
            }

        }else {
            // Any other error code, including null, gets the generic failure toast.
            MessageHelper.showInfo(this, getResources().getString(R.string.add_failure), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onItemClick(View v) {//定位到第几个itemview
        // Converts the tapped view into its position, which indexes mSelect and mDatas.
        int position = mRecyclerView.getChildPosition(v);
        //恢复所有选中非当前选中
        for(int i=0;i<adapter.mSelect.size();i++){
            // Every other row is reset to 4, so at most the tapped row keeps another state.
            if(adapter.mSelect.get(i) != 4 && i != position){
                adapter.mSelect.set(i,4);
            }
        }
        // Tapping a row not in state 4 resets it to 4 without a query; tapping a row in state 4
        // sets it to 0 and loads its albums from page 1. So on [4, 2, 4], tapping index 1 makes it
        // 4, and tapping it again starts a load.
        if(adapter.mSelect.get(position) != 4){
            adapter.mSelect.set(position,4);
            adapter.notifyDataSetChanged();
        }else {
            adapter.mSelect.set(position,0);
            //获取数据
            FamilyCloud familyCloud = adapter.mDatas.get(position);
            pageIndex = 1;
            albumPresenter.queryAlbum(familyCloud.getCloudID(),position,pageIndex);
            TvLogger.d("onItemClick ","onItemClick = "+position);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加相片到其他相册或者家庭云
     * @param cloudPhoto 目标相册
     * @param selectedViewHolder 目标相册的视图
     */
    @Override
    public void onAlbumClick(CloudPhoto cloudPhoto, AddToOtherAlbumInfoAdapter.AlbumViewHolder selectedViewHolder) {
        // Both are kept so onCopytoFail can clear the mark and compare accounts.
        this.selectedViewHolder = selectedViewHolder;
        this.selectedCloudPhoto = cloudPhoto;

        // Search mode copies contentIds with copyContentsEx and no source path; otherwise
        // copyContents gets a source path built from the source album's photo ID and sends
        // selectedContents. Both target paths end with the tapped album's photo ID after a fixed
        // prefix.
        if (getIntent().getBooleanExtra(IS_ADD_FROM_SEARCH_PICTURE,false)) {//从搜索添加
            albumPresenter.copyContentsEx(albumInfo.getCloudID(), cloudPhoto.getCloudID(), "00019700101000000071/00019700101000000085/" + cloudPhoto.getPhotoID(), contentIds);

        }else {
            albumPresenter.copyContents(albumInfo.getCloudID(), "00019700101000000001/00019700101000000085/" + albumInfo.getPhotoID(), cloudPhoto.getCloudID(), "00019700101000000071/00019700101000000085/" + cloudPhoto.getPhotoID(), selectedContents);
        }
    }

    @Override
    public void onItemLongClick(View v){
    }

    @Override
    public void onRetryClick(int adapterPosition) {//点击重试
        //获取数据
        FamilyCloud familyCloud = adapter.mDatas.get(adapterPosition);
        // Same as opening a row: state 0, page 1, then a fresh album query.
        adapter.mSelect.set(adapterPosition,0);
        pageIndex = 1;
        albumPresenter.queryAlbum(familyCloud.getCloudID(),adapterPosition,pageIndex);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateAlbumClick(View v) {//新建相册
        // Picks the last row whose state is not 4, or 0 if every row is 4. For example, [4, 2, 4]
        // gives 1.
        int position = 0;
        for(int i=0;i<adapter.mSelect.size();i++){
            if(adapter.mSelect.get(i) != 4){
                        position = i;
            }
        }
        // Guards against a position past the loaded clouds, as when no clouds were loaded.
        if(position < adapter.mDatas.size()) {
            FamilyCloud familyCloud = adapter.mDatas.get(position);
            Intent createIntent = new Intent(this, CreatePhotoAlbumActivity.class);
            // The new album is created in the chosen row's cloud.
            createIntent.putExtra("is_home", false);
            createIntent.putExtra("cloud_id",familyCloud.getCloudID());
            startActivityForResult(createIntent, CREATE_ALBUM_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same scan as onCreateAlbumClick to find which row the new album belongs to.
        int position = 0;
        for(int i=0;i<adapter.mSelect.size();i++){
            if(adapter.mSelect.get(i) != 4){
                position = i;
            }
        }
        if(Activity.RESULT_OK == resultCode && CREATE_ALBUM_REQUEST_CODE == requestCode){//创建成功回调
            // After a successful create, that row's albums are reloaded from page 1 so the new
            // album appears.
            adapter.mSelect.set(position, 0);
            FamilyCloud familyCloud = adapter.mDatas.get(position);
            pageIndex = 1;
            albumPresenter.queryAlbum(familyCloud.getCloudID(),position,pageIndex);
            TvLogger.d("onItemClick ","onItemClick = "+position);
            adapter.notifyDataSetChanged();
        }
    }
}
