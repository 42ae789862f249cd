/*
 * Gives the MemberManager contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.MemberManagerContract;

public interface MemberManagerView extends MemberManagerContract.view{
}
