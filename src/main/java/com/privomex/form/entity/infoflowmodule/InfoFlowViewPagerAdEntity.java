/*
 * Holds an int type and a list of Item entries, each with id, title, image, direct, need_login and
 * advert_show. The outer type never reads its own items, so any link between type and the list is
 * handled by whatever code reads both. Both levels are bare holders.
 */
package com.privomex.form.entity.infoflowmodule;

import java.util.List;

public class InfoFlowViewPagerAdEntity {
    private int type;
    private List<Item> items;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Static nested so entries can be built on their own. id, need_login and advert_show are ints
     * that read 0 when unset, and a reader cannot tell that apart from an explicit 0.
     */
    public static class Item {
        private int id;
        private String title;
        private String image;
        private String direct;
        private int need_login;
        private int advert_show;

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

        public int getAdvert_show() {
            return advert_show;
        }

        public void setAdvert_show(int advert_show) {
            this.advert_show = advert_show;
        }
    }
}
