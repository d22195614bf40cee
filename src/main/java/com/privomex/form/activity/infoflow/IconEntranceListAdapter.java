/*
 * Reuses IconEntranceDelegate unchanged under another name, so all behaviour comes from the
 * parent.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.privomex.form.entity.infoflowmodule.InfoFlowIconEntranceEntity;

/**
 * 图标入口（201）在“我的”页
 */
public class IconEntranceListAdapter extends IconEntranceDelegate {

    public IconEntranceListAdapter(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool pool) {
        super(context, entity, pool);
    }
}
