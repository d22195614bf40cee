package com.privomex.form.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * In-memory state of the stand-in server: accounts with their login tokens, and one part per area
 * ({@link #part}) that each area's endpoints keep their own data in.
 */
public final class State {

    public static final class User {
        public final int uid;
        public String username;
        public String password;
        public String phone = "";
        public String email = "";
        public String token;
        public String imPassword;
        /** the user's profile as the app reads it (UserDataEntity fields and the like) */
        public final JSONObject profile = new JSONObject();

        User(int uid) {
            this.uid = uid;
        }
    }

    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> parts = new ConcurrentHashMap<>();
    private int nextUid = 1;

    public synchronized void reset() {
        users.clear();
        parts.clear();
        nextUid = 1;
    }

    public synchronized User addUser(String username, String password) {
        User u = new User(nextUid++);
        u.username = username;
        u.password = password;
        u.imPassword = UUID.randomUUID().toString().substring(0, 8);
        users.put(u.uid, u);
        return u;
    }

    public User userByName(String username) {
        for (User u : users.values()) {
            if (u.username.equals(username)) {
                return u;
            }
        }
        return null;
    }

    /** Gives the user a fresh login token. */
    public String login(User u) {
        u.token = UUID.randomUUID().toString();
        return u.token;
    }

    User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    /** The state of one area, made on first use and dropped by {@link #reset()}. */
    @SuppressWarnings("unchecked")
    public <T> T part(Class<T> type, Supplier<T> create) {
        return (T) parts.computeIfAbsent(type, k -> create.get());
    }
}
