/*
 * Gives the AboutUs contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.AboutUsContract;

public interface AboutUsView extends AboutUsContract.view{
}
