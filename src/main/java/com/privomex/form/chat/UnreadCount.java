/*
 * Immutable wrapper around one unread count given to the constructor.
 */
package com.privomex.form.chat;

public class UnreadCount {
    private int count;

    public UnreadCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
