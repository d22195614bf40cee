/*
 * Rebuilds one row of equal-width, centred text buttons from the entity's JSON items. Each tap
 * opens that item's direct with its need_login flag.
 */
package com.privomex.form.activity.infoflow.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.R;
import com.privomex.form.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.privomex.form.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.privomex.form.util.AppUtils;

/**
 * 文字入口：一行几个文字按钮，点哪个走哪个的 direct
 */
public class TxtEntranceViewHolder extends RecyclerView.ViewHolder {
    private final LinearLayout container;

    public TxtEntranceViewHolder(View itemView) {
        super(itemView);
        container = (LinearLayout) itemView.findViewById(R.id.ll_txt_entrance);
    }

    public void bind(final Context context, InfoFlowTxtEntranceEntity entity, InfoFlowTxtEntranceAdapter adapter) {
        // The holder is recycled, so the buttons from the previous bind are removed before new
        // ones are added.
        container.removeAllViews();
        // Each item is final so its listener captures it, and direct and need_login are read from
        // it only when the button is tapped.
        for (final JSONObject item : entity.getItems()) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setText(item.getString("title"));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openDirect(context, item.getString("direct"), item.getIntValue("need_login"));
                }
            });
            // A width of 0 with weight 1 splits the row evenly, so 4 items each get a quarter of
            // it.
            container.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
