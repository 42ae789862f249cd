/*
 * Login prompt that collects a username and password for a remote device. When OK is tapped, it
 * hands both values to a listener supplied by the caller; cancel just dismisses. Nothing is
 * checked or stored here: the listener receives the raw field text, and the dialog closes right
 * after the call.
 */
package com.chinamobile.mcloudtv.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;

public class RemoteDeviceLoginDialog extends Dialog {
  private TextView cancelText;
  
  private TextView okText;
  
  /**
   * Supplied at construction and called on every OK tap; it must be non-null, or the tap throws.
   */
  private OnOKClickListener okClickListener;
  
  private EditText usernameField;
  
  private EditText passwordField;
  
  public RemoteDeviceLoginDialog(@NonNull Context context, OnOKClickListener okClickListener) {
    // Uses the platform's default dialog theme.
    super(context);
    this.okClickListener = okClickListener;
  }
  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // FEATURE_NO_TITLE must be requested before setContentView, or the call throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_remote_device_login);
    this.cancelText = (TextView)findViewById(R.id.tv_cancel);
    this.okText = (TextView)findViewById(R.id.tv_ok);
    this.usernameField = (EditText)findViewById(R.id.et_username);
    this.passwordField = (EditText)findViewById(R.id.et_pwd);
    this.cancelText.setOnClickListener(new View.OnClickListener() {
          public void onClick(View param1View) {
            RemoteDeviceLoginDialog.this.dismiss();
          }
        });
    this.okText.setOnClickListener(new View.OnClickListener() {
          public void onClick(View param1View) {
            // Empty fields are passed on as empty strings, so any validation is left to the
            // listener.
            String username = RemoteDeviceLoginDialog.this.usernameField.getText().toString();
            String password = RemoteDeviceLoginDialog.this.passwordField.getText().toString();
            RemoteDeviceLoginDialog.this.okClickListener.onOkClick(username, password);
            // Dismiss comes after the callback, so the listener runs while the dialog is still
            // showing.
            RemoteDeviceLoginDialog.this.dismiss();
          }
        });
  }
  
  /**
   * Callback for the OK button that receives the text of both fields.
   */
  public static interface OnOKClickListener {
    void onOkClick(String username, String password);
  }
}
