/*
 * Immutable event carrying only an int index, set once in the constructor.
 */
package com.privomex.form.event.publish;

public class PaiPublishEvent {
    private int index;

    public PaiPublishEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
