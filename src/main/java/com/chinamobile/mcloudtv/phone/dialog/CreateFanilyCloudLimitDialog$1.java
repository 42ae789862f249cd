/*
 * Click listener that closes CreateFanilyCloudLimitDialog with RESULT_OK (-1) and then overrides
 * the closing transition.
 */
package com.chinamobile.mcloudtv.phone.dialog;

import android.view.View;

class CreateFanilyCloudLimitDialog$1 implements View.OnClickListener {
  final com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog dialog;
  
  CreateFanilyCloudLimitDialog$1(com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog dialog) {
  this.dialog = dialog;
  }
  
  public void onClick(View v) {
  this.dialog.setResult(-1);
  this.dialog.finish();
  // The transition overrides come right after finish, which is when the platform applies them to
  // the closing screen.
  this.dialog.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  this.dialog.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
  }
}
