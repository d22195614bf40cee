/*
 * Connects the views of SettingEMChatActivity's layout to its four annotated fields and releases
 * them again. The constructor looks up each id in the given root view as a required view of the
 * field's type, so a missing id or a wrong type fails at bind time with the quoted field name in
 * the message. unbind can run once only.
 */
package com.privomex.form.activity.Setting;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privomex.form.R;
import com.privomex.form.wedgit.ToggleButton;

/**
 * Setting EM Chat Activity
 * 聊天消息设置
 */

public class SettingEMChatActivity_ViewBinding implements Unbinder
{
    private SettingEMChatActivity target;

    public SettingEMChatActivity_ViewBinding(SettingEMChatActivity target, View source)
    {
        this.target = target;
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.setting_easemob_msg_speaker_togglebutton = Utils.findRequiredViewAsType(source, R.id.setting_easemob_msg_speaker_togglebutton, "field 'setting_easemob_msg_speaker_togglebutton'", ToggleButton.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_emchat, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        // Reads the target into a local so the binding's own reference can be cleared before the
        // fields; a second call finds null and throws IllegalStateException.
        SettingEMChatActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            this.target = null;
        }

        // Nulling the fields drops the activity's references to the views, so any later use needs
        // a new bind.
        target.rl_finish = null;
        target.toolbar = null;
        target.setting_easemob_msg_speaker_togglebutton = null;
        target.recyclerView = null;
    }
}
