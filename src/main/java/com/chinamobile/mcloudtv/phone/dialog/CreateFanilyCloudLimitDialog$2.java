/*
 * Click handler for the confirm button of CreateFanilyCloudLimitDialog. It always closes the
 * dialog, and then opens ExpansionSpaceActivity only when the button shows one of two expand-space
 * labels. The label is read from the dialog's confirmButton, so what happens depends on the text
 * the dialog put on that button.
 */
package com.chinamobile.mcloudtv.phone.dialog;

import android.content.Intent;
import android.view.View;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.activity.ExpansionSpaceActivity;
import com.chinamobile.mcloudtv.phone.util.NoDoubleClickListener;

class CreateFanilyCloudLimitDialog$2 extends NoDoubleClickListener {
  final com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog dialog;
  
  CreateFanilyCloudLimitDialog$2(com.chinamobile.mcloudtv.phone.dialog.CreateFanilyCloudLimitDialog dialog) {
  this.dialog = dialog;
  }
  
  /**
   * Invoked through the NoDoubleClickListener base rather than through onClick directly.
   */
  protected void onNoDoubleClick(View v) {
  this.dialog.finish();
  this.dialog.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  this.dialog.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
  // A null label skips navigation. For example, a label equal to create_family_limit_text5 opens
  // the page with key_from 2, while any other label only closes the dialog.
  if (this.dialog.confirmButton.getText() != null) {
    String buttonText = this.dialog.confirmButton.getText().toString();
    String expandSpaceText = this.dialog.getString(R.string.create_family_limit_text5);
    String ownerExpandText = this.dialog.getString(R.string.authority_tips_album_count_limit_owner_btn_text);
    // Only the "expand space" style button texts lead to the expansion page
    if (expandSpaceText.equals(buttonText) || ownerExpandText.equals(buttonText)) {
    Intent intent = new Intent(this.dialog, ExpansionSpaceActivity.class);
    intent.putExtra("key_from", 2);
    this.dialog.startActivity(intent);
    }
  } 
  }
}
