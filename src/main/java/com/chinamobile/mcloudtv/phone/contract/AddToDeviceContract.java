/*
 * Declares a bind-info query whose result list, or a bare failure, comes back through the view.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.net.json.push.TerminalBindInfo;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

/**
 * A class rather than an interface holds these types, so the nested interfaces need public to be
 * visible outside the package.
 */
public class AddToDeviceContract {
    public interface presenter extends BasePresenter{
        void queryBindInfo();
    }
    public interface view extends BaseView{
        void onQueryBindInfoSuccess(List<TerminalBindInfo> list);
        void onQueryBindInfoFailed();

        void onInstructionSuccess();
    }
}
