/*
 * Butter Knife view binding for ChooseTemplateActivity. The constructor fills notNetView and
 * rlTemplate from a root view and routes clicks on R.id.retry to retry(). unbind() clears both
 * fields and the retry listener.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.mcloudtv.R;

public class ChooseTemplateActivity_ViewBinding implements Unbinder {
  private ChooseTemplateActivity target;

  private View retryView;

  @UiThread
  public ChooseTemplateActivity_ViewBinding(ChooseTemplateActivity target) {
    // Uses the window's decor view as the root, so IDs anywhere in the activity layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTemplateActivity_ViewBinding(final ChooseTemplateActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws if the ID is missing from the layout.
    target.notNetView = Utils.findRequiredView(source, R.id.not_net_view, "field 'notNetView'");
    target.rlTemplate = Utils.findRequiredViewAsType(source, R.id.album_template_rl_choose, "field 'rlTemplate'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.retry, "method 'retry'");
    retryView = view;
    // Butter Knife's DebouncingOnClickListener ignores a second click that arrives before the
    // first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTemplateActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notNetView = null;
    target.rlTemplate = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
