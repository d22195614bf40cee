/*
 * Describes a user-list module: a title with a show_title int, a direct string with need_login,
 * and a list of ItemsBean users. Each user has a user_id, username, avatar, their own direct and
 * need_login, and a follow flag. The module and each item carry direct and need_login
 * independently.
 */
package com.privomex.form.entity.infoflowmodule;

import java.util.List;

public class InfoFlowMasterEntity {
    private String title;
    private int show_title;
    private String direct;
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

    public static class ItemsBean {
        private int user_id;
        private String username;
        private String avatar;
        private String direct;
        private int need_login;
        /**
         * The only boolean among these module types. Other flags, such as need_login, are ints, so
         * follow defaults to false while they default to 0.
         */
        private boolean follow;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        /**
         * The boolean getter uses the is prefix, so bean tools see the property as follow.
         */
        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }
    }
}
