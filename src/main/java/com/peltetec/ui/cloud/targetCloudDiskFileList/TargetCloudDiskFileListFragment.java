/*
 * Shows one folder of a chosen cloud disk as a paged, sorted list, fed by TargetFileListPresenter
 * through the TargetFileListContract.View callback. initEventAndData reads the disk and folder
 * from the fragment arguments, wires the views, then calls onRefresh to fetch page 1. Scrolling to
 * the end calls onLoadMoreRequested for the page held in pageNum. Every reply, or null on failure,
 * returns through showCloudFilePage, which replaces or appends rows and turns refresh and
 * load-more back on. Tapping a folder row hands it to the hosting TargetCloudDiskActivity's
 * goToThisFragment.
 */
package com.peltetec.ui.cloud.targetCloudDiskFileList;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltetec.R;
import com.peltetec.base.BaseFragment;
import com.peltetec.bean.AuthCloudDisk;
import com.peltetec.bean.CloudFile;
import com.peltetec.bean.CloudFilesPage;
import com.peltetec.ui.cloud.targetCloudDisk.TargetCloudDiskActivity;
import com.peltetec.utils.Const;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TargetCloudDiskFileListFragment extends BaseFragment<TargetFileListPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, TargetFileListContract.View {
//列表数据
    private TargetFileListAdapter adapter = null;
//上拉加载参数
    private int pageNum = 1;
    /**
     * Recomputed from each reply; when a request fails it decides between a load-more failure and
     * the empty view.
     */
    private boolean hasMorePages = false;
    /**
     * Page size sent with every request, for refresh and load-more alike.
     */
    private int pageCount = Const.pageCount;
//是否隐藏路径栏
    private boolean showLastLevelDirectory = false;
//当前用户选择的云盘和文件
    private AuthCloudDisk authCloudDisk;
    /**
     * Its id and file path go with every request, and its name and shown parent path build the
     * path bar.
     */
    private CloudFile currentFolder;
//当前路径
    public String currentPath = "";
    public String currentFileId = "";

//当前文件夹的路径、名称和ID
    public String filePath = "";
    public String fileName = "";
    public String fileId = "";


    TextView pathText;

    LinearLayout toolsBackLayout;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout emptyView;
    ImageView emptyImage;
    TextView emptyMessage;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_target_cloud_disk_file_list;
    }

    @Override
    protected void initEventAndData() {
        pathText = (TextView) mView.findViewById(R.id.diskPath);
        toolsBackLayout =  (LinearLayout) mView.findViewById(R.id.toolsBack);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.fileList);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.refreshLayout);
        emptyView = (LinearLayout) mView.findViewById(R.id.empty_view);
        emptyImage = (ImageView) mView.findViewById(R.id.iv_empty);
        emptyMessage = (TextView) mView.findViewById(R.id.empty_message);
//获取数据
        Bundle bundle = getArguments();
        authCloudDisk = bundle.getParcelable("AuthCloudDisk");
        currentFolder = bundle.getParcelable("CloudFile");
        Bundle args = getArguments();
        showLastLevelDirectory = args.getBoolean("ShowLastLevelDirectory",false);
        authCloudDisk = args.getParcelable("AuthCloudDisk");
        // The folder is read from the CurrentFolder argument and dereferenced right after without
        // a check, so callers must always supply it.
        currentFolder = args.getParcelable("CurrentFolder");

        filePath = currentFolder.getFilePath();
        fileName = currentFolder.getName();
        fileId = currentFolder.getId();
//显示路径
        if(showLastLevelDirectory){
            // With the flag set, the path bar stays hidden and never gets a click listener, so the
            // back action is only reachable through it when shown.
            toolsBackLayout.setVisibility(View.GONE);
        }else {
            toolsBackLayout.setVisibility(View.VISIBLE);
            toolsBackLayout.setOnClickListener(this);

            // Avoids a doubled slash at the root: parent "/" and name "Docs" give "/Docs", while
            // parent "/A" and name "B" give "/A/B".
            pathText.setText(currentFolder.getShowParentPath() + ("/".equals(currentFolder.getShowParentPath()) ? "" : "/") + currentFolder.getName());

        }

//列表适配器
        adapter = new TargetFileListAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                 // A fileType of 1 is the case the adapter draws with the folder icon; tapping any
                 // other row does nothing.
                 CloudFile item = (CloudFile) adapter.getItem(position);
//如果是文件夹，进入子文件夹
                if (item.getFileType() == 1) {
                    // A row with no shown parent path gets "/" plus this folder's name, so the
                    // next screen's path bar has a prefix to build on.
                    if (TextUtils.isEmpty(item.getShowParentPath())){
                        item.setShowParentPath("/" + currentFolder.getName());
                    }

                    ((TargetCloudDiskActivity) getActivity()).goToThisFragment(false, item);
                }
            }
        });

        onRefresh();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Load-more is switched off until the reply arrives, so a refresh and a load-more request
        // are never in flight together.
        adapter.setEnableLoadMore(false);
        // Refresh always asks for page 1, which makes showCloudFilePage replace the list rather
        // than append.
        mPresenter.fileList(authCloudDisk.getCloudTokenId(),currentFolder.getId(),currentFolder.getFilePath(),pageCount,1,"target",0);
    }
    /**
     * 上拉加载
     */
    @Override
    public void onLoadMoreRequested() {
        // The mirror of onRefresh: pull-to-refresh is blocked until showCloudFilePage re-enables
        // it.
        swipeRefreshLayout.setEnabled(false);
        mPresenter.fileList(authCloudDisk.getCloudTokenId(),currentFolder.getId(),currentFolder.getFilePath(),pageCount,pageNum,"target",0);
    }

    /**
     * 加载列表
     */
    @Override
    public void showCloudFilePage(CloudFilesPage filesPage) {
        // These resets run for success and failure alike, so neither the spinner nor the disabled
        // gestures stay stuck.
        emptyView.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        adapter.setEnableLoadMore(true);
        swipeRefreshLayout.setEnabled(true);

        if (filesPage != null) {
            currentPath = filesPage.getCurrentPath();
            currentFileId = filesPage.getId();

            currentPath = filesPage.getCurrentPath();
            currentFileId = filesPage.getId();

            pageNum = filesPage.getCurrentPage();
            // Example: a reply with current page 1 and max page 3 sets hasMorePages to true, and
            // pageNum ends as 2 after the increment below.
            hasMorePages = pageNum < filesPage.getMaxPage();


            // Page 1 replaces all rows, so a refresh discards earlier pages; later pages are
            // appended.
            if(filesPage.getCurrentPage() == 1){
                adapter.setNewData(sortFiles(filesPage.getFileList()));
            }else{
                adapter.addData(sortFiles(filesPage.getFileList()));
            }

            // pageNum now names the next page that onLoadMoreRequested will ask for.
            pageNum++;
            if (hasMorePages) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
                // Runs on the last page too, but showEmptyView only acts when the list holds no
                // rows.
                showEmptyView();
            }
        }else{
            // A null page comes from the presenter's error path; the list rows are left as they
            // were.
            if (hasMorePages) {
                adapter.loadMoreFail();
            }else {
                showEmptyView();
            }
        }
    }

    /**
     * Sorts the given list in place and returns that same list: higher fileType first, so type 1
     * folders precede type 0 files, then names in String.compareTo order, which is case-sensitive.
     */
    private List<CloudFile> sortFiles(List<CloudFile> fileList) {
        Collections.sort(fileList, new Comparator() {
            @Override
            public int compare(Object first, Object second) {
                return compareByTypeAndName((CloudFile)first, (CloudFile)second);
            }

            public int compareByTypeAndName(CloudFile left, CloudFile right) {
                int tmp = right.getFileType() - left.getFileType();
                if (tmp == 0) {
                    return left.getName().compareTo(right.getName());
                } else {
                    return tmp;
                }
            }
        });

        return fileList;
    }

    private void showEmptyView() {
        // A failed or empty folder shows the no-data message and image in normal mode, and only
        // the no-file image, with blank text, when the path bar is hidden.
        if(adapter.getData().isEmpty()) {
            if(!showLastLevelDirectory) {
                emptyView.setVisibility(View.VISIBLE);
                emptyMessage.setText(getString(R.string.no_relevant_data));
                // The image is set only while the fragment is attached to its activity.
                if (isAdded()) {
                    emptyImage.setImageResource(R.drawable.no_data);
                }
            }else{
                emptyView.setVisibility(View.VISIBLE);
                emptyMessage.setText("");
                if (isAdded()) {
                    emptyImage.setImageResource(R.drawable.nofile);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolsBack:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }
}
