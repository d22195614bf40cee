/*
 * Fills ManagerAccountActivity's toolbar and recyclerView fields by looking up their ids in the
 * given view, requiring each view to exist with the expected type. unbind clears both fields and
 * drops the target. A second call to unbind throws IllegalStateException.
 */
package com.privomex.form.activity.Setting;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.privomex.form.R;

public class ManagerAccountActivity_ViewBinding implements Unbinder {
  private ManagerAccountActivity target;

  public ManagerAccountActivity_ViewBinding(ManagerAccountActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override
  public void unbind() {
    ManagerAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so that any later unbind call is detected.
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
