/*
 * Fills PushMessageListActivity's two bound view fields by looking up required views by id, and
 * sets them back to null in unbind. The one-argument constructor uses the activity window's decor
 * view as the lookup root. findRequiredViewAsType fails if a view is missing or has the wrong
 * type, and names the field in its message.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.customview.TopTitleBar;

public class PushMessageListActivity_ViewBinding implements Unbinder {
  private PushMessageListActivity target;

  @UiThread
  public PushMessageListActivity_ViewBinding(PushMessageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushMessageListActivity_ViewBinding(PushMessageListActivity target, View source) {
    this.target = target;

    target.mTopTitleBar = Utils.findRequiredViewAsType(source, R.id.top_title_bar, "field 'mTopTitleBar'", TopTitleBar.class);
    target.mMsgRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mMsgRecyclerView'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushMessageListActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopTitleBar = null;
    target.mMsgRecyclerView = null;
  }
}
