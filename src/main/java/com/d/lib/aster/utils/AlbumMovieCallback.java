/*
 * Reports album movie creation: output path on success, a percentage string while working, or an
 * error code.
 */
package com.d.lib.aster.utils;

public interface AlbumMovieCallback
{
    public void onCreateSuccess(String outFilePath);
    public void onCreateProcess(String percentage);
    public void onCreateFail(String errorCode);
}
