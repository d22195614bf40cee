/*
 * Wraps a UMessage from the Umeng push SDK, which stays null until setMessage is called.
 */
package com.privomex.form.event;

import com.umeng.message.entity.UMessage;

public class UmengMessageEvent {
    private UMessage message;

    public UMessage getMessage() {
        return message;
    }

    public void setMessage(UMessage message) {
        this.message = message;
    }
}
