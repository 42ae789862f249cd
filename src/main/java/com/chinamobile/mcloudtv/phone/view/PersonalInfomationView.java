/*
 * Exposes the PersonalinfomationContract view under its own name, adding no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.PersonalinfomationContract;

public interface PersonalInfomationView extends PersonalinfomationContract.view{
}
