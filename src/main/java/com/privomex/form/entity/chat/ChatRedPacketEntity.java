/*
 * A serializable, read-only record of one red packet shown in a chat. The constructor takes every
 * value at once, and there are no setters, so only the getters read the values back.
 * ChatRedPacketDialog puts it into its argument Bundle, so it must stay serializable for the
 * dialog to be rebuilt.
 */
package com.privomex.form.entity.chat;

import com.privomex.form.entity.packet.SendPacketEntity;

import java.io.Serializable;

public class ChatRedPacketEntity implements Serializable {
    /**
     * This is an enum, and every Java enum is serializable, so this field does not stop the record
     * from going into a Bundle.
     */
    private SendPacketEntity.RedPacketTargetType targetType;
    private int targetId;
    private int pid;
    private int status;
    private String text;
    private String msg;
    private String username;
    private String avatar;
    private int uid;

    public ChatRedPacketEntity(SendPacketEntity.RedPacketTargetType targetType, int targetId, int pid, int status, String text, String msg, String username, String avatar, int uid) {
        this.targetType = targetType;
        this.targetId = targetId;
        this.pid = pid;
        this.status = status;
        this.text = text;
        this.msg = msg;
        this.username = username;
        this.avatar = avatar;
        this.uid = uid;
    }

    public SendPacketEntity.RedPacketTargetType getTargetType() {
        return targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getPid() {
        return pid;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getMsg() {
        return msg;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUid() {
        return uid;
    }
}
