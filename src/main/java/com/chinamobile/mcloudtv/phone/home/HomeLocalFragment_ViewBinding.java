/*
 * Wires the fragment's annotated view fields to the inflated layout and clears them again. The
 * constructor looks up each id under source; a missing view throws with the quoted field name, and
 * typed lookups are cast to the declared class. unbind sets every field back to null and forgets
 * the target, so a second call throws.
 */
package com.chinamobile.mcloudtv.phone.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.mcloudtv.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeLocalFragment_ViewBinding implements Unbinder {
  private HomeLocalFragment target;

  @UiThread
  public HomeLocalFragment_ViewBinding(HomeLocalFragment target, View source) {
    // The target is kept so unbind can clear its fields later.
    this.target = target;

    target.mContentLL = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'mContentLL'", LinearLayout.class);
    // These two fields are plain Views, so they are looked up without a type check.
    target.mNoDataView = Utils.findRequiredView(source, R.id.no_data_view, "field 'mNoDataView'");
    target.mNoPermissionView = Utils.findRequiredView(source, R.id.no_permission_view, "field 'mNoPermissionView'");
    target.mOpenPemissinSetting = Utils.findRequiredViewAsType(source, R.id.permission_setting_rl, "field 'mOpenPemissinSetting'", RelativeLayout.class);
    target.mOpenCamera = Utils.findRequiredViewAsType(source, R.id.open_camera_rl, "field 'mOpenCamera'", RelativeLayout.class);
    target.mHeadRl = Utils.findRequiredViewAsType(source, R.id.head_rl, "field 'mHeadRl'", RelativeLayout.class);
    target.mTextTip1 = Utils.findRequiredViewAsType(source, R.id.text_tip1, "field 'mTextTip1'", TextView.class);
    target.mTextTip2 = Utils.findRequiredViewAsType(source, R.id.text_tip2, "field 'mTextTip2'", TextView.class);
    target.mQuickBtn = Utils.findRequiredViewAsType(source, R.id.quick_btn, "field 'mQuickBtn'", Button.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mRefreshBtn = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshBtn'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeLocalFragment target = this.target;
    // A repeated unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled fields make the fragment's null checks, such as those in updateView, skip views that
    // are no longer bound.
    target.mContentLL = null;
    target.mNoDataView = null;
    target.mNoPermissionView = null;
    target.mOpenPemissinSetting = null;
    target.mOpenCamera = null;
    target.mHeadRl = null;
    target.mTextTip1 = null;
    target.mTextTip2 = null;
    target.mQuickBtn = null;
    target.mRecyclerview = null;
    target.mRefreshBtn = null;
  }
}
