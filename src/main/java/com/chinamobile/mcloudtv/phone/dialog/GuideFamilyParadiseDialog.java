/*
 * Guide dialog whose close control dismisses it and stores true under a shared-preference key
 * specific to the current account.
 */
package com.chinamobile.mcloudtv.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

public class GuideFamilyParadiseDialog extends Dialog {
  private Context mContext;
  
  public GuideFamilyParadiseDialog(@NonNull Context context) {
    this(context, R.style.CustomDialog);
  }
  
  public GuideFamilyParadiseDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
    this.mContext = context;
  }
  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.phone_family_guide_paramite_dialog);
    findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
          public void onClick(View param1View) {
            GuideFamilyParadiseDialog.this.dismiss();
            // The key is the fixed prefix plus the account name, so each account keeps its own
            // flag. This requires getCommonAccountInfo to return account info at the moment of the
            // tap.
            SharedPrefManager.putBoolean("is_first_luanch_ar_game" + CommonUtil.getCommonAccountInfo().getAccount(), true);
          }
        });
  }
}
