/*
 * Immutable holder of a message's text and the group id it belongs to, set only by the
 * constructor.
 */
package com.privomex.form.chat;

public class ChatMessage {
    private int groupId;
    private String content;

    public ChatMessage(int groupId, String content) {
        this.groupId = groupId;
        this.content = content;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getContent() {
        return content;
    }
}
