/*
 * Gives the FamilyCloudList contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.FamilyCloudListContract;

public interface FamilyCloudView extends FamilyCloudListContract.view{
}
