/*
 * Full-screen popup showing a login-failure layout whose sure button forwards clicks to the
 * caller's listener; the window takes focus and covers the screen with a translucent black
 * background.
 */
package com.chinamobile.mcloudtv.phone.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.chinamobile.mcloudtv.R;

public class CustomLoginFailUnpasswordPopu extends PopupWindow {

	private View contentView;
	private final Button sureButton;
	public CustomLoginFailUnpasswordPopu(Context context,View.OnClickListener clickListener) {
		super(context);
		LayoutInflater mLayoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView=mLayoutInflater.inflate(R.layout.login_unnecessary_password_fail, null);
		sureButton=(Button) contentView.findViewById(R.id.sure);
		sureButton.setOnClickListener(clickListener);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// ARGB colour with alpha 0xb0, about 69% opaque black, dimming everything behind the
		// popup.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
	}
	

}
