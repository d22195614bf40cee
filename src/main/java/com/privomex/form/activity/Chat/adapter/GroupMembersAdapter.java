/*
 * Builds the rows of a group member list on top of FooterAdapter: a search row at position 0
 * showing the member count against the limit, one row per loaded member, and, for admins only, an
 * add row and a remove row. Positions past rowCount() are reported as the inherited TYPE_FOOTER.
 * Members arrive in pages through addData, which skips any uid already held, so reloading a page
 * adds no duplicate rows. The add and remove rows open the member add or delete screen with the
 * group id in the "groupId" extra.
 */
package com.privomex.form.activity.Chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.privomex.form.R;
import com.privomex.form.activity.Chat.GroupMemberAddActivity;
import com.privomex.form.activity.Chat.GroupMemberDeleteActivity;
import com.privomex.form.entity.chat.ContactsDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员网格：搜索栏（类型 3）、成员、群主的加人/删人按钮（类型 2、4）、加载状态行
 */
public class GroupMembersAdapter extends FooterAdapter {
    /**
     * View type codes returned by getItemViewType; their numbers do not follow row order, since
     * search (3) is first and remove (4) is last.
     */
    private static final int TYPE_SEARCH = 3, TYPE_MEMBER = 1, TYPE_ADD = 2, TYPE_REMOVE = 4;

    /**
     * Callback for a tap on the search row; bindRow checks it for null, so leaving it unset makes
     * the tap do nothing.
     */
    public interface OnSearchClickListener {
        void OnClick();
    }

    private final Activity activity;
    private final int groupId;
    /**
     * True only when the constructor's isAdmin equals 1; it adds the two extra rows after the
     * members.
     */
    private final boolean admin;
    private final int groupMaxNum;
    /**
     * Member count shown in the search row; unlike groupMaxNum it can change through setGroupNum.
     */
    private int groupNum;
    /**
     * Loaded members in arrival order; adapter position p in 1..size shows members.get(p - 1).
     */
    private final List<ContactsDetailEntity> members = new ArrayList<>();
    private OnSearchClickListener searchClickListener;

    public GroupMembersAdapter(Activity activity, int groupId, Handler handler, int isAdmin, int groupNum, int groupMaxNum) {
        super(handler);
        this.activity = activity;
        this.groupId = groupId;
        // Any value other than 1, such as 0 or 2, counts as not admin.
        this.admin = isAdmin == 1;
        this.groupNum = groupNum;
        this.groupMaxNum = groupMaxNum;
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        searchClickListener = listener;
    }

    /**
     * Redraws every row, although only the search row text uses the count.
     */
    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so a caller that edits it must also call
     * notifyDataSetChanged.
     */
    public List<ContactsDetailEntity> getMembers() {
        return members;
    }

    /**
     * Empties the members but keeps groupNum, so the search row still shows the last count.
     */
    public void clear() {
        members.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends, in the given order, each user whose uid is not yet in members; a null list only
     * triggers a redraw. Because members grows inside the loop, a uid repeated within one batch is
     * also added once. Each check scans every member, so n new users against m members cost about
     * n times m comparisons.
     */
    public void addData(List<ContactsDetailEntity> users, int isEnd) {
        if (users != null) {
            for (ContactsDetailEntity user : users) {
                boolean known = false;
                for (ContactsDetailEntity m : members) {
                    // The scan continues after a match, but the result is the same; members with
                    // uids 5 and 7 and a user with uid 7 give known = true.
                    known |= m.getUid() == user.getUid();
                }
                if (!known) {
                    members.add(user);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Search row plus members plus two admin rows; 10 members give 13 rows for an admin (positions
     * 0 to 12) and 11 otherwise.
     */
    @Override
    int rowCount() {
        return 1 + members.size() + (admin ? 2 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 members and admin: 0 is search, 1 to 3 are members, 4 is add, 5 is remove, and 6
        // onward is footer.
        if (position == 0) {
            return TYPE_SEARCH;
        }
        // Uses <= because the search row shifts members to positions 1 through size.
        if (position <= members.size()) {
            return TYPE_MEMBER;
        }
        if (position < rowCount()) {
            // The add row sits right after the last member at size + 1; the only other position
            // left below rowCount() is the remove row.
            return position == members.size() + 1 ? TYPE_ADD : TYPE_REMOVE;
        }
        return TYPE_FOOTER;
    }

    @Override
    void bindRow(TextRowHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_SEARCH:
                // The format string takes the current count first and the maximum second.
                holder.text.setText(activity.getString(R.string.chat_members_search, groupNum, groupMaxNum));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (searchClickListener != null) {
                            searchClickListener.OnClick();
                        }
                    }
                });
                break;
            case TYPE_MEMBER:
                // Subtracts 1 to skip the search row.
                holder.text.setText(members.get(position - 1).getNickname());
                break;
            default:
                // The default branch covers both add and remove rows; the flag is final so the
                // click listener can capture it.
                final boolean add = getItemViewType(position) == TYPE_ADD;
                holder.text.setText(add ? "+" : "-");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add flag picks the target screen; both get the group id as an int
                        // "groupId" extra.
                        Intent intent = new Intent(activity, add ? GroupMemberAddActivity.class : GroupMemberDeleteActivity.class);
                        intent.putExtra("groupId", groupId);
                        activity.startActivity(intent);
                    }
                });
        }
    }
}
