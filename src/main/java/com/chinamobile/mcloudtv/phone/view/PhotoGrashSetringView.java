/*
 * Exposes the PhotoGrashSettingContract view under its own name, adding no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.PhotoGrashSettingContract;

public interface PhotoGrashSetringView extends PhotoGrashSettingContract.view{
}
