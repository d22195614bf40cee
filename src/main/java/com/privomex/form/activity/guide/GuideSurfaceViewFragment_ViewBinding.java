/*
 * Binds GuideSurfaceViewFragment's surfaceView field to the view with id surfaceview inside a
 * given root view, and clears that field again on unbind.
 */
package com.privomex.form.activity.guide;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;

public class GuideSurfaceViewFragment_ViewBinding implements Unbinder {
  private GuideSurfaceViewFragment target;

  public GuideSurfaceViewFragment_ViewBinding(GuideSurfaceViewFragment target, View source) {
    this.target = target;

    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceview, "field 'surfaceView'", SurfaceView.class);
  }

  @Override
  public void unbind() {
    GuideSurfaceViewFragment target = this.target;
    // Since target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
  }
}
