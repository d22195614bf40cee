/*
 * ListView adapter for picking a country. Row 0 is a search entry, and each later row maps to data
 * index position - 1. An entry with no country entity is a letter header and cannot be clicked; an
 * entry with one shows the country name and mobile prefix, and a tap reports it. SectionIndexer
 * support is built by rescanning the data for header rows on every call, which lets a fast-scroll
 * index jump by letter.
 */
package com.privomex.form.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.entity.login.AllCountryEntity;
import com.privomex.form.entity.login.CountryDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家/地区列表：首行为搜索入口，其后为字母分组行和国家行
 */
public class CountryAdapter extends BaseAdapter implements SectionIndexer {
    private final LayoutInflater inflater;
    /**
     * The caller's list is kept as given; getData returns this same list.
     */
    private List<AllCountryEntity> data = new ArrayList<>();
    private OnCountrySelectedListener onCountrySelectedListener;
    private OnSearchClickListener onSearchClickListener;

    public interface OnCountrySelectedListener {
        void onCountrySelected(CountryDetailEntity entity);
    }

    public interface OnSearchClickListener {
        void OnClick();
    }

    public CountryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public List<AllCountryEntity> getData() {
        return data;
    }

    public void setData(List<AllCountryEntity> data) {
        this.data = data == null ? new ArrayList<AllCountryEntity>() : data;
        notifyDataSetChanged();
    }

    public void setOnCountrySelectedListener(OnCountrySelectedListener listener) {
        onCountrySelectedListener = listener;
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        onSearchClickListener = listener;
    }

    @Override
    public int getCount() {
        // One extra row for the search entry, so an empty list still shows search.
        return data.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 has no data item, so it returns null.
        return position == 0 ? null : data.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list provides one; every branch resets both texts and
        // the click listener, so nothing carries over from a previous row.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_country, parent, false);
        TextView name = (TextView) view.findViewById(R.id.tv_country_name);
        TextView prefix = (TextView) view.findViewById(R.id.tv_country_prefix);
        if (position == 0) {
            name.setText(R.string.country_search);
            prefix.setText("");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSearchClickListener != null) {
                        onSearchClickListener.OnClick();
                    }
                }
            });
            return view;
        }
        final AllCountryEntity item = data.get(position - 1);
        if (item.getCountryEntity() == null) {
            name.setText(item.getLetter());
            prefix.setText("");
            // Header rows drop any country click listener left on a recycled view.
            view.setOnClickListener(null);
        } else {
            name.setText(item.getCountryEntity().getCountry());
            prefix.setText(item.getCountryEntity().getMobile_prefix());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCountrySelectedListener != null) {
                        onCountrySelectedListener.onCountrySelected(item.getCountryEntity());
                    }
                }
            });
        }
        return view;
    }

    /**
     * Collects the list positions of header rows, already shifted by 1 for the search row. For
     * data [A, Angola, B, Brazil], this gives [1, 3].
     */
    private List<Integer> sectionRows() {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getCountryEntity() == null) {
                rows.add(i + 1);
            }
        }
        return rows;
    }

    @Override
    public Object[] getSections() {
        List<String> letters = new ArrayList<>();
        for (int row : sectionRows()) {
            // Row - 1 undoes the search-row shift to read the header's letter, so section i is the
            // i-th header in list order.
            letters.add(data.get(row - 1).getLetter());
        }
        return letters.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        List<Integer> rows = sectionRows();
        // The section is clamped into range. With headers at rows [1, 5, 9], section 7 goes to row
        // 9 and section -2 goes to row 1. With no headers, this returns 0, the search row.
        return rows.isEmpty() ? 0 : rows.get(Math.max(0, Math.min(section, rows.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        List<Integer> rows = sectionRows();
        int section = 0;
        // Keeps the last header at or before the position. With headers at [1, 5, 9], position 6
        // gives section 1, and position 0 (search) gives section 0.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) <= position) {
                section = i;
            }
        }
        return section;
    }
}
