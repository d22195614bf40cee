/*
 * Pairs a letter string with one ContactsDetailEntity from the chat package. This is the same
 * letter-plus-detail shape that AllCountryEntity uses for countries.
 */
package com.privomex.form.entity.my;

import com.privomex.form.entity.chat.ContactsDetailEntity;

public class AllContactsEntity {
    private String letter;
    private ContactsDetailEntity contactsDetailEntity;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public ContactsDetailEntity getContactsDetailEntity() {
        return contactsDetailEntity;
    }

    public void setContactsDetailEntity(ContactsDetailEntity contactsDetailEntity) {
        this.contactsDetailEntity = contactsDetailEntity;
    }
}
