/*
 * Non-cancellable dialog that shows a picture for a named clothing item and closes only through
 * its close control. The item name is passed in at construction and read once in onCreate, where
 * it is matched against fixed keys to pick the background drawable.
 */
package com.chinamobile.mcloudtv.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.mcloudtv.R;

public class NotClothDialog extends Dialog {
  private Context mContext;
  
  private ImageView iconView;
  
  /**
   * Item key given at construction. It must be non-null, because applyClothBackground calls equals
   * on it.
   */
  private String clothName;
  
  private RotateAnimation rotateAnimation;
  
  private ScaleAnimation scaleAnimation;
  
  public NotClothDialog(@NonNull Context context, String clothName) {
    // Defaults to the CustomNotclothDialog style.
    this(context, R.style.CustomNotclothDialog, clothName);
  }
  
  public NotClothDialog(@NonNull Context context, int themeResId, String clothName) {
    super(context, themeResId);
    this.mContext = context;
    this.clothName = clothName;
  }
  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cloth_off_dialog);
    this.iconView = (ImageView)findViewById(R.id.button_icon);
    // Back presses and outside touches are ignored, which leaves the close control as the way out.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
          public void onClick(View param1View) {
            NotClothDialog.this.dismiss();
          }
        });
    // Runs after setContentView, because it looks up ll_cloth in the inflated layout.
    applyClothBackground();
  }
  
  /**
   * Compares the name against nine exact, case-sensitive keys. For example, "CxBoat_Skirt" selects
   * squirrel_skirt_dialog, while an unmatched key such as "CxBoat_Hat" leaves the layout's own
   * background unchanged.
   */
  private void applyClothBackground() {
    LinearLayout linearLayout = (LinearLayout)findViewById(R.id.ll_cloth);
    if (this.clothName.equals("CxAnt_ClothesRed")) {
      linearLayout.setBackgroundResource(R.drawable.squirrel_red_dialog);
    } else if (this.clothName.equals("CxAnt_ClothesBlue")) {
      linearLayout.setBackgroundResource(R.drawable.squirrel_blue_dialog);
    } else if (this.clothName.equals("CxAnt_ClothesYellow")) {
      linearLayout.setBackgroundResource(R.drawable.squirrel_yellow_dialog);
    } else if (this.clothName.equals("CxBoat_Rompers")) {
      linearLayout.setBackgroundResource(R.drawable.squirrel_rompers_dialog);
    } else if (this.clothName.equals("CxBoat_Cotta")) {
      linearLayout.setBackgroundResource(R.drawable.squirrel_cotta_dialog);
    } else if (this.clothName.equals("CxBoat_Skirt")) {
      linearLayout.setBackgroundResource(R.drawable.squirrel_skirt_dialog);
    } else if (this.clothName.equals("CxFruit_Lollipop")) {
      linearLayout.setBackgroundResource(R.drawable.squirrel_lollipop_dialog);
    } else if (this.clothName.equals("CxFruit_Glasses")) {
      linearLayout.setBackgroundResource(R.drawable.squirrel_glasses_dialog);
    } else if (this.clothName.equals("CxFruit_Balloon")) {
      linearLayout.setBackgroundResource(R.drawable.squirrel_balloon_dialog);
    } 
  }
  
  private void initAnimation() {
    AnimationSet animationSet = new AnimationSet(false);
    // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the rotation turns around the view's own
    // centre.
    this.rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
    LinearInterpolator linearInterpolator = new LinearInterpolator();
    animationSet.addAnimation(this.rotateAnimation);
    animationSet.addAnimation(this.scaleAnimation);
    animationSet.setInterpolator(linearInterpolator);
    animationSet.setDuration(500L);
    animationSet.setRepeatCount(-1);
    animationSet.setFillAfter(true);
    animationSet.setStartOffset(10L);
  }
}
