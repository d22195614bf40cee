/*
 * Shows a rolling notice module (type 206) as one text row that cycles through its items. After
 * each bind with more than one item, a Runnable posted on the row view three seconds later
 * advances current and binds again, so the row keeps rolling. A tap opens the direct link of the
 * item currently shown.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.base.holder.BaseViewHolder;
import com.privomex.form.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.privomex.form.util.AppUtils;

/**
 * 滚动公告（206）：每 3 秒换下一条，点击打开当前这条
 */
public class RollNoticeDelegate extends TextModuleDelegate {
    private final InfoFlowRollNoticeEntity entity;
    /**
     * Grows without bound; notice() takes it modulo the item count, so current 7 with 3 items
     * shows item 1.
     */
    private int current;
    /**
     * Kept so the pending roll can be removed before a new one is posted.
     */
    private Runnable roll;

    public RollNoticeDelegate(Context context, InfoFlowRollNoticeEntity entity) {
        super(context);
        this.entity = entity;
    }

    private JSONObject notice() {
        // Returns null for a null or empty item list.
        return entity.getItems() == null || entity.getItems().isEmpty() ? null : entity.getItems().get(current % entity.getItems().size());
    }

    @Override
    protected CharSequence text() {
        return notice() == null ? "" : notice().getString("title");
    }

    @Override
    public void bindItem(final BaseViewHolder holder, int position, int offsetTotal) {
        super.bindItem(holder, position, offsetTotal);
        // Cancels the previous roll first, so a rebind doesn't leave two timers advancing current
        // twice as fast.
        holder.itemView.removeCallbacks(roll);
        // With zero or one item nothing is posted, and the text stays as it is.
        if (entity.getItems() != null && entity.getItems().size() > 1) {
            roll = new Runnable() {
                @Override
                public void run() {
                    current++;
                    // Position and offset are 0 because the module has a single row.
                    bindItem(holder, 0, 0);
                }
            };
            holder.itemView.postDelayed(roll, 3000);
        }
    }

    @Override
    protected void onClick(View view) {
        if (notice() != null) {
            // getIntValue gives 0 when need_login is absent.
            AppUtils.openDirect(context, notice().getString("direct"), notice().getIntValue("need_login"));
        }
    }

    @Override
    public Object getItem() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        return 206;
    }
}
