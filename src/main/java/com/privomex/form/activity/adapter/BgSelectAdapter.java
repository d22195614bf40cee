/*
 * Shows the 12 built-in background images as thumbnails. A tap reports the tapped row's adapter
 * position to the listener; that position is also the index into BG_RES_IDS.
 */
package com.privomex.form.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.util.ImageLoader2;

/**
 * 个人主页背景：12 张内置背景的缩略图，点击报告序号（0 起）
 */
public class BgSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The array order fixes what each reported index means; for example, index 0 is bg_webp_1. Its
     * length sets the row count.
     */
    private static final int[] BG_RES_IDS = {R.mipmap.bg_webp_1, R.mipmap.bg_webp_2, R.mipmap.bg_webp_3,
            R.mipmap.bg_webp_4, R.mipmap.bg_webp_5, R.mipmap.bg_webp_6, R.mipmap.bg_webp_7, R.mipmap.bg_webp_8,
            R.mipmap.bg_webp_9, R.mipmap.bg_webp_10, R.mipmap.bg_webp_11, R.mipmap.bg_webp_12};

    public interface OnBgClickListener {
        void onBgClick(int position);
    }

    private final LayoutInflater inflater;
    private OnBgClickListener listener;

    public BgSelectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnBgClickListener(OnBgClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_select_bg_detail, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageLoader2.loadImage((SimpleDraweeView) holder.itemView.findViewById(R.id.img_bg), "res:///" + BG_RES_IDS[position], 150, 150);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, not when the row was bound. If
                    // the holder has no current position, RecyclerView reports NO_POSITION, which
                    // is -1.
                    listener.onBgClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return BG_RES_IDS.length;
    }
}
