/*
 * Media server contract: friendly name, auto-startup flag and shared type, adding or removing
 * shared contents by type, broadcasts, on/off switching and a started check.
 */
package com.zenvimex.dlna.service;

public interface IDmsService {

    public String getServerFriendlyName();

    public int setServerFriendlyName(String name, boolean inHand);

    public boolean getAutoStartup();

    public boolean setAutoStartup(boolean autoStartup);

    public void setSharedType(int type);

    public int getSharedType();

    public int addSharedContents(int type);

    public int removeSharedContents(int type);

    public void sendBroadcast(int iFlag);

    public int start_stop_DMS(boolean enable);

    public boolean isStarted();
}
