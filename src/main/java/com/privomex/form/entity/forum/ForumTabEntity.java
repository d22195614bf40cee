/*
 * Pairs an int tabid with a tab_info string. The accessors keep the underscore, so bean tools name
 * the property tab_info.
 */
package com.privomex.form.entity.forum;

public class ForumTabEntity {
    private int tabid;
    private String tab_info;

    public int getTabid() {
        return tabid;
    }

    public void setTabid(int tabid) {
        this.tabid = tabid;
    }

    public String getTab_info() {
        return tab_info;
    }

    public void setTab_info(String tab_info) {
        this.tab_info = tab_info;
    }
}
