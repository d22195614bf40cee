/*
 * Chat screen for one conversation, opened with uid, nickname and chatType extras. Each onResume
 * redraws all local messages of the conversation from the SDK and marks them read. For group chats
 * (chatType 2) it also pages through the user's groups on the server until it finds one whose eid
 * equals the uid. The found group fills the group panel and is stored, and only then do the
 * notice, members, edit and QR-code taps open their screens with its fields; the images tap works
 * at any time.
 */
package com.privomex.form.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.privomex.form.R;
import com.privomex.form.api.ServiceApi;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.chat.GroupListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页：会话消息（读过即已读）；群聊（chatType 2，uid 为环信群 id）另有群公告、群成员、群主的编辑资料、群二维码和聊天图片
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    private String conversationId;
    /**
     * Any chatType other than 2, including a missing extra (default 1), is treated as a one-to-one
     * chat.
     */
    private boolean groupChat;
    private ArrayAdapter<String> messages;
    private TextView noticeView, membersView;
    private GroupListEntity.GroupData group;
    private ServiceApi<GroupListEntity> groupRequest;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        setSlidrCanBack();
        conversationId = getIntent().getStringExtra("uid");
        groupChat = getIntent().getIntExtra("chatType", 1) == 2;
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getIntent().getStringExtra("nickname"));
        messages = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_messages)).setAdapter(messages);
        noticeView = findViewById(R.id.tv_group_notice);
        membersView = findViewById(R.id.tv_group_members);
        noticeView.setOnClickListener(this);
        membersView.setOnClickListener(this);
        findViewById(R.id.tv_group_qrcode).setOnClickListener(this);
        findViewById(R.id.tv_group_edit).setOnClickListener(this);
        findViewById(R.id.tv_group_images).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume so that messages which arrived while another screen was on top are
        // shown and marked read.
        showMessages();
        if (groupChat) {
            loadGroup(1);
        }
    }

    private void showMessages() {
        List<String> rows = new ArrayList<>();
        // When the SDK returns no conversation for this id, the list is simply cleared.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                // Each row is the sender id, a colon, then the text, in the order getAllMessages
                // returns them.
                rows.add(message.getFrom() + ": " + message.getText());
            }
            // Messages are marked read only after the rows are built, and only when the
            // conversation exists.
            conversation.markAllMessagesAsRead();
        }
        // Clearing and refilling the adapter replaces the old rows instead of appending duplicates
        // on each resume.
        messages.clear();
        messages.addAll(rows);
    }

    // 在我的群里按环信群 id 找到这个群（逐页）
    private void loadGroup(final int page) {
        if (groupRequest == null) {
            groupRequest = new ServiceApi<>();
        }
        groupRequest.listGroupsPage(page, new ResponseCallback<GroupListEntity>() {
            @Override
            public void onSuccess(GroupListEntity response) {
                // Stops on an error reply or an empty page, so the scan ends after the last page
                // even when no group matches; in that case showGroup is never called.
                if (response.getRet() != 0 || response.getData() == null || response.getData().isEmpty()) {
                    return;
                }
                for (GroupListEntity.GroupData data : response.getData()) {
                    // Groups are matched by eid against the uid extra. For example, if the group
                    // sits on page 3, pages 1, 2 and 3 are requested in turn.
                    if (TextUtils.equals(conversationId, data.getEid())) {
                        showGroup(data);
                        return;
                    }
                }
                // The next page is requested only after this one arrives, so pages are fetched one
                // at a time.
                loadGroup(page + 1);
            }
        });
    }

    private void showGroup(GroupListEntity.GroupData data) {
        group = data;
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(data.getName());
        findViewById(R.id.ll_group).setVisibility(View.VISIBLE);
        noticeView.setText(getString(R.string.chat_group_notice) + "：" + (TextUtils.isEmpty(data.getNotice())
                ? getString(R.string.chat_group_notice_empty) : data.getNotice()));
        membersView.setText(getString(R.string.chat_group_members, data.getMember_num()));
        // The edit entry is shown only when is_admin is 1.
        findViewById(R.id.tv_group_edit).setVisibility(data.getIs_admin() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Images need no group data, so this tap is handled before the null check.
        if (v.getId() == R.id.tv_group_images) {
            startActivity(new Intent(this, ImageGridActivity.class));
            return;
        }
        // Until a group is found, and in every one-to-one chat, the group taps do nothing.
        if (group == null) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_group_notice:
                intent = new Intent(this, GroupAnnouncementEditActivity.class);
                intent.putExtra("groupId", group.getGid());
                intent.putExtra("announcement", group.getNotice());
                break;
            case R.id.tv_group_members:
                intent = new Intent(this, GroupMembersActivity.class);
                intent.putExtra("groupId", group.getGid());
                intent.putExtra("is_admin", group.getIs_admin());
                intent.putExtra("groupNum", group.getMember_num());
                intent.putExtra("groupMaxNum", group.getMax_num());
                break;
            case R.id.tv_group_edit:
                intent = new Intent(this, GroupEditInfoActivity.class);
                intent.putExtra("groupId", group.getGid());
                intent.putExtra("groupImage", group.getCover());
                intent.putExtra("groupName", group.getName());
                intent.putExtra("groupDescription", group.getDesc());
                break;
            // Only the QR-code view reaches default, because it is the one registered view left.
            default:
                intent = new Intent(this, GroupQrCodeActivity.class);
                intent.putExtra("group_avatar", group.getCover());
                intent.putExtra("group_name", group.getName());
                intent.putExtra("group_desc", group.getDesc());
                intent.putExtra("qrcode_url", group.getQrcode());
        }
        startActivity(intent);
    }
}
