/*
 * Binds ReportActivity's views and click handlers to a layout, and later releases them. The
 * constructor fills the activity's toolbar, edit text and close-row fields from the source view.
 * It also gives the close and commit rows debounced listeners that forward to
 * ReportActivity.onClick, and unbind clears all of this again.
 */
package com.privomex.form.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privomex.form.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  /**
   * Views kept only so that unbind can remove their listeners; the commit row has no matching
   * field on the activity.
   */
  private View rlFinishView;

  private View rlCommitView;

  public ReportActivity_ViewBinding(ReportActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.edit_reportReason = Utils.findRequiredViewAsType(source, R.id.edit_report_reason, "field 'edit_reportReason'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    rlFinishView = view;
    // The debouncing listener forwards each tap to the activity's onClick, which then switches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_commit, "method 'onClick'");
    rlCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edit_reportReason = null;
    target.rl_finish = null;

    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
    rlCommitView.setOnClickListener(null);
    rlCommitView = null;
  }
}
