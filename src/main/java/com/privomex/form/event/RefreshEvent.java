/*
 * Carries an int uid, an int index and an int hasReceived, each 0 until set.
 */
package com.privomex.form.event;

public class RefreshEvent {
    private int uid;
    private int index;
    /**
     * An int rather than a boolean, so it can hold values other than 0 and 1.
     */
    private int hasReceived;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getHasReceived() {
        return hasReceived;
    }

    public void setHasReceived(int hasReceived) {
        this.hasReceived = hasReceived;
    }
}
