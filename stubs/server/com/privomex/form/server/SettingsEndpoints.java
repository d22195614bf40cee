package com.privomex.form.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.privomex.form.server.StubServer.Reply;

/**
 * Settings: third-party bind status, bind and unbind (on the accounts area's bindings), change password, pay password
 * by the code sent to the bound phone or e-mail (accounts area's sms/email send_bound), reward text, chat settings, reports.
 */
public final class SettingsEndpoints {

    /** What the settings endpoints keep. */
    public static final class SettingsState {
        /** uid -> pay password key (the app's encodePassword of it) */
        public final Map<Integer, String> payKeys = new ConcurrentHashMap<>();
        public final Map<Integer, String> rewardTexts = new ConcurrentHashMap<>();
        /** each report: the path it came by, the reporter's uid and the app's params */
        public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    }

    /** the app's third (1 QQ, 2 WeChat, 3 Weibo) as the sign-in platform names the bindings are kept under */
    private static final String[] PLATFORMS = {null, "QQ", "Wechat", "SinaWeibo"};
    private static final int PAY_PASSWORD = 1;

    public static SettingsState of(State state) {
        return state.part(SettingsState.class, SettingsState::new);
    }

    static void register(StubServer s) {
        s.on("user/third/status", c -> {
            if (c.user == null) {
                return Reply.fail(1, "请先登录");
            }
            JSONObject data = new JSONObject();
            data.put("is_bind_qq", boundOpenId(s, c.user, 1) != null ? 1 : 0);
            data.put("is_bind_wx", boundOpenId(s, c.user, 2) != null ? 1 : 0);
            data.put("is_bind_wb", boundOpenId(s, c.user, 3) != null ? 1 : 0);
            return Reply.ok(data);
        });
        s.on("user/third/bind", c -> {
            if (c.user == null) {
                return Reply.fail(1, "请先登录");
            }
            int third = c.num("third");
            if (third < 1 || third > 3) {
                return Reply.fail(1, "不支持的账号类型");
            }
            Map<String, Integer> bindings = AccountState.of(s.state).bindings;
            String mine = boundOpenId(s, c.user, third);
            if (c.num("type") == 1) {
                return mine == null || bindings.remove(mine) == null ? Reply.fail(1, "没有绑定该账号") : Reply.ok(null);
            }
            if (c.str("openid").isEmpty()) {
                return Reply.fail(1, "授权失败");
            }
            String identity = PLATFORMS[third] + ":" + c.str("openid");
            Integer owner = bindings.get(identity);
            if (owner != null && owner != c.user.uid) {
                return Reply.fail(1, "该第三方账号已绑定其他账号");
            }
            if (mine != null) {
                bindings.remove(mine);
            }
            bindings.put(identity, c.user.uid);
            return Reply.ok(null);
        });
        s.on("user/password/change", c -> {
            if (c.user == null) {
                return Reply.fail(1, "请先登录");
            }
            if (!c.user.password.equals(c.str("old_pwd"))) {
                return Reply.fail(2, "原密码错误");
            }
            String pwd = c.str("new_pwd");
            if (pwd.length() < 6 || pwd.length() > 16) {
                return Reply.fail(1, "密码输入在6位到16位之间");
            }
            c.user.password = pwd;
            return Reply.ok(null);
        });
        s.on("wallet/pay_password/by_phone", c -> setPayKey(s, c, c.user == null ? "" : c.user.phone, c.str("code")));
        s.on("wallet/pay_password/by_email", c -> setPayKey(s, c, c.user == null ? "" : c.user.email, c.str("verifyCode")));
        s.on("user/reward_text", c -> {
            if (c.user == null) {
                return Reply.fail(1, "请先登录");
            }
            of(s.state).rewardTexts.put(c.user.uid, c.str("text"));
            return Reply.ok(null);
        });
        s.on("chat/settings", c -> c.user == null ? Reply.fail(1, "请先登录") : Reply.ok(Site.of(s.state).list("chat_settings")));
        for (String path : new String[]{"report/comment", "report/danmaku", "report/detail", "report/other"}) {
            s.on(path, c -> {
                if (c.str("reason").trim().isEmpty()) {
                    return Reply.fail(1, "举报原因不能为空");
                }
                JSONObject report = (JSONObject) c.params.clone();
                report.put("path", path);
                report.put("reporter", c.user == null ? 0 : c.user.uid);
                of(s.state).reports.add(report);
                return Reply.ok(null);
            });
        }
    }

    /** the binding key ("platform:openid") of the user's identity on that platform, or null */
    private static String boundOpenId(StubServer s, State.User u, int third) {
        for (Map.Entry<String, Integer> e : AccountState.of(s.state).bindings.entrySet()) {
            if (e.getValue() == u.uid && e.getKey().startsWith(PLATFORMS[third] + ":")) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Sets the pay password once the code last sent for it (type 1) to the bound phone or e-mail matches; the code is used up. */
    private static Reply setPayKey(StubServer s, StubServer.Call c, String account, String code) {
        if (c.user == null) {
            return Reply.fail(1, "请先登录");
        }
        AccountState.Code sent = AccountState.of(s.state).codes.get(account);
        if (account.isEmpty() || sent == null || sent.type != PAY_PASSWORD || !sent.value.equals(code.trim())) {
            return Reply.fail(1, "验证码错误");
        }
        if (sent.expired()) {
            return Reply.fail(10004, "验证码已失效，请重新获取");
        }
        if (c.str("key").isEmpty()) {
            return Reply.fail(1, "请填写密码");
        }
        AccountState.of(s.state).codes.remove(account);
        of(s.state).payKeys.put(c.user.uid, c.str("key"));
        return Reply.ok(null);
    }
}
