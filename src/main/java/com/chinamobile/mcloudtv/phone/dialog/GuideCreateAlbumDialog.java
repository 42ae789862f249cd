/*
 * Dialog that invites the user to create an album. One control opens CreatePhotoAlbumActivity with
 * the is_home flag set to true and then dismisses the dialog; the other control only dismisses it.
 */
package com.chinamobile.mcloudtv.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.activity.CreatePhotoAlbumActivity;

public class GuideCreateAlbumDialog extends Dialog {
  /**
   * Context from the constructor, used to build and start the album-creation intent.
   */
  private Context mContext;
  
  public GuideCreateAlbumDialog(@NonNull Context context) {
    this(context, R.style.CustomDialog);
  }
  
  public GuideCreateAlbumDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
    this.mContext = context;
  }
  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.phone_family_guide_create_album_dialog);
    findViewById(R.id.create_album).setOnClickListener(new View.OnClickListener() {
          public void onClick(View param1View) {
            // The activity is started before dismiss, so the dialog closes only after handing off
            // to the new screen.
            Intent intent = new Intent(GuideCreateAlbumDialog.this.mContext, CreatePhotoAlbumActivity.class);
            intent.putExtra("is_home", true);
            GuideCreateAlbumDialog.this.mContext.startActivity(intent);
            GuideCreateAlbumDialog.this.dismiss();
          }
        });
    // Closing here starts nothing and records nothing.
    findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
          public void onClick(View param1View) {
            GuideCreateAlbumDialog.this.dismiss();
          }
        });
  }
}
