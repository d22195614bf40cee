/*
 * Builds the chat tab: a single ListView that holds the user's groups from the first server page,
 * followed by every local Hyphenate conversation, plus a drop-down menu whose entries each open a
 * screen. showRows rebuilds the row texts and a parallel list of Intents in the same order, so a
 * tapped position finds its screen by index. loadGroups draws at once from the groups it already
 * holds and draws again when the server answers. initData and onResume both call it, and onResume
 * does so only once initViews has created the adapter.
 */
package com.privomex.form.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.privomex.form.R;
import com.privomex.form.activity.Chat.ChatActivity;
import com.privomex.form.activity.Chat.ChatFriendActivity;
import com.privomex.form.activity.Chat.GroupInformActivity;
import com.privomex.form.activity.Chat.GroupsPendActivity;
import com.privomex.form.activity.Chat.NewChatRoomActivity;
import com.privomex.form.activity.Chat.NewGroupActivity;
import com.privomex.form.activity.Chat.NewGroupAddressActivity;
import com.privomex.form.api.ServiceApi;
import com.privomex.form.base.BaseFragment;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.chat.GroupListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息选项卡：我的群（审核中的打开审核页）、会话列表和右上角菜单（创建群组、群通知、遇见的人、创建聊天室、附近建群）
 */
public class ChatFragment extends BaseFragment {
    /**
     * Must be a LinearLayout, because addMenuEntry casts it to one. It is assigned in initViews,
     * so closeMenu needs initViews to have run first.
     */
    private View menu;
    private ArrayAdapter<String> adapter;
    /**
     * Entry i here matches row i of the adapter. Only showRows fills this list, and it clears it
     * first, so both lists keep the same length.
     */
    private final List<Intent> rowIntents = new ArrayList<>();
    /**
     * Starts empty, so rows drawn before the first server answer list conversations only. A
     * successful answer replaces the whole list; it is never merged.
     */
    private List<GroupListEntity.GroupData> groups = new ArrayList<>();
    private ServiceApi<GroupListEntity> groupRequest;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void initViews() {
        menu = getView().findViewById(R.id.ll_chat_menu);
        getView().findViewById(R.id.imv_chat_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMenuShowing()) {
                    closeMenu();
                } else {
                    menu.setVisibility(View.VISIBLE);
                }
            }
        });
        addMenuEntry(R.string.chat_menu_new_group, NewGroupActivity.class);
        addMenuEntry(R.string.chat_menu_inform, GroupInformActivity.class);
        addMenuEntry(R.string.chat_menu_friend, ChatFriendActivity.class);
        addMenuEntry(R.string.chat_menu_chat_room, NewChatRoomActivity.class);
        addMenuEntry(R.string.chat_menu_group_address, NewGroupAddressActivity.class);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = getView().findViewById(R.id.lv_conversation);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (rowIntents.get(position) != null) {
                    startActivity(rowIntents.get(position));
                }
            }
        });
    }

    /**
     * Appends one tappable text row to the menu. The row hides the menu before starting its
     * screen, so the menu is closed on return. The padding values are raw pixels, not dp.
     */
    private void addMenuEntry(int title, final Class<?> screen) {
        TextView entry = new TextView(getActivity());
        entry.setText(title);
        entry.setPadding(32, 24, 32, 24);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                startActivity(new Intent(getActivity(), screen));
            }
        });
        ((LinearLayout) menu).addView(entry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void initData() {
        loadGroups();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            loadGroups();
        }
    }

    private void loadGroups() {
        // Redraws at once from the groups already held, so conversation rows and unread counts
        // refresh without waiting for the network.
        showRows();
        if (groupRequest == null) {
            groupRequest = new ServiceApi<>();
        }
        groupRequest.listGroupsPage(1, new ResponseCallback<GroupListEntity>() {
            @Override
            public void onSuccess(GroupListEntity response) {
                // A non-zero ret or null data leaves the old groups in place. isAdded rejects
                // answers that arrive after the fragment has left its activity, where getString in
                // showRows would throw.
                if (response.getRet() == 0 && response.getData() != null && adapter != null && isAdded()) {
                    groups = response.getData();
                    showRows();
                }
            }
        });
    }

    private void showRows() {
        List<String> rows = new ArrayList<>();
        rowIntents.clear();
        // Status 1 opens the group chat by its eid; any other status gets a label and opens the
        // review screen by gid. Example: status 2 with name 读书会 gives the row 读书会（ plus the
        // rejected string plus ）, while status 3 gets the pending string.
        for (GroupListEntity.GroupData group : groups) {
            if (group.getStatus() == 1) {
                rows.add(group.getName());
                rowIntents.add(chatIntent(group.getEid(), 2, group.getName(), group.getCover()));
            } else {
                rows.add(group.getName() + "（" + getString(group.getStatus() == 2 ? R.string.chat_group_rejected : R.string.chat_group_pending) + "）");
                rowIntents.add(new Intent(getActivity(), GroupsPendActivity.class).putExtra("groupId", group.getGid()));
            }
        }
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            String id = conversation.conversationId();
            int unread = conversation.getUnreadMsgCount();
            // Example: id bob with 3 unread messages shows as bob (3); with 0 unread it shows as
            // just bob.
            rows.add(id + (unread > 0 ? " (" + unread + ")" : ""));
            boolean group = false;
            // A conversation opens as a group chat (type 2) when its id equals the eid of any held
            // group, whatever that group's status; otherwise it opens as type 1. An approved
            // group's conversation therefore appears both among the group rows and here.
            for (GroupListEntity.GroupData g : groups) {
                group |= TextUtils.equals(id, g.getEid());
            }
            rowIntents.add(chatIntent(id, group ? 2 : 1, id, null));
        }
        adapter.clear();
        adapter.addAll(rows);
    }

    /**
     * Group rows pass the eid as uid and the cover as avatar. Conversation rows pass the id as
     * both uid and nickname, and pass no avatar.
     */
    private Intent chatIntent(String uid, int chatType, String nickname, String avatar) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatType", chatType);
        intent.putExtra("uid", uid);
        intent.putExtra("nickname", nickname);
        intent.putExtra("headimagename", avatar);
        return intent;
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == View.VISIBLE;
    }

    public void closeMenu() {
        menu.setVisibility(View.GONE);
    }
}
