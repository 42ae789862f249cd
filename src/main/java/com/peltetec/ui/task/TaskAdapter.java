/*
 * Binds each Task to a row of item_task, picking the state text, icon and visible action button
 * from the task's numeric status. For the start button, the chosen action is stored as the
 * button's tag. onItemChildClick then forwards that tag as the option string to the listener,
 * which is the activity. updateItem lets the activity change one row's status after the server
 * replies, without reloading the page.
 */
package com.peltetec.ui.task;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltetec.R;
import com.peltetec.bean.Task;
import com.peltetec.utils.DateUtils;

import java.util.List;

public class TaskAdapter extends BaseQuickAdapter<Task, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Receiver of row actions; set once in the constructor and used by every child click.
     */
    private OnItemTaskOptionClickListener optionListener;

    public TaskAdapter(@Nullable List<Task> data, OnItemTaskOptionClickListener listener) {
        super(R.layout.item_task, data);
        optionListener = listener;
        // The adapter listens to its own child clicks so that they can be turned into listener
        // calls with the task id of the tapped row.
        this.setOnItemChildClickListener(this);
    }

    public interface OnItemTaskOptionClickListener {
        void cmTaskOption(int position, String option, String taskId);

        void buyTraffic();

        void goToTaskDetail(String taskId);
    }

    /**
     * Positions at or past the end of the data are ignored, for example a position that is no
     * longer in the list after a refresh shrank it.
     */
    public void updateItem(int position, int status) {
        if (mData.size() > position) {
            mData.get(position).setStatus(status);
            notifyItemChanged(position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Task item) {
        // Each label uses a format string resource, filled with this task's values.
        helper.setText(R.id.tv_task_id, String.format(mContext.getResources().getString(R.string.task_id), item.getTaskId()));
        helper.setText(R.id.tv_start_cloud_name_id, String.format(mContext.getResources().getString(R.string.start_cloud_name_id), item.getFromCloudName(), item.getFromCloudUserId()));
        helper.setText(R.id.tv_target_cloud_name_id, String.format(mContext.getResources().getString(R.string.target_cloud_name_id), item.getToCloudName(), item.getToCloudUserId()));
        //分享的特殊识别
        if ("1".equals(item.share)) {
            helper.setText(R.id.tv_start_cloud_name_id, String.format(mContext.getResources().getString(R.string.start_cloud_name_id), "来自", "用户分享"));
        } else if ("2".equals(item.share)) {
            helper.setText(R.id.tv_target_cloud_name_id, String.format(mContext.getResources().getString(R.string.target_cloud_name_id), "来自", "用户分享"));
        }

        helper.setText(R.id.tv_start_time, String.format(mContext.getResources().getString(R.string.task_start_time), item.getStartTime()));
        helper.setText(R.id.tv_end_time, String.format(mContext.getResources().getString(R.string.task_send_time), item.getEndTime()));

        // A size1 of zero is guarded so the division cannot fail. The 100L makes the arithmetic
        // long, and, for example, already1 30 of size1 120 gives 3000 / 120 = 25 percent.
        if (item.getSize1() > 0) {
            int progress = (int) (item.getAlready1() * 100L / item.getSize1());
            helper.setProgress(R.id.progress, progress);
        } else {
            helper.setProgress(R.id.progress, 0);
        }

        helper.setText(R.id.tv_task_num, String.format(mContext.getResources().getString(R.string.task_num), item.getAlready() + "/" + item.getSize(), item.getSuccessFileNum()));
        helper.setText(R.id.tv_task_fail_num, String.format(mContext.getResources().getString(R.string.task_fail_num), item.getFailFileNum()));
        // Rows are recycled, so the buy button is hidden and the row click is registered on every
        // bind. Only status 6 shows the buy button again.
        helper.setVisible(R.id.buyTraffic, false).addOnClickListener(R.id.rl_task);
        //设置隐藏
        helper.getView(R.id.tv_speed_time).setVisibility(View.INVISIBLE);
        switch (item.getStatus()) {
            case 0:
                //等待中
                helper.setText(R.id.tv_task_state, "等待中").
                        setImageResource(R.id.iv_task_state, R.drawable.icon_waitting).
                        setVisible(R.id.btn_finish_task, true).
                        setVisible(R.id.btn_start_task, false).
                        addOnClickListener(R.id.btn_finish_task).
                        setText(R.id.btn_finish_task, "取消任务");
                break;
            case 1:
                //传输中
                helper.setText(R.id.tv_task_state, "传输中").
                        setImageResource(R.id.iv_task_state, R.drawable.icon_waitting).
                        setVisible(R.id.btn_finish_task, true).
                        setVisible(R.id.btn_start_task, false).
                        addOnClickListener(R.id.btn_finish_task).
                        setText(R.id.btn_finish_task, "强制结束任务");
                //设置显示 速度和时间
                helper.getView(R.id.tv_speed_time).setVisibility(View.VISIBLE);
                // While transferring, an icon variant marks tasks that already have failed files.
                if (item.getFailFileNum() > 0) {
                    helper.setImageResource(R.id.iv_task_state, R.drawable.icon_running_f);
                } else {
                    helper.setImageResource(R.id.iv_task_state, R.drawable.icon_running);
                }
                //有剩余时间时显示速率
                if (item.getRemain() > 0) {
                    // The remaining time is multiplied by 1000L in long arithmetic before being
                    // passed to DateUtils.getTime.
                    helper.setText(R.id.tv_speed_time, item.getRate() + "-剩余时间:" + DateUtils.getTime(item.getRemain() * 1000L));
                } else {
                    helper.setText(R.id.tv_speed_time, "");
                }
                break;
            case 2:
                //任务结束
                helper.setText(R.id.tv_task_state, "任务已结束").
                        setImageResource(R.id.iv_task_state, R.drawable.icon_end).
                        setVisible(R.id.btn_finish_task, false).
                        setVisible(R.id.btn_start_task, false);
                break;
            case 3:
                //传输完成
                helper.setText(R.id.tv_task_state, "传输完成");
                // A finished task offers a retry button only when some files failed; otherwise no
                // action button is shown.
                if (item.getFailFileNum() > 0) {
                    // Tag "retry" becomes the option string sent when this button is tapped.
                    helper.setImageResource(R.id.iv_task_state, R.drawable.icon_ok_f).
                            setVisible(R.id.btn_finish_task, false).
                            setVisible(R.id.btn_start_task, true).
                            addOnClickListener(R.id.btn_start_task).
                            setText(R.id.btn_start_task, "重传失败⽂文件").
                            setTag(R.id.btn_start_task, "retry");
                } else {
                    helper.setImageResource(R.id.iv_task_state, R.drawable.icon_ok).
                            setVisible(R.id.btn_finish_task, false).
                            setVisible(R.id.btn_start_task, false);
                }
                break;
            case 4:
                //任务失败
                helper.setText(R.id.tv_task_state, "任务失败").
                        setImageResource(R.id.iv_task_state, R.drawable.icon_false).
                        setVisible(R.id.btn_finish_task, false).
                        setVisible(R.id.btn_start_task, true).
                        addOnClickListener(R.id.btn_start_task).
                        setText(R.id.btn_start_task, "重新开始任务").setTag(R.id.btn_start_task, "retry");
                break;
            case 5:
                //任务已取消
                helper.setText(R.id.tv_task_state, "任务已取消").
                        setImageResource(R.id.iv_task_state, R.drawable.icon_running_c).
                        setVisible(R.id.btn_finish_task, false).
                        setVisible(R.id.btn_start_task, true).
                        addOnClickListener(R.id.btn_start_task).
                        setText(R.id.btn_start_task, "重新开始任务").setTag(R.id.btn_start_task, "retry");
                break;
            case 6:
                //流量不足
                helper.setText(R.id.tv_task_state, "传输量不⾜").
                        setImageResource(R.id.iv_task_state, R.drawable.icon_enough).
                        setVisible(R.id.btn_finish_task, false).
                        setVisible(R.id.btn_start_task, true).
                        setVisible(R.id.buyTraffic, true).
                        addOnClickListener(R.id.buyTraffic).
                        addOnClickListener(R.id.btn_start_task).
                        setText(R.id.btn_start_task, "继续传输任务").
                        setTag(R.id.btn_start_task, "continue");
                break;
            case 7:
                //目标盘容量不足
                helper.setText(R.id.tv_task_state, "⽬目标盘容量不足").
                        setImageResource(R.id.iv_task_state, R.drawable.icon_enough).
                        setVisible(R.id.btn_finish_task, false).
                        setVisible(R.id.btn_start_task, true).
                        addOnClickListener(R.id.btn_start_task).
                        setText(R.id.btn_start_task, "继续传输任务").
                        setTag(R.id.btn_start_task, "continue");
                break;
            case 8:
                //取消中
                helper.setText(R.id.tv_task_state, "取消中").
                        setImageResource(R.id.iv_task_state, R.drawable.icon_cancel).
                        setVisible(R.id.btn_finish_task, false).
                        setVisible(R.id.btn_start_task, false);
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only views registered with addOnClickListener in convert reach this method, so each case
        // here corresponds to a state that made that view clickable.
        switch (view.getId()) {
            case R.id.btn_finish_task:
                //结束任务
                optionListener.cmTaskOption(position, "cancel", getData().get(position).getTaskId());
                break;
            case R.id.rl_task:
                // The whole row opens the detail screen for its task id.
                optionListener.goToTaskDetail(getData().get(position).getTaskId());
                break;
            case R.id.btn_start_task:
                //重试
                Object tag = view.getTag();
                optionListener.cmTaskOption(position, tag.toString(), getData().get(position).getTaskId());
                break;
            case R.id.buyTraffic:
                //购买流量
                optionListener.buyTraffic();
                break;
        }
    }
}
