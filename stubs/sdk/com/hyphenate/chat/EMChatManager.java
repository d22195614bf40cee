/** Stand-in for the Easemob (Hyphenate) IM SDK: conversations and message listeners, in memory. */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations.remove(id) != null;
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Delivers a message as if the server had pushed it: it joins its conversation unread (the sender's
     * when addressed to the current user, else the group's it was sent to), and the listeners hear of it.
     */
    public void receiveMessage(EMMessage message) {
        String id = message.getTo().equals(EMClient.getInstance().getCurrentUser()) ? message.getFrom() : message.getTo();
        synchronized (this) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null) {
                conversation = new EMConversation(id);
                conversations.put(id, conversation);
            }
            conversation.add(message);
        }
        List<EMMessage> received = Collections.singletonList(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(received);
        }
    }

    synchronized void clear() {
        conversations.clear();
    }
}
