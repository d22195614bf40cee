/*
 * Carries a username and a renameCard string, each null until set.
 */
package com.privomex.form.event;

public class UserNameChangedEvent {
    private String username;
    private String renameCard;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRenameCard() {
        return renameCard;
    }

    public void setRenameCard(String renameCard) {
        this.renameCard = renameCard;
    }
}
