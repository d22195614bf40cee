/*
 * Carries an int group id and a list of ContactsDetailEntity contacts.
 */
package com.privomex.form.event.chat;

import com.privomex.form.entity.chat.ContactsDetailEntity;

import java.util.List;

public class DeleteGroupMembersEvent {
    private int groupId;
    /**
     * Stored as the same list object the caller passed, not a copy, and null until setContacts is
     * called.
     */
    private List<ContactsDetailEntity> contacts;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public List<ContactsDetailEntity> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactsDetailEntity> contacts) {
        this.contacts = contacts;
    }
}
