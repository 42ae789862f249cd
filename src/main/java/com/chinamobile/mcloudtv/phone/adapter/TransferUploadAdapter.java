/*
 * Shows the upload transfer list in a ListView with four row kinds (in-progress header,
 * in-progress item, finished header, finished item), chosen from each TransferListItemInfo's
 * header and finished flags. getView inflates or reuses a row, registers an ItemUploadListener on
 * the row's UploadTask, binds either header text or progress state through ViewHolder, and wires
 * touch handlers that forward user actions to a TransferOprateListener supplied by the host.
 * Progress callbacks redraw the list, and a finish callback runs updateData(), which regroups rows
 * into an in-progress section followed by a finished section, each led by a header carrying its
 * item count. The pausedAll flag and the viewHolder field are shared by all rows and are rewritten
 * as rows are bound or touched.
 */
package com.chinamobile.mcloudtv.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.exception.AlbumApiErrorCode;
import com.chinamobile.mcloudtv.okserver.upload.UploadListener;
import com.chinamobile.mcloudtv.okserver.upload.UploadTask;
import com.chinamobile.mcloudtv.phone.activity.TransferManagerActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.RoundProgressBar;
import com.chinamobile.mcloudtv.phone.entity.TransferListItemInfo;
import com.chinamobile.mcloudtv.phone.util.FileSizeUtil;
import com.chinamobile.mcloudtv.phone.util.FileUtils;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.DateUtils;
import com.lzy.okgo.utils.OkLogger;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * setTransferOprateListener must be called before any row is touched, because every touch and
 * delete handler calls oprateListener without a null check.
 */
public class TransferUploadAdapter extends BaseAdapter {

    private static final String TAG = "TransferUploadAdapter";
    /**
     * Must cover the four type constants 0 to 3 returned by getItemViewType, since ListView
     * requires each view type to lie in the range from zero up to, but not including, this count.
     */
    public static final int VIEW_TYPE_COUNT = 4;

    public static final int TRANSFER_ING_NOLMAL = 0;
    public static final int TRANSFER_ING_HEADER = 1;
    public static final int TRANSFER_FINISH_HEADER = 2;
    public static final int TRANSFER_FINISH_NORMAL = 3;
    /**
     * Passed to CommonUtil.isFastClick so that repeated touches on the header buttons, progress
     * ring and failure icon are debounced.
     */
    private static final int FAST_CLICK_INTERVAL = 500;

    private Context mContext;

    /**
     * The caller's list object itself, not a copy: removeItem and clearData change it in place,
     * while updateData() swaps in a new list, after which the caller's reference no longer follows
     * the adapter.
     */
    private List<TransferListItemInfo> listData;

    private TransferOprateListener oprateListener;


    /**
     * Holds the holder of whichever row getView bound most recently; setPausedAllBtnText reads it,
     * so it acts on that last-bound row.
     */
    private ViewHolder viewHolder = null;
    //标识是否全部暂停
    private boolean pausedAll = false;

    public TransferUploadAdapter(Context context, List<TransferListItemInfo> listItemInfos) {
        this.mContext = context;
        this.listData = listItemInfos;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever updateData() reorders or regroups
        // the rows.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        final TransferListItemInfo itemInfo = (TransferListItemInfo) listData.get(position);
        final UploadTask task = itemInfo.getUploadTask();
        // ListView only hands back a convertView of the same view type, so a recycled view always
        // carries the matching layout and a ViewHolder stored under R.id.tag_glide.
        int type = getItemViewType(position);
        switch (type) {
            case TRANSFER_ING_NOLMAL:
                // 正常条目
                if (convertView == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_list_ing, parent, false);
                    viewHolder = new ViewHolder(view);
                    view.setTag(R.id.tag_glide,viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag(R.id.tag_glide);
                }
                break;
            case TRANSFER_ING_HEADER:
                // 上传 header
                if (convertView == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_list_ing_header, parent, false);
                    viewHolder = new ViewHolder(view);
                    view.setTag(R.id.tag_glide,viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag(R.id.tag_glide);
                }
                break;
            case TRANSFER_FINISH_HEADER:
                // 完成header
                if (convertView == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_list_finish_header, parent, false);
                    viewHolder = new ViewHolder(view);
                    view.setTag(R.id.tag_glide,viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag(R.id.tag_glide);
                }
                break;
            case TRANSFER_FINISH_NORMAL:
                // 完成 item
                if (convertView == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_list_finish, parent, false);
                    viewHolder = new ViewHolder(view);
                    view.setTag(R.id.tag_glide,viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag(R.id.tag_glide);
                }
                break;
        }


        // 防止holder乱了
        if(task != null){
            // A listener is registered on every bind, keyed by the task's progress tag; header
            // rows also reach this because updateData() gives each header the task of the first
            // item in its section.
            task.register(new ItemUploadListener(task.progress.tag, viewHolder, itemInfo));
        }
        // Headers get only the title, count and pause label; other rows get the full progress
        // display.
        if (itemInfo.isHeader()) {
            viewHolder.bindHeader(itemInfo);
        } else {
            viewHolder.bindProgress(task.progress);
        }

        // Handlers are reattached on each bind so their closures capture this row's task and
        // position instead of those from the view's previous use.
        setBtnClickListener(task, viewHolder);
        bindSwipeDeleteListener(itemInfo, viewHolder, position);

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        TransferListItemInfo listItemInfo = listData.get(position);
        if (listItemInfo != null) {
            if (listItemInfo.isHeader() && !listItemInfo.isTransferFinish()) {
                // 上传 header
                return TRANSFER_ING_HEADER;
            }

            if (listItemInfo.isHeader() && listItemInfo.isTransferFinish()) {
                // 完成header
                return TRANSFER_FINISH_HEADER;
            }

            if (!listItemInfo.isHeader() && !listItemInfo.isTransferFinish()) {
                // 上传 item
                return TRANSFER_ING_NOLMAL;
            }

            if (!listItemInfo.isHeader() && listItemInfo.isTransferFinish()) {
                // 完成item
                return TRANSFER_FINISH_NORMAL;
            }
        }
        // A null entry falls back to 3, the finished-item type.
        return 3;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    public void setBtnClickListener(final UploadTask task, final ViewHolder viewHolder) {
        if (viewHolder.contentLayout != null) {
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row opens the file only once its upload status is FINISH; taps in
                    // any other state do nothing.
                    if (task.progress.status == Progress.FINISH) {
                        FileUtils.openFile(mContext, task.progress);
                    }
                }
            });
        }
        if (viewHolder.clearRecordsTv != null) {
            viewHolder.clearRecordsTv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Acts only on ACTION_DOWN and returns false, so the touch is not consumed and
                    // the view's own press handling still runs.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!CommonUtil.isFastClick(FAST_CLICK_INTERVAL)) {
                            TvLogger.d("xp", "clearRecordsTv ontouch");
                            oprateListener.onClearFinisheds();
                        }
                    }
                    return false;
                }
            });
        }
        if (viewHolder.clearTasksTv != null) {
            viewHolder.clearTasksTv.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!CommonUtil.isFastClick(FAST_CLICK_INTERVAL)) {
                            oprateListener.onClearTransferings();
                        }
                    }
                    return false;
                }
            });
        }
        if (viewHolder.pauseOrStartAllTv != null) {
            viewHolder.pauseOrStartAllTv.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!CommonUtil.isFastClick(FAST_CLICK_INTERVAL)) {
                            // The flag is flipped before the callback, so the callback gets the
                            // new state: false becoming true means a pause-all was requested.
                            pausedAll = !pausedAll;
                            oprateListener.onPauseOrstartAll(pausedAll);
                        }
                    }
                    return false;
                }
            });
        }

        //恢复暂停
        if (viewHolder.progressBar != null) {
            viewHolder.progressBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!CommonUtil.isFastClick(FAST_CLICK_INTERVAL)) {
                            // After one task is paused or resumed, pausedAll is recomputed from
                            // all statuses and the list is redrawn, so the header's pause-all
                            // label matches the rows.
                            oprateListener.onRestartOrPause(task);
                            checkPausedAll();
                            notifyDataSetChanged();
                        }
                    }
                    return false;
                }
            });
        }

        //点击红色感叹号重新上传
        if (viewHolder.failedIv != null) {
            viewHolder.failedIv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!CommonUtil.isFastClick(FAST_CLICK_INTERVAL)) {
                            // The failure icon reuses the pause/restart callback to retry the
                            // upload, without recomputing pausedAll here.
                            oprateListener.onRestartOrPause(task);
                        }
                    }
                    return false;
                }
            });
        }
    }

    private void bindSwipeDeleteListener(final TransferListItemInfo info, ViewHolder holder, final int position) {
        final ViewHolder holder1 = holder;
        //点击删除按钮
        if (holder.deleteBtn != null) {
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the swipe menu first so the reused row view is not left open.
                    holder1.swipeLayout.quickClose();
                    // Removes the entry at the position captured when the row was bound, then
                    // reports the task: finished rows pass the "key_show_dialog" preference
                    // (default true) and true as the last flag, while in-progress rows pass false
                    // for both flags.
                    removeItem(position);
                    boolean isShow = SharedPrefManager.getBoolean("key_show_dialog", true);
                    if (info.isTransferFinish()) {
                        oprateListener.onClearCurrentFinished(info.getUploadTask(),isShow,true);
                    } else {
                        oprateListener.onClearCurrentTransfering(info.getUploadTask(), false,false);
                    }
                }
            });
        }
    }

    public void removeItem(int position) {
        // An empty or null list is skipped; a position outside the list's range still throws.
        if (listData != null && listData.size() > 0 ) {
            listData.remove(position);
        }

    }

    public TransferOprateListener getTransferOprateListener() {
        return oprateListener;
    }

    public void setTransferOprateListener(TransferOprateListener transferOprateListener) {
        this.oprateListener = transferOprateListener;
    }

    public void clearData(boolean isFinish) {
        LogUtilsFile.i(TAG, "clearData:isFinished:" + isFinish + ":mListData:" + listData);
        if (listData != null && listData.size() > 0) {
            // Decides per entry from its finished flag: true keeps only unfinished entries, false
            // keeps only finished ones; headers are treated like any other entry.
            for (int i = 0; i < listData.size(); i++) {
                TransferListItemInfo taskInfo = listData.get(i);
                if (isFinish) {
                    //only delete finished task
                    if (taskInfo.isTransferFinish()) {
                        // Stepping i back after each removal re-checks the entry that shifted into
                        // slot i; for [A, B], both finished, A is removed at i=0, i goes to -1 and
                        // then back to 0, so B is checked as well.
                        listData.remove(i--);
                    }
                } else {
                    if (!taskInfo.isTransferFinish()) {
                        listData.remove(i--);
                    }
                }
            }
            // The list is redrawn only when it was non-empty on entry.
            notifyDataSetChanged();
        }
    }

    public List<TransferListItemInfo> getData() {
        return listData;
    }

    /**
     * Replaces the adapter's list reference with the given list, without regrouping it.
     */
    public void updateData(List<TransferListItemInfo> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * 检测是否全部暂停
     */
    public void checkPausedAll() {
        // pausedAll ends up true unless some non-header entry is LOADING, WAITING or NONE; for
        // example, items in PAUSE and ERROR give true, and adding one WAITING item gives false. A
        // null or empty list also gives true.
        if (listData != null) {
            for (TransferListItemInfo info : listData) {
                if (!info.isHeader()) {
                    if (isInProgress(info)) {
                        pausedAll = false;
                        return;
                    }
                }
            }
            pausedAll = true;
        } else {
            pausedAll = true;
        }
    }

    private boolean isInProgress(TransferListItemInfo info) {
        // Every non-header entry must carry an upload task; NONE counts as in progress along with
        // LOADING and WAITING.
        Progress progress = info.getUploadTask().progress;

        return progress.status == Progress.LOADING
                || progress.status == Progress.WAITING
                || progress.status == Progress.NONE;
    }


    /**
     * 设置全部暂停按钮状态
     */
    public void setPausedAllBtnText(boolean pausedAll) {
        // Uses the shared viewHolder field, so it relabels the pause-all button only when the
        // last-bound row has one.
        if (viewHolder.pauseOrStartAllTv != null) {
            viewHolder.pauseOrStartAllTv.setText(pausedAll ? "全部继续" : "全部暂停");
            notifyDataSetChanged();
        }
    }

    public void updateData() {
        try {
            long beginTime = System.currentTimeMillis();
            List<TransferListItemInfo> dataClone = new ArrayList<>();
            List<TransferListItemInfo> listTaskIng = new ArrayList<>();
            List<TransferListItemInfo> listTaskFinish = new ArrayList<>();
            List<TransferListItemInfo> allData = new ArrayList<>();
            // Works on a snapshot so the loop does not depend on the live list while entries are
            // classified.
            allData.addAll(listData);//当前数据放入待处理集合
            if (allData != null && allData.size() > 0) {
                TransferListItemInfo tranferingHeader = null;
                TransferListItemInfo transferFinishHeader = null;
                //分类
                for (TransferListItemInfo itemInfo : allData) {
                    // Every entry, headers included, must have an upload task with progress;
                    // headers read the status of the task given to them when they were created.
                    Progress progress = itemInfo.getUploadTask().progress;

                    // A header is classed by its task's status, so an in-progress header whose
                    // task has finished is reused here as the finished header.
                    if (itemInfo.isHeader() && progress.status != Progress.FINISH) {
                        // 正在传输title
                        tranferingHeader = itemInfo;
                        tranferingHeader.setHeader(true);
                        tranferingHeader.setTransferFinish(false);
                    } else if (itemInfo.isHeader() && progress.status == Progress.FINISH) {
                        // 完成上传 title
                        transferFinishHeader = itemInfo;
                        transferFinishHeader.setHeader(true);
                        transferFinishHeader.setTransferFinish(true);
                    } else if (!itemInfo.isHeader() && progress.status != Progress.FINISH) {
                        // 正在上传条目
                        itemInfo.setHeader(false);
                        itemInfo.setTransferFinish(false);
                        listTaskIng.add(itemInfo);
                    } else if (!itemInfo.isHeader() && progress.status == Progress.FINISH) {
                        // 完成条目
                        itemInfo.setHeader(false);
                        itemInfo.setTransferFinish(true);
                        listTaskFinish.add(itemInfo);
                    }
                }
                //处理正在上传
                if (listTaskIng.size() > 0) {
                    // A new header takes the first item's task so that later calls to getView and
                    // updateData() can read a progress from it.
                    if(tranferingHeader == null){
                        tranferingHeader = new TransferListItemInfo();
                        tranferingHeader.setHeader(true);
                        tranferingHeader.setTransferFinish(false);
                        tranferingHeader.setUploadTask(listTaskIng.get(0).getUploadTask());
                    }
                    // The count shown in the header is the number of items in its section, e.g.
                    // two unfinished uploads show "(2)".
                    tranferingHeader.setCount(listTaskIng.size());
                    dataClone.add(tranferingHeader);
                    dataClone.addAll(listTaskIng);
                }
                //处理已完成
                if (listTaskFinish.size() > 0) {
                    if(transferFinishHeader == null){
                        transferFinishHeader = new TransferListItemInfo();
                        transferFinishHeader.setHeader(true);
                        transferFinishHeader.setTransferFinish(true);
                        transferFinishHeader.setUploadTask(listTaskFinish.get(0).getUploadTask());
                    }
                    transferFinishHeader.setCount(listTaskFinish.size());
                    dataClone.add(transferFinishHeader);
                    dataClone.addAll(listTaskFinish);
                }
                long endTime = System.currentTimeMillis();
                // Example: [c finished, a loading, b waiting] with no headers becomes [in-progress
                // header (2), a, b, finished header (1), c]; an empty section gets no header, and
                // an empty input leaves the list unchanged.
                listData = dataClone;
                notifyDataSetChanged();
            }
        } catch (Throwable e) {
            // Any error while regrouping is printed and the previous list stays in place.
            e.printStackTrace();
        }
    }


    /**
     * One holder type serves all four layouts; findViewById returns null for views a layout lacks,
     * so every binder and handler null-checks its view. Being an inner class, it reads the
     * adapter's context and pausedAll state.
     */
    class ViewHolder {
        //item容器
        RelativeLayout contentLayout;
        //侧滑容器
        SwipeMenuLayout swipeLayout;
        //侧滑删除按钮
        Button deleteBtn;
        //任务header
        TextView groupTitleTv;
        //任务数量
        TextView taskCountTv;
        //清理任务
        TextView clearTasksTv;
        // 全部暂停
        TextView pauseOrStartAllTv;
        //清除传输记录
        TextView clearRecordsTv;
        //文件类型icon
        ImageView iconIv;
        //文件名
        TextView fileNameTv;

        //失败图标
        ImageView failedIconIv;
        //上传时间
        TextView transferDateTv;
        //上传状态
        TextView transferStatusTv;
        //上传速度
        TextView transferSpeedTv;
        //文件大小
        TextView transferPercentTv;
        //上传标题
        TextView transferPathTitleTv;
        //上传路径
        TextView transferPathTv;
        //上传失败
        ImageView failedIv;
        //上传进度
        RelativeLayout progressLayout;
        //进度中间图标
        CircleImageView statusIv;
        //进度
        RoundProgressBar progressBar;

        public ViewHolder(View view) {
            contentLayout = (RelativeLayout) view.findViewById(R.id.layout_content);
            swipeLayout = (SwipeMenuLayout) view.findViewById(R.id.swipe_layout);
            deleteBtn = (Button) view.findViewById(R.id.btn_del_swipe);
            groupTitleTv = (TextView) view.findViewById(R.id.tv_task_group_title);
            taskCountTv = (TextView) view.findViewById(R.id.tv_task_count);
            clearTasksTv = (TextView) view.findViewById(R.id.tv_tasks_clear);
            pauseOrStartAllTv = (TextView) view.findViewById(R.id.tv_tasks_pause_or_start);
            clearRecordsTv = (TextView) view.findViewById(R.id.tv_clear_records);
            iconIv = (ImageView) view.findViewById(R.id.iv_file_type);
            fileNameTv = (TextView) view.findViewById(R.id.tv_file_name);
            transferDateTv = (TextView) view.findViewById(R.id.tv_transfer_date);
            failedIconIv = (ImageView) view.findViewById(R.id.iv_transfer_failed_icon);
            transferStatusTv = (TextView) view.findViewById(R.id.tv_transfer_status);
            transferSpeedTv = (TextView) view.findViewById(R.id.tv_transfer_speed);
            transferPercentTv = (TextView) view.findViewById(R.id.tv_transfer_percent);
            transferPathTitleTv = (TextView) view.findViewById(R.id.tv_transfer_path_title);
            transferPathTv = (TextView) view.findViewById(R.id.tv_transfer_path);
            failedIv = (ImageView) view.findViewById(R.id.iv_transfer_failed);
            progressLayout = (RelativeLayout) view.findViewById(R.id.layout_progress);
            statusIv = (CircleImageView) view.findViewById(R.id.civ_status);
            progressBar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar);
        }

        public void bindHeader(TransferListItemInfo itemInfo) {
            if (groupTitleTv != null) {
                if (!itemInfo.isTransferFinish()) {
                    groupTitleTv.setText("正在上传");
                } else {
                    groupTitleTv.setText("上传完成");
                }
            }

            if (taskCountTv != null) {
                // Shows the section count in parentheses, e.g. "(3)".
                taskCountTv.setText("(" + itemInfo.getCount() + ")");
            }

            if (pauseOrStartAllTv != null) {
                // Recomputes pausedAll from the current list before choosing between "resume all"
                // and "pause all".
                checkPausedAll();
                pauseOrStartAllTv.setText(pausedAll ? "全部继续" : "全部暂停");
            }
        }

        public void bindProgress(final Progress progress) {
            bindSizeText(progress);
            bindThumb(progress);
            bindFileName(progress);
            // Statuses other than FINISH set the status text, speed, failure icons, status icon
            // and progress ring; FINISH sets only the destination label, cloud path and date.
            switch (progress.status) {
                case Progress.NONE:
                    // For NONE, a network-exception flag of 1 hides the status text and shows the
                    // speed as zero; otherwise the row shows a waiting text without speed.
                    if (progress.netWorkException == 1) {
                        setTransStatus(false, null, 0);
                        setSpeed(true, 0);
                    } else {
                        setTransStatus(true, "正在等待...", R.color.transfer_pause_text_color);
                        setSpeed(false, 0);
                    }
                    setFailedIconVisible(false);
                    setFailedIvVisible(false);
                    setStatusIcon(true, R.drawable.ic_transfer_being);
                    setProgressBar(true, R.color.no_progress, R.color.transfer_processbar_running_color, progress.fraction);
                    break;
                case Progress.WAITING:
                    setFailedIconVisible(false);
                    setFailedIvVisible(false);
                    setSpeed(false, 0);
                    setTransStatus(true, "正在等待...", R.color.transfer_pause_text_color);
                    setStatusIcon(true, R.drawable.ic_transfer_being);
                    setProgressBar(true, R.color.no_progress, R.color.transfer_processbar_running_color, progress.fraction);
                    break;
                case Progress.LOADING:
                    // Logs the status and file name each time a LOADING row is bound.
                    OkLogger.e("liu","LOADING"+progress.status+"---fileName---"+progress.fileName);
                    setFailedIconVisible(false);
                    setFailedIvVisible(false);
                    setSpeed(true, progress.speed);
                    setTransStatus(false, null, 0);
                    setStatusIcon(true, R.drawable.ic_transfer_being);
                    setProgressBar(true, R.color.no_progress, R.color.transfer_processbar_running_color, progress.fraction);
                    break;
                case Progress.PAUSE:
                    setFailedIconVisible(false);
                    setFailedIvVisible(false);
                    setSpeed(false, 0);
                    setTransStatus(true, "已暂停", R.color.transfer_pause_text_color);
                    setStatusIcon(true, R.drawable.ic_transfer_suspend);
                    setProgressBar(true, R.color.transfer_processbar_circile_pause_color, R.color.transfer_processbar_pause_color, progress.fraction);
                    break;
                // ERROR shows both failure icons and red "failed" text, and hides the speed,
                // status icon and progress ring.
                case Progress.ERROR:
                    setFailedIconVisible(true);
                    setFailedIvVisible(true);
                    setSpeed(false, 0);
                    setTransStatus(true, "失败", R.color.ali_feedback_red);
                    setStatusIcon(false, 0);
                    setProgressBar(false, 0, 0, 0);
                    break;
                case Progress.FINISH:
                    if (transferPathTitleTv != null) {
                        transferPathTitleTv.setText("已上传到:");
                    }

                    if (transferPathTv != null) {
                        transferPathTv.setText(progress.cloudName);
                    }
                    if (transferDateTv != null) {
                        // Formats the progress date with OkGo's DateUtils for the finished row.
                        String dateStr = DateUtils.formatDate1(progress.date);
                        transferDateTv.setText(dateStr);
                    }
                    break;
            }
        }

        private void bindSizeText(Progress progress) {
            // Both sizes are formatted by FileSizeUtil and shown as "current/total".
            String currentSizeStr = FileSizeUtil.FormetFileSize2(progress.currentSize);
            String totalSizeStr = FileSizeUtil.FormetFileSize2(progress.totalSize);
            if (transferPercentTv != null) {
                // A total size of zero or less hides the size text.
                if (progress.totalSize > 0) {
                    transferPercentTv.setVisibility(View.VISIBLE);
                    transferPercentTv.setText(currentSizeStr + "/" + totalSizeStr);
                } else {
                    transferPercentTv.setVisibility(View.GONE);
                }
            }
        }

        private void bindThumb(Progress progress) {
            if (iconIv != null) {
                // Requires mContext to be a TransferManagerActivity, otherwise the cast throws;
                // the thumbnail loads only while that activity's current fragment is added.
                if (((TransferManagerActivity) mContext).getCurrFragment().isAdded()) {
                    FileUtils.bindFileThumb(mContext, iconIv, progress.fileName, progress.filePath);
                }
            }
        }

        private void bindFileName(Progress progress) {
            if (fileNameTv != null) {
                fileNameTv.setText(progress.fileName);
            }
        }

        private void setFailedIconVisible(boolean visible) {
            if (failedIconIv != null) {
                failedIconIv.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        private void setFailedIvVisible(boolean visible) {
            if (failedIv != null) {
                failedIv.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        private void setTransStatus(boolean visible, String text, int textColorId) {
            // Logs the requested visibility and the status view on every call.
            OkLogger.w("liu", "updateTransStatus==isVisible=>" + visible + "transStatusTv----" + transferStatusTv);
            if (transferStatusTv != null) {
                transferStatusTv.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (!StringUtil.isEmpty(text)) {
                    transferStatusTv.setText(text);
                } else {
                    transferStatusTv.setText("lkakfkdalfiafadlaklfl");
                }
                // A color id of 0 leaves the current text color unchanged.
                if (textColorId > 0) {
                    transferStatusTv.setTextColor(mContext.getResources().getColor(textColorId));
                }
            }
        }

        private void setSpeed(boolean visible, long speed) {
            if (transferSpeedTv != null) {
                transferSpeedTv.setVisibility(visible ? View.VISIBLE : View.GONE);
                // The formatted speed gets a "/S" suffix; hidden callers pass 0, which is still
                // written.
                String speedStr = FileSizeUtil.FormetFileSize2(speed);
                transferSpeedTv.setText(speedStr + "/S");
            }
        }

        private void setStatusIcon(boolean visible, int iconId) {
            if (statusIv != null) {
                statusIv.setVisibility(visible ? View.VISIBLE : View.GONE);
                // An icon id of 0 only changes visibility and keeps the current drawable.
                if (iconId > 0) {
                    statusIv.setImageDrawable(mContext.getResources().getDrawable(iconId));
                }
            }
        }

        private void setProgressBar(boolean visible, int roundColorId, int proColorId, float fraction) {
            if (progressBar != null) {
                progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
                // Color ids of 0 keep the ring's current colors, as in the ERROR case.
                if (roundColorId > 0) {
                    progressBar.setCricleColor(mContext.getResources().getColor(roundColorId));
                }
                if (proColorId > 0) {
                    progressBar.setCricleProgressColor(mContext.getResources().getColor(proColorId));
                }
                // The fraction is scaled to a whole percentage and truncated, e.g. 0.456 becomes
                // 45.
                progressBar.setProgress((int) (fraction * 100.0));
            }
        }


    }


    /**
     * Stores the row's holder and entry, though the callbacks shown act only through the outer
     * adapter.
     */
    private class ItemUploadListener extends UploadListener {

        ViewHolder holder;
        TransferListItemInfo info;

        public ItemUploadListener(Object tag, ViewHolder holder, TransferListItemInfo info) {
            super(tag);
            this.holder = holder;
            this.info = info;
        }

        /**
         * 进度开始时回调，只调用一次
         */
        @Override
        public void onStart(Progress progress) {

        }

        /**
         * 当前的进度回调，主要用于更新进度UI
         */
        @Override
        public void onProgress(Progress progress) {
            // Each progress tick redraws every visible row through notifyDataSetChanged.
            notifyDataSetChanged();
        }

        /**
         * 错误回调
         */
        @Override
        public void onError(Progress progress) {
            // A toast appears only when the result code maps to a non-empty message and either
            // CommonUtil.isSeriesTouch() is true or the message differs from the last toast per
            // CommonUtil.isSameToast.
            if (progress.resultCode != null) {
                String exceptionMsg = new AlbumApiErrorCode().getExceptionMsg(progress.resultCode);
                /** 避免重复弹出多个toast  **/
                if (!StringUtil.isEmpty(exceptionMsg) &&
                        (CommonUtil.isSeriesTouch() || !CommonUtil.isSameToast(exceptionMsg))) {
                    LogUtilsFile.d("xp", "upload onerror msg:" + exceptionMsg);
                    CustomToast.show(mContext, exceptionMsg, R.drawable.ic_transfer_fail);
                }
            }
        }

        /**
         * 最终完成回调，可能成功，也可能失败
         */
        @Override
        public void onFinish(Object t, Progress progress) {
            // When an upload ends, updateData() reruns so the row moves to the finished section
            // and both header counts are refreshed.
            updateData();
        }

        /**
         * 移除回调
         */
        @Override
        public void onRemove(Progress progress) {

        }
    }

    /**
     * Callbacks through which the adapter hands user actions to its host; the adapter itself only
     * changes its list and pausedAll.
     */
    public interface TransferOprateListener {

        void onClearFinisheds();

        /**
         * The delete button passes the "key_show_dialog" preference as isShowDialog and true as
         * isDelServer.
         */
        void onClearCurrentFinished(UploadTask task, boolean isShowDialog, boolean isDelServer);

        /**
         * The delete button passes false for both flags on unfinished rows.
         */
        void onClearCurrentTransfering(UploadTask task, boolean isShowDialog, boolean isDelServer);

        void onClearTransferings();

        /**
         * isPaused carries the already-toggled pausedAll value.
         */
        void onPauseOrstartAll(boolean isPaused);

        /**
         * Used both for the progress ring, to pause or resume a task, and for the failure icon, to
         * retry it.
         */
        void onRestartOrPause(UploadTask task);

    }

}
