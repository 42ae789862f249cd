/*
 * Pairs a presenter for QR-code login with a view. The presenter fetches and renders a login code,
 * requests a token immediately or after a delay, and fetches user info. The view receives the code
 * content or a failure code, token success, and a Bitmap to display. It also reports whether it is
 * currently visible to the user.
 */
package com.chinamobile.mcloudtv.phone.contract;

import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.bean.net.json.request.GetTokenReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface LoginQrCodeContract {
    interface presenter extends BasePresenter {
        void getLoginQrCode();

        void setLoginQrCode(String reqTimeStamp);

        void getToken(GetTokenReq req);

        /**
         * Same as getToken but with a long delay, so repeated token requests can be spaced out.
         */
        void delayGetToken(GetTokenReq req, long delay);

        void getUserInfo(final GetUserInfoReq getTokenReq);

    }

    interface view extends BaseView {
        /**
         * The QR content arrives as a plain Object, so receivers must know its concrete type.
         */
        void getQrCodeSeccuss(Object content);

        void getQrCodeFail(String code);

        void getTokenSuccess();

        void setLoginQrCodeView(Bitmap qrCodeImg);

        /**
         * The only method here that returns a value to its caller, so a presenter can check
         * whether the view is showing before acting.
         */
        boolean isVisibleToUser();
    }
}
