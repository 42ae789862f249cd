package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.VideoRecordDetailContract;

/**
 * The call-record detail screen as its presenter sees it: exactly the contract's view callbacks.
 */
public interface VideoRecordDetailView extends VideoRecordDetailContract.view {
}
