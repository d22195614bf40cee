/*
 * Single-method contract for objects that can reload their items on demand.
 */
package com.privomex.form.base.listener;

public interface Refreshable {
    /**
     * Refresh items
     */
    void refresh();
}
