/*
 * Holds one hint string behind a getter and setter; it stays null until set.
 */
package com.privomex.form.entity.infoflowmodule;

public class InfoFlowSearchEntity {

    private String hint;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
