/*
 * Gives the MusicFragment contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.MusicFragmentContract;

public interface MusicFragmentView extends MusicFragmentContract.view {

}
