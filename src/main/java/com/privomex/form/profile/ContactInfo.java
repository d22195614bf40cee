/*
 * Data holder that pairs a contact detail entity with a string tag and an int cursor index, with
 * accessors only and no logic. The index reads as 0 and the other two fields as null until they
 * are set.
 */
package com.privomex.form.profile;

import com.privomex.form.entity.chat.ContactsDetailEntity;

public class ContactInfo {
    private String tag;
    private int cursorIndex;
    private ContactsDetailEntity contact;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCursorIndex() {
        return cursorIndex;
    }

    public void setCursorIndex(int cursorIndex) {
        this.cursorIndex = cursorIndex;
    }

    public ContactsDetailEntity getContact() {
        return contact;
    }

    public void setContact(ContactsDetailEntity contact) {
        this.contact = contact;
    }
}
