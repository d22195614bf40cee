/*
 * Describes an icon grid module: a title with a show_title int, an icon_style int, row_num and
 * item_per_row ints, and a list of Item entries. Each entry has a subscript, title, icon, direct
 * and need_login. Nothing ties the item count to row_num times item_per_row: 2 rows of 4 give 8,
 * but the list may hold more or fewer items.
 */
package com.privomex.form.entity.infoflowmodule;

import java.util.List;

public class InfoFlowIconEntranceEntity {
    private String title;
    private int show_title;
    private int icon_style;
    /**
     * Both ints read 0 when absent, so a product of 0, or a division by item_per_row, has to be
     * guarded by the caller.
     */
    private int row_num;
    private int item_per_row;
    private List<Item> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShow_title() {
        return show_title;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public int getIcon_style() {
        return icon_style;
    }

    public void setIcon_style(int icon_style) {
        this.icon_style = icon_style;
    }

    public int getRow_num() {
        return row_num;
    }

    public void setRow_num(int row_num) {
        this.row_num = row_num;
    }

    public int getItem_per_row() {
        return item_per_row;
    }

    public void setItem_per_row(int item_per_row) {
        this.item_per_row = item_per_row;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Declares each field next to its accessors, and that order has no effect on behaviour.
     */
    public static class Item {
        private int subscript;

        public int getSubscript() {
            return subscript;
        }

        public void setSubscript(int subscript) {
            this.subscript = subscript;
        }
    

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String icon;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        private String direct;

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        private int need_login;

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }
    }
}
