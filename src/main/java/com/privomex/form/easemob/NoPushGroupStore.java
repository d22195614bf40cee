/*
 * Process-wide set of group ids with muted pushes. setNoPushGroups replaces the whole set, and
 * both methods lock the instance, so a reader cannot see a half-filled set.
 */
package com.privomex.form.easemob;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 屏蔽了推送的群（其消息不计入未读角标）
 */
public class NoPushGroupStore {
    private static final NoPushGroupStore INSTANCE = new NoPushGroupStore();
    private final Set<String> groups = new HashSet<>();

    public static NoPushGroupStore getInstance() {
        return INSTANCE;
    }

    public synchronized void setNoPushGroups(List<String> groupIds) {
        // A null list leaves the set empty, so no group counts as muted.
        groups.clear();
        if (groupIds != null) {
            groups.addAll(groupIds);
        }
    }

    public synchronized boolean isNoPushGroup(String groupId) {
        return groupId != null && groups.contains(groupId);
    }
}
