/*
 * Two callbacks, each given the DlnaDevice for a DMS or DMR change.
 */
package com.zenvimex.dlna.service;

public interface IDmcCallback {
    void notify_dms_device_changed(DlnaDevice dlnaDevice);

    void notify_dmr_device_changed(DlnaDevice dlnaDevice);
}
