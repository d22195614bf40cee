/*
 * Fills the two view fields of PswUpdateSuccessActivity from a source view and clears them again
 * on unbind. The constructor looks up each id as a required view of the given type, and unbind
 * nulls the fields so the activity no longer holds its views.
 */
package com.privomex.form.activity.login;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;
import com.privomex.form.wedgit.Button.VariableStateButton;

public class PswUpdateSuccessActivity_ViewBinding implements Unbinder {
    private PswUpdateSuccessActivity target;

    public PswUpdateSuccessActivity_ViewBinding(PswUpdateSuccessActivity target, View source) {
        this.target = target;

        // The string names the field in the error raised when the id is missing or the view has
        // another type.
        target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", VariableStateButton.class);
    }

    @Override

    public void unbind() {
        PswUpdateSuccessActivity target = this.target;
        // A second unbind fails here because the first one set target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlFinish = null;
        target.btnConfirm = null;
    }
}
