/*
 * Reuses ContactSelectAdapter's checkable list and its 10-pick limit. The delete listener is
 * stored as the select listener and gets the selected uids after each tap.
 */
package com.privomex.form.activity.Chat.adapter;

import android.content.Context;

/**
 * 可勾选的群成员列表（删除用）
 */
public class ContactDeleteAdapter extends ContactSelectAdapter {

    public interface OnContactDeleteListener extends OnContactSelectListener {
    }

    public ContactDeleteAdapter(Context context) {
        super(context);
    }

    public void setOnContactDeleteListener(OnContactDeleteListener listener) {
        setOnContactSelectListener(listener);
    }
}
