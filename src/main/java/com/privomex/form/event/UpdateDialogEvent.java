/*
 * Carries one recheck flag, false until set, and reads it back through shouldRecheck.
 */
package com.privomex.form.event;

public class UpdateDialogEvent {
    private boolean recheck;

    public void setRecheck(boolean recheck) {
        this.recheck = recheck;
    }

    public boolean shouldRecheck() {
        return recheck;
    }
}
