/*
 * Describes one card module: a title with a show_title int, a direct string with a need_login int,
 * and a list of ItemsBean entries. Each entry carries its own id, title, desc, icon, direct,
 * need_login and subscript. The card and each item hold separate direct and need_login values, so
 * a reader must choose the level it needs. All flags are ints stored as given, reading 0 when
 * absent.
 */
package com.privomex.form.entity.infoflowmodule;

import java.util.List;

public class InfoFlowCardEntity {
    private String title;
    private int show_title;
    private String direct;
    private int need_login;
    /**
     * Returned by reference and null until set, so callers must check it before iterating.
     */
    private List<ItemsBean> items;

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

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        private int id;
        private String title;
        private String desc;
        private String icon;
        private String direct;
        private int need_login;
        /**
         * A plain int with no range check, stored as given.
         */
        private int subscript;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public int getSubscript() {
            return subscript;
        }

        public void setSubscript(int subscript) {
            this.subscript = subscript;
        }
    }
}
