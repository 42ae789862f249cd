/*
 * Gives the FamilyMembers contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.FamilyMembersContract;

public interface FamilyMembersView extends FamilyMembersContract.view{
}
