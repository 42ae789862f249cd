/*
 * Click listener for ClothOffDialog that reports RESULT_OK (-1) to the caller, closes the screen,
 * and swaps in the app's own enter and exit animations.
 */
package com.chinamobile.mcloudtv.phone.dialog;

import android.view.View;

import com.chinamobile.mcloudtv.R;

class ClothOffDialog$1 implements View.OnClickListener {
  final com.chinamobile.mcloudtv.phone.dialog.ClothOffDialog dialog;
  
  ClothOffDialog$1(com.chinamobile.mcloudtv.phone.dialog.ClothOffDialog dialog) {
  this.dialog = dialog;
  }
  
  public void onClick(View v) {
  this.dialog.setResult(-1);
  this.dialog.finish();
  this.dialog.overridePendingTransition(R.anim.anim_activity_enter, R.anim.anim_activity_exit);
  }
}
