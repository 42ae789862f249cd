/*
 * Declares the presenter requests and view callbacks for the call-records screen. The presenter
 * loads the display list, places calls, deletes records by cloud account and removes favourites.
 * The view receives the display list and the call result.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudMember;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface VideoCallRecordsContract {
    interface presenter extends BasePresenter{
        //获取显示的数据
        void getDisplayData();

        //拨打视频电话
        void makeCall(String cloudAccount, int callType);

        //通话记录删除
        void delteCallingRecord(String cloudAccount);

        //删除收藏
        void removeCollection(CloudMember cloudMember);
    }

    interface view extends BaseView{
        //拨打视频电话成功
        void makeCallSuccess(int errorCode, String cloudyAccount);

        //拨打通话错误
        void makeCallFail(String errorCode);

        //获取显示列表数据成功
        void getDisPlayDataSuccess(List<Object> myDisPlays);
    }
}
