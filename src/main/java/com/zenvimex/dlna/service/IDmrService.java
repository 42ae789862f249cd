/*
 * Renderer contract: add or remove IDmrCallback listeners, set status and friendly name, send
 * broadcasts, switch the renderer on or off.
 */
package com.zenvimex.dlna.service;

public interface IDmrService {

    public void sendBroadcast(int iFlag);

    public void addDMRCallback(IDmrCallback callback);

    public void removeDMRCallback(IDmrCallback callback);

    public int setRenderStatus(RenderStatus status);

    public int setRenderFriendlyName(String name, boolean inHand);

    public void start_stop_DMR(boolean enable);
}
