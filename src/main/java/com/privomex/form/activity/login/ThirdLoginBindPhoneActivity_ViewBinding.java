/*
 * Connects ThirdLoginBindPhoneActivity's layout views to its fields and sends clicks on seven
 * views to its single onClick. unbind reverses all of this. The constructor has to run against the
 * inflated layout before the fields are used. unbind works only once, because a second call
 * throws. Each lookup fails if its id is missing or the view has the wrong type, and the error
 * message names the field or method it was bound for.
 */
package com.privomex.form.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privomex.form.R;
import com.privomex.form.wedgit.Button.VariableStateButton;
import com.privomex.form.wedgit.WarningView;

/**
 * Binds in the constructor and releases in unbind. The activity owns the fields, and this object
 * holds the clickable views.
 */
public class ThirdLoginBindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind, so a null here means the binding was already
   * released.
   */
  private ThirdLoginBindPhoneActivity target;
  /**
   * The clickable views are kept here as well as on the activity, so unbind can still remove their
   * listeners after the activity's fields are nulled.
   */
  private View viewRlFinish;
  private View viewTvGetMessage;
  private View viewBtnNext;
  private View viewTvBindAccount;
  private View viewTvCountryName;
  private View viewTvService;
  /**
   * tv_privacy has no field on the activity, so this is the only reference kept to it.
   */
  private View viewTvPrivacy;

  /**
   * Lookups run in order. The first missing or mistyped view throws and leaves the fields assigned
   * before it already set.
   */
  public ThirdLoginBindPhoneActivity_ViewBinding(final ThirdLoginBindPhoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", VariableStateButton.class);
    viewBtnNext = view;
    // Debouncing ignores further clicks on this or any other debounced view until the main thread
    // runs its queued re-enable, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same onClick with the clicked view, so that method has to
        // branch on which view it received.
        target.onClick(p0);
      }
    });
    // These fields are found and cast in one step and get no click listener.
    target.etChecksms = Utils.findRequiredViewAsType(source, R.id.et_check_sms, "field 'etChecksms'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvSmsCode = Utils.findRequiredViewAsType(source, R.id.tv_sms_code, "field 'tvSmsCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_message, "field 'tvGetMessage' and method 'onClick'");
    target.tvGetMessage = Utils.castView(view, R.id.tv_get_message, "field 'tvGetMessage'", TextView.class);
    viewTvGetMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_country_name, "field 'tvCountryName' and method 'onClick'");
    target.tvCountryName = Utils.castView(view, R.id.tv_country_name, "field 'tvCountryName'", TextView.class);
    viewTvCountryName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tvService' and method 'onClick'");
    target.tvService = Utils.castView(view, R.id.tv_service, "field 'tvService'", TextView.class);
    viewTvService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_account, "field 'tvBindAccount' and method 'onClick'");
    target.tvBindAccount = Utils.castView(view, R.id.tv_bind_account, "field 'tvBindAccount'", TextView.class);
    viewTvBindAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rlFinish' and method 'onClick'");
    target.rlFinish = Utils.castView(view, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    viewRlFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The divider views are bound as plain View, so no cast is needed.
    target.countryDivider = Utils.findRequiredView(source, R.id.country_divider, "field 'countryDivider'");
    target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
    target.etCheck = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'etCheck'", EditText.class);
    target.v_phone_divider = Utils.findRequiredView(source, R.id.v_phone_divider, "field 'v_phone_divider'");
    target.v_check_divider = Utils.findRequiredView(source, R.id.v_check_divider, "field 'v_check_divider'");
    target.v_sms_divider = Utils.findRequiredView(source, R.id.v_sms_divider, "field 'v_sms_divider'");
    target.warningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'warningView'", WarningView.class);
    target.rlCountry = Utils.findRequiredViewAsType(source, R.id.rl_country, "field 'rlCountry'", RelativeLayout.class);
    // Only a method is bound for tv_privacy, so the message names onClick alone and the activity
    // gets no field for it.
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
    viewTvPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ThirdLoginBindPhoneActivity target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the rest of the work, so any later call hits the check above
    // even if this one stops partway.
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree once the binding is
    // released.
    target.btnNext = null;
    target.etChecksms = null;
    target.etPhone = null;
    target.tvPhone = null;
    target.tvSmsCode = null;
    target.tvGetMessage = null;
    target.tvCountryName = null;
    target.tvService = null;
    target.tvBindAccount = null;
    target.rlFinish = null;
    target.countryDivider = null;
    target.rl_check = null;
    target.imv_check = null;
    target.etCheck = null;
    target.v_phone_divider = null;
    target.v_check_divider = null;
    target.v_sms_divider = null;
    target.warningView = null;
    target.rlCountry = null;

    // Each clickable view's listener is removed, because those anonymous listeners hold the
    // activity through the captured target, and then the stored view is dropped.
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
    viewTvGetMessage.setOnClickListener(null);
    viewTvGetMessage = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewTvBindAccount.setOnClickListener(null);
    viewTvBindAccount = null;
    viewTvCountryName.setOnClickListener(null);
    viewTvCountryName = null;
    viewTvService.setOnClickListener(null);
    viewTvService = null;
    viewTvPrivacy.setOnClickListener(null);
    viewTvPrivacy = null;
  }
}
