/*
 * Blocking dialog whose button asks the server again for the user's family clouds. While the query
 * runs, an icon spins. A non-empty result stores the first cloud as current and closes the dialog.
 * An empty result sends the user to the create-family guide and closes. A failure stops the
 * spinner and leaves the dialog open for another try. Each outcome writes a shared-preference flag
 * saying whether the account was found to have no family cloud.
 */
package com.chinamobile.mcloudtv.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.familycloud.FamilyCloud;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloudtv.phone.activity.GuideUserToCreateFamilyCloudActivity;
import com.chinamobile.mcloudtv.phone.model.FamilyCloudModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.MessageHelper;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.util.List;

public class FamilyCloudNotFoundDialog extends Dialog {
  /**
   * Context from the constructor, used for the request handler, the messages and starting the
   * guide activity.
   */
  private Context mContext;
  
  /**
   * The button icon that spins while a query is in flight.
   */
  private ImageView loadingIcon;
  
  /**
   * Built once in onCreate and reused for every query.
   */
  private RotateAnimation rotateAnimation;
  
  public FamilyCloudNotFoundDialog(@NonNull Context context) {
    this(context, R.style.CustomDialog);
  }
  
  public FamilyCloudNotFoundDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
    this.mContext = context;
  }
  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.phone_family_cloud_not_found_dialog);
    this.loadingIcon = (ImageView)findViewById(R.id.button_icon);
    initAnimation();
    findViewById(R.id.i_has).setOnClickListener(new View.OnClickListener() {
          public void onClick(View param1View) {
            FamilyCloudNotFoundDialog.this.queryFamilyCloud();
          }
        });
    // Back presses and outside touches are ignored, so in this code the dialog closes only through
    // the query outcomes below.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }
  
  private void initAnimation() {
    // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5F, 0.5F spins the icon around its own
    // centre.
    this.rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
    LinearInterpolator linearInterpolator = new LinearInterpolator();
    this.rotateAnimation.setInterpolator(linearInterpolator);
    this.rotateAnimation.setDuration(500L);
    // -1 is Animation.INFINITE, so the spin keeps running until a response handler calls
    // clearAnimation.
    this.rotateAnimation.setRepeatCount(-1);
    this.rotateAnimation.setFillAfter(true);
    this.rotateAnimation.setStartOffset(10L);
  }
  
  private void queryFamilyCloud() {
    // The animation is attached only the first time; later taps just restart it.
    if (this.loadingIcon.getAnimation() == null)
      this.loadingIcon.setAnimation(this.rotateAnimation); 
    this.loadingIcon.startAnimation(this.rotateAnimation);
    (new FamilyCloudModel()).QueryFamilyCloud(new RxSubscribeWithCommonHandler(this.mContext) {
          protected void _onNext(Object param1Object) {
            QueryFamilyCloudRsp queryFamilyCloudRsp = (QueryFamilyCloudRsp)param1Object;
            handleFamilyCloudRsp(queryFamilyCloudRsp);
          }
          
          protected void handleFamilyCloudRsp(QueryFamilyCloudRsp rsp) {
            FamilyCloudNotFoundDialog.this.loadingIcon.clearAnimation();
            // Only a positive totalCount reaches get(0). For example, totalCount 3 makes the first
            // of the listed clouds current, while totalCount 0 takes the else branch.
            if (rsp.getTotalCount() > 0) {
              SharedPrefManager.putBoolean("is_has_null_family_cloud_info", false);
              CommonUtil.setFamilyCloud((FamilyCloud)rsp.getFamilyCloudList().get(0));
              CommonUtil.privateFamilyCloudinFamilyCloudList(rsp.getFamilyCloudList());
              FamilyCloudNotFoundDialog.this.dismiss();
            } else {
              // true records that the account has no family cloud, just before the user is sent to
              // create one.
              SharedPrefManager.putBoolean("is_has_null_family_cloud_info", true);
              MessageHelper.showInfo(FamilyCloudNotFoundDialog.this.mContext, "您还没有家庭", Toast.LENGTH_LONG);
              FamilyCloudNotFoundDialog.this.mContext.startActivity(new Intent(FamilyCloudNotFoundDialog.this.mContext, GuideUserToCreateFamilyCloudActivity.class));
              FamilyCloudNotFoundDialog.this.dismiss();
            } 
          }
          
          // A failure records false and keeps the dialog open, so the user can tap the button
          // again.
          protected void _onError(String errorMsg) {
            SharedPrefManager.putBoolean("is_has_null_family_cloud_info", false);
            FamilyCloudNotFoundDialog.this.loadingIcon.clearAnimation();
            MessageHelper.showInfo(FamilyCloudNotFoundDialog.this.mContext, "家庭加载失败", Toast.LENGTH_LONG);
          }
        });
  }
  
  private boolean containsCloud(FamilyCloud cloud, List<FamilyCloud> clouds) {
    boolean found = false;
    for (FamilyCloud familyCloud : clouds) {
      if (!StringUtil.isEmpty(cloud.getCloudID()) && cloud.getCloudID().equals(familyCloud.getCloudID())) {
        found = true;
        break;
      } 
    } 
    return found;
  }
}
