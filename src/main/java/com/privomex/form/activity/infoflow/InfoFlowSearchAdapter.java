/*
 * Shows a search bar module (type 131) as one text row that opens ForumSearchActivity when tapped.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.privomex.form.R;
import com.privomex.form.activity.Forum.ForumSearchActivity;
import com.privomex.form.entity.infoflowmodule.InfoFlowSearchEntity;

/**
 * 搜索栏（131）：点击打开搜索
 */
public class InfoFlowSearchAdapter extends TextModuleDelegate {
    private final InfoFlowSearchEntity entity;

    public InfoFlowSearchAdapter(Context context, InfoFlowSearchEntity entity) {
        super(context);
        this.entity = entity;
    }

    @Override
    protected CharSequence text() {
        // Falls back to the search_hint string only when hint is null; an empty hint is shown as
        // it is.
        return entity.getHint() == null ? context.getString(R.string.search_hint) : entity.getHint();
    }

    @Override
    protected void onClick(View view) {
        context.startActivity(new Intent(context, ForumSearchActivity.class));
    }

    @Override
    public Object getItem() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        return 131;
    }
}
