/*
 * Lists one task's files, fetched through the presenter with the filter "0", and shows per-file
 * progress, remaining time, rate and a state button. Loading starts as soon as the views are set
 * up. Pull-to-refresh and scroll-to-bottom request pages, and the responses arrive in
 * showTaskDetail, which maintains pageNum, isLoadMore and isHdCloud. Tapping a row's state button
 * sends "pause" or "continue" through taskFileOption. refreshTaskDetail then writes the new status
 * into that row and redraws it.
 */
package com.peltetec.ui.task.taskDetail.taskRunning;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.peltetec.utils.DateUtils;
import com.peltetec.utils.DrawableUtils;
import com.peltetec.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskRunningFragment extends BaseFragment<TaskDetailPresenter> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, TaskDetailContract.View {
    RecyclerView mRecyclerView;
    SwipeRefreshLayout refreshLayout;

    BaseQuickAdapter<TaskDetailFile, BaseViewHolder> adapter;

    List<TaskDetailFile> fileList = new ArrayList<>();
    private String taskId;
    int pageNum = 1;
    boolean isLoadMore = false;
    /**
     * Taken from the latest response: true when either cloud code contains "hd". It switches the
     * size text to an "already/size" format.
     */
    boolean isHdCloud = false;

    /**
     * taskId is stored in the arguments bundle, where initEventAndData reads it back.
     */
    public static TaskRunningFragment newInstance(String taskId) {
        Bundle args = new Bundle();
        args.putString("taskId", taskId);
        TaskRunningFragment fragment = new TaskRunningFragment();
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
        taskId = getArguments().getString("taskId");
        adapter = new BaseQuickAdapter<TaskDetailFile, BaseViewHolder>(R.layout.frag_task_running_item, fileList) {
            @Override
            protected void convert(BaseViewHolder helper, TaskDetailFile item) {
                bindFileItem(helper, item);
            }

            protected void bindFileItem(BaseViewHolder holder, TaskDetailFile item) {
                holder.setText(R.id.fileName, item.getFileName());
                holder.setText(R.id.tv_rate, item.getRate());
                // Clicks on the state button are handled by onItemChildClick.
                holder.addOnClickListener(R.id.ib_state);
                // Status drives the button icon: 5 gets the start icon, 0, 1 and 2 the pause icon,
                // 3 the find icon, and any other value the repeat icon. onItemChildClick uses the
                // same grouping to pick its action.
                if (item.getStatus() == 5) {
                    holder.setImageResource(R.id.ib_state, R.drawable.icon_start);
                } else if (item.getStatus() == 1 || item.getStatus() == 2 || item.getStatus() == 0) {
                    holder.setImageResource(R.id.ib_state, R.drawable.icon_pause);
                } else if (item.getStatus() == 3) {
                    holder.setImageResource(R.id.ib_state, R.drawable.icon_find);
                } else {
                    holder.setImageResource(R.id.ib_state, R.drawable.icon_repaet);
                }
                // Progress is already1 times 100 divided by size1, so 50 of 200 gives 25. A size1
                // of 0 or less leaves 0 instead of dividing by zero.
                int percent = 0;
                if (item.getSize1() > 0) {
                    percent = (int) ((item.getAlready1() * 100) / item.getSize1());
                }
                holder.setProgress(R.id.progressBar, percent);
                if (item.getIsFolder() == 0) {
                    if (item.getStatus() == 5) {
                        // Paused (5) and waiting (0) rows blank the rate set above, while statuses
                        // 1 and 2 show remaining time and rate.
                        holder.setText(R.id.tv_remain, "已暂停");
                        holder.setText(R.id.tv_rate, "");
                    } else if (item.getStatus() == 0) {
                        holder.setText(R.id.tv_remain, "等待中");
                        holder.setText(R.id.tv_rate, "");
                    } else if (item.getStatus() == 1 || item.getStatus() == 2) {
                        if (item.getRemain() > 0) {
                            // The remaining value is multiplied by 1000 before DateUtils.getTime
                            // formats it. A value of 0 or below is shown as unknown.
                            holder.setText(R.id.tv_remain, "剩余:" + DateUtils.getTime(item.getRemain() * 1000));
                        } else {
                            holder.setText(R.id.tv_remain, "剩余:未知");
                        }

                        if (TextUtils.isEmpty(item.getRate())) {
                            // An empty rate is shown as a "-/s" placeholder.
                            holder.setText(R.id.tv_rate, "-/s");
                        } else {
                            holder.setText(R.id.tv_rate, item.getRate());
                        }
                    }
                    if (isHdCloud) {
                        // For hd transfers the text is already/size, using "0M" when already is
                        // null, as in "0M/1.2G". Other transfers show the computed percent and the
                        // total size.
                        holder.setText(R.id.fileSize, item.getAlready() == null ? "0M" + "/" + item.getSize() : item.getAlready() + "/" + item.getSize());
                    } else {
                        holder.setText(R.id.fileSize, percent + "%" + " 共" + item.getSize());
                    }
                    if (!TextUtils.isEmpty(item.getIconPath())) {
                        ImageUtils.loadImg(mContext, item.getIconPath(), DrawableUtils.getDrawableId(mContext, "icon_" + item.getMediaType()), (ImageView) holder.getView(R.id.fileIcon));
                    } else {
                        ImageUtils.loadImg(mContext, DrawableUtils.getDrawableId(mContext, "icon_" + item.getMediaType()), R.drawable.folder, (ImageView) holder.getView(R.id.fileIcon));
                    }
                } else {
                    // Folder rows clear the size so a recycled row does not keep a file's size.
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

        // Unlike a lazy first load, the first page is requested right after setup.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Load-more is disabled until showTaskDetail answers, so a page request cannot overlap the
        // refresh.
        adapter.setEnableLoadMore(false);
        mPresenter.getTaskDetailFiles(taskId, "0", 1, Const.pageCount);
    }

    @Override
    public void onLoadMoreRequested() {
        // Refresh is disabled while a page loads, and showTaskDetail re-enables it.
        refreshLayout.setEnabled(false);
        mPresenter.getTaskDetailFiles(taskId, "0", pageNum, Const.pageCount);
    }

    @Override
    public void showTaskDetail(TaskDetail taskDetail) {
        refreshLayout.setRefreshing(false);
        adapter.setEnableLoadMore(true);
        refreshLayout.setEnabled(true);
        if (taskDetail != null) {
            // Set before the rows are replaced or appended, so the rows bound from this response
            // use the matching size format.
            isHdCloud = taskDetail.getFromCloudCode().contains("hd") || taskDetail.getToCloudCode().contains("hd");
            pageNum = taskDetail.getCurrentPage();
            isLoadMore = pageNum < taskDetail.getMaxPage();
            // Page 1 replaces the list and later pages are appended. pageNum ends one past the
            // page received: page 1 of 4 leaves pageNum 2 and isLoadMore true.
            if (taskDetail.getCurrentPage() == 1) {
                adapter.setNewData(taskDetail.getTaskFileList());
            } else {
                adapter.addData(taskDetail.getTaskFileList());
            }
            pageNum++;
            if (isLoadMore) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
                showEmptyView();
            }
        } else {
            // A null response reports a load-more failure if more pages were expected, and
            // otherwise falls back to the empty view.
            if (isLoadMore) {
                adapter.loadMoreFail();
            } else {
                showEmptyView();
            }
        }
    }

    private void showEmptyView() {
        if (adapter.getData().isEmpty()) {
            adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        TaskDetailFile taskDetailFile = (TaskDetailFile) adapter.getItem(position);
        String action;
        // Paused files (5) are continued and active or waiting files (0, 1, 2) are paused. Other
        // statuses return before the progress dialog, so nothing is sent.
        if (taskDetailFile.getStatus() == 5) {
            action = "continue";
        } else if (taskDetailFile.getStatus() == 1 || taskDetailFile.getStatus() == 2 || taskDetailFile.getStatus() == 0) {
            action = "pause";
        } else {
            return;
        }
        showProgress("请稍后...");
        mPresenter.taskFileOption(position, taskDetailFile.getTaskDetailId(), taskId, action);
    }

    @Override
    public void refreshTaskDetail(int position, int type) {
        // type is written into the row as its new status and only that row is redrawn, which
        // updates its icon and texts through bindFileItem. A null item at the position skips the
        // update.
        TaskDetailFile taskDetailFile = adapter.getItem(position);
        if (taskDetailFile != null) {
            taskDetailFile.setStatus(type);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void showError(String errorMsg) {
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }
}
