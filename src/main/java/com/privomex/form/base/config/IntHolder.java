/*
 * Mutable int wrapper for subclasses, read and written through one protected field.
 */
package com.privomex.form.base.config;

public abstract class IntHolder {
    protected int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
