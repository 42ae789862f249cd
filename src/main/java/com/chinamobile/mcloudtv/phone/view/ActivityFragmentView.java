/*
 * Gives the ActivityFragment contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.ActivityFragmentContract;

public interface ActivityFragmentView extends ActivityFragmentContract.view{
}
