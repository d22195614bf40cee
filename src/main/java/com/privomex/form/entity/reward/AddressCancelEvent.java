/*
 * Carries a tag and a function name that are fixed at construction, plus a noneAddress flag that
 * is false until setNoneAddress(true) is called.
 */
package com.privomex.form.entity.reward;

public class AddressCancelEvent {
    private String tag;
    private String functionName;
    /**
     * Has no constructor argument; it defaults to false.
     */
    private boolean noneAddress;

    public AddressCancelEvent(String tag, String functionName) {
        this.tag = tag;
        this.functionName = functionName;
    }

    public String getTag() {
        return tag;
    }

    public String getFunctionName() {
        return functionName;
    }

    public boolean isNoneAddress() {
        return noneAddress;
    }

    public void setNoneAddress(boolean noneAddress) {
        this.noneAddress = noneAddress;
    }
}
