/*
 * Binds SignatureActivity's edit box and save button by id and sends clicks on the save button and
 * on rl_finish to the activity's onClick through debouncing listeners. unbind removes both
 * listeners and nulls the fields, and throws if it is called a second time.
 */
package com.privomex.form.activity.My;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privomex.form.R;

/**
 * @Description <p>个性签名</p>
 */
public class SignatureActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run.
     */
    private SignatureActivity target;
    /**
     * These two views are kept only so unbind can detach their click listeners.
     */
    private View btnSaveView;
    private View finishView;

    public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
        this.target = target;

        target.edit_signature = Utils.findRequiredViewAsType(source, R.id.edit_signature, "field 'edit_signature'", EditText.class);
        View btnSave = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onClick'");
        target.btn_save = Utils.castView(btnSave, R.id.btn_save, "field 'btn_save'", Button.class);
        btnSaveView = btnSave;
        // The debouncing listener ignores a further click that arrives before the first one has
        // been handled.
        btnSave.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // rl_finish has no field in the activity; it is looked up only to receive a click
        // listener.
        View finish = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        finishView = finish;
        finish.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SignatureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_signature = null;
        target.btn_save = null;

        // Detaching the listeners stops later clicks from reaching the released activity.
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
