/*
 * Gives the LoginQrCode contract's view type its own name and adds no methods.
 */
package com.chinamobile.mcloudtv.phone.view;

import com.chinamobile.mcloudtv.phone.contract.LoginQrCodeContract;

public interface LoginQrCodeView extends LoginQrCodeContract.view{
}
