/*
 * Finds the four views the activity uses in the given root view: the clear button, the recycler
 * view, the swipe-refresh layout and the close button. It assigns each to the activity's matching
 * field by resource id. unbind nulls each field again. A missing id or wrong view type fails here,
 * in findRequiredViewAsType, rather than later in the activity.
 */
package com.privomex.form.activity.My.mypai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;

public class PaiMessageActivity_ViewBinding implements Unbinder {
  private PaiMessageActivity target;

  public PaiMessageActivity_ViewBinding(PaiMessageActivity target, View source) {
    this.target = target;

    target.rl_clear_msg = Utils.findRequiredViewAsType(source, R.id.rl_clear_msg, "field 'rl_clear_msg'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PaiMessageActivity target = this.target;
    // target is nulled on the first call, so unbinding twice throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_clear_msg = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.rl_finish = null;
  }
}
