/*
 * Shows one folder of a cloud disk as a four-column grid, fetched page by page through the
 * presenter, and lets the user send ticked files on to an album or to another cloud disk.
 * Pull-to-refresh asks for page one and scrolling to the end asks for pageNum. Both answers arrive
 * in showCloudFilePage, which replaces or appends the data and advances pageNum. Selection changes
 * from the adapter slide a tools bar in or out. Its two actions either start HeAlbumActivity
 * directly or first fetch the user's disks through showMyCloud and offer them in a bottom sheet.
 * initEventAndData must run before any refresh, since it reads the arguments and builds the
 * adapter.
 */
package com.peltetec.ui.cloud.fileVideo;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.peltetec.ui.cloud.fileAll.FileListContract;
import com.peltetec.ui.cloud.fileAll.FileListPresenter;
import com.peltetec.ui.cloud.fileAll.RecyclerViewAdapter;
import com.peltetec.ui.cloud.heAlbum.HeAlbumActivity;
import com.peltetec.ui.cloud.targetCloudDisk.TargetCloudDiskActivity;
import com.peltetec.utils.Const;
import com.peltetec.utils.PelteTecUserManager;
import com.peltetec.view.ToolsLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FileVideoFragment extends BaseFragment<FileListPresenter> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, FileListContract.View, FileVideoAdapter.OnFileCheckListener, ToolsLayout.OnToolsClickListener {
    private FileVideoAdapter adapter = null;
    SwipeMenuRecyclerView mRecyclerView;
    SwipeRefreshLayout refreshLayout;
    TextView diskPath;
    LinearLayout toolsBack;
    ToolsLayout toolsLayout;

    LinearLayout emptyView;
    ImageView emptyImage;
    TextView emptyMessage;

    private AuthCloudDisk cloudDisk;
    private CloudFile currentFile;
    /**
     * Next page to request on load-more; showCloudFilePage sets it to the received page plus one.
     */
    private int pageNum = 1;
    private boolean hasNextPage = false;
    private int pageCount = Const.pageCount;
    private boolean isRootDirectory = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_file_list;
    }

    @Override
    protected void initEventAndData() {
        diskPath = mView.findViewById(R.id.diskPath);
        toolsBack = mView.findViewById(R.id.toolsBack);
        mRecyclerView = mView.findViewById(R.id.fileList);
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        toolsLayout = mView.findViewById(R.id.toolsLayout);
        toolsLayout.setOnToolsClickListener(this);

        emptyView=mView.findViewById(R.id.empty_view);
        emptyImage = mView.findViewById(R.id.iv_empty);
        emptyMessage = mView.findViewById(R.id.empty_message);

        Bundle bundle = getArguments();
        cloudDisk = bundle.getParcelable("AuthCloudDisk");
        currentFile = bundle.getParcelable("CloudFile");
        // The arguments must hold both parcelables. A folder with a null or empty id counts as the
        // disk's root, which only changes the picture and text of the empty view.
        isRootDirectory = TextUtils.isEmpty(currentFile.getId());
        toolsBack.setVisibility(View.GONE);
        adapter = new FileVideoAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnFileCheckListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is null until initEventAndData has run, so a hint that arrives earlier does
        // nothing. After that, the first time the fragment becomes visible with no rows, it starts
        // a refresh.
        if (isVisibleToUser && adapter != null && (adapter.getData() == null || adapter.getData().size() == 0)) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        //下拉刷新，ui层要关闭加载更多
        adapter.setEnableLoadMore(false);
        // A refresh always asks for page 1 whatever pageNum holds; the last two arguments are the
        // same for every request in this fragment.
        mPresenter.fileList(cloudDisk.getCloudTokenId(), currentFile.getId(), currentFile.getFilePath(), pageCount, 1, "source", 3);
    }

    @Override
    public void onLoadMoreRequested() {
        //上拉加载更多，ui层要关闭下拉刷新
        refreshLayout.setEnabled(false);
        //加载更多
        mPresenter.fileList(cloudDisk.getCloudTokenId(), currentFile.getId(), currentFile.getFilePath(), pageCount, pageNum, "source", 3);
    }

    @Override
    public void showCloudFilePage(CloudFilesPage page) {
        // Both kinds of request end here, so the swipe and load-more switches are turned back on
        // in every path, including a null page.
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        adapter.setEnableLoadMore(true);
        refreshLayout.setEnabled(true);

        if (page == null) {
            // A null page after earlier pages marks the load-more as failed so it can be retried;
            // if no further page was expected, it falls back to the empty view.
            if (hasNextPage) {
                adapter.loadMoreFail();
            } else {
                showEmptyView();
            }
            return;
        }
        pageNum = page.getCurrentPage();
        // For example, currentPage 1 of maxPage 3 gives hasNextPage true, replaces the list, sets
        // pageNum to 2 and completes the load-more. currentPage 3 of 3 appends the rows, ends
        // load-more and checks for an empty list.
        hasNextPage = page.getCurrentPage() < page.getMaxPage();
        if (page.getCurrentPage() == 1) {
            adapter.setNewData(page.getFileList());
        } else {
            adapter.addData(page.getFileList());
        }

        pageNum++;
        if (hasNextPage) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
            // showEmptyView only acts when the adapter holds no rows, so a last page with content
            // leaves the list visible.
            showEmptyView();
        }
    }

    private void showEmptyView() {
        if (adapter.getData().isEmpty()) {
            if (!isRootDirectory) {
                emptyView.setVisibility(View.VISIBLE);
                emptyMessage.setText(getString(R.string.no_relevant_data));
                if (isAdded()) {
                    emptyImage.setImageResource(R.drawable.no_data);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyMessage.setText("");
                if (isAdded()) {
                    emptyImage.setImageResource(R.drawable.nofile);
                }
            }
        }
    }

    @Override
    public void showError(String errorMessage) {
        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFileListCheck(CloudFile file) {
        // The bar moves by its own height with zero duration, so it jumps at once. It is hidden
        // whenever the selection is empty, including the null call after new data clears it, and
        // moved back only while it is still offset.
        int height = toolsLayout.getHeight();
        if (adapter.getCheckCloudFiles().size() == 0) {
            ObjectAnimator.ofFloat(toolsLayout, "translationY", 0, height).setDuration(0).start();
            toolsLayout.setVisibility(View.GONE);
        } else {
            toolsLayout.setVisibility(View.VISIBLE);
            if (toolsLayout.getTranslationY() != 0) {
                ObjectAnimator.ofFloat(toolsLayout, "translationY", height, 0).setDuration(0).start();
            }
        }
    }

    @Override
    public void onSendToPhoto() {
        ArrayList<CloudFile> iBookList = adapter.getCheckCloudFiles();
        AuthCloudDisk targetCloudDisk = new AuthCloudDisk();
        // The album target is identified only by the signed-in user's cloud id; the source disk,
        // the live checked list and the flag "0" go along with it.
        targetCloudDisk.setCloudTokenId(PelteTecUserManager.getInstance().getUser().cloudId);
        HeAlbumActivity.start(mContext, cloudDisk, iBookList, targetCloudDisk, "0");
    }


    @Override
    public void onBackupToOtherCloudDisk() {
        // 拉取我的网盘列表
        if (bottomSheetDialog != null && !bottomSheetDialog.isShowing()) {
            bottomSheetDialog.show();
        } else {
            showProgress();
            mPresenter.getMyCloudDisks();
        }
    }


    private List<AuthCloudDisk> cloudDisks = new ArrayList<>();
    private BottomSheetDialog bottomSheetDialog;

    @Override
    public void showMyCloud(List<AuthCloudDisk> cloudDisks) {
        // A null or empty answer shows nothing. When the current disk's cloud code contains "hd",
        // every listed disk whose code also contains it is dropped, so those disks are not offered
        // as targets.
        if (cloudDisks != null && !cloudDisks.isEmpty()) {
            this.cloudDisks.clear();
            this.cloudDisks.addAll(cloudDisks);
            if (this.cloudDisk.getCloudCode().contains("hd")) {
                List<AuthCloudDisk> remove = new ArrayList<>();
                for (AuthCloudDisk disk : this.cloudDisks) {
                    if (disk.getCloudCode().contains("hd")) {
                        remove.add(disk);
                    }
                }
                this.cloudDisks.removeAll(remove);
            }
            showTargetDiskDialog();
        }
    }

    private void showTargetDiskDialog() {
        if (cloudDisks.isEmpty()) {
            Toast.makeText(mContext, "没有目标盘可选", Toast.LENGTH_SHORT).show();
        } else {
            // Each call builds a new dialog and stores it in place of the old one; later taps on
            // the backup action reuse the stored dialog.
            bottomSheetDialog = new BottomSheetDialog(mContext);
            View sheetView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_sheet, null);
            RecyclerView recyclerView = sheetView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            // This local adapter hides the field of the same name, which is why the click handler
            // reads the checked files through FileVideoFragment.this.adapter.
            final RecyclerViewAdapter adapter = new RecyclerViewAdapter(mContext, cloudDisks);
            adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(AuthCloudDisk disk, View view, int position) {
                    ArrayList<CloudFile> iBookList = FileVideoFragment.this.adapter.getCheckCloudFiles();
                    bottomSheetDialog.dismiss();
                    TargetCloudDiskActivity.start(mContext, FileVideoFragment.this.cloudDisk, iBookList, disk, "0");
                }

                @Override
                public void onItemLongClick(AuthCloudDisk disk, View view, int position) {

                }
            });
            recyclerView.setAdapter(adapter);

            bottomSheetDialog.setContentView(sheetView);
            setupBottomSheet(bottomSheetDialog);
            bottomSheetDialog.show();
        }
    }

    private void setupBottomSheet(final BottomSheetDialog bottomSheetDialog) {
        // Reaches the sheet view inside the dialog so a callback can be attached to its behavior.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetDialog.getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping the sheet away dismisses the dialog and puts the behavior back to
                // collapsed, so the same dialog is not still in the hidden state when
                // onBackupToOtherCloudDisk shows it again.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }
}
