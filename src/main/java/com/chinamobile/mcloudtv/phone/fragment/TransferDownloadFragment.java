/*
 * Lists the current user's download records as one list: a header row, then the in-progress tasks,
 * then a second header, then the finished tasks, with an empty-state view when there is nothing to
 * show. refreshDatas loads records from the download database on MainActivity's executor, rebuilds
 * the rows in loadTransferList, and hands them to the adapter on the UI thread. Adapter actions
 * such as pause all, clear and restart are forwarded to TransferManager along with this fragment.
 * The public delete and pause-button methods only update the adapter and the empty view.
 * Registering in beforeInitView and unregistering in onDestroy bracket the EventBus subscription
 * in onUpdateState.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blueware.agent.android.BlueWare;
import com.bumptech.glide.Glide;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.okserver.OkDownload;
import com.chinamobile.mcloudtv.okserver.download.DownloadTask;
import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.adapter.TransferDownloadAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.entity.TransferListItemInfo;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.TransferManager;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.utils.LogUtilsFile;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransferDownloadFragment extends BasePhoneFragemnt {
    private ListView listView;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TransferDownloadAdapter adapter;
    /**
     * loadTransferList replaces this field on a background thread, and refreshDatas reads it on
     * the UI thread; the adapter first receives the empty initial list.
     */
    private List<TransferListItemInfo> transferList = new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.fragment_transfer;
    }

    @Override
    public void beforeInitView() {
        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listview_swipe);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty_tips);
        emptyImage = (ImageView) findViewById(R.id.iv_empty_tips);
        emptyText = (TextView) findViewById(R.id.tv_empty_tips);
    }

    @Override
    public void afterInitView() {
        // The list is still empty here, so updateEmptyView shows the empty state until
        // refreshDatas completes.
        adapter = new TransferDownloadAdapter(mContext, transferList);
        listView.setAdapter(adapter);
        updateEmptyView();
        refreshDatas();
    }

    @Override
    public void bindListener() {
        adapter.setTransferOprateListener(new TransferDownloadAdapter.TransferOprateListener() {
            @Override
            public void onPauseOrstartAll(boolean isPaused) {
                TransferManager.pauseOrStartAllDownloadTasks(
                        TransferDownloadFragment.this,
                        mContext,
                        isPaused);
            }

            @Override
            public void onClearTransferings() {
                TransferManager.clearTasksDownloadDialog(
                        TransferDownloadFragment.this,
                        false);
            }

            @Override
            public void onClearFinisheds() {
                TransferManager.clearTasksDownloadDialog(
                        TransferDownloadFragment.this,
                        true);
            }

            @Override
            public void onClearCurrentTransfering(DownloadTask downloadTask, boolean showConfirm) {
                TransferManager.clearSingleDownloadTaskDialog(
                        TransferDownloadFragment.this,
                        downloadTask,
                        false,
                        showConfirm);
            }

            @Override
            public void onClearCurrentFinished(DownloadTask downloadTask, boolean showConfirm) {
                TransferManager.clearSingleDownloadTaskDialog(
                        TransferDownloadFragment.this,
                        downloadTask,
                        false,
                        showConfirm);
            }

            @Override
            public void onRestartOrPause(DownloadTask downloadTask) {
                TransferManager.pauseOrStartDownloadTask(
                        mContext,
                        downloadTask);
            }
        });
    }

    @Override
    public void onClickEvent(View view) {

    }

    private void updateEmptyView() {
        // A null or empty adapter list shows the empty layout with the download-empty image and
        // its fixed text; otherwise the layout is hidden.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.img_defaultpage_download_empty);
            emptyText.setText("\u6682\u65e0\u4e0b\u8f7d\u8bb0\u5f55");
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Queries only when a user is logged in; otherwise both task lists stay empty and the result
     * is an empty list.
     */
    private void loadTransferList() {
        long ct = System.currentTimeMillis();
        List<TransferListItemInfo> currentTransList = new ArrayList<>();
        List<DownloadTask> downloadingList = new ArrayList<>();
        List<DownloadTask> finishedList = new ArrayList<>();
        int downloadingCount = 0;
        int finishedCount = 0;
        if (CommonUtil.getUserInfo() != null) {
            String userId = CommonUtil.getUserInfo().getUserID();
            //获取正在下载的记录
            long time = System.currentTimeMillis();
            List downloadingRecords = DownloadManager.getInstance().getDownloading(userId);
            LogUtilsFile.i("wxp", "downloading select sql time:" + (System.currentTimeMillis() - time) + "ms");
            time = System.currentTimeMillis();
            List finishedRecords = DownloadManager.getInstance().getFinished(userId);
            LogUtilsFile.i("wxp", "download finish select sql time:" + (System.currentTimeMillis() - time) + "ms");
            if (downloadingRecords != null && downloadingRecords.size() > 0) {
                LogUtilsFile.i("wxp", "download downloadinglist:" + downloadingRecords.size());
                // OkDownload.restore turns the database records into DownloadTask objects, and the
                // group count is taken from the record count.
                downloadingList = OkDownload.restore(downloadingRecords);
                downloadingCount = downloadingRecords.size();
            }
            if (finishedRecords != null && finishedRecords.size() > 0) {
                LogUtilsFile.i("wxp", "download finishedlist:" + finishedRecords.size());
                finishedList = OkDownload.restore(finishedRecords);
                finishedCount = finishedRecords.size();
            }
        }
        // For N downloading and M finished tasks the list gets N + M + 2 rows. For example, 2 and
        // 3 give a header (count 2), two tasks, a header (count 3) and three tasks, 7 rows in all.
        // Each header row carries the first task of its group. A new header item is built on every
        // pass, but only the first one is added.
        if (downloadingList != null && downloadingList.size() > 0) {
            LogUtilsFile.i("wxp", "download 组装下载中数据");
            boolean addHeader = false;
            for (DownloadTask downloadTask : downloadingList) {
                TransferListItemInfo headerItem = new TransferListItemInfo();
                TransferListItemInfo taskItem = new TransferListItemInfo();
                headerItem.setDownloadTask(downloadTask);
                taskItem.setDownloadTask(downloadTask);
                if (!addHeader) {
                    headerItem.setHeader(true);
                    headerItem.setTransferFinish(false);
                    headerItem.setCount(downloadingCount);
                    addHeader = true;
                    currentTransList.add(headerItem);
                    taskItem.setHeader(false);
                    taskItem.setTransferFinish(false);
                    taskItem.setCount(downloadingCount);
                } else {
                    taskItem.setHeader(false);
                    taskItem.setTransferFinish(false);
                    headerItem.setCount(downloadingCount);
                }
                currentTransList.add(taskItem);
            }
        }
        // Same layout as the downloading group, with every row of this group marked finished.
        if (finishedList != null && finishedList.size() > 0) {
            LogUtilsFile.i("wxp", "download 组装下载完成数据");
            boolean addHeader = false;
            for (DownloadTask downloadTask : finishedList) {
                TransferListItemInfo headerItem = new TransferListItemInfo();
                TransferListItemInfo taskItem = new TransferListItemInfo();
                headerItem.setDownloadTask(downloadTask);
                taskItem.setDownloadTask(downloadTask);
                if (!addHeader) {
                    headerItem.setHeader(true);
                    headerItem.setTransferFinish(true);
                    headerItem.setCount(finishedCount);
                    addHeader = true;
                    currentTransList.add(headerItem);
                    taskItem.setHeader(false);
                    taskItem.setTransferFinish(true);
                    taskItem.setCount(finishedCount);
                } else {
                    taskItem.setHeader(false);
                    taskItem.setTransferFinish(true);
                    taskItem.setCount(finishedCount);
                }
                currentTransList.add(taskItem);
            }
        }
        LogUtilsFile.i("wxp", "download loadData mTransList : " + currentTransList.size());
        LogUtilsFile.i("wxp", "download loadData time : " + (System.currentTimeMillis() - ct) + "ms");
        // The field is assigned once at the end, so the UI thread sees either the old list or the
        // complete new one.
        transferList = currentTransList;
    }

    /**
     * 刷新全部数据
     */
    public void refreshDatas() {
        // The database query runs off the main thread, and the adapter update is posted back
        // through runOnUiThread on mContext.
        MainActivity.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                loadTransferList();
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.updateData(transferList);
                        updateEmptyView();
                    }
                });
            }
        });
    }

    /**
     * 删除当前任务
     */
    public void deleteCurrentTask() {
        // Refreshes the adapter from the data it already holds, without reloading from the
        // database.
        adapter.updateData();
        updateEmptyView();
    }

    /**
     * 删除正在传输任务
     */
    public void deleteTransferingTasks() {
        // Passing false as the first argument clears the in-progress group; deleteFinishTasks
        // passes true for the finished group along with its deleteSelf flag.
        adapter.clearData(false, false);
        updateEmptyView();
    }

    /**
     * 删除完成任务
     */
    public void deleteFinishTasks(boolean deleteSelf) {
        adapter.clearData(true, deleteSelf);
        updateEmptyView();
    }

    /**
     * 更新按钮状态
     */
    public void updatePauseAllBtn(boolean isPause) {
        adapter.setPausedAllBtnText(isPause);
    }

    @Override
    public void onDestroy() {
        // Unregisters the subscriber and pauses Glide requests on the application context, but
        // only when BlueWare returns a context.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (BlueWare.getApplicationContext() != null) {
            Glide.with(BlueWare.getApplicationContext()).pauseRequests();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateState(UpdateNotifyEvent updateNotifyEvent) {
        // Only msgType 1 triggers an adapter refresh; every other type is ignored.
        switch (updateNotifyEvent.msgType) {
            case 1:
                adapter.updateData();
                break;
            default:
                break;
        }
    }
}
