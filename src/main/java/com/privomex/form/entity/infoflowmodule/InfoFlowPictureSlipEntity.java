/*
 * Carries a titled list of ItemsBean entries, each with an int id, a title, an icon, a direct
 * string and two int values, need_login and subscript. The outer object only stores and returns
 * the list reference it is given, without copying or validating it. Every field keeps its Java
 * default, null or 0, until a setter runs.
 */
package com.privomex.form.entity.infoflowmodule;

import java.util.List;

public class InfoFlowPictureSlipEntity {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static nested, so instances can be created without an outer object, which is what a
     * bean-based mapper needs to build list elements.
     */
    public static class ItemsBean {
        private int id;
        private String title;
        private String icon;
        private String direct;
        private int need_login;
        /**
         * Stored as a plain int, so it reads 0 when the source sets nothing.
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
