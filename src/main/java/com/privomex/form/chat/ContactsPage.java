package com.privomex.form.chat;

import com.privomex.form.event.chat.AddGroupMembersEvent;

public class ContactsPage extends AddGroupMembersEvent {
    /** 成员页按 AddGroupMembersEvent 接收：count 是群 id */
    public void setCount(int count) {
        setGroupId(count);
    }
}
