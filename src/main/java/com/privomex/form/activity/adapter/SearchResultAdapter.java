/*
 * Lists country or region search results with their name and mobile prefix, and reports a tapped
 * entry through an optional listener. setData replaces the adapter's own copy of the results, and
 * clear empties it.
 */
package com.privomex.form.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.entity.login.CountryDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家/地区搜索结果
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultHolder> {
    private final LayoutInflater inflater;
    /**
     * Owned by the adapter: setData copies the items in, so later changes to the caller's list
     * don't show until setData is called again.
     */
    private final List<CountryDetailEntity> data = new ArrayList<>();
    /**
     * May be null; taps are then ignored.
     */
    private OnResultSelectedListener listener;

    public interface OnResultSelectedListener {
        void onResultSelected(CountryDetailEntity country);
    }

    public SearchResultAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<CountryDetailEntity> list) {
        // Clearing before adding makes new results replace the old ones instead of being appended.
        // The list must not be null, because addAll is called on it.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setOnResultSelectedListener(OnResultSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultHolder(inflater.inflate(R.layout.item_country, parent, false));
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        // Declared final so the click listener keeps the entity bound at this moment; each rebind
        // installs a new listener.
        final CountryDetailEntity country = data.get(position);
        holder.name.setText(country.getCountry());
        holder.prefix.setText(country.getMobile_prefix());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps.
                if (listener != null) {
                    listener.onResultSelected(country);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ResultHolder extends RecyclerView.ViewHolder {
        final TextView name, prefix;

        ResultHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_country_name);
            prefix = (TextView) itemView.findViewById(R.id.tv_country_prefix);
        }
    }
}
