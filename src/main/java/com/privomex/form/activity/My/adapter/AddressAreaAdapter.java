/*
 * List of area names for picking a province, city or district; tapping a row passes its
 * AddressAreaData to the registered listener. setData replaces every row, so one adapter can show
 * each level in turn.
 */
package com.privomex.form.activity.My.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.entity.wallet.AddressAreaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区选择列表
 */
public class AddressAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnAreaSelectedListener {
        void onAreaSelected(AddressAreaEntity.AddressAreaData data);
    }

    private final LayoutInflater inflater;
    /**
     * Final and refilled in place by setData; the caller's list is copied, not kept.
     */
    private final List<AddressAreaEntity.AddressAreaData> data = new ArrayList<>();
    private OnAreaSelectedListener listener;

    public AddressAreaAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<AddressAreaEntity.AddressAreaData> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_address_area, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AddressAreaEntity.AddressAreaData item = data.get(position);
        ((TextView) holder.itemView).setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, taps do nothing.
                if (listener != null) {
                    listener.onAreaSelected(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
