/*
 * Pairs a target kind with an int target id. Both are set once in the constructor and have no
 * setters, so an instance never changes after it is built.
 */
package com.privomex.form.entity.packet;

import java.io.Serializable;

public class SendPacketEntity implements Serializable {
    private RedPacketTargetType targetType;
    private int targetId;

    public SendPacketEntity(RedPacketTargetType targetType, int targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }

    public RedPacketTargetType getTargetType() {
        return targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    /**
     * Two target kinds. Java serializes enum constants by name, so renaming a constant changes
     * what previously serialized instances read back as.
     */
    public enum RedPacketTargetType {
        RED_PACKET_TARGET_TYPE_POST, RED_PACKET_TARGET_TYPE_PAI
    }
}
