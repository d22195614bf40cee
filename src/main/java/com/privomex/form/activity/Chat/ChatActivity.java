package com.privomex.form.activity.Chat;

import com.privomex.form.R;
import com.privomex.form.base.SimpleActivity;

/**
 * 聊天
 */
public class ChatActivity extends SimpleActivity {

    @Override
    protected int getTitleId() {
        return R.string.chat_title;
    }
}
