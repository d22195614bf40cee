/*
 * Checkable contact list that keeps its own copies of the contacts and of the picked subset,
 * allowing at most 10 picks. Each tap toggles a contact, refreshes the rows and reports the
 * current selected uids to the listener. setData starts a fresh selection, and unselectUids drops
 * picks by uid.
 */
package com.privomex.form.activity.Chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Toast;

import com.privomex.form.R;
import com.privomex.form.entity.chat.ContactsDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 可勾选的联系人列表（一次最多 10 人）
 */
public class ContactSelectAdapter extends BaseAdapter {
    /**
     * With 10 already picked, tapping another contact shows a toast and adds nothing.
     */
    private static final int MAX = 10;

    public interface OnContactSelectListener {
        void onUserAdd(List<Integer> list);
    }

    private final Context context;
    private final List<ContactsDetailEntity> contacts = new ArrayList<>();
    /**
     * The selection holds the entity objects, matched through their equals, in pick order.
     */
    private final List<ContactsDetailEntity> selected = new ArrayList<>();
    private OnContactSelectListener listener;

    public ContactSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * New data always clears the selection, even when the same contacts come back.
     */
    public void setData(List<ContactsDetailEntity> data) {
        contacts.clear();
        contacts.addAll(data);
        selected.clear();
        notifyDataSetChanged();
    }

    public void setOnContactSelectListener(OnContactSelectListener listener) {
        this.listener = listener;
    }

    public List<Integer> getSelectedUids() {
        List<Integer> uids = new ArrayList<>();
        for (ContactsDetailEntity c : selected) {
            uids.add(c.getUid());
        }
        return uids;
    }

    public List<ContactsDetailEntity> getSelectedContacts() {
        return new ArrayList<>(selected);
    }

    public void unselectUids(List<Integer> uids) {
        if (uids == null) {
            return;
        }
        // Walks backwards so that removing index i leaves the lower, still-unvisited indices
        // unchanged; for example, it removes at 3 and then checks 2.
        for (int i = selected.size() - 1; i >= 0; i--) {
            if (uids.contains(selected.get(i).getUid())) {
                selected.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public ContactsDetailEntity getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return contacts.get(position).getUid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows are cast to CheckedTextView, which holds because this adapter only inflates
        // that layout.
        CheckedTextView row = convertView != null ? (CheckedTextView) convertView : (CheckedTextView) View.inflate(context,
                android.R.layout.simple_list_item_multiple_choice, null);
        final ContactsDetailEntity contact = contacts.get(position);
        row.setText(contact.getNickname());
        row.setChecked(selected.contains(contact));
        // The listener is set on every bind so that it captures the contact now shown in the
        // reused row.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.contains(contact)) {
                    selected.remove(contact);
                } else if (selected.size() < MAX) {
                    selected.add(contact);
                } else {
                    Toast.makeText(context, R.string.chat_select_max, Toast.LENGTH_SHORT).show();
                }
                notifyDataSetChanged();
                // Called even when the limit blocked the tap, with the unchanged uid list.
                if (listener != null) {
                    listener.onUserAdd(getSelectedUids());
                }
            }
        });
        return row;
    }
}
