/*
 * Gives the ClipAndUpload contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.ClipAndUploadContract;

public interface ClipAndUploadView extends ClipAndUploadContract.view{
}
