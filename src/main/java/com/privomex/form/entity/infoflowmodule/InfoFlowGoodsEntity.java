/*
 * Describes one goods module: a title and a list of ItemsBean entries. Each entry has a title,
 * image, price, tag text, tag colour, a direct string and a need_login int. Unlike
 * InfoFlowCardEntity, the module itself has no direct, need_login or show_title.
 */
package com.privomex.form.entity.infoflowmodule;

import java.util.List;

public class InfoFlowGoodsEntity {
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

    public static class ItemsBean {
        private String title;
        private String image;
        /**
         * A String, so it is shown as given and must be parsed before any arithmetic.
         */
        private String price;
        private String tag_text;
        /**
         * Stored as raw text, and nothing here checks its format.
         */
        private String tag_color;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTag_text() {
            return tag_text;
        }

        public void setTag_text(String tag_text) {
            this.tag_text = tag_text;
        }

        public String getTag_color() {
            return tag_color;
        }

        public void setTag_color(String tag_color) {
            this.tag_color = tag_color;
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
