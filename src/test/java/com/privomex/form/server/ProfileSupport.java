package com.privomex.form.server;

import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.entity.UserDataEntity;

/** Test set-up of the profile area's server state: a logged-in user, likes, tip messages, private letters, certifications. */
public final class ProfileSupport {
    private ProfileSupport() {
    }

    /** A new user on the server, logged in on the device. */
    public static State.User login(StubServer server, String name) {
        State.User u = server.state.addUser(name, "secret1");
        server.state.login(u);
        // Server login alone does not log in the app; the user is also saved on the device.
        DaoManager.getInstance().saveUser(AccountEndpoints.userData(u).toJavaObject(UserDataEntity.class));
        return u;
    }

    public static void like(StubServer server, State.User who, State.User whom) {
        // who likes whom: the uid of whom is added to the like list of who.
        ProfileEndpoints.ProfileState.of(server.state).likesOf(who.uid).add(whom.uid);
    }

    public static void tip(StubServer server, State.User to, String from, String content) {
        ProfileEndpoints.ProfileState.of(server.state).addTip(to.uid, from, content);
    }

    /** A private letter from one user to another, as it arrives on the server. */
    public static void letter(StubServer server, State.User from, State.User to, String message) {
        ProfileEndpoints.ProfileState.of(server.state).addLetter(from, to, message);
    }

    public static void grantAuth(StubServer server, State.User u, int groupId, int shown) {
        ProfileEndpoints.ProfileState.of(server.state).authsOf(u.uid).put(groupId, shown);
    }

    /** The remark name the user gave the other user on the server, or null. */
    public static String remark(StubServer server, State.User who, State.User of) {
        // A user with no remarks gets an empty map, so the result is null.
        return ProfileEndpoints.ProfileState.of(server.state).remarks.getOrDefault(who.uid, java.util.Map.of()).get(of.uid);
    }

    public static int tipCount(StubServer server, State.User u) {
        return ProfileEndpoints.ProfileState.of(server.state).tipsOf(u.uid).size();
    }
}
