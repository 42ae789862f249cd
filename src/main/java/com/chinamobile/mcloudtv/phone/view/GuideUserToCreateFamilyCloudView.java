/*
 * A BaseView with two callbacks reporting the outcome of family-cloud creation; the failure
 * callback carries a reason string.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.huawei.familyalbum.core.view.BaseView;

public interface GuideUserToCreateFamilyCloudView extends BaseView {
    /**
     *创建家庭云成功
     */
    void cerateFamilyCloudSuccess();

    /**
     * 创建家庭云失败
     */
    void cerateFamilyCloudFailure(String reason);
}
