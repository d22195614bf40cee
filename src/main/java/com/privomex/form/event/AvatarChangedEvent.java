/*
 * Carries an int uid and an int index, both 0 until they are set.
 */
package com.privomex.form.event;

public class AvatarChangedEvent {
    private int uid;
    private int index;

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
}
