/*
 * Immutable value pairing an enabled flag and a label with a group id. It is set only in the
 * constructor and has getters but no setters.
 */
package com.privomex.form.chat;

public class ChatStatus {
    private boolean enabled;
    private String label;
    private int groupId;

    public ChatStatus(boolean enabled, String label, int groupId) {
        this.enabled = enabled;
        this.label = label;
        this.groupId = groupId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getLabel() {
        return label;
    }

    public int getGroupId() {
        return groupId;
    }
}
