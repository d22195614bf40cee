/*
 * Connects RegistUserInfoActivity's fields and its onClick method to the views under a given root
 * view. The constructor looks up each required view by id, casts it to the field's type and stores
 * it in the activity. For the eight click targets it also installs a debouncing listener that
 * forwards to onClick, and keeps the view so that listener can be removed later. unbind reverses
 * this: it clears the activity's fields, detaches every click listener and drops the kept views,
 * and may run only once.
 */
package com.privomex.form.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privomex.form.R;
import com.privomex.form.wedgit.WarningView;

public class RegistUserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks bindings that are already
     * cleared.
     */
    private RegistUserInfoActivity target;

    /**
     * Kept only so unbind can detach the listener installed on this view; the same holds for the
     * other view fields below.
     */
    private View iconRegistMaleView;

    private View iconRegistFemaleView;

    private View femaleLabelView;

    private View maleLabelView;

    private View nextButtonView;

    private View serviceView;

    private View finishView;

    private View privacyView;

    /**
     * Every lookup is required, so a missing id stops the binding with an exception whose message
     * uses the description string naming the field or method.
     */
    public RegistUserInfoActivity_ViewBinding(RegistUserInfoActivity target, View view) {
        this.target = target;

        target.mUsernameEditText = Utils.findRequiredViewAsType(view, R.id.username, "field 'mUsernameEditText'", EditText.class);
        target.mPasswordEditText = Utils.findRequiredViewAsType(view, R.id.password, "field 'mPasswordEditText'", EditText.class);
        target.mWarningView = Utils.findRequiredViewAsType(view, R.id.warningview, "field 'mWarningView'", WarningView.class);
        // Views that are both a field and a click target are first found as plain Views, then
        // cast, so one lookup serves both the field and the listener.
        View view2 = Utils.findRequiredView(view, R.id.icon_regist_male, "field 'icon_regist_male' and method 'onClick'");
        target.icon_regist_male = Utils.castView(view2, R.id.icon_regist_male, "field 'icon_regist_male'", ImageView.class);
        iconRegistMaleView = view2;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession before
        // calling doClick, which forwards the view to the activity's onClick, where the id picks
        // the action.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                 target.onClick(v); }
        });
        View view3 = Utils.findRequiredView(view, R.id.icon_regist_female, "field 'icon_regist_female' and method 'onClick'");
        target.icon_regist_female = Utils.castView(view3, R.id.icon_regist_female, "field 'icon_regist_female'", ImageView.class);
        iconRegistFemaleView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                 target.onClick(v); }
        });
        View view4 = Utils.findRequiredView(view, R.id.tv_female_label, "field 'tv_female_label' and method 'onClick'");
        target.tv_female_label = Utils.castView(view4, R.id.tv_female_label, "field 'tv_female_label'", TextView.class);
        femaleLabelView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                 target.onClick(v); }
        });
        View view5 = Utils.findRequiredView(view, R.id.tv_male_label, "field 'tv_male_label' and method 'onClick'");
        target.tv_male_label = Utils.castView(view5, R.id.tv_male_label, "field 'tv_male_label'", TextView.class);
        maleLabelView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                 target.onClick(v); }
        });

        target.rl_check = Utils.findRequiredViewAsType(view, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
        target.imv_check = Utils.findRequiredViewAsType(view, R.id.imv_check, "field 'imv_check'", ImageView.class);
        View view6 = Utils.findRequiredView(view, R.id.btn_next, "field 'btn_next' and method 'onClick'");
        target.btn_next = Utils.castView(view6, R.id.btn_next, "field 'btn_next'", Button.class);
        nextButtonView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                 target.onClick(v); }
        });
        target.et_check = Utils.findRequiredViewAsType(view, R.id.et_check, "field 'et_check'", EditText.class);
        // The dividers are bound as plain Views because only their background colour is changed.
        target.v_username_divider = Utils.findRequiredView(view, R.id.v_username_divider, "field 'v_username_divider'");
        target.v_password_divider = Utils.findRequiredView(view, R.id.v_password_divider, "field 'v_password_divider'");
        target.v_check_divider = Utils.findRequiredView(view, R.id.v_check_divider, "field 'v_check_divider'");
        View view7 = Utils.findRequiredView(view, R.id.tv_service, "field 'tv_service' and method 'onClick'");
        target.tv_service = Utils.castView(view7, R.id.tv_service, "field 'tv_service'", TextView.class);
        serviceView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                 target.onClick(v); }
        });
        target.ll_tiaokuan = Utils.findRequiredViewAsType(view, R.id.ll_tiaokuan, "field 'll_tiaokuan'", LinearLayout.class);
        // rl_finish and tv_privacy have no field in the activity, so they are bound only as click
        // targets and stay reachable afterwards just through the kept views.
        View view8 = Utils.findRequiredView(view, R.id.rl_finish, "method 'onClick'");
        finishView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View view9 = Utils.findRequiredView(view, R.id.tv_privacy, "method 'onClick'");
        privacyView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RegistUserInfoActivity target = this.target;
        // Calling unbind twice throws, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to each bound view.
        target.mUsernameEditText = null;
        target.mPasswordEditText = null;
        target.mWarningView = null;
        target.icon_regist_male = null;
        target.icon_regist_female = null;
        target.tv_female_label = null;
        target.tv_male_label = null;
        target.rl_check = null;
        target.imv_check = null;
        target.btn_next = null;
        target.et_check = null;
        target.v_username_divider = null;
        target.v_password_divider = null;
        target.v_check_divider = null;
        target.tv_service = null;
        target.ll_tiaokuan = null;

        // Each click listener is removed before its kept view is dropped, so the views no longer
        // call back into the activity.
        iconRegistMaleView.setOnClickListener(null);
        iconRegistMaleView = null;
        iconRegistFemaleView.setOnClickListener(null);
        iconRegistFemaleView = null;
        femaleLabelView.setOnClickListener(null);
        femaleLabelView = null;
        maleLabelView.setOnClickListener(null);
        maleLabelView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
        serviceView.setOnClickListener(null);
        serviceView = null;
        finishView.setOnClickListener(null);
        finishView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
    }
}
