/*
 * Lists one task's files for the filter "1" in a paged RecyclerView with pull-to-refresh and
 * load-more. It fetches the first time it becomes visible with an empty list. onRefresh always
 * asks for page 1, and load-more asks for pageNum. showTaskDetail replaces or appends rows,
 * advances pageNum, and ends or resumes load-more. While one kind of loading runs, the other is
 * disabled. The task id arrives through fragment arguments set by newInstance.
 */
package com.peltetec.ui.task.taskDetail.taskDone;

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
import com.peltetec.utils.DrawableUtils;
import com.peltetec.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskDoneFragment extends BaseFragment<TaskDetailPresenter> implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        TaskDetailContract.View {

    private String taskId;

    List<TaskDetailFile> fileList = new ArrayList<>();//数据集合

    BaseQuickAdapter<TaskDetailFile, BaseViewHolder> adapter;

    SwipeRefreshLayout refreshLayout;

    RecyclerView mRecyclerView;

    /**
     * The next page to request. It starts at 1, and after each success it is set to the returned
     * currentPage plus one.
     */
    int pageNum = 1;
    boolean isLoadMore= false;

    public TaskDoneFragment() {
    }

    public static TaskDoneFragment newInstance(String taskId) {
        Bundle args = new Bundle();
        args.putString("taskId", taskId);
        TaskDoneFragment fragment = new TaskDoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_task;
    }

    @Override
    protected void initEventAndData() {
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);

        taskId = getArguments().getString("taskId");

        adapter = new BaseQuickAdapter<TaskDetailFile, BaseViewHolder>(R.layout.frag_task_done_item, fileList) {

            @Override
            protected void convert(BaseViewHolder helper, TaskDetailFile item) {
                convertFile(helper, item);
            }

            protected void convertFile(BaseViewHolder helper, TaskDetailFile item) {
                 helper.setText(R.id.fileName, item.getFileName());
                helper.addOnClickListener(R.id.ib_state);
                // The status code picks the icon for ib_state: 3, then 1 or 2, then 4, and any
                // other value gets icon_pause.
                if (item.getStatus() == 3) {
                    helper.setImageResource(R.id.ib_state, R.drawable.icon_find);
                } else if (item.getStatus() == 1 || item.getStatus() == 2) {
                    helper.setImageResource(R.id.ib_state, R.drawable.icon_start);
                } else if (item.getStatus() == 4) {
                    helper.setImageResource(R.id.ib_state, R.drawable.icon_repaet);
                } else {
                    helper.setImageResource(R.id.ib_state, R.drawable.icon_pause);
                }
                // Files show their size and an icon. The drawable named "icon_" plus mediaType is
                // looked up by name, so mediaType "video" looks up icon_video, and it is paired
                // with iconPath when a path is present.
                if (item.getIsFolder() == 0) {
                    helper.setText(R.id.fileSize,item.getSize());
                    if(!TextUtils.isEmpty(item.getIconPath())){
                        ImageUtils.loadImg(mContext, item.getIconPath(), DrawableUtils.getDrawableId(mContext, "icon_" + item.getMediaType()), (ImageView) helper.getView(R.id.fileIcon));
                    }else{
                        ImageUtils.loadImg(mContext,  DrawableUtils.getDrawableId(mContext, "icon_" + item.getMediaType()),R.drawable.folder, (ImageView) helper.getView(R.id.fileIcon));
                    }
                } else {
                    // The size is cleared because row views are reused, and a folder row could
                    // otherwise show a previous file's size.
                    helper.setText(R.id.fileSize, "");
                    Glide.with(mContext).load(R.drawable.folder).into((ImageView)helper.getView(R.id.fileIcon));
                }
            }
        };
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this,mRecyclerView);
        adapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Lazy first load. adapter is null when the hint comes before initEventAndData, and a list
        // that already has rows is not fetched again on later swipes.
        if (isVisibleToUser){
            if (adapter != null && (adapter.getData()==null || adapter.getData().size() == 0)){
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off so that a page request cannot run alongside the page-1 reload.
        refreshLayout.setRefreshing(true);
        adapter.setEnableLoadMore(false);
        mPresenter.getTaskDetailFiles(taskId, "1", 1, Const.pageCount);
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe-refresh is disabled until showTaskDetail re-enables it, so the two requests cannot
        // overlap.
        refreshLayout.setEnabled(false);
        mPresenter.getTaskDetailFiles(taskId, "1", pageNum,  Const.pageCount);
    }

    @Override
    public void showTaskDetail(TaskDetail taskDetail) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
        if(taskDetail!=null){
            // Example: currentPage 1 and maxPage 3 set isLoadMore to true, replace the rows, set
            // pageNum to 2, and leave load-more open. A later response with currentPage 3 appends
            // rows and calls loadMoreEnd.
            pageNum =  taskDetail.getCurrentPage();
            isLoadMore = (pageNum < taskDetail.getMaxPage() ? true : false);
            if(taskDetail.getCurrentPage()==1){
                adapter.setNewData(taskDetail.getTaskFileList());
            }else{
                adapter.addData(taskDetail.getTaskFileList());
            }
            pageNum++;
            if (isLoadMore) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
                showEmptyView();
            }
        }else{
            // Request failed
            if (isLoadMore) {
                // isLoadMore still holds the value from the last successful page, which decides
                // between a retryable load-more failure and the empty view.
                adapter.loadMoreFail();
            } else {
                showEmptyView();
            }
        }
    }

    @Override
    public void refreshTaskDetail(int position, int status) {

    }

    private void showEmptyView() {
        // The empty layout is attached only when no rows are held, and it is placed in the
        // RecyclerView's parent, which must be a ViewGroup.
        if(adapter.getData().isEmpty()){
            adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void showError(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
