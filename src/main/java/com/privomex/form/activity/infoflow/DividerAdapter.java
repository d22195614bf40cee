/*
 * Supplies one divider row for a vlayout linear section, with the divider style fixed by itemType
 * at construction. getItemViewType returns itemType, and the RecyclerView passes it back as
 * viewType to onCreateViewHolder, so createHolder picks the layout from it. Binding does nothing
 * and getItem returns null, because the row carries no data.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.privomex.form.R;
import com.privomex.form.base.adapter.BaseAdapter;
import com.privomex.form.base.holder.BaseViewHolder;

public class DividerAdapter extends BaseAdapter {

    private Context context;
    private int itemType;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        // bindBanner has an empty body, so each bind leaves the inflated divider as it is.
        bindBanner((BaseViewHolder) holder, position, offsetTotal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DividerAdapter(Context context, int itemType) {
        this.context = context;
        this.itemType = itemType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return itemType;
    }

    public BaseViewHolder createHolder(ViewGroup viewGroup, int i) {
        View view = null;
        // A type of 1 gives the thread divider, 2 the short thread divider and 3 the thick
        // divider. Any other value, such as 0 or 7, falls back to the thread divider layout.
        switch (i){
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_thread, viewGroup, false);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_short_thread, viewGroup, false);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_thick, viewGroup, false);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_thread, viewGroup, false);
                break;

        }
        return new BaseViewHolder(view);
    }

    public void bindBanner(BaseViewHolder baseViewHolderholder, int position, int i1) {

    }

    @Override
    public Object getItem() {
        return null;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
