/*
 * Response wrapper whose data is a list of AddressAreaData entries, each made of an int id and a
 * String name.
 */
package com.privomex.form.entity.wallet;

import java.util.List;

public class AddressAreaEntity {
    private int ret;
    private String text;
    /**
     * data stays null until set and may also be an empty list, so check for both before picking an
     * entry.
     */
    private List<AddressAreaData> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<AddressAreaData> getData() {
        return data;
    }

    public void setData(List<AddressAreaData> data) {
        this.data = data;
    }

    /**
     * id is a primitive int, so a missing id reads 0, the same as an explicit 0.
     */
    public static class AddressAreaData {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
