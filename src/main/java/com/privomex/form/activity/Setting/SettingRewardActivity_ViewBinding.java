/*
 * Connects SettingRewardActivity's back area, toolbar title, save button and text input to its
 * fields. Each view is looked up by id as a required view of the field's type, so a missing or
 * mistyped view fails at bind time naming the field. unbind clears the fields once and throws
 * IllegalStateException on a repeat call.
 */
package com.privomex.form.activity.Setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;

public class SettingRewardActivity_ViewBinding implements Unbinder
{
    private SettingRewardActivity target;

    public SettingRewardActivity_ViewBinding(SettingRewardActivity target, View source)
    {
        this.target = target;
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", TextView.class);
        target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
        target.reward_content = Utils.findRequiredViewAsType(source, R.id.reward_content, "field 'reward_content'", EditText.class);
    }

    @Override
    public void unbind()
    {
        SettingRewardActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            this.target = null;
        }

        // Clearing the fields releases the views; the activity must be bound again before they are
        // used.
        target.rl_finish = null;
        target.tv_toolbar_title = null;
        target.btn_save = null;
        target.reward_content = null;
    }
}
