/*
 * Backs a ListView of download transfers split into an in-progress group and a finished group,
 * each led by a header row. getItemViewType picks one of four layouts from an item's header and
 * finished flags. getView inflates or reuses that layout, registers a TransferDownloadListener on
 * the row's DownloadTask, and binds either header text or status-specific progress UI through
 * ViewHolder. Download callbacks redraw the list, or on finish call updateData, which regroups
 * items by status and rebuilds the headers with counts. Touch actions are forwarded to a
 * TransferOprateListener, and the isPausedAll flag is shared by the header label, the pause-all
 * toggle and checkPausedAll.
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
import com.chinamobile.mcloudtv.okserver.download.DownloadListener;
import com.chinamobile.mcloudtv.okserver.download.DownloadTask;
import com.chinamobile.mcloudtv.phone.activity.TransferManagerActivity;
import com.chinamobile.mcloudtv.phone.customview.CustomToast;
import com.chinamobile.mcloudtv.phone.customview.RoundProgressBar;
import com.chinamobile.mcloudtv.phone.entity.TransferListItemInfo;
import com.chinamobile.mcloudtv.phone.util.FileSizeUtil;
import com.chinamobile.mcloudtv.phone.util.FileUtils;
import com.chinamobile.mcloudtv.phone.util.LogUtilsFile;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.DateUtils;
import com.lzy.okgo.utils.IOUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TransferDownloadAdapter extends BaseAdapter {
    /**
     * View type codes returned by getItemViewType; BaseAdapter uses them as recycling bucket
     * indices, so they must stay in the range 0 to VIEW_TYPE_COUNT minus one.
     */
    public final static int TRANSFER_ING_NOLMAL = 0;
    public final static int TRANSFER_ING_HEADER = 1;
    public final static int TRANSFER_FINISH_HEADER = 2;
    public final static int TRANSFER_FINISH_NORMAL = 3;
    public final static int VIEW_TYPE_COUNT = 4;
    /**
     * Interval passed to CommonUtil.isFastClick by each touch handler in setBtnClickListener, so
     * that a press following too closely on an earlier one is ignored.
     */
    private final static int FAST_CLICK_INTERVAL = 500;
    private Context mContext;
    /**
     * Rows in display order, with group headers mixed in as items flagged isHeader; updateData()
     * swaps in a new list object, so a list handed in earlier or taken from getData stops tracking
     * the adapter after that.
     */
    private List<TransferListItemInfo> listData;
    private TransferOprateListener oprateListener;
    /**
     * True when checkPausedAll finds no non-header item waiting, loading or in NONE state; the
     * pause-all toggle flips it, and bindHeader shows the resume-all text while it is true.
     */
    private boolean isPausedAll = false;

    /**
     * The list is kept by reference, not copied, so the caller's later edits show up on the next
     * redraw.
     */
    public TransferDownloadAdapter(Context mContext, List<TransferListItemInfo> listData) {
        this.mContext = mContext;
        this.listData = listData;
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
        // The position serves as the id, so ids change whenever updateData regroups the rows.
        return position;
    }

    /**
     * Set by every getView call, so it always points at the row bound most recently;
     * setPausedAllBtnText writes through it and therefore reaches only that row.
     */
    private ViewHolder holder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransferListItemInfo bean = listData.get(position);
        DownloadTask task = bean.getDownloadTask();
        // Each case inflates its layout only when no recycled view is supplied; because
        // getViewTypeCount returns four, a recycled convertView comes from the same type, so the
        // tagged holder matches the layout.
        switch (getItemViewType(position)) {
            case TRANSFER_FINISH_NORMAL:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_list_finish, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(R.id.tag_glide, holder);
                } else {
                    holder = (ViewHolder) convertView.getTag(R.id.tag_glide);
                }
                break;
            case TRANSFER_ING_HEADER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_list_ing_header, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(R.id.tag_glide, holder);
                } else {
                    holder = (ViewHolder) convertView.getTag(R.id.tag_glide);
                }
                break;
            case TRANSFER_FINISH_HEADER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_list_finish_header, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(R.id.tag_glide, holder);
                } else {
                    holder = (ViewHolder) convertView.getTag(R.id.tag_glide);
                }
                break;
            case TRANSFER_ING_NOLMAL:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transfer_list_ing, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(R.id.tag_glide, holder);
                } else {
                    holder = (ViewHolder) convertView.getTag(R.id.tag_glide);
                }
                break;
        }

        if (task != null) {
            // A listener is registered on every bind, keyed by the progress tag, so callbacks
            // reach the holder just bound; header rows can carry their group's first task (see
            // updateData) and register as well.
            task.register(new TransferDownloadListener(task.progress.tag, holder, bean));
        }
        // Headers show title, count and the pause-all label; all other rows draw the task's
        // current Progress.
        if (bean.isHeader()) {
            holder.bindHeader(bean);
        } else {
            holder.updateProgress(task.progress);
        }
        // Click and touch handlers are reattached on each bind so a recycled view acts on the task
        // at its current position, not the one it was first built for.
        setBtnClickListener(task, holder);
        bindDeleteButton(bean, holder, position);
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Mapping of flags to types: header and unfinished gives 1, header and finished gives 2,
        // item and unfinished gives 0, item and finished gives 3.
        TransferListItemInfo item = listData.get(position);
        if (item != null) {
            if (item.isHeader() && !item.isTransferFinish()) {
                return TRANSFER_ING_HEADER;
            } else if (item.isHeader() && item.isTransferFinish()) {
                return TRANSFER_FINISH_HEADER;
            } else if (!item.isHeader() && !item.isTransferFinish()) {
                return TRANSFER_ING_NOLMAL;
            } else if (!item.isHeader() && item.isTransferFinish()) {
                return TRANSFER_FINISH_NORMAL;
            }
        }
        // Reached only for a null item, because the four branches above cover every combination of
        // the two flags.
        return TRANSFER_FINISH_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * One holder class serves all four layouts; findViewById returns null for ids a layout lacks,
     * so a header holder has no progressBar, and each setter below checks its view for null first.
     */
    class ViewHolder {
        RelativeLayout contentLayout;   //下载列表的item根布局

        SwipeMenuLayout swipeLayout;    //侧滑布局
        Button deleteSwipeButton;    //侧滑删除按钮

        TextView groupTitle;            //分组标题
        TextView taskCount;             //任务数量
        TextView clearTasksView;        //清空任务的文本
        TextView pauseOrStartView;      //全部暂停和全部开始的切换
        TextView clearRecordsView;      //清空记录按钮

        ImageView iconIv;              //文件图标

        TextView fileNameView;          //文件名
        TextView transferDateView;      //下载时间
        ImageView failedIcon;           //红色叹号

        RelativeLayout progressLayout; //进度条布局父布局
        CircleImageView statusIcon;     //正在排队 等待 暂停三个状态的图标
        TextView statusView;           //正在排队 等待 暂停三个文字

        TextView speedView;            //下载速度（正在排队等待 暂停三个状态下隐藏）
        RoundProgressBar progressBar;  //进度条
        TextView percentView;          //进度文本

        TextView pathTitleView;         //文件下载成功后显示：下载到:
        TextView pathView;              //已下载完成文件的下载路径
        ImageView failedImage;          //下载失败图标

        public ViewHolder(View view) {
            contentLayout = (RelativeLayout) view.findViewById(R.id.layout_content);

            swipeLayout = (SwipeMenuLayout) view.findViewById(R.id.swipe_layout);
            deleteSwipeButton = (Button) view.findViewById(R.id.btn_del_swipe);

            groupTitle = (TextView) view.findViewById(R.id.tv_task_group_title);
            taskCount = (TextView) view.findViewById(R.id.tv_task_count);
            clearTasksView = (TextView) view.findViewById(R.id.tv_tasks_clear);
            pauseOrStartView = (TextView) view.findViewById(R.id.tv_tasks_pause_or_start);
            clearRecordsView = (TextView) view.findViewById(R.id.tv_clear_records);

            iconIv = (ImageView) view.findViewById(R.id.iv_file_type);

            fileNameView = (TextView) view.findViewById(R.id.tv_file_name);
            transferDateView = (TextView) view.findViewById(R.id.tv_transfer_date);
            failedIcon = (ImageView) view.findViewById(R.id.iv_transfer_failed_icon);

            statusView = (TextView) view.findViewById(R.id.tv_transfer_status);
            speedView = (TextView) view.findViewById(R.id.tv_transfer_speed);
            percentView = (TextView) view.findViewById(R.id.tv_transfer_percent);
            progressLayout = (RelativeLayout) view.findViewById(R.id.layout_progress);
            statusIcon = (CircleImageView) view.findViewById(R.id.civ_status);
            progressBar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar);
            pathTitleView = (TextView) view.findViewById(R.id.tv_transfer_path_title);
            pathView = (TextView) view.findViewById(R.id.tv_transfer_path);
            failedImage = (ImageView) view.findViewById(R.id.iv_transfer_failed);
        }


        /**
         * The title depends on the finished flag, the count comes from the value updateData stored
         * with setCount, and the pause label is recomputed from the whole list on each bind.
         */
        public void bindHeader(TransferListItemInfo info) {
            if (groupTitle != null) {
                if (!info.isTransferFinish()) {
                    groupTitle.setText("正在下载");
                } else {
                    groupTitle.setText("下载成功");
                }

            }
            if (taskCount != null) {
                taskCount.setText("(" + info.getCount() + ")");
            }
            if (pauseOrStartView != null) {
                // Recomputed from the task states each time, so after a redraw the label follows
                // the actual statuses rather than only the last toggle.
                checkPausedAll();
                pauseOrStartView.setText(isPausedAll ? "全部继续" : "全部暂停");
            }
        }

        /**
         * 根据不同下载状态相应UI
         *
         * @param progress 当前任务的进度
         */
        public void updateProgress(Progress progress) {
            // This null check guards only the log line; the calls that follow read progress fields
            // directly.
            if (progress != null) {
                LogUtilsFile.i("wxp", "download refreshUI " + progress.toString());
            }
            // 更新大小、图标和文件名

            updateSizeView(progress);
            // Icon and file name are refreshed for every status before the status-specific views
            // are set.
            updateIcon(progress);
            updateFileName(progress);
            // Every branch except FINISH sets visibility on the failure icons, status text, speed,
            // status icon and progress bar, so a recycled row never keeps views from an earlier
            // status.
            switch (progress.status) {
                case Progress.NONE://空状态
                    setFailedIconVisible(false);
                    setFailedImageVisible(false);
                    // With netWorkException equal to 1 the speed view is shown with a zero speed
                    // in place of the waiting text.
                    if (progress.netWorkException == 1) { //网络异常
                        setStatusText(false, null, 0);
                        setSpeedText(true, 0);
                    } else {
                        setStatusText(true, "正在等待...", R.color.transfer_pause_text_color);
                        setSpeedText(false, 0);
                    }
                    setStatusIcon(true, R.drawable.ic_transfer_being);
                    setProgressBarState(true,
                            R.color.no_progress,
                            R.color.transfer_processbar_running_color,
                            progress.fraction);
                    break;
                // The pause state swaps the ring colours and shows the paused text and icon while
                // the bar keeps the current fraction.
                case Progress.PAUSE://暂停状态
                    setFailedIconVisible(false);
                    setFailedImageVisible(false);
                    setSpeedText(false, 0);
                    setStatusText(true, "已暂停", R.color.transfer_pause_text_color);
                    setStatusIcon(true, R.drawable.ic_transfer_suspend);
                    setProgressBarState(true,
                            R.color.transfer_processbar_circile_pause_color,
                            R.color.transfer_processbar_pause_color,
                            progress.fraction);
                    break;
                case Progress.LOADING://下载中状态
                    setFailedIconVisible(false);
                    setFailedImageVisible(false);
                    setSpeedText(true, progress.speed);
                    setStatusText(false, null, 0);
                    setStatusIcon(true, R.drawable.ic_transfer_being);
                    setProgressBarState(true,
                            R.color.no_progress,
                            R.color.transfer_processbar_running_color,
                            progress.fraction);
                    break;
                case Progress.WAITING://等待状态
                    setFailedIconVisible(false);
                    setFailedImageVisible(false);
                    setSpeedText(false, 0);
                    setStatusText(true, "正在等待...", R.color.transfer_pause_text_color);
                    setStatusIcon(true, R.drawable.ic_transfer_being);
                    setProgressBarState(true,
                            R.color.no_progress,
                            R.color.transfer_processbar_running_color,
                            progress.fraction);
                    break;
                // An error hides the status icon and progress bar and shows both failure images;
                // failedImage is also the tap target that retries through onRestartOrPause.
                case Progress.ERROR://失败状态
                    setFailedIconVisible(true);
                    setFailedImageVisible(true);
                    setSpeedText(false, 0);
                    setStatusText(true, "失败", R.color.ali_feedback_red);
                    setStatusIcon(false, 0);
                    setProgressBarState(false, 0, 0, 0);
                    break;
                // No visibility is changed in this branch; only the path label, the folder path
                // and the date text are set, each only if the layout has that view.
                case Progress.FINISH://完成状态
                    LogUtilsFile.i("refreshUI", progress.fileName + ":progress.date" + progress.date + "progress.size:" + progress.totalSize);
                    if (pathTitleView != null) {
                        pathTitleView.setText("下载到:");
                    }
                    if (pathView != null) {
                        pathView.setText(FileUtils.getFilePath(progress.folder));
                    }
                    if (transferDateView != null) {
                        transferDateView.setText(DateUtils.formatDate1(progress.date));
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Formats both byte counts with FileSizeUtil.FormetFileSize2 and joins them with a slash;
         * a totalSize of 0 hides the view instead, so a row whose size is not known yet shows no
         * size text.
         */
        private void updateSizeView(Progress progress) {
            String currentSize = FileSizeUtil.FormetFileSize2(progress.currentSize);
            String totalSize = FileSizeUtil.FormetFileSize2(progress.totalSize);
            if (percentView != null) {
                if (progress.totalSize > 0) { //防止显示0B/0B
                    percentView.setVisibility(View.VISIBLE);
                    percentView.setText(currentSize + "/" + totalSize);
                } else {
                    percentView.setVisibility(View.GONE);
                }
            }
        }

        private void updateIcon(Progress progress) {
            // mContext is cast to TransferManagerActivity, so the adapter must be built with that
            // activity; the thumbnail is skipped while its current fragment is not attached.
            if (iconIv != null && ((TransferManagerActivity) mContext).getCurrFragment().isAdded()) {
                FileUtils.bindFileThumb(mContext, iconIv, progress.fileName, progress.thumbUrl);
            }
        }

        private void updateFileName(Progress progress) {
            if (fileNameView != null) {
                fileNameView.setText(progress.fileName);
            }
        }

        private void setFailedIconVisible(boolean visible) {
            if (failedIcon != null) {
                failedIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        private void setFailedImageVisible(boolean visible) {
            if (failedImage != null) {
                failedImage.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * A null or empty status keeps the previous text, and a color of 0 keeps the previous
         * colour, which is how LOADING and ERROR callers hide or restyle without passing values.
         */
        private void setStatusText(boolean visibility, String status, int color) {
            if (statusView != null) {
                statusView.setVisibility(visibility ? View.VISIBLE : View.GONE);
                if (!StringUtil.isEmpty(status)) {
                    statusView.setText(status);
                }
                // Resource ids are positive, so 0 acts as the keep-current-colour marker.
                if (color > 0) {
                    statusView.setTextColor(mContext.getResources().getColor(color));
                }
            }
        }

        private void setSpeedText(boolean visibility, long speed) {
            if (speedView != null) {
                speedView.setVisibility(visibility ? View.VISIBLE : View.GONE);
                String speedSize = FileSizeUtil.FormetFileSize2(speed);
                // The text is set even when the view is hidden; only LOADING passes
                // progress.speed, while the other callers pass 0.
                speedView.setText(speedSize + "/S");
            }
        }

        /**
         * The second argument is used as a drawable resource id; passing 0 keeps the current
         * image.
         */
        private void setStatusIcon(boolean visibility, int color) {
            if (statusIcon != null) {
                statusIcon.setVisibility(visibility ? View.VISIBLE : View.GONE);
                if (color > 0) {
                    statusIcon.setImageDrawable(mContext.getResources().getDrawable(color));
                }
            }
        }

        /**
         * The progress argument is a fraction multiplied by 100 and truncated, e.g. 0.456 becomes
         * 45; zero colour ids keep the current ring colours.
         */
        private void setProgressBarState(boolean visibility, int circleColor, int progressColor, float progress) {
            if (progressBar != null) {
                progressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
                if (circleColor > 0) {
                    progressBar.setCricleColor(mContext.getResources().getColor(circleColor));
                }
                if (progressColor > 0) {
                    progressBar.setCricleProgressColor(mContext.getResources().getColor(progressColor));
                }
                progressBar.setProgress((int) (progress * 100));
            }
        }
    }

    public void setBtnClickListener(final DownloadTask task, final ViewHolder holder) {
        if (holder.contentLayout != null) {
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a finished download opens its file; taps on rows in any other status do
                    // nothing.
                    if (task.progress.status == Progress.FINISH) {
                        FileUtils.openFile(mContext, task.progress);
                    }

                }
            });
        }

        if (holder.clearRecordsView != null) {
            holder.clearRecordsView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Acts on ACTION_DOWN and returns false, so the touch is not consumed and the
                    // rest of the gesture still reaches the view; a press that
                    // CommonUtil.isFastClick flags as too quick is dropped.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (CommonUtil.isFastClick(FAST_CLICK_INTERVAL)) {
                            return false;
                        }
                        oprateListener.onClearFinisheds();
                    }
                    return false;
                }
            });
        }

        if (holder.clearTasksView != null) {
            holder.clearTasksView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (CommonUtil.isFastClick(FAST_CLICK_INTERVAL)) {
                            return false;
                        }
                        oprateListener.onClearTransferings();
                    }
                    return false;
                }

            });
        }

        if (holder.pauseOrStartView != null) {
            holder.pauseOrStartView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (CommonUtil.isFastClick(FAST_CLICK_INTERVAL)) {
                            return false;
                        }
                        // Flipped before the call so the listener gets the new value of
                        // isPausedAll.
                        isPausedAll = !isPausedAll;
                        oprateListener.onPauseOrstartAll(isPausedAll);
                        LogUtilsFile.d("TransferDownloadAdapter", "download pause or start all tasks isPausedAll:" + isPausedAll);
                    }
                    return false;
                }
            });
        }

        if (holder.progressBar != null) {
            holder.progressBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (CommonUtil.isFastClick(FAST_CLICK_INTERVAL)) {
                            return false;
                        }
                        // After the listener acts on the task, the pause-all flag is recomputed
                        // and the list redrawn so the header label can follow the new state.
                        oprateListener.onRestartOrPause(task);
                        checkPausedAll();
                        notifyDataSetChanged();
                    }
                    return false;
                }
            });
        }

        if (holder.failedImage != null) {
            holder.failedImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (CommonUtil.isFastClick(FAST_CLICK_INTERVAL)) {
                            return false;
                        }
                        // Retry from the failure image goes through the same onRestartOrPause call
                        // as the progress ring, but without recomputing isPausedAll or redrawing
                        // here.
                        oprateListener.onRestartOrPause(task);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 绑定删除按钮的点击事件
     *
     * @param info     当前数据
     * @param holder   自定义Holder
     * @param position 对应的位置
     */
    private void bindDeleteButton(final TransferListItemInfo info, final ViewHolder holder, final int position) {
        // 删除按钮的事件，一般是条目删除呀
        if (holder.deleteSwipeButton != null) {
            holder.deleteSwipeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the swipe menu before removing the row; position is the one captured
                    // when the row was bound, and removeItem does not redraw.
                    holder.swipeLayout.quickClose();
                    removeItem(position);
                    // Finished items pass true for isDeleteFile and unfinished ones pass false.
                    if (info.isTransferFinish()) {
                        oprateListener.onClearCurrentFinished(info.getDownloadTask(), true);

                    } else {
                        oprateListener.onClearCurrentTransfering(info.getDownloadTask(), false);
                    }
                }
            });
        }
    }

    /**
     * Per-row download callback: progress triggers a full list redraw, errors can show a toast,
     * and finish triggers updateData() so the row moves into the finished group.
     */
    private class TransferDownloadListener extends DownloadListener {
        ViewHolder holder;
        TransferListItemInfo info;

        public TransferDownloadListener(Object tag, ViewHolder holder, TransferListItemInfo info) {
            super(tag);
            this.holder = holder;
            this.info = info;
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            // Redraws the whole list on each progress callback, not just this row.
            notifyDataSetChanged();

        }

        @Override
        public void onError(Progress progress) {
            // Only errors carrying a result code produce a toast; the text comes from
            // AlbumApiErrorCode, and an empty text shows nothing.
            if (progress.resultCode != null) {
                AlbumApiErrorCode apiErrorCode = new AlbumApiErrorCode();
                String tip = apiErrorCode.getExceptionMsgForDownload(progress.resultCode);
                if (!StringUtil.isEmpty(tip)) {
                    // The toast is skipped when isSameToast reports the same text as before,
                    // unless isSeriesTouch returns true.
                    if (CommonUtil.isSeriesTouch() || !CommonUtil.isSameToast(tip)) {
                        CustomToast.show(mContext, tip, R.drawable.ic_transfer_fail);
                    }
                }
            }
        }

        @Override
        public void onFinish(Object t, Progress progress) {
            // The finished result object is cast to File.
            onFileFinished((File) t, progress);
        }

        @Override
        public void onRemove(Progress progress) {

        }

        /**
         * Regrouping moves this finished task from the in-progress group into the finished group
         * and updates both header counts.
         */
        public void onFileFinished(File file, Progress progress) {
            updateData();
        }
    }

    public TransferOprateListener getTransferOprateListener() {
        return this.oprateListener;
    }

    public void setTransferOprateListener(TransferOprateListener oprateListener) {
        this.oprateListener = oprateListener;
    }

    /**
     * With isTransFinished true, removes every finished item, including the finished header, and
     * deletes the files of non-header items when isDeleteFile is set; with false, removes every
     * unfinished item including its header, e.g. [H1, A, H2, B] with A unfinished becomes [H2, B].
     */
    public void clearData(boolean isTransFinished, boolean isDeleteFile) {
        if (listData != null && listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                TransferListItemInfo bean = listData.get(i);
                if (isTransFinished) {
                    if (bean.isTransferFinish()) {
                        if (isDeleteFile && !bean.isHeader()) {
                            // Headers are skipped because a header may carry the task of its
                            // group's first item (see updateData), whose file is handled with that
                            // item.
                            IOUtils.delFileOrFolder(bean.getDownloadTask().progress.filePath);
                        }
                        listData.remove(i);
                        // Stepping the index back after a removal makes the loop test the element
                        // that shifted into slot i rather than skip it.
                        i--;
                    }
                } else {
                    if (!bean.isTransferFinish()) {
                        listData.remove(i);
                        i--;
                    }
                }
            }
            notifyDataSetChanged();

        }
        if (listData != null) {
            com.lzy.okgo.utils.LogUtilsFile.i("clearData", "mListData" + listData.size());
        }
    }

    /**
     * Receives every user action from the rows; the adapter calls it without a null check, so it
     * must be set through setTransferOprateListener before the list can be touched.
     */
    public interface TransferOprateListener {
        void onClearTransferings();

        void onClearFinisheds();

        /**
         * Receives the new value of isPausedAll after the header toggle flips it.
         */
        void onPauseOrstartAll(boolean isRestart);

        void onRestartOrPause(DownloadTask task);

        /**
         * Called from the swipe delete of a finished item, always with isDeleteFile true.
         */
        void onClearCurrentFinished(DownloadTask task, boolean isDeleteFile);

        /**
         * Called from the swipe delete of an unfinished item, always with isDeleteFile false.
         */
        void onClearCurrentTransfering(DownloadTask task, boolean isDeleteFile);
    }

    public List<TransferListItemInfo> getData() {
        return this.listData;
    }

    /**
     * Replaces the list by reference and redraws without regrouping, so the caller must supply
     * headers, flags and counts already in order.
     */
    public void updateData(List<TransferListItemInfo> mListData) {
        this.listData = mListData;
        notifyDataSetChanged();
    }

    /**
     * Stops at the first non-header item that isActiveTask accepts and sets false; otherwise sets
     * true, including for an empty or null list, e.g. one paused item plus one loading item gives
     * false.
     */
    public void checkPausedAll() {
        if (listData != null) {
            for (TransferListItemInfo item : listData) {
                if (!item.isHeader() && isActiveTask(item)) {
                    isPausedAll = false;
                    return;
                }
            }
            isPausedAll = true;
        } else {
            isPausedAll = true;
        }
    }

    /**
     * WAITING, LOADING and NONE count as active; PAUSE, ERROR, FINISH and items with no task or
     * progress do not.
     */
    private boolean isActiveTask(TransferListItemInfo item) {
        if (item != null && item.getDownloadTask() != null && item.getDownloadTask().progress != null) {
            Progress progress = item.getDownloadTask().progress;
            if (progress.status == Progress.WAITING
                    || progress.status == Progress.LOADING
                    || progress.status == Progress.NONE) {
                return true;
            }
        }
        return false;
    }

    /**
     * The argument only sets the label text and leaves the isPausedAll field unchanged; the redraw
     * runs bindHeader, which recomputes the label from checkPausedAll.
     */
    public void setPausedAllBtnText(boolean isPausedAll) {
        if (holder.pauseOrStartView != null) {
            holder.pauseOrStartView.setText(isPausedAll ? "全部继续" : "全部暂停");
            this.notifyDataSetChanged();
        }
    }

    /**
     * Classifies each item of a copy of listData by its header flag and whether its task status is
     * FINISH, resets both flags to match, then builds [unfinished header, unfinished items,
     * finished header, finished items], adding each group only if it is not empty; e.g. A loading
     * plus B and C finished with no headers gives [new header count 1, A, new finished header
     * count 2, B, C].
     */
    public void updateData() {
        try {
            TransferListItemInfo normalHeader = null,finishHeader = null;
            List<TransferListItemInfo> mListData = new ArrayList<>();
            List<TransferListItemInfo> normalBeans = new ArrayList<>();
            List<TransferListItemInfo> finishBeans = new ArrayList<>();
            List<TransferListItemInfo> mListData1 = new ArrayList<>();
            mListData1.addAll(listData);
            if (mListData1 != null && mListData1.size() > 0) {
                for (TransferListItemInfo bean : mListData1) {
                    Progress progress = bean.getDownloadTask().progress;
                    // An existing header is placed by its own task's status, so a header whose
                    // task has finished becomes the finished header, and when two headers fall
                    // into the same class the later one wins.
                    if (bean.isHeader() && progress.status != Progress.FINISH) {
                        normalHeader = bean;
                        bean.setHeader(true);
                        bean.setTransferFinish(false);
                    } else if (bean.isHeader() && progress.status == Progress.FINISH) {
                        finishHeader = bean;
                        bean.setHeader(true);
                        bean.setTransferFinish(true);

                    } else if (!bean.isHeader() && progress.status != Progress.FINISH) {
                        bean.setHeader(false);
                        bean.setTransferFinish(false);
                        normalBeans.add(bean);
                    } else if (!bean.isHeader() && progress.status == Progress.FINISH) {
                        bean.setHeader(false);
                        bean.setTransferFinish(true);
                        finishBeans.add(bean);
                    }
                }
                // A missing header is created only for a non-empty group and is given that group's
                // first task, so getView has a task to register on and to read progress from.
                if (normalBeans.size() > 0) {
                    if (normalHeader == null) {
                        normalHeader = new TransferListItemInfo();
                        normalHeader.setHeader(true);
                        normalHeader.setTransferFinish(false);
                        normalHeader.setDownloadTask(normalBeans.get(0).getDownloadTask());
                    }
                    normalHeader.setCount(normalBeans.size());
                    mListData.add(normalHeader);
                    mListData.addAll(normalBeans);
                }
                if (finishBeans.size() > 0) {
                    if (finishHeader == null) {
                        finishHeader = new TransferListItemInfo();
                        finishHeader.setHeader(true);
                        finishHeader.setTransferFinish(true);
                        finishHeader.setDownloadTask(finishBeans.get(0).getDownloadTask());
                    }
                    finishHeader.setCount(finishBeans.size());
                    mListData.add(finishHeader);
                    mListData.addAll(finishBeans);
                }
                // A new list object replaces the old one, so the reference from getData or the
                // constructor no longer tracks this adapter.
                listData = mListData;
                notifyDataSetChanged();
            }
        } catch (Throwable throwable) {
            // Any failure, such as an item without a task, is printed and leaves listData as it
            // was, though items already visited may have had their flags reset.
            throwable.printStackTrace();
        }
    }

    /**
     * Removes by index without redrawing and without updating the group header's count.
     */
    public void removeItem(int position) {
        if (listData != null && listData.size() > 0) {
            listData.remove(position);
        }
    }
}
