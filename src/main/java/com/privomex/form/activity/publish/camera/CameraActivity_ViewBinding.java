/*
 * Connects CameraActivity's view fields to the views of its layout, and later clears them. The
 * constructor looks up each id in the given source view and stores the result in the matching
 * field of target. unbind sets every one of those fields back to null. Binding is one-shot: after
 * unbind, the instance holds no target, and a second unbind throws.
 */
package com.privomex.form.activity.publish.camera;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;
import com.privomex.form.wedgit.camera.RecordButton;
import com.privomex.form.wedgit.camera.UnClickGLSurfaceView;
import com.privomex.form.wedgit.camera.filter.SingleLoopWrapContentRecyclerView;
import com.privomex.form.wedgit.camera.progress.SectionProgressBar;
import com.privomex.form.wedgit.camera.switchwheel.TextSwitchWheelView;

public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  private CameraActivity target;

  /**
   * source is the root whose view tree is searched for every id below.
   */
  public CameraActivity_ViewBinding(CameraActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType finds the view by id and casts it to the given class.
    // It throws an exception naming the field from the quoted text when the id is absent or the
    // type does not match.
    target.llAlbum = Utils.findRequiredViewAsType(source, R.id.ll_album, "field 'llAlbum'", LinearLayout.class);
    // Five speed buttons, named after the five CameraConfig.SPEED levels.
    target.btnSpeedVerySlow = Utils.findRequiredViewAsType(source, R.id.btn_speed_very_slow, "field 'btnSpeedVerySlow'", Button.class);
    target.btnSpeedSlow = Utils.findRequiredViewAsType(source, R.id.btn_speed_slow, "field 'btnSpeedSlow'", Button.class);
    target.btnSpeedStandard = Utils.findRequiredViewAsType(source, R.id.btn_speed_standard, "field 'btnSpeedStandard'", Button.class);
    target.btnSpeedFast = Utils.findRequiredViewAsType(source, R.id.btn_speed_fast, "field 'btnSpeedFast'", Button.class);
    target.btnSpeedVeryFast = Utils.findRequiredViewAsType(source, R.id.btn_speed_very_fast, "field 'btnSpeedVeryFast'", Button.class);
    // ViewStubs are bound as stubs; the views they inflate later are not bound here.
    target.viewStubFilter = Utils.findRequiredViewAsType(source, R.id.viewStubFilter, "field 'viewStubFilter'", ViewStub.class);
    target.viewStubBrightness = Utils.findRequiredViewAsType(source, R.id.viewStubBrightness, "field 'viewStubBrightness'", ViewStub.class);
    target.recordButton = Utils.findRequiredViewAsType(source, R.id.recordButton, "field 'recordButton'", RecordButton.class);
    target.imvDeleteSection = Utils.findRequiredViewAsType(source, R.id.imv_delete_section, "field 'imvDeleteSection'", ImageView.class);
    target.imvNextStep = Utils.findRequiredViewAsType(source, R.id.imv_next_step, "field 'imvNextStep'", ImageView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.llSwitchCamera = Utils.findRequiredViewAsType(source, R.id.ll_switch_camera, "field 'llSwitchCamera'", LinearLayout.class);
    target.imvCameraBeauty = Utils.findRequiredViewAsType(source, R.id.imv_camera_beauty, "field 'imvCameraBeauty'", ImageView.class);
    target.tvCameraBeauty = Utils.findRequiredViewAsType(source, R.id.tv_camera_beauty, "field 'tvCameraBeauty'", TextView.class);
    target.llBeauty = Utils.findRequiredViewAsType(source, R.id.ll_beauty, "field 'llBeauty'", LinearLayout.class);
    target.tvFilterDesc = Utils.findRequiredViewAsType(source, R.id.tvFilterDesc, "field 'tvFilterDesc'", TextView.class);
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    target.tvClock = Utils.findRequiredViewAsType(source, R.id.tvClock, "field 'tvClock'", TextView.class);
    target.llClock = Utils.findRequiredViewAsType(source, R.id.ll_clock, "field 'llClock'", LinearLayout.class);
    target.imvCameraFlash = Utils.findRequiredViewAsType(source, R.id.imv_camera_flash, "field 'imvCameraFlash'", ImageView.class);
    target.llFlash = Utils.findRequiredViewAsType(source, R.id.ll_flash, "field 'llFlash'", LinearLayout.class);
    target.llCameraParam = Utils.findRequiredViewAsType(source, R.id.llCameraParam, "field 'llCameraParam'", LinearLayout.class);
    // The filter list and the GL surface use the app's own widget classes, so the layout must
    // declare those exact types or the cast fails.
    target.recyclerViewFilter = Utils.findRequiredViewAsType(source, R.id.recyclerViewFilter, "field 'recyclerViewFilter'", SingleLoopWrapContentRecyclerView.class);
    target.tvRecordHint = Utils.findRequiredViewAsType(source, R.id.tvRecordHint, "field 'tvRecordHint'", TextView.class);
    target.llSpeed = Utils.findRequiredViewAsType(source, R.id.llSpeed, "field 'llSpeed'", LinearLayout.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", ConstraintLayout.class);
    target.glSurfaceView = Utils.findRequiredViewAsType(source, R.id.glSurfaceView, "field 'glSurfaceView'", UnClickGLSurfaceView.class);
    target.imvAlbum = Utils.findRequiredViewAsType(source, R.id.imv_album, "field 'imvAlbum'", ImageView.class);
    target.switchWheelView = Utils.findRequiredViewAsType(source, R.id.switchWheelView, "field 'switchWheelView'", TextSwitchWheelView.class);
    // Bound with findRequiredView and no cast, so this field receives a plain View.
    target.wheelIndicator = Utils.findRequiredView(source, R.id.wheelIndicator, "field 'wheelIndicator'");
    target.sectionProgressBar = Utils.findRequiredViewAsType(source, R.id.sectionProgressBar, "field 'sectionProgressBar'", SectionProgressBar.class);
  }

  @Override
  public void unbind() {
    CameraActivity target = this.target;
    // Throws on a second call, because the first call left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding keeps no reference to the activity.
    this.target = null;

    // Nulls each of the 32 fields set by the constructor, in the same order, so the activity no
    // longer holds its views after unbinding.
    target.llAlbum = null;
    target.btnSpeedVerySlow = null;
    target.btnSpeedSlow = null;
    target.btnSpeedStandard = null;
    target.btnSpeedFast = null;
    target.btnSpeedVeryFast = null;
    target.viewStubFilter = null;
    target.viewStubBrightness = null;
    target.recordButton = null;
    target.imvDeleteSection = null;
    target.imvNextStep = null;
    target.rlBack = null;
    target.llSwitchCamera = null;
    target.imvCameraBeauty = null;
    target.tvCameraBeauty = null;
    target.llBeauty = null;
    target.tvFilterDesc = null;
    target.llFilter = null;
    target.tvClock = null;
    target.llClock = null;
    target.imvCameraFlash = null;
    target.llFlash = null;
    target.llCameraParam = null;
    target.recyclerViewFilter = null;
    target.tvRecordHint = null;
    target.llSpeed = null;
    target.clRoot = null;
    target.glSurfaceView = null;
    target.imvAlbum = null;
    target.switchWheelView = null;
    target.wheelIndicator = null;
    target.sectionProgressBar = null;
  }
}
