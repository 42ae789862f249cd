/*
 * Butter Knife binding that fills the activity's view fields from a root view and routes clicks
 * back to it. The constructor looks up each required view by id and assigns it to the target's
 * field. It then attaches one debouncing listener per clickable id, and each listener dispatches
 * on its captured id. unbind reverses both steps and may run only once. The one-argument
 * constructor uses the window's decor view as the root, so the layout must already be set.
 */
package com.chinamobile.mcloudtv.phone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.phone.customview.ProgressImageView;

/**
 * Butter Knife binding for the movie-making screen: its progress, cover, result and share views,
 * and the back, replay, make-again, share and upload clicks.
 */
public class CreateMovieActivity_ViewBinding implements Unbinder {
  private CreateMovieActivity target;

  private View[] clickViews;

  @UiThread
  public CreateMovieActivity_ViewBinding(CreateMovieActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateMovieActivity_ViewBinding(final CreateMovieActivity target, View source) {
    this.target = target;
    // Each lookup throws if the id is missing from the root or the view has another type; the
    // quoted text names the field in that error.
    target.pivProgress = Utils.findRequiredViewAsType(source, R.id.piv_progress, "field 'pivProgress'", ProgressImageView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlGenerating = Utils.findRequiredViewAsType(source, R.id.rl_generating, "field 'rlGenerating'", RelativeLayout.class);
    target.rlAfterGenerate = Utils.findRequiredViewAsType(source, R.id.rl_after_generate, "field 'rlAfterGenerate'", RelativeLayout.class);
    target.llSharePanel = Utils.findRequiredViewAsType(source, R.id.ll_share_panel, "field 'llSharePanel'", LinearLayout.class);
    target.llUploadFinished = Utils.findRequiredViewAsType(source, R.id.ll_upload_finished, "field 'llUploadFinished'", LinearLayout.class);
    // Field names and ids differ here: tvUpload is bound to open_vip and btnAgain to
    // rl_make_again.
    target.tvUpload = Utils.findRequiredViewAsType(source, R.id.open_vip, "field 'tvUpload'", TextView.class);
    target.btnAgain = Utils.findRequiredViewAsType(source, R.id.rl_make_again, "field 'btnAgain'", RelativeLayout.class);
    target.btnUpload = Utils.findRequiredViewAsType(source, R.id.btn_upload, "field 'btnUpload'", LinearLayout.class);
    // The order only fixes each view's index in clickViews; dispatch below goes by id, not by
    // index.
    int[] ids = {R.id.iv_back, R.id.rl_after_generate, R.id.rl_make_again, R.id.bt_share_to_wechat_session,
        R.id.bt_share_to_wechat_group, R.id.btn_upload};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // A fresh final copy on each iteration, captured by that iteration's listener so it knows
      // which view was clicked.
      final int id = ids[i];
      clickViews[i] = Utils.findRequiredView(source, id, "method for click");
      // The debouncing listener ignores a click that comes right after one it has just handled, so
      // a fast double tap calls the target once.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          if (id == R.id.iv_back) {
            target.back();
          } else if (id == R.id.rl_after_generate) {
            target.playGeneratingVideo();
          } else if (id == R.id.rl_make_again) {
            target.generateAgain();
          } else if (id == R.id.bt_share_to_wechat_session) {
            target.onWxChatShare();
          } else if (id == R.id.bt_share_to_wechat_group) {
            target.onFriendGroupShare();
          } else {
            // Reached only for btn_upload, the one id in the array not tested above.
            target.upload();
          }
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateMovieActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.pivProgress = null;
    target.tvProgress = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.rlGenerating = null;
    target.rlAfterGenerate = null;
    target.llSharePanel = null;
    target.llUploadFinished = null;
    target.tvUpload = null;
    target.btnAgain = null;
    target.btnUpload = null;
    // The anonymous listeners hold the target, so removing them stops the views from keeping the
    // activity reachable through this binding.
    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews = null;
  }
}
