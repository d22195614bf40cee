/*
 * Holds a title and a list of ItemsBean entries, each with name, image, direct and need_login. The
 * entry layout matches InfoFlowTasksEntity.ItemsBean except that this one uses name where that one
 * uses title, so the two types are not interchangeable.
 */
package com.privomex.form.entity.infoflowmodule;

import java.util.List;

public class InfoFlowSectionRecommendEntity {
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
     * Static nested so entries can be built on their own, for example as list elements; need_login
     * is an int that reads 0 unless set.
     */
    public static class ItemsBean {
        private String name;
        private String image;
        private String direct;
        private int need_login;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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
