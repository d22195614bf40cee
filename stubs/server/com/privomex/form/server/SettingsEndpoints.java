package com.privomex.form.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.privomex.form.server.StubServer.Reply;

/** Settings: third-party binds, login and pay passwords, codes to the bound phone or e-mail, reward text, chat settings, reports. */
public final class SettingsEndpoints {

    /** What the settings endpoints keep. */
    public static final class SettingsState {
        /** uid -> third (1 QQ, 2 WeChat, 3 Weibo) -> openid */
        public final Map<Integer, Map<Integer, String>> binds = new ConcurrentHashMap<>();
        /** "uid/phone|email/type" -> the last code sent */
        public final Map<String, String> codes = new ConcurrentHashMap<>();
        /** uid -> pay password key (the app's encodePassword of it) */
        public final Map<Integer, String> payKeys = new ConcurrentHashMap<>();
        public final Map<Integer, String> rewardTexts = new ConcurrentHashMap<>();
        /** each report: the path it came by, the reporter's uid and the app's params */
        public final List<JSONObject> reports = new CopyOnWriteArrayList<>();

        public String code(int uid, String channel, int type) {
            return codes.get(uid + "/" + channel + "/" + type);
        }
    }

    private static final Random RANDOM = new Random();

    public static SettingsState of(State state) {
        return state.part(SettingsState.class, SettingsState::new);
    }

    static void register(StubServer s) {
        s.on("captcha/setting", c -> {
            JSONObject data = new JSONObject();
            data.put("open", Site.of(s.state).obj("captcha").getIntValue("open"));
            return Reply.ok(data);
        });
        s.on("user/third/status", c -> {
            if (c.user == null) {
                return Reply.fail(1, "请先登录");
            }
            Map<Integer, String> bound = of(s.state).binds.getOrDefault(c.user.uid, Map.of());
            JSONObject data = new JSONObject();
            data.put("is_bind_qq", bound.containsKey(1) ? 1 : 0);
            data.put("is_bind_wx", bound.containsKey(2) ? 1 : 0);
            data.put("is_bind_wb", bound.containsKey(3) ? 1 : 0);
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
            Map<Integer, Map<Integer, String>> binds = of(s.state).binds;
            Map<Integer, String> mine = binds.computeIfAbsent(c.user.uid, k -> new ConcurrentHashMap<>());
            if (c.num("type") == 1) {
                return mine.remove(third) == null ? Reply.fail(1, "没有绑定该账号") : Reply.ok(null);
            }
            String openid = c.str("openid");
            if (openid.isEmpty()) {
                return Reply.fail(1, "授权失败");
            }
            for (Map.Entry<Integer, Map<Integer, String>> e : binds.entrySet()) {
                if (e.getKey() != c.user.uid && openid.equals(e.getValue().get(third))) {
                    return Reply.fail(1, "该账号已绑定其他用户");
                }
            }
            mine.put(third, openid);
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
        s.on("sms/send_bound", c -> sendCode(s, c, "phone"));
        s.on("email/send_bound", c -> sendCode(s, c, "email"));
        s.on("wallet/pay_password/by_phone", c -> setPayKey(s, c, "phone", c.str("code")));
        s.on("wallet/pay_password/by_email", c -> setPayKey(s, c, "email", c.str("verifyCode")));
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

    /** Sends a 6-digit code of the given type to the logged-in user's bound phone or e-mail. */
    private static Reply sendCode(StubServer s, StubServer.Call c, String channel) {
        if (c.user == null) {
            return Reply.fail(1, "请先登录");
        }
        if (("phone".equals(channel) ? c.user.phone : c.user.email).isEmpty()) {
            return Reply.fail(1, "phone".equals(channel) ? "还没有绑定手机号" : "还没有绑定邮箱");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        of(s.state).codes.put(c.user.uid + "/" + channel + "/" + c.num("type"), code);
        return Reply.ok(null);
    }

    /** Sets the pay password once the code sent for it (type 1) matches; the code is used up. */
    private static Reply setPayKey(StubServer s, StubServer.Call c, String channel, String code) {
        if (c.user == null) {
            return Reply.fail(1, "请先登录");
        }
        SettingsState st = of(s.state);
        String key = c.user.uid + "/" + channel + "/1";
        if (code.isEmpty() || !code.equals(st.codes.get(key))) {
            return Reply.fail(1, "验证码错误");
        }
        if (c.str("key").isEmpty()) {
            return Reply.fail(1, "请填写密码");
        }
        st.codes.remove(key);
        st.payKeys.put(c.user.uid, c.str("key"));
        return Reply.ok(null);
    }
}
