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
}
