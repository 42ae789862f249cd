/*
 * Shows the upload transfer list: a background load reads the in-progress and finished upload
 * tasks from FileUploadUtils, flattens them into header and item rows, and hands the result to a
 * TransferUploadAdapter on the UI thread. Row actions raised by the adapter are forwarded to
 * TransferManager, and the public delete and pause methods let callers bring the adapter up to
 * date after such actions. An EventBus subscription, registered before the views are built and
 * removed in onDestroy, refreshes the adapter on notify events. The refresh and delete paths each
 * end with updateEmptyTips, so the empty-state panel follows the adapter contents.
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
import com.chinamobile.mcloudtv.okserver.event.UpdateNotifyEvent;
import com.chinamobile.mcloudtv.okserver.upload.UploadTask;
import com.chinamobile.mcloudtv.phone.activity.MainActivity;
import com.chinamobile.mcloudtv.phone.adapter.TransferUploadAdapter;
import com.chinamobile.mcloudtv.phone.base.BasePhoneFragemnt;
import com.chinamobile.mcloudtv.phone.entity.TransferListItemInfo;
import com.chinamobile.mcloudtv.upload.FileUploadUtils;
import com.chinamobile.mcloudtv.utils.TransferManager;
import com.lzy.okgo.utils.LogUtilsFile;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransferUploadFragment extends BasePhoneFragemnt {
    private TransferUploadAdapter adapter;
    private ListView listView;

    private LinearLayout emptyTipsLayout;
    private ImageView emptyTipsImage;
    private TextView emptyTipsText;

    /**
     * The list given to the adapter when it is created; loadTransferData replaces this reference
     * with a new list rather than changing the old one, so the new rows reach the adapter only
     * through updateData.
     */
    private List<TransferListItemInfo> transferList = new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.fragment_transfer;
    }

    @Override
    public void beforeInitView() {
        // The check keeps a second call from registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listview_swipe);
        emptyTipsLayout = (LinearLayout) findViewById(R.id.layout_empty_tips);
        emptyTipsImage = (ImageView) findViewById(R.id.iv_empty_tips);
        emptyTipsText = (TextView) findViewById(R.id.tv_empty_tips);
    }

    @Override
    public void afterInitView() {
        // Needs the views found in initView, so initView must have run before this.
        adapter = new TransferUploadAdapter(mContext, transferList);
        listView.setAdapter(adapter);
        // The list is still empty here, so the empty tip shows until the background load in
        // refreshDatas finishes.
        updateEmptyTips();
        refreshDatas();
    }

    @Override
    public void bindListener() {
        // Needs the adapter made in afterInitView. Each callback only forwards to TransferManager,
        // passing this fragment along with the task or flags it received.
        adapter.setTransferOprateListener(new TransferUploadAdapter.TransferOprateListener() {
            @Override
            public void onPauseOrstartAll(boolean isUserAction) {
                TransferManager.pauseOrStartAllUploadTasks(TransferUploadFragment.this, mContext, isUserAction);
            }

            @Override
            public void onClearTransferings() {
                // false here and true in onClearFinisheds pick which group is cleared, matching
                // clearData(false) and clearData(true) in the delete methods below.
                TransferManager.clearTasksUploadDialog(TransferUploadFragment.this, false);
            }

            @Override
            public void onClearFinisheds() {
                TransferManager.clearTasksUploadDialog(TransferUploadFragment.this, true);
            }

            @Override
            public void onClearCurrentTransfering(UploadTask uploadTask, boolean isLastTask, boolean isRecycle) {
                TransferManager.clearSingleUploadTaskDialog(TransferUploadFragment.this, uploadTask, isLastTask, isRecycle);
            }

            @Override
            public void onClearCurrentFinished(UploadTask uploadTask, boolean isLastTask, boolean isRecycle) {
                TransferManager.clearSingleUploadTaskDialog(TransferUploadFragment.this, uploadTask, isLastTask, isRecycle);
            }

            @Override
            public void onRestartOrPause(UploadTask uploadTask) {
                TransferManager.pauseOrStartUploadTask(mContext, uploadTask);
            }

        });
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in beforeInitView, so the bus drops its reference
        // to this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        // Glide is only paused when an application context is available from BlueWare.
        if(BlueWare.getApplicationContext() != null) {
            Glide.with(BlueWare.getApplicationContext()).pauseRequests();
        }

    }


    private void updateEmptyTips() {
        // A null list and an empty list are treated the same, and either shows the empty panel.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            emptyTipsLayout.setVisibility(View.VISIBLE);
            emptyTipsImage.setImageResource(R.drawable.img_defaultpage_upload_empty);
            emptyTipsText.setText("暂无上传记录");
        } else {
            emptyTipsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the flat row list used by the adapter. Example: with 2 uploading and 3 finished tasks
     * the result is a header (not finished, count 2), two uploading rows, a header (finished,
     * count 3) and three finished rows, 7 entries in all. Each header carries the same UploadTask
     * as the first row of its group.
     */
    private void loadTransferData() {
        long start = System.currentTimeMillis();
        List<TransferListItemInfo> mTransList = new ArrayList<>();
        // Either list may be null or empty, and then its section, header included, is left out.
        List<UploadTask> uploadingTasks = FileUploadUtils.getInstance().restoreUploadingTask();
        List<UploadTask> finishTasks = (List) FileUploadUtils.getInstance().resoreFinishTasks();
        boolean isHaveHeader = false;
        if (uploadingTasks != null && uploadingTasks.size() > 0) {
            LogUtilsFile.i("wxp", "upload 组装上传中数据");
            int uploadingHeaderCount = uploadingTasks.size();
            for (UploadTask value : uploadingTasks) {
                TransferListItemInfo transferListItemInfo = new TransferListItemInfo();
                TransferListItemInfo temp = new TransferListItemInfo();
                transferListItemInfo.setUploadTask(value);
                temp.setUploadTask(value);
                // Only the first task of a group yields a header row; it is added before that
                // task's ordinary row, which is added after the if/else.
                if (!isHaveHeader) {
                    isHaveHeader = true;
                    transferListItemInfo.setHeader(true);
                    transferListItemInfo.setTransferFinish(false);
                    transferListItemInfo.setCount(uploadingHeaderCount);
                    mTransList.add(transferListItemInfo);

                    temp.setHeader(false);
                    temp.setTransferFinish(false);
                    temp.setCount(uploadingHeaderCount);
                } else {
                    temp.setHeader(false);
                    temp.setTransferFinish(false);
                    transferListItemInfo.setCount(uploadingHeaderCount);
                }
                mTransList.add(temp);
            }
        }

        // Reset so the finished group gets its own header even if the uploading group already has
        // one.
        isHaveHeader = false;
        if (finishTasks != null && finishTasks.size() > 0) {
            LogUtilsFile.i("wxp", "upload 组装上传完成数据");
            int finishTaskHeaderCount = finishTasks.size();
            for (UploadTask finishtask : finishTasks) {
                TransferListItemInfo transferListItemInfoFinish = new TransferListItemInfo();
                TransferListItemInfo temp = new TransferListItemInfo();
                transferListItemInfoFinish.setUploadTask(finishtask);
                temp.setUploadTask(finishtask);
                if (!isHaveHeader) {
                    isHaveHeader = true;
                    transferListItemInfoFinish.setHeader(true);
                    transferListItemInfoFinish.setTransferFinish(true);
                    transferListItemInfoFinish.setCount(finishTaskHeaderCount);
                    mTransList.add(transferListItemInfoFinish);

                    temp.setHeader(false);
                    temp.setTransferFinish(true);
                    temp.setCount(finishTaskHeaderCount);
                } else {
                    temp.setHeader(false);
                    temp.setTransferFinish(true);
                    temp.setCount(finishTaskHeaderCount);
                }
                mTransList.add(temp);
            }
        }

        LogUtilsFile.i("wxp", "upload loadData mTransList : " + mTransList.size());
        LogUtilsFile.i("wxp", "upload loadData time : " + (System.currentTimeMillis() - start) + "ms");
        // Runs on the executor thread; the UI-thread runnable in refreshDatas reads this field
        // only after this method returns.
        transferList = mTransList;
    }

    public void refreshDatas() {
        // Reading the tasks happens on the shared executor so the main thread is not blocked; the
        // adapter and empty tip are then updated through runOnUiThread.
        MainActivity.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                loadTransferData();
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.updateData(transferList);
                        updateEmptyTips();
                    }
                });
            }
        });
    }

    public void deleteCurrentTask() {
        // Refreshes the adapter from the data it already holds, with no reload from
        // FileUploadUtils.
        adapter.updateData();
        updateEmptyTips();
    }

    public void deleteTransferingTasks() {
        // false clears the in-progress group and true in deleteFinishTasks clears the finished
        // group, the same flags the clear callbacks pass to TransferManager.
        adapter.clearData(false);
        updateEmptyTips();
    }

    public void deleteFinishTasks() {
        adapter.clearData(true);
        updateEmptyTips();
    }

    public void updatePauseAllBtn(boolean pauseAll) {
        adapter.setPausedAllBtnText(pauseAll);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateState(UpdateNotifyEvent event) {
        LogUtilsFile.e("onUpdateState", "" + event.msgType);
        // Only msgType 0 refreshes the adapter; other types are just logged, and the empty tip is
        // not updated on this path.
        if (event.msgType == 0) {
            adapter.updateData();
        }
    }
}
