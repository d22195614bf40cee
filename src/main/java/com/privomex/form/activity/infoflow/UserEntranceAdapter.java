/*
 * Renders one vlayout row with an optional title bar above a vertical list of user entrance items.
 * The holder sets up its nested CustomRecyclerView once, with the shared RecycledViewPool, a
 * LinearLayoutManager and its own UserEntranceItemAdapter. Each bind then only toggles the title
 * and passes the entity's items to that adapter.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.privomex.form.R;
import com.privomex.form.activity.infoflow.adapter.UserEntranceItemAdapter;
import com.privomex.form.entity.infoflowmodule.InfoFlowUserSettingEntity;
import com.privomex.form.wedgit.CustomRecyclerView;

public class UserEntranceAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private LayoutHelper helper;

    /**
     * Given to the nested list so its item views can be reused by other lists that use the same
     * pool.
     */
    private RecyclerView.RecycledViewPool recycledPool;

    private int itemCount;
    private InfoFlowUserSettingEntity entity;

    private LayoutInflater inflater;

    public UserEntranceAdapter(Context context, InfoFlowUserSettingEntity entity, RecyclerView.RecycledViewPool recycledPool) {
        super();
        this.context = context;
        this.helper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.recycledPool = recycledPool;
        this.itemCount = 1;
        this.entity = entity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    public UserEntranceHolder createHolder(ViewGroup parent, int viewType) {
        UserEntranceHolder holder = new UserEntranceHolder(inflater.inflate(R.layout.item_info_flow_user_entrance, parent, false));
        return holder;
    }

    public void bindHolder(UserEntranceHolder holder, int position) {
        // Only a show_title of 1 shows the title bar; otherwise the bar is hidden and the earlier
        // title text is left as it is.
        if (entity.getShow_title() == 1) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleText.setText(entity.getTitle());
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        // Replaces the nested adapter's data instead of creating a new adapter, so the list setup
        // done in the holder constructor is kept.
        holder.adapter.setData(entity.getItems());
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((UserEntranceHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Single fixed view type; onCreateViewHolder never looks at viewType.
        return 208;
    }

    /**
     * An inner (non-static) class because its constructor reads the adapter's context and
     * recycledPool.
     */
    class UserEntranceHolder extends RecyclerView.ViewHolder {

        ConstraintLayout topLayout;
        TextView titleText;
        CustomRecyclerView recyclerView;
        UserEntranceItemAdapter adapter;

        public UserEntranceHolder(View itemView) {
            super(itemView);
            topLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            recyclerView = (CustomRecyclerView) itemView.findViewById(R.id.recyclerView);
            recyclerView.setRecycledViewPool(recycledPool);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new UserEntranceItemAdapter(context);
            recyclerView.setAdapter(adapter);
        }
    }
}
