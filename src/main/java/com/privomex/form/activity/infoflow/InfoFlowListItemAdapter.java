/*
 * Another name for InfoFlowListAdapter built from a list entity; it adds no behaviour.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;

import com.privomex.form.entity.infoflowmodule.InfoFlowListEntity;

/**
 * 列表信息流（113）在“我的”页
 */
public class InfoFlowListItemAdapter extends InfoFlowListAdapter {

    public InfoFlowListItemAdapter(Context context, InfoFlowListEntity entity) {
        super(context, entity);
    }
}
