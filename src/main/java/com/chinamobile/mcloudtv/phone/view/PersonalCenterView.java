/*
 * Exposes the PersonalCenterContracct view under its own name, adding no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.PersonalCenterContracct;

public interface PersonalCenterView extends PersonalCenterContracct.view{
}
