/*
 * Binds three views of a HomeFragment from its root view into the fragment's fields, and clears
 * them again in unbind.
 */
package com.chinamobile.mcloudtv.phone.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.mcloudtv.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredView fails with an exception naming the field if the id is not present in
    // source.
    target.containerFy = Utils.findRequiredViewAsType(source, R.id.container_fy, "field 'containerFy'", FrameLayout.class);
    target.mErrorWork = Utils.findRequiredView(source, R.id.ll_act_no_net_work, "field 'mErrorWork'");
    target.refreshDataButton = Utils.findRequiredViewAsType(source, R.id.refresh_data_button, "field 'refreshDataButton'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, since the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerFy = null;
    target.mErrorWork = null;
    target.refreshDataButton = null;
  }
}
