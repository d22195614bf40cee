/*
 * Binds and clears EditVideoActivity's view fields: the constructor looks up each view by id
 * inside source and assigns it after a type check, and unbind sets them all back to null so the
 * activity keeps no views afterwards. Each binding instance can be unbound only once.
 */
package com.privomex.form.activity.video;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;
import com.privomex.form.video.edit.TwoSideSeekBar;
import com.privomex.form.wedgit.listVideo.widget.TextureVideoView;

public class EditVideoActivity_ViewBinding implements Unbinder {
  private EditVideoActivity target;

  public EditVideoActivity_ViewBinding(EditVideoActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type fails here at bind time
    // instead of leaving a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_left, "field 'seekBar'", TwoSideSeekBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", TextureVideoView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
  }

  @Override
  public void unbind() {
    EditVideoActivity target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call is detected by the check above.
    this.target = null;

    target.toolbar = null;
    target.rlFinish = null;
    target.seekBar = null;
    target.tvTitle = null;
    target.videoView = null;
    target.recyclerView = null;
    target.btnCommit = null;
  }
}
