/*
 * Lists applicable certifications as a name and an action label. Tapping a row passes its direct
 * value to AppUtils.handleDirect. When instructions text is set, one more row after all entries
 * shows that text and cannot be clicked. bindAction and onItemClick are protected hooks, so a
 * subclass can change the action label and the click without changing the row layout.
 */
package com.privomex.form.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.entity.my.AuthListEntity;
import com.privomex.form.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可申请的认证：每行名称和去申请（打开其 direct），末行为说明
 */
public class AuthApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    /**
     * Protected so subclasses can read the same list; setData replaces its contents in place.
     */
    protected final List<AuthListEntity> data = new ArrayList<>();
    private final LayoutInflater inflater;
    private String instructions;

    public AuthApplyAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Null or empty text removes the instructions row, because getItemCount adds it only for
     * non-empty text.
     */
    public void setInstructions(String instructions) {
        this.instructions = instructions;
        notifyDataSetChanged();
    }

    public void setData(List<AuthListEntity> list) {
        data.clear();
        // Copies the items into the adapter's own list. A null list makes addAll throw
        // NullPointerException.
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_auth_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView name = holder.itemView.findViewById(R.id.tv_auth_name);
        TextView action = holder.itemView.findViewById(R.id.tv_go_auth);
        // This is the instructions row, which only exists when instructions is non-empty. The
        // listener is cleared because a recycled holder may still have an entry row's click
        // handler.
        if (position == data.size()) {
            name.setText(instructions);
            action.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }
        AuthListEntity item = data.get(position);
        name.setText(item.getName());
        bindAction(action, item);
        // The position is captured at bind time and passed to the click hook.
        holder.itemView.setOnClickListener(v -> onItemClick(position));
    }

    protected void bindAction(TextView action, AuthListEntity item) {
        action.setText(item.getText());
        if (!TextUtils.isEmpty(item.getColor())) {
            // The color arrives without a leading hash. For example, ff6600 becomes #ff6600.
            // Color.parseColor throws IllegalArgumentException on text it cannot read.
            action.setTextColor(Color.parseColor("#" + item.getColor()));
        }
    }

    protected void onItemClick(int position) {
        AppUtils.handleDirect(context, data.get(position).getDirect());
    }

    @Override
    public int getItemCount() {
        // For 4 entries, this gives 5 rows with instructions and 4 without.
        return data.size() + (TextUtils.isEmpty(instructions) ? 0 : 1);
    }
}
