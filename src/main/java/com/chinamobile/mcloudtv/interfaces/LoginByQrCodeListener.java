/*
 * Single callback that receives a number passed as a string.
 */
package com.chinamobile.mcloudtv.interfaces;

public interface LoginByQrCodeListener {
    void loginByQrCode(String number);
}
