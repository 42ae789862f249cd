/*
 * Connects the six @BindView fields of a CloudHomeFragment to views in its root layout and later
 * releases them. The constructor looks up and casts each view, and unbind sets the same fields
 * back to null, which can happen only once.
 */
package com.chinamobile.mcloudtv.phone.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.mcloudtv.R;

public class CloudHomeFragment_ViewBinding implements Unbinder {
  private CloudHomeFragment target;

  @UiThread
  public CloudHomeFragment_ViewBinding(CloudHomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.mHeaderIconIv = Utils.findRequiredViewAsType(source, R.id.family_header_icon_iv, "field 'mHeaderIconIv'", ImageView.class);
    target.familyNameTv = Utils.findRequiredViewAsType(source, R.id.family_name_tv, "field 'familyNameTv'", TextView.class);
    target.familyMemberCountTv = Utils.findRequiredViewAsType(source, R.id.family_member_count_tv, "field 'familyMemberCountTv'", TextView.class);
    target.addFimalyMemberIv = Utils.findRequiredViewAsType(source, R.id.add_fimaly_member_iv, "field 'addFimalyMemberIv'", ImageView.class);
    target.invitationRl = Utils.findRequiredViewAsType(source, R.id.invitation_rl, "field 'invitationRl'", RelativeLayout.class);
    target.familyCloudRl = Utils.findRequiredViewAsType(source, R.id.family_cloud_rl, "field 'familyCloudRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudHomeFragment target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target here is what makes a later unbind call fail.
    this.target = null;

    target.mHeaderIconIv = null;
    target.familyNameTv = null;
    target.familyMemberCountTv = null;
    target.addFimalyMemberIv = null;
    target.invitationRl = null;
    target.familyCloudRl = null;
  }
}
