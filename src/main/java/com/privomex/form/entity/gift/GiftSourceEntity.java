/*
 * Bundles four ints (type, targetId, toUid and fid) with no validation. Each reads 0 until set, so
 * a real 0 cannot be told apart from an unset value.
 */
package com.privomex.form.entity.gift;

public class GiftSourceEntity {
    private int type;
    private int targetId;
    private int toUid;
    private int fid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }
}
