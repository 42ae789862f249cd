/*
 * Pages through the image files of one cloud-disk folder in a four-column grid, with
 * pull-to-refresh, load-more, an empty view and a tools bar that shows while files are checked.
 * The disk and folder come from the "AuthCloudDisk" and "CloudFile" arguments. Requests go through
 * the presenter's fileList and getMyCloudDisks, and their answers return in showCloudFilePage,
 * showMyCloud or showError. Checked files can be sent to an album screen, or to a target-disk
 * screen chosen from a bottom sheet of the user's disks. initEventAndData must run before any
 * refresh, because it creates the adapter and reads the arguments.
 */
package com.peltetec.ui.cloud.fileImage;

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

public class FileImageFragment extends BaseFragment<FileListPresenter> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, FileListContract.View, FileImageAdapter.OnFileCheckListener, ToolsLayout.OnToolsClickListener {

    TextView pathText;
    LinearLayout toolsBackLayout;
    SwipeMenuRecyclerView mRecyclerView;
    SwipeRefreshLayout refreshLayout;
    ToolsLayout toolsLayout;
    LinearLayout emptyView;
    ImageView emptyImage;
    TextView emptyMessage;

    private FileImageAdapter fileAdapter = null;

    /**
     * The next page load-more will request; it is set to the server's current page plus one. Page
     * 1 answered with max page 3 leaves pageNum 2 and hasMore true.
     */
    private int pageNum = 1;
    /**
     * True while the last answered page is below the server's max page; on a null page it picks
     * between a load-more failure and the empty view.
     */
    private boolean hasMore = false;
    private int pageCount = Const.pageCount;

    /**
     * True when the folder has no id; it only changes what the empty view shows.
     */
    private boolean rootDir = false;

    /**
     * Built when targets first arrive and kept, so a later backup tap can reshow it without
     * fetching disks again.
     */
    private BottomSheetDialog sheetDialog;

    private AuthCloudDisk cloudDisk;
    private CloudFile cloudFile;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_file_list;
    }

    @Override
    protected void initEventAndData() {
        pathText = (TextView) mView.findViewById(R.id.diskPath);
        toolsBackLayout = (LinearLayout) mView.findViewById(R.id.toolsBack);
        mRecyclerView = (SwipeMenuRecyclerView) mView.findViewById(R.id.fileList);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.refreshLayout);
        toolsLayout = (ToolsLayout) mView.findViewById(R.id.toolsLayout);
        toolsLayout.setOnToolsClickListener(this);
        emptyView = (LinearLayout) mView.findViewById(R.id.empty_view);
        emptyImage = (ImageView) mView.findViewById(R.id.iv_empty);
        emptyMessage = (TextView) mView.findViewById(R.id.empty_message);

        Bundle arguments = getArguments();
        // The arguments and both parcelables must be present; cloudFile is dereferenced on the
        // next line.
        cloudDisk = arguments.getParcelable("AuthCloudDisk");
        cloudFile = arguments.getParcelable("CloudFile");
        rootDir = TextUtils.isEmpty(cloudFile.getId());

        toolsBackLayout.setVisibility(View.GONE);

        fileAdapter = new FileImageAdapter();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(fileAdapter);
        refreshLayout.setOnRefreshListener(this);
        // Binding load-more to the recycler view lets the adapter call onLoadMoreRequested when
        // the list scrolls to its end.
        fileAdapter.setOnLoadMoreListener(this, mRecyclerView);
        fileAdapter.setOnFileCheckListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Loads the first page the first time the page becomes visible with no data.
            // A hint that comes before the view exists is skipped; the pager hints the shown page
            // again once its view is made.
            if (fileAdapter != null && (fileAdapter.getData() == null || fileAdapter.getData().size() == 0)) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Load-more is switched off so a page request can't run during a refresh;
        // showCloudFilePage switches it back on.
        fileAdapter.setEnableLoadMore(false);
        // Always asks for page 1 with page size pageCount; the other constant arguments are passed
        // as they stand.
        mPresenter.fileList(cloudDisk.getCloudTokenId(),
                cloudFile.getId(),
                cloudFile.getFilePath(),
                pageCount,
                1,
                "source",
                1);
    }

    @Override
    public void onLoadMoreRequested() {
        // Refresh is disabled while a later page loads, for the same reason; showCloudFilePage
        // re-enables it.
        refreshLayout.setEnabled(false);
        mPresenter.fileList(cloudDisk.getCloudTokenId(),
                cloudFile.getId(),
                cloudFile.getFilePath(),
                pageCount,
                pageNum,
                "source",
                1);
    }

    @Override
    public void showCloudFilePage(CloudFilesPage cloudFilesPage) {
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        fileAdapter.setEnableLoadMore(true);
        refreshLayout.setEnabled(true);
        if (cloudFilesPage != null) {
            pageNum = cloudFilesPage.getCurrentPage();
            hasMore = pageNum < cloudFilesPage.getMaxPage();

            // Page 1 replaces the rows, which through the adapter also clears the checked files;
            // later pages are appended.
            if (cloudFilesPage.getCurrentPage() == 1) {
                fileAdapter.setNewData(cloudFilesPage.getFileList());
            } else {
                fileAdapter.addData(cloudFilesPage.getFileList());
            }

            // Turns the current page into the next one to request; for example, current page 2
            // becomes pageNum 3.
            pageNum++;
            if (hasMore) {
                fileAdapter.loadMoreComplete();
            } else {
                fileAdapter.loadMoreEnd();
                // showEmptyView acts only when the adapter holds no rows, so after a last page
                // that has rows it changes nothing.
                showEmptyView();
            }
        } else {
            // With pages left, a null page marks load-more failed; otherwise the empty view is
            // checked.
            if (hasMore) {
                fileAdapter.loadMoreFail();
            } else {
                showEmptyView();
            }
        }
    }

    /**
     * A subfolder shows the no-data image and message; the root shows the no-file image with blank
     * text. The image is set only while the fragment is attached.
     */
    private void showEmptyView() {
        if (fileAdapter.getData().isEmpty()) {// 当数据空
            if (!rootDir) {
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
    public void onFileListCheck(CloudFile item) {
        // Height is read first: with nothing checked, the bar is moved down by its own height and
        // hidden; otherwise it is shown and moved back to zero offset if it was moved. Zero
        // duration makes each move instant, so a 120 px bar jumps straight to translationY 120.
        int height = toolsLayout.getHeight();
        if (fileAdapter.getCheckCloudFiles().size() == 0) {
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
        ArrayList<CloudFile> checkCloudFiles = fileAdapter.getCheckCloudFiles();

        // The target disk carries only the current user's cloud id as its token id.
        AuthCloudDisk targetAuthCloudDisk = new AuthCloudDisk();
        targetAuthCloudDisk.setCloudTokenId(PelteTecUserManager.getInstance().getUser().cloudId);
        HeAlbumActivity.start(mContext, cloudDisk, checkCloudFiles, targetAuthCloudDisk, "0");
    }

    @Override
    public void onBackupToOtherCloudDisk() {
        // A dialog that exists and is hidden is shown again; if there is none yet, or one is
        // already showing, the disks are fetched again behind a progress indicator.
        if (sheetDialog != null && !sheetDialog.isShowing()) {
            sheetDialog.show();
        } else {
            showProgress();
            mPresenter.getMyCloudDisks();
        }
    }

    /**
     * The sheet's adapter holds this same list, so clearing and refilling it changes what that
     * adapter reads.
     */
    private List<AuthCloudDisk> myCloudDisks = new ArrayList<>();

    @Override
    public void showMyCloud(List<AuthCloudDisk> data) {
        // A null or empty answer leaves the previous list and dialog as they were.
        if (data != null && !data.isEmpty()) {
            myCloudDisks.clear();
            myCloudDisks.addAll(data);
            // Inside the loop, cloudDisk is the loop variable, not the field. When the source code
            // contains "hd", every target whose code contains "hd" is dropped; "hd1", "hd2" and
            // "ab" leave only "ab".
            if (cloudDisk.getCloudCode().contains("hd")) {
                List<AuthCloudDisk> needLessList = new ArrayList<>();
                for (AuthCloudDisk cloudDisk : myCloudDisks) {
                    if (cloudDisk.getCloudCode().contains("hd")) {
                        needLessList.add(cloudDisk);
                    }
                }
                // Removals are collected first because removing from the list while iterating it
                // would throw ConcurrentModificationException.
                myCloudDisks.removeAll(needLessList);
            }
            showTargetDiskDialog();
        }
    }

    private void showTargetDiskDialog() {
        // All targets may have been filtered out, so a toast is shown instead of an empty sheet.
        if (myCloudDisks.isEmpty()) {
            Toast.makeText(mContext, "没有目标盘可选", Toast.LENGTH_SHORT).show();
        } else {
            // Each arrival of targets builds a new dialog that replaces the earlier one.
            sheetDialog = new BottomSheetDialog(mContext);
            View sheetView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_sheet, null);
            RecyclerView recyclerView = (RecyclerView) sheetView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(mContext, myCloudDisks);
            recyclerViewAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(AuthCloudDisk cloudDisk, View view, int position) {
                    ArrayList<CloudFile> checkCloudFiles = fileAdapter.getCheckCloudFiles();
                    sheetDialog.dismiss();
                    TargetCloudDiskActivity.start(mContext, FileImageFragment.this.cloudDisk, checkCloudFiles, cloudDisk, "0");
                }

                @Override
                public void onItemLongClick(AuthCloudDisk cloudDisk, View view, int position) {

                }
            });
            recyclerView.setAdapter(recyclerViewAdapter);
            sheetDialog.setContentView(sheetView);
            setupBottomSheet(sheetDialog);
            sheetDialog.show();
        }
    }

    // Dismiss the dialog when the sheet is swiped away and reset it for the next show
    private void setupBottomSheet(final BottomSheetDialog sheetDialog) {

        // The behavior is found through the design library's own bottom-sheet container id inside
        // the dialog.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(sheetDialog.getDelegate().findViewById(
                android.support.design.R.id.design_bottom_sheet));

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    sheetDialog.dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    public void showError(String error) {
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    }
}
