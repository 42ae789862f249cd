/*
 * Declares the two sides of the transfer-task screen: the list and action requests, and the page
 * and row updates they produce.
 */
package com.peltetec.ui.task;

import com.peltetec.base.BasePresenter;
import com.peltetec.base.BaseView;
import com.peltetec.bean.TaskPage;

/**
 * 传输任务相关
 */
public interface TaskContract {
    interface Presenter extends BasePresenter<View> {
        void cmTaskList(int page);

        void cmTaskOption(int position, String option, String taskId);//option cancel retry continue
    }

    interface View extends BaseView {
        void showTaskPage(TaskPage taskPage);

        /**
         * Position is the row's adapter index, and status replaces that row's task status.
         */
        void refreshTaskItem(int position, int status);
    }
}
