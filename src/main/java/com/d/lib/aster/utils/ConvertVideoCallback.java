package com.d.lib.aster.utils;

/**
 * Reports video conversion: output path on success, error code on failure, integer progress, or
 * cancellation.
 */
public interface ConvertVideoCallback {
    public void onCreateSuccess(String outFilePath);
    public void onCreateFail(String errorCode);
    public void onProgress(int progress) ;
    public void onCancel() ;
}
