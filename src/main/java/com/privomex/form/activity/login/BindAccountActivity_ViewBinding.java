/*
 * Binds BindAccountActivity's eight view fields by id inside a root view and sets them back to
 * null on unbind. The constructor looks up each id with findRequiredView or
 * findRequiredViewAsType; the latter also casts the view to the field's declared type, and the
 * quoted strings name each field for ButterKnife's error reporting. unbind may be called only
 * once, because it clears target first and throws IllegalStateException on any later call.
 */
package com.privomex.form.activity.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;
import com.privomex.form.wedgit.Button.VariableStateButton;

public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  public BindAccountActivity_ViewBinding(BindAccountActivity target, View source) {
    this.target = target;

    // The two divider views are looked up with findRequiredView because they are plain View
    // fields; the other six are cast to their declared types.
    target.v_edit_username = Utils.findRequiredView(source, R.id.v_edit_username, "field 'v_edit_username'");
    target.v_edit_password = Utils.findRequiredView(source, R.id.v_edit_password, "field 'v_edit_password'");
    target.edit_username = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'edit_username'", EditText.class);
    target.edit_password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'edit_password'", EditText.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", VariableStateButton.class);
    target.tv_forget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'tv_forget'", TextView.class);
    target.btn_finish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btn_finish'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    BindAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so that the activity no longer holds references to these views.
    target.v_edit_username = null;
    target.v_edit_password = null;
    target.edit_username = null;
    target.edit_password = null;
    target.btn_login = null;
    target.tv_forget = null;
    target.btn_finish = null;
    target.toolbar = null;
  }
}
