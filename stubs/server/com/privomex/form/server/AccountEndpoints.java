package com.privomex.form.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import javax.imageio.ImageIO;

import static com.privomex.form.server.StubServer.Reply;

/**
 * Accounts: registration by phone or e-mail with the code the server sent, logins by password, SMS code and
 * third-party identity, password resets, the country list and captcha images.
 */
final class AccountEndpoints {
    private static final int REGISTER = 0, SMS_LOGIN = 2, RESET_BOUND = 3, FIND_PASSWORD = 5;
    private static final Random RANDOM = new SecureRandom();

    static void register(StubServer s) {
        s.on("user/login", c -> {
            State.User u = s.state.userByName(c.str("username"));
            if (u == null) {
                u = byAccount(s.state, c.str("username"));
            }
            if (u == null) {
                return Reply.fail(1, "用户不存在");
            }
            if (!u.password.equals(c.str("password"))) {
                return Reply.fail(2, "密码错误");
            }
            s.state.login(u);
            return Reply.ok(userData(u));
        });
        s.on("user/check_name", c -> s.state.userByName(c.str("username")) != null
                ? Reply.fail(1, "用户名已存在") : Reply.ok(null));
        s.on("captcha/setting", c -> {
            JSONObject data = new JSONObject();
            data.put("open", captchaOpen(s) ? 1 : 0);
            return Reply.ok(data);
        });
        s.on("captcha/image", c -> Reply.raw("image/png", captchaImage(AccountState.of(s.state))));

        s.on("sms/send", c -> sendCode(s, c.str("phone"), c.num("type"), c.str("code")));
        s.on("email/send", c -> sendCode(s, c.str("email"), c.num("type"), c.str("code")));
        s.on("code/check", c -> {
            Reply bad = wrongCode(s, c.str("phone"), c.str("verifyCode"), -1);
            if (bad != null) {
                return bad;
            }
            AccountState.of(s.state).codes.get(c.str("phone")).checked = true;
            return Reply.ok(null);
        });
        s.on("user/register", c -> {
            boolean byEmail = c.str("phone").isEmpty();
            String account = byEmail ? c.str("email") : c.str("phone");
            if (byEmail && !captchaPassed(s, c.str("code"))) {
                return Reply.fail(1, "图片验证码错误");
            }
            Reply bad = uncheckedCode(s, account, REGISTER);
            if (bad != null) {
                return bad;
            }
            String name = c.str("username");
            if (name.isEmpty() || c.str("password").isEmpty()) {
                return Reply.fail(1, "请填写用户名和密码");
            }
            if (s.state.userByName(name) != null) {
                return Reply.fail(1, "用户名已存在");
            }
            if (byAccount(s.state, account) != null) {
                return Reply.fail(705, "该账号已被注册");
            }
            AccountState a = AccountState.of(s.state);
            String identity = c.str("weiboType") + ":" + c.str("openId");
            boolean bindThird = c.num("needBindThird") == 1;
            if (bindThird && a.bindings.containsKey(identity)) {
                return Reply.fail(1, "该第三方账号已绑定其他账号");
            }
            State.User u = s.state.addUser(name, c.str("password"));
            if (byEmail) {
                u.email = account;
            } else {
                u.phone = account;
            }
            u.profile.put("gender", c.num("gender"));
            if (bindThird) {
                a.bindings.put(identity, u.uid);
            }
            a.codes.remove(account);
            s.state.login(u);
            return Reply.ok(userData(u));
        });

        s.on("sms/login/send", c -> {
            if (!captchaPassed(s, c.str("code"))) {
                return Reply.fail(1, "图片验证码错误");
            }
            if (byAccount(s.state, c.str("phone")) == null) {
                return Reply.fail(1, "该手机号未注册");
            }
            return issue(s, c.str("phone"), SMS_LOGIN);
        });
        s.on("user/login/sms", c -> {
            Reply bad = wrongCode(s, c.str("phone"), c.str("code"), SMS_LOGIN);
            if (bad != null) {
                return bad;
            }
            State.User u = byAccount(s.state, c.str("phone"));
            AccountState.of(s.state).codes.remove(c.str("phone"));
            s.state.login(u);
            return Reply.ok(userData(u));
        });

        s.on("user/third/login", c -> {
            Integer uid = AccountState.of(s.state).bindings.get(c.str("weiboType") + ":" + c.str("openId"));
            if (uid == null || !s.state.users.containsKey(uid)) {
                return Reply.fail(1008, "该第三方账号未绑定");
            }
            State.User u = s.state.users.get(uid);
            s.state.login(u);
            return Reply.ok(userData(u));
        });
        s.on("user/third/bind_account", c -> {
            State.User u = s.state.userByName(c.str("username"));
            if (u == null) {
                u = byAccount(s.state, c.str("username"));
            }
            if (u == null || !u.password.equals(c.str("password"))) {
                return Reply.fail(2, "用户名或密码错误");
            }
            AccountState a = AccountState.of(s.state);
            String identity = c.str("weibotype") + ":" + c.str("openid");
            if (a.bindings.containsKey(identity)) {
                return Reply.fail(1, "该第三方账号已绑定其他账号");
            }
            a.bindings.put(identity, u.uid);
            return Reply.ok(null);
        });

        s.on("user/password/reset_by_phone", c -> resetByCode(s, c.str("phone"), c.str("password")));
        s.on("user/password/reset_by_email", c -> resetByCode(s, c.str("email"), c.str("password")));
        s.on("sms/send_bound", c -> sendToBound(s, c, c.user == null ? "" : c.user.phone));
        s.on("email/send_bound", c -> sendToBound(s, c, c.user == null ? "" : c.user.email));
        s.on("user/password/reset", c -> {
            if (c.user == null) {
                return Reply.fail(1, "请先登录");
            }
            String account = c.user.phone.isEmpty() ? c.user.email : c.user.phone;
            Reply bad = wrongCode(s, account, c.str("sms_code"), RESET_BOUND);
            if (bad != null) {
                return bad;
            }
            if (c.str("pwd").isEmpty()) {
                return Reply.fail(1, "请填写密码");
            }
            AccountState.of(s.state).codes.remove(account);
            c.user.password = c.str("pwd");
            c.user.token = null;
            return Reply.ok(null);
        });

        s.on("user/countries", c -> {
            JSONArray list = new JSONArray();
            String letter = null;
            for (Object o : Site.of(s.state).list("countries")) {
                JSONObject country = (JSONObject) o;
                if (!country.getString("letter").equals(letter)) {
                    letter = country.getString("letter");
                    list.add(new JSONObject().fluentPut("letter", letter));
                }
                JSONObject detail = new JSONObject();
                detail.put("country", country.getString("country"));
                detail.put("mobile_prefix", country.getString("mobile_prefix"));
                list.add(new JSONObject().fluentPut("countryEntity", detail));
            }
            return Reply.ok(list);
        });
    }

    /** The user as the app stores it after a login (UserDataEntity). */
    static JSONObject userData(State.User u) {
        JSONObject data = new JSONObject();
        // what the backend sends for profile fields the user has not set yet
        data.put("birthday", "1970-01-01");
        data.put("level", "1");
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

    /** The user whose phone number or e-mail address this is. */
    static State.User byAccount(State state, String account) {
        if (account.isEmpty()) {
            return null;
        }
        for (State.User u : state.users.values()) {
            if (account.equals(u.phone) || account.equals(u.email)) {
                return u;
            }
        }
        return null;
    }

    private static Reply sendCode(StubServer s, String account, int type, String captcha) {
        if (account.isEmpty()) {
            return Reply.fail(1, "请填写手机号或邮箱");
        }
        if (!captchaPassed(s, captcha)) {
            return Reply.fail(1, "图片验证码错误");
        }
        State.User owner = byAccount(s.state, account);
        if (type == REGISTER && owner != null) {
            return Reply.fail(705, "该账号已被注册");
        }
        if (type == FIND_PASSWORD && owner == null) {
            return Reply.fail(1, "该账号未注册");
        }
        return issue(s, account, type);
    }

    private static Reply sendToBound(StubServer s, StubServer.Call c, String account) {
        if (c.user == null) {
            return Reply.fail(1, "请先登录");
        }
        if (!captchaPassed(s, c.str("code"))) {
            return Reply.fail(1, "图片验证码错误");
        }
        if (account.isEmpty()) {
            return Reply.fail(1, "还没有绑定手机号或邮箱");
        }
        return issue(s, account, c.num("type"));
    }

    /** Sends a fresh 6-digit code (kept in {@link AccountState#codes}). */
    private static Reply issue(StubServer s, String account, int type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        AccountState.of(s.state).codes.put(account, new AccountState.Code(code, type));
        return Reply.ok(null);
    }

    /** null when the code is the one last sent to the account (for the type, or any when type < 0) and fresh. */
    private static Reply wrongCode(StubServer s, String account, String code, int type) {
        AccountState.Code sent = AccountState.of(s.state).codes.get(account);
        if (sent == null || (type >= 0 && sent.type != type) || !sent.value.equals(code.trim())) {
            return Reply.fail(1, "验证码错误");
        }
        return sent.expired() ? Reply.fail(10004, "验证码已失效，请重新获取") : null;
    }

    /** null when the account passed code/check for this type and the code has not expired since. */
    private static Reply uncheckedCode(StubServer s, String account, int type) {
        AccountState.Code sent = AccountState.of(s.state).codes.get(account);
        if (sent == null || !sent.checked || sent.type != type) {
            return Reply.fail(1, "请先验证手机号或邮箱");
        }
        return sent.expired() ? Reply.fail(10004, "验证码已失效，请重新获取") : null;
    }

    private static Reply resetByCode(StubServer s, String account, String password) {
        Reply bad = uncheckedCode(s, account, FIND_PASSWORD);
        if (bad != null) {
            return bad;
        }
        State.User u = byAccount(s.state, account);
        if (u == null || password.isEmpty()) {
            return Reply.fail(1, u == null ? "该账号未注册" : "请填写密码");
        }
        AccountState.of(s.state).codes.remove(account);
        u.password = password;
        return Reply.ok(null);
    }

    private static boolean captchaOpen(StubServer s) {
        JSONObject captcha = Site.of(s.state).obj("captcha");
        return captcha != null && captcha.getIntValue("open") == 1;
    }

    /** With the captcha on, the typed text must be the last image's (each image serves one try). */
    private static boolean captchaPassed(StubServer s, String typed) {
        if (!captchaOpen(s)) {
            return true;
        }
        AccountState a = AccountState.of(s.state);
        String expected = a.captcha;
        a.captcha = null;
        return expected != null && expected.equalsIgnoreCase(typed.trim());
    }

    private static byte[] captchaImage(AccountState a) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        a.captcha = text.toString();
        BufferedImage image = new BufferedImage(96, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 36);
        g.setColor(Color.LIGHT_GRAY);
        for (int i = 0; i < 6; i++) {
            g.drawLine(RANDOM.nextInt(96), RANDOM.nextInt(36), RANDOM.nextInt(96), RANDOM.nextInt(36));
        }
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(a.captcha, 12, 27);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }
}
