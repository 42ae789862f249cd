/*
 * Sends JSON-RPC requests for task pages and task actions and hands the results to the view. Each
 * call builds a request, runs it through the RxUtil transformers, and registers its subscriber
 * with addSubscribe. List results and list failures both end in showTaskPage. Action results end
 * in refreshTaskItem with the status returned by the server.
 */
package com.peltetec.ui.task;

import com.peltetec.base.RxPresenter;
import com.peltetec.base.RxUtil;
import com.peltetec.bean.TaskPage;
import com.peltetec.net.JsonRPCRequest;
import com.peltetec.net.RetrofitHelper;
import com.peltetec.net.exception.ExceptionHelper;
import com.peltetec.utils.Const;

import io.reactivex.subscribers.ResourceSubscriber;

import java.util.Map;

public class TaskPresenter extends RxPresenter<TaskContract.View> implements TaskContract.Presenter {

    @Override
    public void cmTaskList(int page) {
        // Parameters are in the order sign, page number, page size, under the method name
        // taskList.
        JsonRPCRequest request = JsonRPCRequest.create("taskList", new Object[]{Const.SIGN_LOGIN, page, Const.pageCount});
        ResourceSubscriber subscriber = RetrofitHelper.getInstance().getPelteTecApi().taskList(request)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new ResourceSubscriber<TaskPage>() {
                    @Override
                    public void onNext(TaskPage taskPage) {
                        handleTaskPage(taskPage);
                    }

                    public void handleTaskPage(TaskPage taskPage) {
                        mView.showTaskPage(taskPage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null page tells the view that the request failed, so it can stop its
                        // refresh or load-more state before the message is shown.
                        mView.showTaskPage(null);
                        mView.showError(ExceptionHelper.handleException(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // The subscriber returned by subscribeWith is kept through addSubscribe.
        addSubscribe(subscriber);
    }

    @Override
    public void cmTaskOption(final int position, String option, String taskId) {

        // Parameters are in the order sign, task id, option, and the option is cancel, retry or
        // continue as chosen in TaskAdapter.
        JsonRPCRequest request = JsonRPCRequest.create("taskOption", new Object[]{Const.SIGN_LOGIN, taskId, option});
        ResourceSubscriber subscriber = RetrofitHelper.getInstance().getPelteTecApi().taskOption(request)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new ResourceSubscriber<Map<String, String>>() {
                    @Override
                    public void onNext(Map<String, String> stringStringMap) {
                        handleOptionResult(stringStringMap);
                    }

                    /**
                     * 处理需要修改的任务
                     *
                     * @param stringStringMap
                     */
                    public void handleOptionResult(Map<String, String> stringStringMap) {
                        // Closes the progress dialog that the activity opened before calling
                        // cmTaskOption.
                        mView.hideProgress();
                        // If the reply has no parseable status, for example a missing key, which
                        // makes Integer.valueOf throw NumberFormatException, the catch leaves this
                        // at 0 and the row is redrawn in the waiting state.
                        int status = 0;
                        try {
                            status = Integer.valueOf(stringStringMap.get("status"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Position is final in the method signature so that this anonymous
                        // subscriber can capture it and update the same row later.
                        mView.refreshTaskItem(position, status);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the row is left unchanged; only the dialog is closed and the
                        // error message is shown.
                        mView.hideProgress();
                        mView.showError(ExceptionHelper.handleException(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        addSubscribe(subscriber);

    }
}
