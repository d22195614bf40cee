/*
 * Finds the five views the history screen uses by resource id in the given root view and assigns
 * them to the activity's fields: the close button, the recycler view, the title, the swipe-refresh
 * layout and the chat button. The field names differ from some ids; for example,
 * msg_history_recyclerView fills recyclerView. unbind nulls all five fields again.
 */
package com.privomex.form.activity.My.privateMessage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;

public class MyPrivateMsgHistoryActivity_ViewBinding implements Unbinder {
  private MyPrivateMsgHistoryActivity target;

  /**
   * Each lookup must find a view of the stated type, or binding fails at that field. The quoted
   * field name in each call is the label used in that failure.
   */
  public MyPrivateMsgHistoryActivity_ViewBinding(MyPrivateMsgHistoryActivity target,
      View source) {
    this.target = target;

    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.msg_history_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.msg_history_title = Utils.findRequiredViewAsType(source, R.id.msg_history_title, "field 'msg_history_title'", TextView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.msg_history_swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.msg_history_btn_tochat = Utils.findRequiredViewAsType(source, R.id.msg_history_btn_tochat, "field 'msg_history_btn_tochat'", Button.class);
  }

  @Override
  public void unbind() {
    MyPrivateMsgHistoryActivity target = this.target;
    // A second unbind finds target null and throws. Each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.recyclerView = null;
    target.msg_history_title = null;
    target.swiperefreshlayout = null;
    target.msg_history_btn_tochat = null;
  }
}
