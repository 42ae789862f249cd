/*
 * Dialog that, once created, shows the permission-denied layout and dismisses itself when its OK
 * view is clicked; the layout is set in onCreate, so its views exist only after the dialog is
 * first shown.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chinamobile.mcloudtv.R;

public class CustomPermissionDeniedDialog extends Dialog{

	public CustomPermissionDeniedDialog(Context context) {
		super(context);
	}
	
	public CustomPermissionDeniedDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.phone_custom_permission_denied_dialog);
		
		findViewById(R.id.modify_photo_dialog_permission_deneid_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
}
