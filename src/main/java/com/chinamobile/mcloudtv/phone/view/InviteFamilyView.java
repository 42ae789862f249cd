/*
 * Extends the invite-family contract's view with one extra failure callback that takes a message
 * string.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.InviteFamilyContract;

public interface InviteFamilyView extends InviteFamilyContract.view{
    /**
     * 查询家庭云失败
     */
    void showFamilyCloudFail(String msg);
}
