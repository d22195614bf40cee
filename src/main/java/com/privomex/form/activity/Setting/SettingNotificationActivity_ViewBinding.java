/*
 * Connects SettingNotificationActivity's back area, toolbar and two switches to its fields by id
 * and clears them on unbind. Each lookup requires the view to exist and to have the field's type,
 * failing with the quoted field name otherwise; a second unbind throws IllegalStateException
 * because the first clears the target reference.
 */
package com.privomex.form.activity.Setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;
import com.privomex.form.wedgit.ToggleButton;

/**
 * Setting Notification Activity
 * 设置 消息通知
 */

public class SettingNotificationActivity_ViewBinding implements Unbinder
{
    private SettingNotificationActivity target;

    public SettingNotificationActivity_ViewBinding(SettingNotificationActivity target, View source)
    {
        this.target = target;
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.btn_umeng_sock = Utils.findRequiredViewAsType(source, R.id.setting_umeng_push_sock_togglebutton, "field 'btn_umeng_sock'", ToggleButton.class);
        target.btn_umeng_sound = Utils.findRequiredViewAsType(source, R.id.setting_umeng_sound_togglebutton, "field 'btn_umeng_sound'", ToggleButton.class);
    }

    @Override
    public void unbind()
    {
        SettingNotificationActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            this.target = null;
        }

        // After this the activity's fields are null, so any later use of them needs a new bind.
        target.rl_finish = null;
        target.toolbar = null;
        target.btn_umeng_sock = null;
        target.btn_umeng_sound = null;
    }
}
