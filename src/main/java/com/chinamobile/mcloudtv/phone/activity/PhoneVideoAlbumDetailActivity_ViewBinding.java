/*
 * Binds the title bar and recycler view fields of PhoneVideoAlbumDetailActivity from a source
 * view, and clears them again on unbind. The single-argument constructor searches the activity's
 * decor view.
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

public class PhoneVideoAlbumDetailActivity_ViewBinding implements Unbinder {
  private PhoneVideoAlbumDetailActivity target;

  @UiThread
  public PhoneVideoAlbumDetailActivity_ViewBinding(PhoneVideoAlbumDetailActivity target) {
    // Delegates with the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneVideoAlbumDetailActivity_ViewBinding(PhoneVideoAlbumDetailActivity target,
      View source) {
    this.target = target;

    target.mTopTitleBar = Utils.findRequiredViewAsType(source, R.id.album_detail_title_bar, "field 'mTopTitleBar'", TopTitleBar.class);
    target.mIRecyclerView = Utils.findRequiredViewAsType(source, R.id.album_detail_rlv, "field 'mIRecyclerView'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneVideoAlbumDetailActivity target = this.target;
    // A second unbind throws, because target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopTitleBar = null;
    target.mIRecyclerView = null;
  }
}
