/*
 * Describes a block with its own title, show_title, direct and need_login, plus a list of
 * ItemsBean entries. Each entry repeats title, direct and need_login and adds an image. Both
 * levels are plain mutable holders, and nothing copies block values down to the entries, so a
 * per-entry value must be read from the ItemsBean itself.
 */
package com.privomex.form.entity.infoflowmodule;

import java.util.List;

public class InfoFlowTasksEntity {
    private String title;
    private int show_title;
    private String direct;
    /**
     * Block-level value; each ItemsBean has its own need_login, which is set separately and may
     * differ.
     */
    private int need_login;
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

    /**
     * Static nested bean so a mapper can create entries without an outer instance; its fields
     * default to null and 0.
     */
    public static class ItemsBean {
        private String title;
        private String image;
        private String direct;
        private int need_login;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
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
    }
}
