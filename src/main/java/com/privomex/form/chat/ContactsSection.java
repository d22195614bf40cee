/*
 * DeleteGroupMembersEvent whose setCount stores the given number as the group id.
 */
package com.privomex.form.chat;

import com.privomex.form.event.chat.DeleteGroupMembersEvent;

public class ContactsSection extends DeleteGroupMembersEvent {
    /** 成员页按 DeleteGroupMembersEvent 接收：count 是群 id */
    public void setCount(int count) {
        setGroupId(count);
    }
}
