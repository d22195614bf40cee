/*
 * Pairs two ints, type and line, with an untyped data value. Readers must cast data themselves,
 * and a wrong cast fails at run time with ClassCastException.
 */
package com.privomex.form.entity.infoflowmodule.base;

public class ModuleItemEntity {
    private int type;
    private int line;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
