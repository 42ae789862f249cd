/*
 * The view declares no callbacks of its own; the presenter returns the system music list directly
 * rather than through the view.
 */
package com.chinamobile.mcloudtv.phone.contract;

import com.chinamobile.mcloudtv.bean.MusicBean;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public interface ChooseTemplateContract {
    interface view extends BaseView {

    }

    interface presenter extends BasePresenter {
        List<MusicBean> getSysMusicList();
    }

}
