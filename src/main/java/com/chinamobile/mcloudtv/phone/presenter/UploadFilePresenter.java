/*
 * Requests an upload URL for a file from UploadFileModel and reports the result to
 * PersonalInfomationView. Every callback carries contentType, which lets the view tell which
 * upload it refers to; contentType is not sent to the model. The two overloads differ only in
 * whether a taskType is forwarded. Each checks connectivity first: when offline it shows a toast
 * and reports failure with an empty code without calling the model.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.common.UploadResult;
import com.chinamobile.mcloudtv.bean.net.json.response.GetUploadFileURLRsp;
import com.chinamobile.mcloudtv.phone.contract.PersonalinfomationContract;
import com.chinamobile.mcloudtv.phone.model.UploadFileModel;
import com.chinamobile.mcloudtv.phone.view.PersonalInfomationView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;

public class UploadFilePresenter implements PersonalinfomationContract.UploadPresenter {
    private UploadFileModel model;
    private PersonalInfomationView view;
    private Context mContext;
    public UploadFilePresenter(Context mContext, PersonalInfomationView view) {
        this.mContext = mContext;
        this.view = view;
        this.model = new UploadFileModel();
    }
    /**
     * This overload forwards taskType as the model's last argument; otherwise it behaves like the
     * seven-argument version.
     */
    @Override
    public void  getUploadFile(String digest, long fileSize, long
            contentTime, String contentMD5, String uploadFileName, String groupId, String
                                       contentType, String taskType) {
        // The offline check runs before any request, so the view gets the failure synchronously
        // with "" in place of a server code.
        if(!CommonUtil.isNetWorkConnected(mContext)){
            MessageHelper.showInfo(mContext, R.string.no_internet,  Toast.LENGTH_LONG);
            view.getUploadFileFail("", contentType);
            return ;
        }

        model.getUploadFile(digest, fileSize, contentTime, contentMD5, uploadFileName, groupId, taskType,
                new RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object o) {
                        GetUploadFileURLRsp rsp = (GetUploadFileURLRsp)  o;
                        handleUploadFileRsp(rsp);
                    }
                    protected void handleUploadFileRsp(GetUploadFileURLRsp rsp) {
                        // A null result reports nothing to the view. Code "0" with a null upload
                        // result also reports nothing, so the view may see no callback at all for
                        // such a response.
                        Result result = rsp.getResult();
                        if (result != null) {
                            String resultCode = result.getResultCode();
                            if (resultCode.equals("0")) {
                                UploadResult uploadResult = rsp.getUploadResult();
                                if (uploadResult != null) {
                                    view.getUploadFileSuccess(uploadResult, contentType);
                                }
                            } else {
                                // A non-zero code is passed to the view as the failure value, so
                                // the view receives a server code here but an error message from
                                // _onError.
                                view.getUploadFileFail(resultCode, contentType);
                            }
                        }

                    }
                    @Override
                    protected void _onError(String message) {
                        view.getUploadFileFail(message, contentType);

                    }
                });


    }
    /**
     * Same flow as the overload above but without taskType; the success, failure and silent cases
     * are identical.
     */
    @Override
    public void  getUploadFile(String digest, long fileSize, long contentTime, String contentMD5,
                               String uploadFileName, String groupId ,String contentType) {
        if(!CommonUtil.isNetWorkConnected(mContext)){
            MessageHelper.showInfo(mContext, R.string.no_internet,  Toast.LENGTH_LONG);
            view.getUploadFileFail("", contentType);
            return ;
        }
        model.getUploadFile(digest, fileSize, contentTime, contentMD5, uploadFileName, groupId,  new RxSubscribeWithCommonHandler(mContext) {
                    @Override
                    protected void _onNext(Object o) {
                        GetUploadFileURLRsp rsp = (GetUploadFileURLRsp)  o;
                        //解析
                        handleUploadFileRsp(rsp);
                    }
                    protected void handleUploadFileRsp(GetUploadFileURLRsp rsp) {
                        Result result = rsp.getResult();
                        if (result != null) {
                            String resultCode = result.getResultCode();
                            if (resultCode.equals("0")) {
                                UploadResult uploadResult = rsp.getUploadResult();
                                if (uploadResult != null) {
                                    view.getUploadFileSuccess(uploadResult, contentType);
                                }
                            } else {
                                view.getUploadFileFail(resultCode, contentType);
                            }
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        view.getUploadFileFail(message, contentType);
                    }
                });
    }
}
