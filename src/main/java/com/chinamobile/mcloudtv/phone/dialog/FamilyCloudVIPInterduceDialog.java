/*
 * Informational dialog whose two controls, the i_know button and the close view, both simply
 * dismiss it.
 */
package com.chinamobile.mcloudtv.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.chinamobile.mcloudtv.R;

public class FamilyCloudVIPInterduceDialog extends Dialog {
  public FamilyCloudVIPInterduceDialog(@NonNull Context context) {
    this(context, R.style.CustomDialog);
  }
  
  public FamilyCloudVIPInterduceDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
  }
  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.phone_family_cloud_vip_interduce_dialog);
    // Both controls share this one listener, so they behave identically and changing the close
    // behaviour needs only this body.
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View param1View) {
          FamilyCloudVIPInterduceDialog.this.dismiss();
        }
      };
    findViewById(R.id.i_know).setOnClickListener(onClickListener);
    findViewById(R.id.close).setOnClickListener(onClickListener);
  }
}
