/*
 * Gives the CreateFamilyCloud contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.CreateFamilyCloudContract;

public interface CreateFamilyCloudView extends CreateFamilyCloudContract.view {
}
