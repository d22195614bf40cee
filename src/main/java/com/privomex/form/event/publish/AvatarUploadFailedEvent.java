/*
 * Carries one message string that is fixed at construction.
 */
package com.privomex.form.event.publish;

public class AvatarUploadFailedEvent {
    private String message;

    public AvatarUploadFailedEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
