/*
 * Lists filter names for the shooting page, one centered text view per entry of the filter array,
 * and reports taps by position to one optional listener.
 */
package com.privomex.form.activity.publish.camera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.form.activity.publish.camera.CameraConfig;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

/**
 * 拍摄页下方的滤镜名列表
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {
    private final Context context;
    private final PLBuiltinFilter[] filters;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public FilterAdapter(Context context, PLBuiltinFilter[] filters) {
        this.context = context;
        this.filters = filters;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        // Converts 12 density-independent pixels to pixels; at a density of 2.0 this gives 24 px
        // of padding on every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        ((TextView) holder.itemView).setText(CameraConfig.getFilterDesc(filters[position].getName()));
        // The label comes from CameraConfig.getFilterDesc on the filter's name; the position
        // reported on tap is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
