/*
 * Backs a ListView with a search bar at position 0 followed by each AllContactsEntity. An entity
 * with a non-empty letter is drawn as a section header, and any other entity as a contact name.
 * Because of the extra first row, list position p maps to data index p - 1 in getItem, getView and
 * the SectionIndexer methods. Those methods treat each letter entry as one section, in list order.
 * Taps on the search row and on contact rows go to two separate listeners, and letter rows take no
 * taps.
 */
package com.privomex.form.activity.My.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.privomex.form.R;
import com.privomex.form.entity.chat.ContactsDetailEntity;
import com.privomex.form.entity.my.AllContactsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母分组的联系人：第 0 行是搜索栏，其后是字母行（letter）和联系人行（contactsDetailEntity）
 */
public class IndexedContactsAdapter extends BaseAdapter implements SectionIndexer {

    public interface ContactSelectListener {
        void onContactSelected(ContactsDetailEntity model);
    }

    public interface SearchBarClickListener {
        void OnClick();
    }

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * setData replaces this reference rather than copying, so the caller's list is the one
     * displayed.
     */
    private List<AllContactsEntity> data = new ArrayList<>();
    private ContactSelectListener selectListener;
    private SearchBarClickListener searchBarListener;

    public IndexedContactsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<AllContactsEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<AllContactsEntity> getData() {
        return data;
    }

    public void setOnContactSelectListener(ContactSelectListener listener) {
        selectListener = listener;
    }

    public void setOnSearchBarClickListener(SearchBarClickListener listener) {
        searchBarListener = listener;
    }

    @Override
    public int getCount() {
        // One extra for the search row, so an empty list still shows the search bar.
        return data.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the search bar and has no item.
        return position == 0 ? null : data.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view may come from a letter, contact or search row, so every path below sets
        // both TextViews' visibility and the click listener again.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_select_contacts, parent, false);
        TextView letterView = view.findViewById(R.id.tv_letter);
        TextView nameView = view.findViewById(R.id.tv_name);
        if (position == 0) {
            letterView.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(R.string.contacts_search);
            view.setOnClickListener(v -> {
                if (searchBarListener != null) searchBarListener.OnClick();
            });
            return view;
        }
        final AllContactsEntity item = data.get(position - 1);
        boolean isLetter = !TextUtils.isEmpty(item.getLetter());
        letterView.setVisibility(isLetter ? View.VISIBLE : View.GONE);
        nameView.setVisibility(isLetter ? View.GONE : View.VISIBLE);
        if (isLetter) {
            letterView.setText(item.getLetter());
            // setOnClickListener makes a view clickable even when given null, so
            // setClickable(false) has to come after it to stop a reused contact view from taking
            // taps.
            view.setOnClickListener(null);
            view.setClickable(false);
        } else {
            nameView.setText(item.getContactsDetailEntity().getNickname());
            view.setOnClickListener(v -> {
                if (selectListener != null) selectListener.onContactSelected(item.getContactsDetailEntity());
            });
        }
        return view;
    }

    @Override
    public Object[] getSections() {
        // Sections are the letters in data order, one per letter row, so section i is the i-th
        // letter row; a repeated letter becomes a separate section.
        List<String> letters = new ArrayList<>();
        for (AllContactsEntity item : data) {
            if (!TextUtils.isEmpty(item.getLetter())) letters.add(item.getLetter());
        }
        return letters.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // Counts letter rows until it reaches the requested one; with data [A, ann, B, bob],
        // section 1 hits B at index 2 and returns list position 3. A section beyond the last
        // letter returns 0, the search bar.
        int seen = -1;
        for (int i = 0; i < data.size(); i++) {
            if (!TextUtils.isEmpty(data.get(i).getLetter()) && ++seen == section) return i + 1;
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = -1;
        // For list position p this scans data indices 0 to p - 1, which includes the row shown at
        // p; with [A, ann, B, bob], position 4 (bob) sees A and B and gives section 1.
        for (int i = 0; i < Math.min(position, data.size()); i++) {
            if (!TextUtils.isEmpty(data.get(i).getLetter())) section++;
        }
        // Clamped so the search row and any rows before the first letter report section 0.
        return Math.max(section, 0);
    }
}
