/*
 * Holds an int assign_status, an assign_url string and a list of Item rows, each made of text,
 * value and direct strings. The list reference passed to setItems is kept as is, so later changes
 * to that list show through getItems.
 */
package com.privomex.form.entity.infoflowmodule;

import java.util.List;

public class InfoFlowUserAssetEntity {
    private int assign_status;
    private String assign_url;
    private List<Item> items;

    public int getAssign_status() {
        return assign_status;
    }

    public void setAssign_status(int assign_status) {
        this.assign_status = assign_status;
    }

    public String getAssign_url() {
        return assign_url;
    }

    public void setAssign_url(String assign_url) {
        this.assign_url = assign_url;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * value is a String rather than a number, so a caller that needs numeric text has to display
     * or parse it itself.
     */
    public static class Item {
        private String text;
        private String value;
        private String direct;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }
}
