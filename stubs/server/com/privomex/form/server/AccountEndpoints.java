package com.privomex.form.server;

import com.alibaba.fastjson.JSONObject;

import static com.privomex.form.server.StubServer.Reply;

/** Accounts: log in, and the user data the app keeps as the logged-in user. */
final class AccountEndpoints {

    static void register(StubServer s) {
        s.on("user/login", c -> {
            State.User u = s.state.userByName(c.str("username"));
            if (u == null) {
                return Reply.fail(1, "用户不存在");
            }
            if (!u.password.equals(c.str("password"))) {
                return Reply.fail(2, "密码错误");
            }
            s.state.login(u);
            return Reply.ok(userData(u));
        });
    }

    /** The user as the app stores it after a login (UserDataEntity). */
    static JSONObject userData(State.User u) {
        JSONObject data = new JSONObject();
        // what the backend sends for profile fields the user has not set yet
        data.put("birthday", "1970-01-01");
        data.put("faceurl", "http://localhost:" + StubServer.PORT + "/qiniu/file?key=default_avatar");
        data.putAll(u.profile);
        data.put("uid", u.uid);
        data.put("username", u.username);
        data.put("phone", u.phone);
        data.put("email", u.email);
        data.put("token", u.token);
        data.put("im_password", u.imPassword);
        return data;
    }
}
