/*
 * Binds ViewHistoryActivity's four required views from the source view onto the activity, and
 * unbind drops them again. A missing id or a wrong widget class makes the lookup throw. A second
 * unbind throws because the target was already cleared.
 */
package com.privomex.form.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;

public class ViewHistoryActivity_ViewBinding implements Unbinder {
  private ViewHistoryActivity target;

  public ViewHistoryActivity_ViewBinding(ViewHistoryActivity target, View source) {
    this.target = target;

    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.rl_clear_msg = Utils.findRequiredViewAsType(source, R.id.rl_clear_msg, "field 'rl_clear_msg'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The toolbar field is bound to the tool_bar id, whose name differs from the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ViewHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.rl_clear_msg = null;
    target.recyclerView = null;
    target.toolbar = null;
  }
}
