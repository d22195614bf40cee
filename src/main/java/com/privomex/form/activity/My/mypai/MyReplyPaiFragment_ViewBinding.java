/*
 * Finds the swipe-refresh layout and the recycler view inside the given root view and assigns them
 * to the fragment's fields. unbind later sets both fields back to null, so the fragment stops
 * holding the views.
 */
package com.privomex.form.activity.My.mypai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;

public class MyReplyPaiFragment_ViewBinding implements Unbinder {
  private MyReplyPaiFragment target;

  public MyReplyPaiFragment_ViewBinding(MyReplyPaiFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyReplyPaiFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws. Each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
