/*
 * Connects AuthenticatedFragment's three view fields to the inflated layout and clears them again.
 * The constructor finds rv_content, ll_empty and text_loadingview_empty by id, and each lookup
 * fails if the id is absent or has another type. unbind nulls all three fields and the stored
 * target, so calling it twice throws IllegalStateException.
 */
package com.privomex.form.fragment.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;

public class AuthenticatedFragment_ViewBinding implements Unbinder {
  private AuthenticatedFragment target;

  public AuthenticatedFragment_ViewBinding(AuthenticatedFragment target, View source) {
    this.target = target;

    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.text_loadingview_empty = Utils.findRequiredViewAsType(source, R.id.text_loadingview_empty, "field 'text_loadingview_empty'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthenticatedFragment target = this.target;
    // Nulling target here lets unbind succeed only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;
    target.ll_empty = null;
    target.text_loadingview_empty = null;
  }
}
