/** Stand-in for the Easemob (Hyphenate) IM SDK: the current user's groups, in memory. */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePrivateMemberCanInvite
    }

    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private long nextId = 100000001L;

    /**
     * A no-op; the SDK loads saved groups from its local database.
     */
    public void loadAllGroups() {
    }

    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<>(groups.values());
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public synchronized EMGroup createGroup(String groupName, String desc, String[] members, String reason,
                                            EMGroupOptions options) throws HyphenateException {
        String owner = EMClient.getInstance().getCurrentUser();
        if (owner == null) {
            throw new HyphenateException(201, "User is not logged in");
        }
        if (members.length + 1 > options.maxUsers) {
            throw new HyphenateException(600, "too many members for maxUsers " + options.maxUsers);
        }
        // Ids count up from 100000001 here; the SDK's come from the server.
        EMGroup group = new EMGroup(String.valueOf(nextId++), groupName, desc, owner, members, options.maxUsers);
        groups.put(group.getGroupId(), group);
        return group;
    }

    synchronized void clear() {
        groups.clear();
    }
}
