/*
 * Connects BindPhoneActivity's view fields and click handling to a view tree, in the ButterKnife
 * Unbinder form. The constructor finds each required view by id, casts it where a field type is
 * needed, stores it on the target, and routes taps on the bind, send-SMS and finish buttons to the
 * target's onClick through DebouncingOnClickListener. unbind reverses this once: it nulls every
 * field it set and detaches the three listeners, and a second call throws IllegalStateException.
 */
package com.privomex.form.activity.My;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privomex.form.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings were already released.
     */
    private BindPhoneActivity target;
    /**
     * The three clickable views are kept here so unbind can detach their listeners; btn_finish has
     * no matching field on the target.
     */
    private View btnFinishView;
    private View btnSendSmsView;
    private View btnBindView;

    /**
     * source is the root searched for each id; findRequiredView throws when an id is missing,
     * naming the field or method given in the description.
     */
    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        this.target = target;

        View view;
        // The same view serves as the btn_bind field and as a click source.
        view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btn_bind' and method 'onClick'");
        target.btn_bind = Utils.castView(view, R.id.btn_bind, "field 'btn_bind'", Button.class);
        btnBindView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send_sms, "field 'btn_send_sms' and method 'onClick'");
        target.btn_send_sms = Utils.castView(view, R.id.btn_send_sms, "field 'btn_send_sms'", Button.class);
        btnSendSmsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Views without click handling are found and cast in a single call each.
        target.ll_pic_code = Utils.findRequiredViewAsType(source, R.id.ll_pic_code, "field 'll_pic_code'", LinearLayout.class);
        target.ll_change_pic = Utils.findRequiredViewAsType(source, R.id.ll_change_pic, "field 'll_change_pic'", LinearLayout.class);
        target.ll_national = Utils.findRequiredViewAsType(source, R.id.ll_national, "field 'll_national'", LinearLayout.class);
        target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
        target.edit_check = Utils.findRequiredViewAsType(source, R.id.edit_check, "field 'edit_check'", EditText.class);
        target.edit_sms_code = Utils.findRequiredViewAsType(source, R.id.edit_sms_code, "field 'edit_sms_code'", TextView.class);
        target.img_check = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'img_check'", ImageView.class);
        target.tv_national = Utils.findRequiredViewAsType(source, R.id.tv_national, "field 'tv_national'", TextView.class);
        target.tv_phone_title = Utils.findRequiredViewAsType(source, R.id.tv_phone_title, "field 'tv_phone_title'", TextView.class);
        target.ll_manager = Utils.findRequiredViewAsType(source, R.id.ll_manager, "field 'll_manager'", LinearLayout.class);
        target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", View.class);
        target.divider_phone = Utils.findRequiredViewAsType(source, R.id.divider_phone, "field 'divider_phone'", View.class);
        target.divider_national = Utils.findRequiredViewAsType(source, R.id.divider_national, "field 'divider_national'", View.class);
        target.divider_sms_code = Utils.findRequiredViewAsType(source, R.id.divider_sms_code, "field 'divider_sms_code'", View.class);
        target.divider_pic_code = Utils.findRequiredViewAsType(source, R.id.divider_pic_code, "field 'divider_pic_code'", View.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvManager = Utils.findRequiredViewAsType(source, R.id.tvManager, "field 'tvManager'", TextView.class);
        target.tvVerifyCode = Utils.findRequiredViewAsType(source, R.id.tvVerifyCode, "field 'tvVerifyCode'", TextView.class);
        // Only clicked, not stored on the target, so the description names just the method.
        view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
        btnFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        BindPhoneActivity target = this.target;
        // The guard makes a second unbind fail instead of touching views that were already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_bind = null;
        target.btn_send_sms = null;
        target.ll_pic_code = null;
        target.ll_change_pic = null;
        target.ll_national = null;
        target.edit_phone = null;
        target.edit_check = null;
        target.edit_sms_code = null;
        target.img_check = null;
        target.tv_national = null;
        target.tv_phone_title = null;
        target.ll_manager = null;
        target.line = null;
        target.divider_phone = null;
        target.divider_national = null;
        target.divider_sms_code = null;
        target.divider_pic_code = null;
        target.toolbar = null;
        target.tvTitle = null;
        target.tvManager = null;
        target.tvVerifyCode = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // listeners that capture it.
        btnFinishView.setOnClickListener(null);
        btnFinishView = null;
        btnSendSmsView.setOnClickListener(null);
        btnSendSmsView = null;
        btnBindView.setOnClickListener(null);
        btnBindView = null;
    }
}
