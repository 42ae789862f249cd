/*
 * Gives the ModifyName contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.ModifyNameContract;

public interface ModifyNameView extends ModifyNameContract.view{
}
