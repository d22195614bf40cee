/*
 * Immutable event carrying a single int index fixed by the constructor.
 */
package com.privomex.form.event.publish;

public class PublishIndexEvent {
    private int index;

    public PublishIndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
