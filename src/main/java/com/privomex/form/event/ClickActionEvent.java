/*
 * Carries a single action string that is fixed at construction.
 */
package com.privomex.form.event;

public class ClickActionEvent {
    private String action;

    public ClickActionEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
