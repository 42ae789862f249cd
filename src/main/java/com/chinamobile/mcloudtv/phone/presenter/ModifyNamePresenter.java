/*
 * Saves the user's nickname, picture id and the two flags through the model after a connectivity
 * check, then tells the view about success or failure with a localized string. Offline calls show
 * a long no-internet toast and return without contacting the model or the view.
 */
package com.chinamobile.mcloudtv.phone.presenter;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.SetUserInfoRsp;
import com.chinamobile.mcloudtv.phone.contract.ModifyNameContract;
import com.chinamobile.mcloudtv.phone.model.ModifyNameModel;
import com.chinamobile.mcloudtv.phone.view.ModifyNameView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;

/**
 * Des ：修改名称Presenter
 */

public class ModifyNamePresenter implements ModifyNameContract.presenter {

    private Context mContext;
    private ModifyNameView modifyNameView;
    private ModifyNameModel modifyNameModel;

    public ModifyNamePresenter(Context context, ModifyNameView modifyNameView) {
        this.mContext = context;
        this.modifyNameView = modifyNameView;
        this.modifyNameModel = new ModifyNameModel();
    }

    @Override
    public void setUserInfo(String account, String nickname, String imageId, boolean defaultHeadPicture,
                            boolean notify) {
        boolean isNetWorkConnected = CommonUtil.isNetWorkConnected(mContext);
        if (!isNetWorkConnected) {
            MessageHelper.showInfo(mContext, R.string.no_internet, Toast.LENGTH_LONG);
            return;
        }
        // All five values go to the model unchanged, and this presenter does not check them.
        modifyNameModel.setUserInfo(account, nickname, imageId, defaultHeadPicture, notify, new RxSubscribeWithCommonHandler(mContext) {
            @Override
            protected void _onNext(Object obj) {
                onSuccess((SetUserInfoRsp) obj);
            }

            protected void onSuccess(SetUserInfoRsp setUserInfoRsp) {
                Result result = setUserInfoRsp.getResult();
                // Only code "0" counts as success. A missing result or any other code gets the
                // same failure string as a transport error, so the view cannot tell these cases
                // apart.
                if (result != null && result.getResultCode().equals("0")) {
                    modifyNameView.setUserInfoSuccess(mContext.getResources().getString(R.string.success));
                } else {
                    modifyNameView.setUserInfoFail(mContext.getResources().getString(R.string.failure));
                }
            }

            @Override
            protected void _onError(String message) {
                // The handler's error message is neither shown nor logged, and only the fixed
                // failure string reaches the view.
                modifyNameView.setUserInfoFail(mContext.getResources().getString(R.string.failure));
            }
        });
    }
}
