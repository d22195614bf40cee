/*
 * Builds a vlayout DelegateAdapter out of JSON items. addData turns each item into a
 * ListInfoFlowAdapter, puts a DividerAdapter between entries and hands the whole accumulated list
 * back to the DelegateAdapter. clearData empties that list so that the next addData starts fresh.
 */
package com.privomex.form.activity.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSONObject;
import com.privomex.form.activity.infoflow.DividerAdapter;
import com.privomex.form.activity.infoflow.ListInfoFlowAdapter;
import com.privomex.form.entity.infoflowmodule.InfoFlowListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片里嵌套的帖子列表（置顶帖）：每条一行标题
 */
public class NestedCardAdapter extends DelegateAdapter {
    private final Context context;
    private final List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

    public NestedCardAdapter(Context context, RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        super(layoutManager, hasConsistItemType);
        this.context = context;
    }

    public void addData(List<JSONObject> items) {
        for (JSONObject item : items) {
            // A divider goes before every entry except the first one in the list. Adding 3 items
            // to an empty adapter gives item, divider, item, divider, item, which is 5 sub
            // adapters.
            if (!adapters.isEmpty()) {
                adapters.add(new DividerAdapter(context, 2));
            }
            adapters.add(new ListInfoFlowAdapter(context, item.toJavaObject(InfoFlowListEntity.class)));
        }
        // The full accumulated list is passed each time, so repeated addData calls append to what
        // is shown rather than replace it.
        setAdapters(adapters);
        notifyDataSetChanged();
    }

    public void clearData() {
        adapters.clear();
        setAdapters(adapters);
        notifyDataSetChanged();
    }
}
