/*
 * Describes a block with a title, two int values show_title and show_layer, a direct string and a
 * list of ItemsBean entries. Each entry carries name, desc, image, direct and need_login. No
 * constructor takes values and all state arrives through setters, so a fresh instance has null
 * strings, a null list and zero ints.
 */
package com.privomex.form.entity.infoflowmodule;

import java.util.List;

public class InfoFlowTopicRecommendEntity {
    private String title;
    private int show_title;
    /**
     * Among the block types in this package, only this one has show_layer; it is a plain int with
     * no range check.
     */
    private int show_layer;
    private String direct;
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

    public int getShow_layer() {
        return show_layer;
    }

    public void setShow_layer(int show_layer) {
        this.show_layer = show_layer;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Static nested so entries can be created as standalone list elements; desc is the only field
     * that sets this type apart from InfoFlowSectionRecommendEntity.ItemsBean.
     */
    public static class ItemsBean {
        private String name;
        private String desc;
        private String image;
        private String direct;
        private int need_login;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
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
