/** Stand-in for the Easemob (Hyphenate) IM SDK: a text message. */
package com.hyphenate.chat;

public class EMMessage {
    private final String from;
    private final String to;
    private final String text;
    private final long msgTime = System.currentTimeMillis();
    boolean unread = true;

    private EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    /** A message from {@code from} to a user or a group id, to hand to EMChatManager.receiveMessage. */
    public static EMMessage createReceiveMessage(String from, String to, String text) {
        return new EMMessage(from, to, text);
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The other side: the addressee if the current user sent it, else the sender. */
    public String getUserName() {
        return from != null && from.equals(EMClient.getInstance().getCurrentUser()) ? to : from;
    }

    public String getText() {
        return text;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
