/*
 * Carries a single int index, which is 0 until set.
 */
package com.privomex.form.event;

public class ItemUpdateEvent {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
