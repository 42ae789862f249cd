/*
 * Declares the presenter and view interfaces for the video-call address screen. The presenter side
 * takes requests to query cloud-account members by keyword and page, invite a contact, place a
 * call, read the system contacts and log in. The view side receives the matching success or
 * failure results, plus loading and no-network display calls.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.VideoContacts;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudMemberRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface VideoCallAddressContract {
    interface presenter extends BasePresenter{

        //查询云账号对应的联系人
        void queryCloudMember(String keyWord, int pageNo, PageInfo pageInfo);

        /**
         * The view's invite success and failure callbacks get back only the cloud account, not the
         * phone number, so the account is what identifies which invite finished.
         */
        void inviteContactMember(String phoneNum, String cloudAccount);

        //拨打视频电话
        void makeCall(String cloudAccount, int callType, String serviceId);

        //读取系统的通讯录
        void readSystemContacts();

        //自动登录
        void doLogin(String cloudAccount);
    }

    interface view extends BaseView{
        //从服务器上查询联系人出错
        void queryCloudMemberFail(String errorCode);

        //从服务器上查询联系人成功
        void queryCloudMemberSuccess(QueryCloudMemberRsp queryCloudMemberRsp);

        //邀请视频联系人成功
        void inviteContactMemberSuccess(String cloudAccount);

        //邀请视频联系人异常
        void inviteContactMemberFail(String cloudAccount);

        //请求拨打视频电话错误
        void makeCallFail(int code);

        //拨打视频电话成功
        void makeCallSuccess(int code, String serviceId);

        /**
         * Starts a loading state that only the paired hideLoadingView call below ends; the String
         * argument is handed to the view as given.
         */
        void showLoadView(String loadContactMember);

        void hideLoadingView();

        //读取系统通讯录成功
        void readContactsSuccess(List<VideoContacts> list);

        //读取系统通讯录失败
        void readContactsFail(String s);

        //没有网络
        void showNotNetView();
    }
}
