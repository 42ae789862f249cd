/*
 * Gives the LoginAccount contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.LoginAccountContract;

public interface LoginAccountView extends LoginAccountContract.view{

}
