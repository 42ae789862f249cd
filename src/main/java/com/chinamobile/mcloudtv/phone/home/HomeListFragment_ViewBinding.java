/*
 * Binds the list, refresh layout, refresh button and no-network view of a HomeListFragment from
 * its root view, and routes clicks on the refresh button to the fragment's onClickEvent. unbind
 * clears those fields and removes the click listener, and may be called only once.
 */
package com.chinamobile.mcloudtv.phone.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.mcloudtv.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeListFragment_ViewBinding implements Unbinder {
  private HomeListFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View refreshDataButtonView;

  @UiThread
  public HomeListFragment_ViewBinding(final HomeListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.refresh_data_button, "field 'refreshDataButton' and method 'onClickEvent'");
    target.refreshDataButton = Utils.castView(view, R.id.refresh_data_button, "field 'refreshDataButton'", RelativeLayout.class);
    refreshDataButtonView = view;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a double tap does not start two refreshes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEvent(clickedView);
      }
    });
    target.noNetWorkView = Utils.findRequiredView(source, R.id.ll_act_no_net_work, "field 'noNetWorkView'");
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeListFragment target = this.target;
    // A second unbind throws, since the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.refreshDataButton = null;
    target.noNetWorkView = null;

    // Removing the listener drops the listener's reference to the fragment held by the button.
    refreshDataButtonView.setOnClickListener(null);
    refreshDataButtonView = null;
  }
}
