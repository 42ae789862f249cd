/*
 * Shows a themed warning dialog with a title, a message and a single button that dismisses it. The
 * constructor stores the detail text, onCreate inflates the layout and fills in the page-not-found
 * title and a warning prefix joined to the detail, and the show overloads replace those texts
 * after showing.
 */
package com.xys.libzxing.zxing.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.xys.libzxing.R;

public class CustomTipDialog extends Dialog {

	private TextView title;
	private TextView messageView;
	private TextView okButton;
	private Context mContext;
	private String detail;
	public CustomTipDialog(Context context, String s) {
		this(context, s, R.style.CustomDialog);
	}

	public CustomTipDialog(Context context,String s, int theme) {
		super(context, theme);
		detail = s;
		mContext = context;
		Log.v("tipdialog", "CustomTipDialog");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("tipdialog", "onCreate");
		setContentView(R.layout.phone_custom_tip_dialog);
		
		title = (TextView) findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.msg);
		okButton = (TextView) findViewById(R.id.ok);
		
		title.setText(mContext.getResources().getString(R.string.page_not_found));
		okButton.setText(mContext.getResources().getString(R.string.i_konw));

		// A null detail makes concat throw here.
		messageView.setText(mContext.getResources().getString(R.string.warn_tip).concat(detail));
		
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

	}
	/**
	 * show() must come first: the text views are only looked up in onCreate, which the first show
	 * triggers, so setting text before it would hit null fields.
	 */
	public void show(String detail) {
		show();
		messageView.setText(mContext.getResources().getString(R.string.warn_tip).concat(detail));
		title.setText(mContext.getResources().getString(R.string.page_not_found));
	}
	/**
	 * Replaces both texts outright, with no warning prefix added.
	 */
	public void show(String _title, String message) {
		show();
		title.setText(_title);
		messageView.setText(message);
	}
}
