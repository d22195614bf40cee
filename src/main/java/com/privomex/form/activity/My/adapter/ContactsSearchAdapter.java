/*
 * Shows contact search results by nickname and reports the tapped contact to the listener. setData
 * replaces the results and clearData empties them; both redraw the whole list.
 */
package com.privomex.form.activity.My.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.entity.chat.ContactsDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索结果，点击报告所选联系人
 */
public class ContactsSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnContactClickListener {
        void onContactClick(ContactsDetailEntity model);
    }

    private final LayoutInflater inflater;
    /**
     * Filled by copying from setData's argument, so the caller may go on changing its own list.
     */
    private final List<ContactsDetailEntity> data = new ArrayList<>();
    private OnContactClickListener listener;

    public ContactsSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<ContactsDetailEntity> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setOnContactClickListener(OnContactClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_select_contacts, parent, false);
        // The shared contacts row has a letter header; search results hide it once per inflated
        // view.
        view.findViewById(R.id.tv_letter).setVisibility(View.GONE);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContactsDetailEntity item = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getNickname());
        // The listener captures the current item on every bind, so a recycled row reports the
        // contact it now shows. With no listener, the tap is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onContactClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
