/*
 * Shows one task's files, fetched page by page through the presenter with the filter "2", in a
 * swipe-to-refresh list where each row has a retry button and a retry-all text sits beside the
 * list. The first load starts when the page becomes visible with an empty list, and
 * pull-to-refresh and scroll-to-bottom both ask the presenter for a page. Results come back
 * through showTaskDetail, which keeps pageNum and isLoadMore up to date. Retry clicks go to
 * taskFileOption, and its outcome comes back through refreshTaskDetail.
 */
package com.peltetec.ui.task.taskDetail.taskFailed;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltetec.R;
import com.peltetec.base.BaseFragment;
import com.peltetec.bean.TaskDetail;
import com.peltetec.bean.TaskDetailFile;
import com.peltetec.ui.task.taskDetail.TaskDetailContract;
import com.peltetec.ui.task.taskDetail.TaskDetailPresenter;
import com.peltetec.utils.Const;
import com.peltetec.utils.DrawableUtils;
import com.peltetec.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskFailedFragment extends BaseFragment<TaskDetailPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, TaskDetailContract.View {

    RecyclerView mRecyclerView;
    SwipeRefreshLayout refreshLayout;
    TextView retryView;

    BaseQuickAdapter<TaskDetailFile, BaseViewHolder> adapter;
    List<TaskDetailFile> fileList = new ArrayList<>();

    private String taskId;
    /**
     * Next page to request. showTaskDetail sets it to the page just received plus one, so a
     * response for page 2 of 3 leaves it at 3.
     */
    int pageNum = 1;
    /**
     * True while the last response reported pages beyond the one received. On a null response it
     * decides between a load-more failure and the empty view.
     */
    boolean isLoadMore = false;

    /**
     * taskId travels in the arguments bundle because initEventAndData reads it back with
     * getArguments(), which is null for an instance not built here.
     */
    public static TaskFailedFragment newInstance(String taskId) {
        Bundle args = new Bundle();
        args.putString("taskId", taskId);
        TaskFailedFragment fragment = new TaskFailedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_task;
    }

    @Override
    protected void initEventAndData() {
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        mRecyclerView = mView.findViewById(R.id.recycler_view);
        retryView = mView.findViewById(R.id.tv_retry);
        retryView.setOnClickListener(this);
        taskId = getArguments().getString("taskId");
        adapter = new BaseQuickAdapter<TaskDetailFile, BaseViewHolder>(R.layout.frag_task_failed_item, fileList) {
            @Override
            protected void convert(BaseViewHolder helper, TaskDetailFile item) {
                bindFileItem(helper, item);
            }

            protected void bindFileItem(BaseViewHolder holder, TaskDetailFile item) {
                holder.setText(R.id.fileName, item.getFileName());
                // Routes taps on the row's state button to onItemChildClick.
                holder.addOnClickListener(R.id.ib_state);
                // An isFolder of 0 means a file row with a size and a media icon; any other value
                // gets a blank size and the folder image.
                if (item.getIsFolder() == 0) {
                    holder.setText(R.id.fileSize, item.getSize());

                    if (!TextUtils.isEmpty(item.getIconPath())) {
                        // The drawable named "icon_" plus the media type is passed along with the
                        // icon path, so a mediaType of "pdf" looks up icon_pdf.
                        ImageUtils.loadImg(mContext, item.getIconPath(), DrawableUtils.getDrawableId(mContext, "icon_" + item.getMediaType()), (ImageView) holder.getView(R.id.fileIcon));
                    } else {
                        ImageUtils.loadImg(mContext, DrawableUtils.getDrawableId(mContext, "icon_" + item.getMediaType()), R.drawable.folder, (ImageView) holder.getView(R.id.fileIcon));
                    }
                } else {
                    // Rows are recycled, so folder rows must clear the size or a previous file's
                    // size would still show.
                    holder.setText(R.id.fileSize, "");
                    Glide.with(mContext).load(R.drawable.folder).into((ImageView) holder.getView(R.id.fileIcon));
                }
            }
        };

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter check covers calls made before initEventAndData has run. The empty-list
        // check limits automatic loading to an empty list, not every tab switch.
        if (isVisibleToUser && adapter != null && (adapter.getData() == null || adapter.getData().size() == 0)) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1. Load-more is switched off so reaching the bottom
        // cannot send a second page request meanwhile; showTaskDetail switches it back on.
        refreshLayout.setRefreshing(true);
        adapter.setEnableLoadMore(false);
        mPresenter.getTaskDetailFiles(taskId, "2", 1, Const.pageCount);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled during a page load for the same reason, and is re-enabled in
        // showTaskDetail.
        refreshLayout.setEnabled(false);
        mPresenter.getTaskDetailFiles(taskId, "2", pageNum, Const.pageCount);
    }

    @Override
    public void showTaskDetail(TaskDetail taskDetail) {
        refreshLayout.setRefreshing(false);
        adapter.setEnableLoadMore(true);
        refreshLayout.setEnabled(true);
        if (taskDetail != null) {
            pageNum = taskDetail.getCurrentPage();
            isLoadMore = pageNum < taskDetail.getMaxPage();
            // Page 1 replaces the list and later pages are appended.
            if (taskDetail.getCurrentPage() == 1) {
                adapter.setNewData(taskDetail.getTaskFileList());
            } else {
                adapter.addData(taskDetail.getTaskFileList());
            }
            pageNum++;
            if (isLoadMore) {
                adapter.loadMoreComplete();
            } else {
                // Once no pages remain, the footer shows the end state, and the empty view appears
                // only if the list has no rows.
                adapter.loadMoreEnd();
                showEmptyView();
            }
        } else {
            // With no data, a list known to have further pages offers a load-more retry; otherwise
            // the empty view is used.
            if (isLoadMore) {
                adapter.loadMoreFail();
            } else {
                showEmptyView();
            }
        }
        // The retry-all text is hidden whenever the list is empty, which also keeps it from
        // sending an empty id list.
        updateRetryVisibility();
    }

    @Override
    public void refreshTaskDetail(int position, int type) {
        // 100000 marks a retry of all files at once
        if (position == 100000) {
            // After a retry of all files, the whole list is reloaded from page 1.
            onRefresh();
        } else {
            // A single retry removes that row locally instead of reloading, then rechecks the
            // empty view and the retry-all text.
            adapter.remove(position);
            showEmptyView();
            updateRetryVisibility();
        }
    }

    private void showEmptyView() {
        if (adapter.getData().isEmpty()) {
            adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        }
    }

    private void updateRetryVisibility() {
        if (adapter.getData().isEmpty()) {
            retryView.setVisibility(View.GONE);
        } else {
            retryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row position is passed through the presenter so refreshTaskDetail can remove the
        // same row.
        TaskDetailFile taskDetailFile = (TaskDetailFile) adapter.getItem(position);
        showProgress("请稍后...");
        mPresenter.taskFileOption(position, taskDetailFile.getTaskDetailId(), taskId, "retry");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_retry) {
            List<TaskDetailFile> files = adapter.getData();
            // Joins every loaded row's id with commas and no trailing comma: ids 7, 8 and 9 become
            // "7,8,9".
            StringBuffer taskDetailIds = new StringBuffer();
            int len = files.size();
            for (int i = 0; i < len; i++) {
                taskDetailIds.append(files.get(i).getTaskDetailId());
                if (i != len - 1) {
                    taskDetailIds.append(",");
                }
            }
            showProgress("请稍后...");
            // The position 100000 tells refreshTaskDetail to reload everything rather than remove
            // one row.
            mPresenter.taskFileOption(100000, taskDetailIds.toString(), taskId, "retry");
        }
    }

    @Override
    public void showError(String errorMsg) {
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }
}
