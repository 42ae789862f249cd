/*
 * Gives the Guide contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.GuideContract;

public interface GuideView extends GuideContract.view {
}
