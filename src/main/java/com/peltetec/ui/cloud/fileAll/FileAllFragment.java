/*
 * Lists the contents of one cloud disk folder, folders first, with pull-to-refresh and
 * page-by-page loading through FileListPresenter, whose results arrive in showCloudFilePage.
 * Tapping a folder asks CloudDiskFileListActivity to push a new level for it, and checking rows
 * through FileListAdapter shows the tools bar. The tools act on the checked files: onSendToPhoto
 * opens HeAlbumActivity, and onBackupToOtherCloudDisk fetches the user's disks, offers them in a
 * bottom sheet and opens TargetCloudDiskActivity for the chosen one. pageNum and hasMorePages
 * carry the paging state between the refresh, load-more and result callbacks.
 */
package com.peltetec.ui.cloud.fileAll;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltetec.R;
import com.peltetec.base.BaseFragment;
import com.peltetec.bean.AuthCloudDisk;
import com.peltetec.bean.CloudFile;
import com.peltetec.bean.CloudFilesPage;
import com.peltetec.ui.cloud.cloudDiskFileListActivity.CloudDiskFileListActivity;
import com.peltetec.ui.cloud.heAlbum.HeAlbumActivity;
import com.peltetec.ui.cloud.targetCloudDisk.TargetCloudDiskActivity;
import com.peltetec.utils.Const;
import com.peltetec.utils.PelteTecUserManager;
import com.peltetec.view.ToolsLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 全部
 */

public class FileAllFragment extends BaseFragment<FileListPresenter> implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener,FileListAdapter.OnFileCheckListener,
        FileListContract.View,ToolsLayout.OnToolsClickListener{

    SwipeRefreshLayout swipeRefreshLayout;
    SwipeMenuRecyclerView mRecyclerView;
    TextView diskPathText;
    LinearLayout toolsBackLayout;

    ToolsLayout toolsLayout;

    LinearLayout emptyView;
    ImageView emptyImage;
    TextView emptyMessage;

    private FileListAdapter fileListAdapter = null;
    /**
     * Next page number to request on load-more; showCloudFilePage sets it to the page just
     * received plus one.
     */
    private int pageNum = 1;
    /**
     * True while the last received page is below the server's maximum page; after a failed request
     * it decides between marking load-more failed and showing the empty view.
     */
    private boolean hasMorePages = false;
    private int pageCount = Const.pageCount;

    private AuthCloudDisk authCloudDisk;
    private CloudFile cloudFile;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Derived from the current folder's id being empty; the root level hides the back bar and uses
     * a different empty view.
     */
    private boolean isRootDir = false;
    /**
     * Candidate target disks for backup, refilled from each getMyCloudDisks result.
     */
    private List<AuthCloudDisk> cloudDisks=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_file_list;
    }

    @Override
    protected void initEventAndData() {
        diskPathText = mView.findViewById(R.id.diskPath);
        toolsBackLayout = mView.findViewById(R.id.toolsBack);
        mRecyclerView=mView.findViewById(R.id.fileList);
        swipeRefreshLayout=mView.findViewById(R.id.refreshLayout);
        toolsLayout=mView.findViewById(R.id.toolsLayout);
        toolsLayout.setOnToolsClickListener(this);
        emptyView=mView.findViewById(R.id.empty_view);
        emptyImage = mView.findViewById(R.id.iv_empty);
        emptyMessage = mView.findViewById(R.id.empty_message);

        Bundle args = getArguments();
        authCloudDisk = args.getParcelable("AuthCloudDisk");
        cloudFile = args.getParcelable("CloudFile");
        isRootDir = TextUtils.isEmpty(cloudFile.getId());
        // The back bar is shown only below the root, where tapping it pops this level.
        if (isRootDir){
            toolsBackLayout.setVisibility(View.GONE);
        }else{
            toolsBackLayout.setVisibility(View.VISIBLE);
            toolsBackLayout.setOnClickListener(this);
            // The path is the parent path plus the name, with the extra slash skipped when the
            // parent is the root "/": parent "/" with name "Docs" gives "/Docs", and parent
            // "/Docs" with name "A" gives "/Docs/A".
            diskPathText.setText(cloudFile.getShowParentPath()+("/".equals(cloudFile.getShowParentPath())?"":"/")+cloudFile.getName());
        }

        fileListAdapter=new FileListAdapter();
        mRecyclerView.setAdapter(fileListAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        swipeRefreshLayout.setOnRefreshListener(this);
        fileListAdapter.setOnLoadMoreListener(this,mRecyclerView);
        fileListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CloudFile cloudFile= (CloudFile) adapter.getItem(position);
                // Only fileType 1, a folder, opens a new level; tapping a file does nothing.
                if(cloudFile.getFileType()==1){
                    // A child without a parent path gets "/" plus this folder's name, so the next
                    // level has a path prefix; opened inside "Docs", it becomes "/Docs".
                    if(TextUtils.isEmpty(cloudFile.getShowParentPath()))
                        cloudFile.setShowParentPath("/"+FileAllFragment.this.cloudFile.getName());
                     ((CloudDiskFileListActivity)getActivity()).showFileList(authCloudDisk,cloudFile);
                }
            }
        });
        fileListAdapter.setOnFileCheckListener(this);
        // The first page is requested as soon as the views are bound.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Load-more is disabled while page 1 loads so the two requests cannot overlap;
        // showCloudFilePage re-enables it.
        fileListAdapter.setEnableLoadMore(false);
        // A refresh always asks for page 1, which makes showCloudFilePage replace the list instead
        // of appending to it.
        mPresenter.fileList(authCloudDisk.getCloudTokenId(),cloudFile.getId(),cloudFile.getFilePath(),pageCount,1,"source",0);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh stays disabled until this page arrives, so a refresh cannot overlap the
        // load-more request.
        swipeRefreshLayout.setEnabled(false);
        mPresenter.fileList(authCloudDisk.getCloudTokenId(),cloudFile.getId(),cloudFile.getFilePath(),pageCount,pageNum,"source",0);
    }

    @Override
    public void showCloudFilePage(CloudFilesPage cloudFilesPage) {
        // Success and failure both land here, with a null page meaning the request failed; the
        // refresh and load-more controls are re-enabled in either case.
        emptyView.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        fileListAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setEnabled(true);
        if (cloudFilesPage != null) {
            // Paging follows the server's current page: with currentPage 2 and maxPage 3,
            // hasMorePages is true and pageNum becomes 3 for the next load-more.
            pageNum=cloudFilesPage.getCurrentPage();
            hasMorePages = pageNum < cloudFilesPage.getMaxPage();
            // Page 1 replaces the data, which also clears the checked files in
            // FileListAdapter.setNewData; later pages are appended and keep the existing checks.
            if (cloudFilesPage.getCurrentPage() == 1) {
                fileListAdapter.setNewData(sortCloudFiles(cloudFilesPage.getFileList()));
            } else {
                fileListAdapter.addData(sortCloudFiles(cloudFilesPage.getFileList()));
            }
            pageNum++;
            if (hasMorePages)
                fileListAdapter.loadMoreComplete();
            else{
                // On the last page load-more stops and showEmptyView runs, which only acts when no
                // rows were loaded at all.
                fileListAdapter.loadMoreEnd();
                showEmptyView();
            }
        } else {
            // After a failure, load-more is marked failed if pages remained; otherwise the empty
            // view is considered.
            if(hasMorePages)
                fileListAdapter.loadMoreFail();
            else{
                showEmptyView();
            }
        }
    }

    private List<CloudFile> sortCloudFiles(List<CloudFile> cloudFiles) {
        // Sorts the given list in place and returns the same list.
        Collections.sort(cloudFiles, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareFiles((CloudFile)o1,(CloudFile)o2);
            }
            public int compareFiles(CloudFile thisFile, CloudFile otherFile) {
                //文件夹降到前面去，文件降到后面去
                int diff = otherFile.getFileType() - thisFile.getFileType();
                // Subtracting this from other sorts the higher fileType first: a folder (1)
                // against a file (0) gives 0 - 1 = -1, so the folder comes before. Equal types
                // sort by name with String.compareTo, which is case-sensitive.
                if (diff == 0) {
                    return thisFile.getName().compareTo(otherFile.getName());
                } else {
                    return diff;
                }
            }
        });
        return cloudFiles;
    }

    private void showEmptyView() {
        // Nothing is shown while any row exists; the root shows the nofile image with no text, and
        // deeper folders show the no_data image with a message.
        if (fileListAdapter.getData().isEmpty()) {
            if (!isRootDir) {
                emptyView.setVisibility(View.VISIBLE);
                emptyMessage.setText(getString(R.string.no_relevant_data));
                if (isAdded())
                    emptyImage.setImageResource(R.drawable.no_data);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyMessage.setText("");
                if (isAdded())
                    emptyImage.setImageResource(R.drawable.nofile);
            }
        }
    }

    @Override
    public void onFileListCheck(CloudFile cloudFile) {
        // The argument is ignored, and visibility depends only on how many files are checked. With
        // none, the bar is moved down by its own height and hidden; otherwise it is shown and
        // moved back to 0 if it was offset. A zero duration makes both moves immediate.
        int height = toolsLayout.getHeight();
        if (fileListAdapter.getCheckCloudFiles().size() == 0) {
            ObjectAnimator.ofFloat(toolsLayout, "translationY", new float[]{0, height}).setDuration(0).start();
            toolsLayout.setVisibility(View.GONE);
        } else {
            toolsLayout.setVisibility(View.VISIBLE);
            if (toolsLayout.getTranslationY() != 0) {
                ObjectAnimator.ofFloat(toolsLayout, "translationY", new float[]{height, 0}).setDuration(0).start();
            }
        }
    }

    @Override
    public void onSendToPhoto() {
        ArrayList<CloudFile> checkFiles = fileListAdapter.getCheckCloudFiles();
        boolean isFolder = false;
        // Any checked folder (fileType 1) cancels the whole send with a toast.
        for(CloudFile file:checkFiles){
            if(file.getFileType()==1){
                isFolder= true;
                break;
            }
        }
        if(isFolder){
            Toast.makeText(mContext,"暂不支持文件夹,请选择文件",Toast.LENGTH_SHORT).show();
            return;
        }
        // The target disk carries only a token id, which is taken from the current user's cloudId.
        AuthCloudDisk targetCloudDisk = new AuthCloudDisk();
        //彩云ID
        targetCloudDisk.setCloudTokenId(PelteTecUserManager.getInstance().getUser().cloudId);
        HeAlbumActivity.start(mContext,authCloudDisk,checkFiles,targetCloudDisk,"0");
    }

    @Override
    public void onBackupToOtherCloudDisk() {
        // A dialog that was already built is reshown with its earlier disk list. Otherwise,
        // including when the dialog is already showing, the disks are fetched and showMyCloud
        // builds a new dialog.
        if (bottomSheetDialog!=null&&!bottomSheetDialog.isShowing()){
            bottomSheetDialog.show();
        }else{
            showProgress();
            mPresenter.getMyCloudDisks();
        }
    }

    @Override
    public void showMyCloud(List<AuthCloudDisk> cloudDisks) {
        // A null or empty result returns without any message; the presenter has already hidden the
        // progress.
        if(cloudDisks==null||cloudDisks.isEmpty()){
            return;
        }
        this.cloudDisks.clear();
        this.cloudDisks.addAll(cloudDisks);
        // When the source disk's code contains "hd", every disk whose code contains "hd" is
        // removed from the targets, so the list can end up empty.
        if(authCloudDisk.getCloudCode().contains("hd")){
            List<AuthCloudDisk> list=new ArrayList<>();
            for(AuthCloudDisk cloudDisk:FileAllFragment.this.cloudDisks){
                if(cloudDisk.getCloudCode().contains("hd"))
                    list.add(cloudDisk);
            }
            FileAllFragment.this.cloudDisks.removeAll(list);
        }
        showTargetDiskDialog();
    }

    private void showTargetDiskDialog(){
        if (cloudDisks.isEmpty()){
            Toast.makeText(mContext,"没有目标盘可选",Toast.LENGTH_SHORT).show();
            return;
        }
        // Each call builds a new dialog over the current cloudDisks, showing the disks in a
        // three-column grid.
        bottomSheetDialog=new BottomSheetDialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_sheet, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3)); // 3 columns
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(mContext, cloudDisks);
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AuthCloudDisk authCloudDisk, View v, int position) {
                // Checked files are read at click time, so a reshown dialog uses the current
                // selection.
                ArrayList<CloudFile> checkFiles = fileListAdapter.getCheckCloudFiles();
                bottomSheetDialog.dismiss();
                TargetCloudDiskActivity.start(mContext,FileAllFragment.this.authCloudDisk,checkFiles,authCloudDisk,"0");

            }

            @Override
            public void onItemLongClick(AuthCloudDisk authCloudDisk, View v, int position) {
            }
        });

        recyclerView.setAdapter(adapter);
        bottomSheetDialog.setContentView(view);
        setupBottomSheetBehavior(bottomSheetDialog);
        bottomSheetDialog.show();
    }

    private void setupBottomSheetBehavior(final BottomSheetDialog dialog) {
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(dialog.getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // After the sheet is swiped away the dialog is dismissed and the behavior is reset
                // to collapsed, so a later show() of the same dialog does not open hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolsBack:
                // The back bar goes through the activity's onBackPressed, which pops this level,
                // or finishes the activity at the last one.
                getActivity().onBackPressed();
            default:break;
        }
    }

    @Override
    public void showError(String error) {
        // Reports failures from getMyCloudDisks; list failures come through
        // showCloudFilePage(null) instead.
        Toast.makeText(mContext,error,Toast.LENGTH_SHORT).show();
    }
}
