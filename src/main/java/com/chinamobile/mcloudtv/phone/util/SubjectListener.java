package com.chinamobile.mcloudtv.phone.util;

/**
 * Subject side of an observer pair: registers and unregisters ObserverListener instances.
 */
public interface SubjectListener {
    /**
     * 添加监听
     * @param listener
     */
    public void add(ObserverListener listener);

    /**
     * 删除监听
     * @param listener
     */
    public void remove(ObserverListener listener);

}
