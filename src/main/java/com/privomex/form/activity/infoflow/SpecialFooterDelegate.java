/*
 * Shows the more row of a special module (type 115); a tap opens the entity's direct link with its
 * need_login value.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.view.View;

import com.privomex.form.R;
import com.privomex.form.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.privomex.form.util.AppUtils;

/**
 * 专题（115）的“查看更多”
 */
public class SpecialFooterDelegate extends TextModuleDelegate {
    private final InfoFlowSpecialEntity entity;

    public SpecialFooterDelegate(Context context, InfoFlowSpecialEntity entity) {
        super(context);
        this.entity = entity;
    }

    @Override
    protected CharSequence text() {
        // Fixed text; the entity supplies only the link.
        return context.getString(R.string.special_more);
    }

    @Override
    protected void onClick(View view) {
        AppUtils.openDirect(context, entity.getDirect(), entity.getNeed_login());
    }

    @Override
    public Object getItem() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        // A type distinct from 115, so this footer row is not mixed with the module's own rows.
        return 1152;
    }
}
