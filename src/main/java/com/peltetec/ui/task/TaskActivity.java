/*
 * Shows the user's transfer tasks as a paged list with pull-to-refresh and scroll-to-load-more.
 * Both gestures ask the presenter for a page, and the presenter answers through showTaskPage,
 * which either replaces or appends rows and works out the next page number. Row buttons come back
 * from TaskAdapter as option requests that go to the presenter. The presenter's reply then updates
 * just that row through refreshTaskItem.
 */
package com.peltetec.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltetec.R;
import com.peltetec.base.BaseActivity;
import com.peltetec.bean.Task;
import com.peltetec.bean.TaskPage;
import com.peltetec.ui.other.BuyActivity;
import com.peltetec.ui.task.taskDetail.TaskDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 传输列表
 */
public class TaskActivity extends BaseActivity<TaskPresenter> implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, TaskAdapter.OnItemTaskOptionClickListener,
        TaskContract.View {

    SwipeRefreshLayout refreshLayout;
    RecyclerView mRecyclerView;
    ImageButton backButton;
    TextView titleView;
    //分页相关
    TaskAdapter taskAdapter;
    /**
     * Next page to request on load-more; showTaskPage sets it to the returned page plus one.
     */
    int pageNum = 1;
    /**
     * True while the last page received was below the maximum page; it also decides how a failed
     * (null) result is reported.
     */
    boolean isLoadMore = false;
    /**
     * Same list instance handed to the adapter, so the adapter's setNewData and addData change
     * what it displays.
     */
    List<Task> taskList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_task;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_main_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.taskList);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        backButton.setOnClickListener(this);
        titleView.setText(R.string.task);
        taskAdapter = new TaskAdapter(taskList, this);
        mRecyclerView.setAdapter(taskAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Load-more fires when the list is scrolled to its end and calls onLoadMoreRequested with
        // the current pageNum.
        taskAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Loads page 1 as soon as the screen is set up.
        onRefresh();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 用户操作
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Load-more is switched off while a refresh runs so the two requests cannot overlap;
        // showTaskPage turns it back on.
        taskAdapter.setEnableLoadMore(false);
        mPresenter.cmTaskList(1);
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh is disabled during a load-more for the same reason and re-enabled in
        // showTaskPage.
        refreshLayout.setEnabled(false);
        mPresenter.cmTaskList(pageNum);
    }

    @Override
    public void showTaskPage(TaskPage taskPage) {
        // Every result, including null after an error, first clears both busy states before the
        // page is handled.
        refreshLayout.setRefreshing(false);
        taskAdapter.setEnableLoadMore(true);
        refreshLayout.setEnabled(true);
        if (taskPage != null) {
            pageNum = taskPage.getCurrentPage();
            // Example: currentPage 2 of maxPage 5 gives isLoadMore true and pageNum 3 next; page 5
            // of 5 gives false, and the footer shows load-more end.
            isLoadMore = pageNum < taskPage.getMaxPage();
            // Page 1 comes from a refresh, so it replaces the rows; any later page is appended.
            if (taskPage.getCurrentPage() == 1) {
                taskAdapter.setNewData(taskPage.getTaskList());
            } else {
                taskAdapter.addData(taskPage.getTaskList());
            }
            pageNum += 1;
            if (isLoadMore) {
                taskAdapter.loadMoreComplete();
            } else {
                taskAdapter.loadMoreEnd();
                // Called on the last page, but it only shows something when the list ended up with
                // no rows.
                showEmptyView();
            }
        } else {
            // A null page means the request failed; while more pages were expected, the footer
            // shows a retryable failure, otherwise the empty view is tried.
            if (isLoadMore) {
                taskAdapter.loadMoreFail();
            } else {
                showEmptyView();
            }
        }
    }

    /**
     * 显示空view
     */
    private void showEmptyView() {
        // The empty layout is attached to the RecyclerView's parent and shown only when no task
        // rows exist.
        if (taskAdapter.getData().isEmpty()) {
            taskAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        }
    }

    @Override
    public void cmTaskOption(int position, String option, String taskId) {
        // The progress dialog is closed by the presenter in both the success and the error paths
        // of cmTaskOption.
        showProgress("处理中...");
        mPresenter.cmTaskOption(position, option, taskId);

    }

    @Override
    public void goToTaskDetail(String taskId) {
        TaskDetailActivity.start(this, taskId);
    }

    @Override
    public void buyTraffic() {
        startActivity(new Intent(mContext, BuyActivity.class));
    }

    @Override
    public void refreshTaskItem(int position, int status) {
        // Position is the adapter index captured when the button was tapped; only that row is
        // redrawn.
        taskAdapter.updateItem(position, status);
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
        }
    }


}
