/*
 * Connects LikeEachOtherFragment's SwipeRefreshLayout and RecyclerView fields to the inflated
 * layout by id and expected type, failing if either is missing. unbind nulls both fields and the
 * stored target, so a second unbind throws IllegalStateException.
 */
package com.privomex.form.fragment.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;

public class LikeEachOtherFragment_ViewBinding implements Unbinder {
  private LikeEachOtherFragment target;

  public LikeEachOtherFragment_ViewBinding(LikeEachOtherFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LikeEachOtherFragment target = this.target;
    // Clearing target first limits unbind to a single successful call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
