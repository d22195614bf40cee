/*
 * Binds the start-up paths to handlers reading Site's configuration; login_status is 0 only when a
 * token was sent but matched no user, and app/version fails with 10001 unless the configured
 * version_code is higher.
 */
package com.privomex.form.server;

import com.alibaba.fastjson.JSONObject;

import static com.privomex.form.server.StubServer.Reply;

/** What the start calls: base settings, version check, open-screen ad, IM password, gold level. */
final class StartEndpoints {

    static void register(StubServer s) {
        s.on("config/base_setting", c -> {
            JSONObject setting = (JSONObject) Site.of(s.state).obj("base_setting").clone();
            // a token the server does not know (expired or from before a restart) ends the login
            setting.put("login_status", c.token != null && !c.token.isEmpty() && c.user == null ? 0 : 1);
            // an admin is a user the server knows as one
            setting.put("is_admin", c.user != null && "1".equals(c.user.profile.getString("is_admin")) ? "1" : "0");
            return Reply.ok(setting);
        });
        s.on("app/version", c -> {
            JSONObject newest = Site.of(s.state).obj("version");
            if (newest.getIntValue("version_code") <= c.num("version_code_android")) {
                return Reply.fail(10001, "已是最新版本");
            }
            JSONObject data = new JSONObject();
            data.put("url", newest.getString("url"));
            data.put("content", newest.getString("content"));
            data.put("version_name", newest.getString("version_name"));
            return Reply.ok(data);
        });
        s.on("ad/open_screen", c -> {
            JSONObject data = new JSONObject();
            data.put("head", new Object[0]);
            data.put("feed", Site.of(s.state).list("open_screen_ads"));
            return Reply.ok(data);
        });
        s.on("user/im_password", c -> c.user == null ? Reply.fail(1, "请先登录") : Reply.ok(c.user.imPassword));
        s.on("user/gold_level", c -> {
            if (c.user == null) {
                return Reply.fail(1, "请先登录");
            }
            JSONObject data = new JSONObject();
            data.put("uid", c.user.uid);
            data.put("username", c.user.username);
            data.put("u_level", c.user.profile.getString("u_level"));
            data.put("u_level_name", c.user.profile.getString("u_level_name"));
            data.put("u_level_num", c.user.profile.getString("u_level_num"));
            data.put("gold_num", c.user.profile.getIntValue("gold"));
            data.put("gold_name", Site.of(s.state).obj("base_setting").getString("gold_name"));
            return Reply.ok(data);
        });
    }
}
