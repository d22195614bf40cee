/** Stand-in for the Easemob (Hyphenate) IM SDK: push settings (groups whose messages don't notify). */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMPushManager {
    private final Set<String> noPushGroups = new LinkedHashSet<>();

    /**
     * Only checks login; nothing is fetched, unlike the SDK, which loads push settings from the
     * server.
     */
    public void getPushConfigsFromServer() throws HyphenateException {
        checkLoggedIn();
    }

    public synchronized List<String> getNoPushGroups() {
        return new ArrayList<>(noPushGroups);
    }

    public synchronized void updatePushServiceForGroup(List<String> groupIds, boolean noPush) throws HyphenateException {
        checkLoggedIn();
        if (noPush) {
            noPushGroups.addAll(groupIds);
        } else {
            noPushGroups.removeAll(groupIds);
        }
    }

    public boolean updatePushNickname(String nickname) {
        return EMClient.getInstance().isLoggedInBefore();
    }

    private void checkLoggedIn() throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new HyphenateException(201, "User is not logged in");
        }
    }

    synchronized void clear() {
        noPushGroups.clear();
    }
}
