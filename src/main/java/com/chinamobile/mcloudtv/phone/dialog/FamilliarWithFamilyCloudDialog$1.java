/*
 * Click listener that reports RESULT_OK (-1) to the caller and closes
 * FamilliarWithFamilyCloudDialog with the default transition.
 */
package com.chinamobile.mcloudtv.phone.dialog;

import android.view.View;

class FamilliarWithFamilyCloudDialog$1 implements View.OnClickListener {
  final com.chinamobile.mcloudtv.phone.dialog.FamilliarWithFamilyCloudDialog dialog;
  
  FamilliarWithFamilyCloudDialog$1(com.chinamobile.mcloudtv.phone.dialog.FamilliarWithFamilyCloudDialog dialog) {
  this.dialog = dialog;
  }
  
  public void onClick(View v) {
  this.dialog.setResult(-1);
  this.dialog.finish();
  }
}
