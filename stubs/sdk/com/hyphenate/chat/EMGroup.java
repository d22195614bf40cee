/** Stand-in for the Easemob (Hyphenate) IM SDK: a chat group. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final String description;
    private final String owner;
    /**
     * Members are fixed at construction; unlike the real SDK's group, nothing here refreshes them
     * from the server.
     */
    private final List<String> members;
    private final int maxUserCount;

    EMGroup(String groupId, String groupName, String description, String owner, String[] members, int maxUserCount) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.members = new ArrayList<>(Arrays.asList(members));
        this.maxUserCount = maxUserCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    public List<String> getMembers() {
        return new ArrayList<>(members);
    }

    public int getMaxUserCount() {
        return maxUserCount;
    }
}
