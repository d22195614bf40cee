package com.privomex.form.fragment;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.privomex.form.R;
import com.privomex.form.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息选项卡：会话列表和右上角菜单
 */
public class ChatFragment extends BaseFragment {
    private View menu;
    private ArrayAdapter<String> adapter;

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
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) getView().findViewById(R.id.lv_conversation)).setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadConversations();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            loadConversations();
        }
    }

    private void loadConversations() {
        List<String> rows = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            int unread = conversation.getUnreadMsgCount();
            rows.add(conversation.conversationId() + (unread > 0 ? " (" + unread + ")" : ""));
        }
        adapter.clear();
        adapter.addAll(rows);
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == View.VISIBLE;
    }

    public void closeMenu() {
        menu.setVisibility(View.GONE);
    }
}
