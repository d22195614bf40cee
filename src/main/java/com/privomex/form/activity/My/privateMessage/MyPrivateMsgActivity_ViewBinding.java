/*
 * Finds the close button, the swipe-refresh layout and the recycler view in the given root view
 * and assigns them to the activity's fields. unbind sets the same three fields back to null so the
 * activity no longer refers to those views.
 */
package com.privomex.form.activity.My.privateMessage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;

public class MyPrivateMsgActivity_ViewBinding implements Unbinder {
  private MyPrivateMsgActivity target;

  public MyPrivateMsgActivity_ViewBinding(MyPrivateMsgActivity target, View source) {
    this.target = target;

    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyPrivateMsgActivity target = this.target;
    // Only the first unbind finds target set. Any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
