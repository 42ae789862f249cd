/*
 * Pairs the task-detail presenter's requests with the callbacks that its views receive when
 * results arrive.
 */
package com.peltetec.ui.task.taskDetail;

import com.peltetec.base.BasePresenter;
import com.peltetec.base.BaseView;
import com.peltetec.bean.TaskDetail;

public interface TaskDetailContract {
    interface Presenter extends BasePresenter<View> {

        void getTaskDetailFiles(String taskId,String status,int pageNum,int pageSize);

        /**
         * position is passed back through refreshTaskDetail so that the view can update the row
         * that started the action.
         */
        void taskFileOption(int position,String taskId,String fileIds,String option);

    }

    interface View extends BaseView {
        void showTaskDetail(TaskDetail taskDetail);

        void refreshTaskDetail(int position,int status);

    }
}
