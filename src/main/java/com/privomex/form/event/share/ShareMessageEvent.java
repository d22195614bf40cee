/*
 * Immutable event wrapping one message string given at construction, stored as passed.
 */
package com.privomex.form.event.share;

public class ShareMessageEvent {
    private String message;

    public ShareMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
