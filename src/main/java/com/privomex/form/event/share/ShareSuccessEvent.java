/*
 * Immutable event holding an int share type that is fixed when the event is constructed.
 */
package com.privomex.form.event.share;

public class ShareSuccessEvent {
    private int shareType;

    public ShareSuccessEvent(int shareType) {
        this.shareType = shareType;
    }

    public int getShareType() {
        return shareType;
    }
}
