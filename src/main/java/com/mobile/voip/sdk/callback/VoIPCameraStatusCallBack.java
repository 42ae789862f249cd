package com.mobile.voip.sdk.callback;

/**
 * <p> 这个类可以监听到sdk相机打开失败的状态</p>
 */
public interface VoIPCameraStatusCallBack {
    /**
     * sdk打开相机失败，那么在sdk内部会调用这一个回调
     */
    void onOpenCameraError();
}
