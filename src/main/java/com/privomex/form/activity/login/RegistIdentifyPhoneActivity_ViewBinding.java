/*
 * Connects the registration activity's annotated fields to views under a given root, then routes
 * taps on five views to the activity's onClick through debouncing listeners. The constructor does
 * all lookups and listener setup in one pass. unbind reverses it, clearing every field and
 * listener, and may run only once per instance.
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

public class RegistIdentifyPhoneActivity_ViewBinding implements Unbinder {
  private RegistIdentifyPhoneActivity target;

  /**
   * The clickable views are held so unbind can remove their listeners.
   */
  private View viewSelectCountry;

  private View viewNext;

  private View viewService;

  private View viewFinish;

  private View viewPrivacy;

  /**
   * Each required lookup throws if its id is missing or has the wrong type, so the layout must
   * contain every bound view.
   */
  public RegistIdentifyPhoneActivity_ViewBinding(final RegistIdentifyPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.et_national_phone, "field 'mPhoneEditText'", EditText.class);
    target.mWarningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'mWarningView'", WarningView.class);
    target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
    target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'", EditText.class);
    // Views that are both a field and a click target are found once as View, then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.rl_select_country, "field 'rl_select_country' and method 'onClick'");
    target.rl_select_country = Utils.castView(view, R.id.rl_select_country, "field 'rl_select_country'", RelativeLayout.class);
    viewSelectCountry = view;
    // The debouncing listener drops taps that come too close together and forwards the rest to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    target.tv_country_code = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tv_country_code'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", VariableStateButton.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.v_national_divider = Utils.findRequiredView(source, R.id.v_national_divider, "field 'v_national_divider'");
    target.v_check_divider = Utils.findRequiredView(source, R.id.v_check_divider, "field 'v_check_divider'");
    target.rl_cn_phone = Utils.findRequiredViewAsType(source, R.id.rl_cn_phone, "field 'rl_cn_phone'", RelativeLayout.class);
    target.rl_national_phone = Utils.findRequiredViewAsType(source, R.id.rl_national_phone, "field 'rl_national_phone'", RelativeLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tv_service' and method 'onClick'");
    target.tv_service = Utils.castView(view, R.id.tv_service, "field 'tv_service'", TextView.class);
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // rl_finish and tv_privacy are only click targets; no field holds them.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the target first, so a second call finds it null and throws.
   */
  @Override
  public void unbind() {
    RegistIdentifyPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEditText = null;
    target.mWarningView = null;
    target.rl_check = null;
    target.imv_check = null;
    target.et_check = null;
    target.rl_select_country = null;
    target.tv_country = null;
    target.tv_country_code = null;
    target.next = null;
    target.v_national_divider = null;
    target.v_check_divider = null;
    target.rl_cn_phone = null;
    target.rl_national_phone = null;
    target.etPhone = null;
    target.tv_service = null;
    target.tvTitle = null;
    target.tvPhone = null;

    // Removing the listeners drops their references to the activity.
    viewSelectCountry.setOnClickListener(null);
    viewSelectCountry = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewService.setOnClickListener(null);
    viewService = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
  }
}
