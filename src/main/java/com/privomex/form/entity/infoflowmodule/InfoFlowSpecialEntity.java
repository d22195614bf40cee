/*
 * Pairs a list of shared ModuleItemEntity items with title, direct and need_login for the block
 * itself. Unlike the sibling entities, its items are neither a nested bean nor raw JSONObject
 * maps. They reuse the base ModuleItemEntity type that ModuleDataEntity.DataEntity also uses for
 * its head and feed lists.
 */
package com.privomex.form.entity.infoflowmodule;

import com.privomex.form.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

public class InfoFlowSpecialEntity {
    private List<ModuleItemEntity> items;

    public List<ModuleItemEntity> getItems() {
        return items;
    }

    public void setItems(List<ModuleItemEntity> items) {
        this.items = items;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
