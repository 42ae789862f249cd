/*
 * Sends the two task-detail JSON-RPC calls through the shared API client and passes the results
 * back to the attached view. Each chain applies RxUtil's scheduler transform and then
 * handleResult, which unwraps the response body. The subscriber goes to addSubscribe, which the
 * RxPresenter base holds. Both the success and error paths call mView, so a view must be attached
 * before either request is made.
 */
package com.peltetec.ui.task.taskDetail;

import com.peltetec.base.RxPresenter;
import com.peltetec.base.RxUtil;
import com.peltetec.bean.TaskDetail;
import com.peltetec.bean.TaskDetailFileOption;
import com.peltetec.net.JsonRPCRequest;
import com.peltetec.net.RetrofitHelper;
import com.peltetec.net.exception.ExceptionHelper;
import com.peltetec.params.TaskFileListParams;
import com.peltetec.utils.Const;

import io.reactivex.subscribers.ResourceSubscriber;

import java.util.List;

public class TaskDetailPresenter extends RxPresenter<TaskDetailContract.View> implements TaskDetailContract.Presenter {
    public TaskDetailPresenter() {
    }


    @Override
    public void getTaskDetailFiles(String taskId,String status,int pageNum,int pageSize) {
        // The parameters go in order: the SIGN_LOGIN constant, the task id, the status filter, and
        // a one-based page number with its page size.
        JsonRPCRequest request = JsonRPCRequest.create("taskFileList",new TaskFileListParams(Const.SIGN_LOGIN,taskId,status,pageNum,pageSize));
        addSubscribe(RetrofitHelper.getInstance().getPelteTecApi().taskFileList(request).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<TaskDetail>handleResult())
                .subscribeWith(new ResourceSubscriber<TaskDetail>(){
                               @Override
                               public void onNext(TaskDetail taskDetail) {
                                   showDetail(taskDetail);
                               }

                               // Routes through mView.showTaskDetail. The view reads pagination
                               // from the result, so a null value there means failure.
                               public void showDetail(TaskDetail taskDetail) {
                                   mView.showTaskDetail(taskDetail);
                               }

                               @Override
                               public void onError(Throwable t) {
                                   // Sending null first lets the view end its refresh spinner and
                                   // take its failure branch before the error text appears.
                                   mView.showTaskDetail(null);
                                   mView.showError(ExceptionHelper.handleException(t));
                               }

                               @Override
                               public void onComplete() {

                               }
        }));
    }

    @Override
    public void taskFileOption(final int position,String taskId, String fileid, String option) {
        // The positional parameters go in a plain Object array, unlike the params class used for
        // taskFileList.
        JsonRPCRequest request = JsonRPCRequest.create("taskFileOption",new Object[]{Const.SIGN_LOGIN,taskId,fileid,option});
        addSubscribe(RetrofitHelper.getInstance().getPelteTecApi().taskFileOption(request).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<TaskDetailFileOption>>handleResult())
                .subscribeWith(new ResourceSubscriber<List<TaskDetailFileOption>>(){
                    @Override
                    public void onNext(List<TaskDetailFileOption> list) {
                        mView.hideProgress();
                        // The default of 0 is used when the server returns a null or empty list.
                        // Otherwise only the first entry's status is reported, so for several ids
                        // the other entries are ignored.
                        int status=0;
                        if(list!=null && list.size()>0){
                            status = list.get(0).status;
                        }
                        mView.refreshTaskDetail(position,status);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.hideProgress();
                        mView.showError(ExceptionHelper.handleException(t));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
