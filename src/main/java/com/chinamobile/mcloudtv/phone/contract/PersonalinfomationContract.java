/*
 * Sets out the view and presenter for editing personal information. The presenter fetches user
 * info, sets the user name or nick name with an image ID, and uploads a file. A separate upload
 * presenter offers two overloads of the upload call.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.UploadResult;
import com.chinamobile.mcloudtv.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetUserInfoReq;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

public interface PersonalinfomationContract {

    interface view extends BaseView {
        void getUserInfoSuccess(UserInfo userInfo);

        void getUserInfoFail(String errCode);

        void setUserInfoSuccess(String userName);

        void setUserNameInfoSuccess(String nickName);

        void setUserInfoFail(String errCode);

        /**
         * Pairs the upload result with a nick name string.
         */
        void getUploadFileSuccess(UploadResult uploadResult, String nickName);

        /**
         * Failure carries the file path along with the message, so the view can tell which upload
         * failed.
         */
        void getUploadFileFail(String filePath, String errMessage);
    }


    interface presenter extends BasePresenter {
        void getUserInfo(GetUserInfoReq getUserInfoReq);

        /**
         * setUserInfo and setUserNickNameInfo take identical parameters. The view has separate
         * success callbacks for them, setUserInfoSuccess and setUserNameInfoSuccess, but only one
         * setUserInfoFail.
         */
        void setUserInfo(String account, String nickname, String imageId, boolean defaultHeadPicture, boolean notify);

        void setUserNickNameInfo(String account, String nickname, String imageId, boolean defaultHeadPicture, boolean notify);

        /**
         * Takes the file path, its used size and last modification time as longs, an upload task
         * ID, user name, type, MD5, a new file name and an owner ID.
         */
        void getUploadFile(String filePath, long usedsize, long lastModify, String uploadTaskID,
                           String userName, String type, String fileMd5, String filenEwName, String ownerId);
    }

    /**
     * The two overloads differ only by the trailing new file name, and neither takes the owner ID
     * that presenter.getUploadFile requires.
     */
    interface UploadPresenter extends BasePresenter{
        void getUploadFile(String filePath, long usedsize, long lastModify, String uploadTaskID,
                           String userName, String type, String fileMd5);

        void getUploadFile(String filePath, long usedsize, long lastModify, String uploadTaskID,
                           String userName, String type, String fileMd5, String newFileName);
    }
}
