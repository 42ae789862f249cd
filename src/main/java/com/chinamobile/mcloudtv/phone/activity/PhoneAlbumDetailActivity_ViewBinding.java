/*
 * Binds PhoneAlbumDetailActivity's bottom action bar to its fields and clears them again, as a
 * Butter Knife Unbinder. The bar has an edit-album, batch-manager, video-play, share and more
 * entry, each with an icon, a label and a container. The one-argument constructor searches the
 * window's decor view. findRequiredViewAsType fails if an id is missing or has another type, and
 * its message names the field. unbind must be called only once.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.mcloudtv.R;

public class PhoneAlbumDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards, which is how a second unbind is
   * detected.
   */
  private PhoneAlbumDetailActivity target;

  @UiThread
  public PhoneAlbumDetailActivity_ViewBinding(PhoneAlbumDetailActivity target) {
    // The decor view is the root of the whole window, so every id below is searched across the
    // activity's full layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneAlbumDetailActivity_ViewBinding(PhoneAlbumDetailActivity target, View source) {
    this.target = target;

    // Each field gets the view of the matching id, cast to the declared type. The quoted
    // description only appears in the error raised when a view can't be bound.
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view_select, "field 'bottomView'", LinearLayout.class);
    target.ivEditAlbum = Utils.findRequiredViewAsType(source, R.id.iv_edit_album, "field 'ivEditAlbum'", ImageView.class);
    target.actEditAlbumText = Utils.findRequiredViewAsType(source, R.id.act_edit_album_text, "field 'actEditAlbumText'", TextView.class);
    target.actEditAlbumLl = Utils.findRequiredViewAsType(source, R.id.act_edit_album_ll, "field 'actEditAlbumLl'", LinearLayout.class);
    target.ivBatchManager = Utils.findRequiredViewAsType(source, R.id.iv_batch_manager, "field 'ivBatchManager'", ImageView.class);
    target.actBatchManagerText = Utils.findRequiredViewAsType(source, R.id.act_batch_manager_text, "field 'actBatchManagerText'", TextView.class);
    target.actBatchManagerLl = Utils.findRequiredViewAsType(source, R.id.act_batch_manager_ll, "field 'actBatchManagerLl'", LinearLayout.class);
    target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'ivVideoPlay'", ImageView.class);
    target.actVideoPlayText = Utils.findRequiredViewAsType(source, R.id.act_video_play_text, "field 'actVideoPlayText'", TextView.class);
    target.actVideoPlayLl = Utils.findRequiredViewAsType(source, R.id.act_video_play_ll, "field 'actVideoPlayLl'", LinearLayout.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.actAlbumShareText = Utils.findRequiredViewAsType(source, R.id.act_album_share_text, "field 'actAlbumShareText'", TextView.class);
    target.actAlbumShareLl = Utils.findRequiredViewAsType(source, R.id.act_album_share_ll, "field 'actAlbumShareLl'", LinearLayout.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.actMoreText = Utils.findRequiredViewAsType(source, R.id.act_more_text, "field 'actMoreText'", TextView.class);
    target.actMoreLl = Utils.findRequiredViewAsType(source, R.id.act_more_ll, "field 'actMoreLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneAlbumDetailActivity target = this.target;
    // A second call finds target already null and throws, rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity holds no view references
    // after unbind.
    target.bottomView = null;
    target.ivEditAlbum = null;
    target.actEditAlbumText = null;
    target.actEditAlbumLl = null;
    target.ivBatchManager = null;
    target.actBatchManagerText = null;
    target.actBatchManagerLl = null;
    target.ivVideoPlay = null;
    target.actVideoPlayText = null;
    target.actVideoPlayLl = null;
    target.ivShare = null;
    target.actAlbumShareText = null;
    target.actAlbumShareLl = null;
    target.ivMore = null;
    target.actMoreText = null;
    target.actMoreLl = null;
  }
}
