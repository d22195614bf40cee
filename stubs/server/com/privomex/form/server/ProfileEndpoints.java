/*
 * Serves profile and "my"-page paths on a StubServer: register binds each path to a handler, and
 * most handlers go through signedIn, which fails with code 1 when the call has no user. Per-user
 * data lives in ProfileState, one shared part of the State fetched by ProfileState.of, whose maps
 * create a user's set, list or privacy object on first access. Profile fields are written into the
 * user's profile object, while phone and e-mail binding check the accounts area's sent codes.
 * Pages hold ten entries: tip messages take page as a start index, while letters and likes count
 * pages from 1.
 */
package com.privomex.form.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.privomex.form.server.StubServer.Reply;

/**
 * Profile and the "my" page: profile fields (kept in the user's profile under the app's UserDataEntity keys),
 * privacy, remark names, contacts, pai tip messages, private letters, likes, certifications and the "my" page modules.
 */
final class ProfileEndpoints {
    static final int PAGE = 10;

    /** The profile area's part of the state. */
    static final class ProfileState {
        final Map<Integer, JSONObject> privacy = new ConcurrentHashMap<>();
        /** uid -> (other uid -> remark name) */
        final Map<Integer, Map<Integer, String>> remarks = new ConcurrentHashMap<>();
        /** uid -> the uids that user likes */
        final Map<Integer, Set<Integer>> likes = new ConcurrentHashMap<>();
        /** uid -> pai interaction messages, newest first */
        final Map<Integer, List<JSONObject>> tips = new ConcurrentHashMap<>();
        /** uid -> (certification group id -> is_show) */
        final Map<Integer, Map<Integer, Integer>> auths = new ConcurrentHashMap<>();
        /** plid -> one pair of users' private letters */
        final Map<Integer, Letters> letters = new ConcurrentHashMap<>();
        int nextMid = 1;

        static ProfileState of(State state) {
            return state.part(ProfileState.class, ProfileState::new);
        }

        Set<Integer> likesOf(int uid) {
            return likes.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
        }

        List<JSONObject> tipsOf(int uid) {
            return tips.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
        }

        Map<Integer, Integer> authsOf(int uid) {
            return auths.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
        }

        /** A new interaction message for the user (a like or reply on one of their pai posts). */
        synchronized void addTip(int uid, String username, String content) {
            JSONObject tip = new JSONObject();
            tip.put("mid", nextMid++);
            tip.put("username", username);
            tip.put("content", content);
            tip.put("time", "刚刚");
            tipsOf(uid).add(0, tip);
        }

        /** A private letter from one user to another, in their pair's conversation (made on the first letter). */
        synchronized void addLetter(State.User from, State.User to, String message) {
            Letters pair = null;
            for (Letters l : letters.values()) {
                if (l.has(from.uid) && l.has(to.uid)) {
                    pair = l;
                }
            }
            if (pair == null) {
                pair = new Letters(letters.size() + 1, from.uid, to.uid);
                letters.put(pair.plid, pair);
            }
            JSONObject letter = new JSONObject();
            letter.put("pmid", nextMid++);
            letter.put("author", name(from));
            letter.put("message", message);
            letter.put("time", new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
            pair.list.add(0, letter);
        }
    }

    /** Two users' private letters, newest first. */
    static final class Letters {
        final int plid, uid1, uid2;
        final List<JSONObject> list = new CopyOnWriteArrayList<>();

        Letters(int plid, int uid1, int uid2) {
            this.plid = plid;
            this.uid1 = uid1;
            this.uid2 = uid2;
        }

        boolean has(int uid) {
            return uid == uid1 || uid == uid2;
        }
    }

    static void register(StubServer s) {
        s.on("user/info", c -> c.user == null ? Reply.ok(myPage(s, null)) : Reply.ok(myPage(s, c.user)));
        s.on("profile/detail", c -> signedIn(c, () -> Reply.ok(profileDetail(s, c.user))));
        s.on("profile/update", c -> signedIn(c, () -> {
            String value = c.str("value");
            switch (c.num("type")) {
                case 1:
                    c.user.phone = value;
                    break;
                case 2:
                    if (!value.equals("1") && !value.equals("2")) {
                        return Reply.fail(1, "性别不正确");
                    }
                    c.user.profile.put("gender", Integer.parseInt(value));
                    break;
                case 3:
                    c.user.profile.put("sign", value);
                    break;
                case 4:
                    if (!value.matches("\\d{4}[-/]\\d{2}[-/]\\d{2}")) {
                        return Reply.fail(1, "生日格式不正确");
                    }
                    c.user.profile.put("birthday", value);
                    break;
                case 5:
                    if (value.trim().isEmpty()) {
                        return Reply.fail(1, "昵称不能为空");
                    }
                    c.user.profile.put("nickname", value.trim());
                    break;
                case 6:
                    if (value.isEmpty()) {
                        c.user.profile.remove("voice");
                    } else {
                        c.user.profile.put("voice", JSON.parseObject(value));
                    }
                    break;
                default:
                    return Reply.fail(1, "未知的资料项");
            }
            return Reply.ok(profileDetail(s, c.user));
        }));
        s.on("user/info/update", c -> signedIn(c, () -> {
            if (c.num("type") != 3) {
                return Reply.fail(1, "未知的资料项");
            }
            c.user.profile.put("sign", c.str("value"));
            return Reply.ok(null);
        }));
        s.on("user/avatar", c -> signedIn(c, () -> {
            if (c.str("avatar").isEmpty()) {
                return Reply.fail(1, "头像上传失败");
            }
            // the uploaded Qiniu key, served by the stand-in's Qiniu file path
            String icon = "http://localhost:" + StubServer.PORT + "/qiniu/file?key=" + c.str("avatar");
            c.user.profile.put("faceurl", icon);
            return Reply.ok(new JSONObject().fluentPut("icon", icon));
        }));
        s.on("user/cover", c -> signedIn(c, () -> {
            int cover = c.num("cover");
            if (cover < 1 || cover > 12) {
                return Reply.fail(1, "没有这个背景");
            }
            c.user.profile.put("cover", cover);
            return Reply.ok(null);
        }));

        s.on("sms/check_bound", c -> signedIn(c, () -> checkBound(s, c.user.phone, c.str("code"))));
        s.on("email/check_bound", c -> signedIn(c, () -> checkBound(s, c.user.email, c.str("verifyCode"))));
        s.on("user/phone/bind", c -> signedIn(c, () -> bind(s, c, false, c.str("phone"), c.str("code"))));
        s.on("user/email/bind", c -> signedIn(c, () -> bind(s, c, true, c.str("email"), c.str("verifyCode"))));

        s.on("privacy/status", c -> signedIn(c, () -> Reply.ok(privacy(s, c.user))));
        s.on("privacy/user_list", c -> signedIn(c, () -> {
            int attr = c.num("attr"), value = c.num("value");
            boolean ok = attr == 0 ? value >= 0 && value <= 4 : attr == 1 && value >= 0 && value <= 3;
            if (ok) {
                privacy(s, c.user).put(attr == 0 ? "user_list_who" : "user_list_how_long", value);
            }
            return Reply.ok(new JSONObject().fluentPut("is_success", ok));
        }));
        s.on("privacy/friend", c -> signedIn(c, () -> setPrivacy(s, c, "privacy_status", 0, 1, 2)));
        s.on("privacy/chat", c -> signedIn(c, () -> setPrivacy(s, c, "chat_privacy_status", 0, 1, 2, 9)));

        s.on("user/remark", c -> signedIn(c, () -> {
            State.User other = s.state.users.get(c.num("uid"));
            if (other == null || other == c.user) {
                return Reply.fail(1, "用户不存在");
            }
            Map<Integer, String> mine = ProfileState.of(s.state).remarks.computeIfAbsent(c.user.uid, k -> new ConcurrentHashMap<>());
            if (c.str("name").trim().isEmpty()) {
                mine.remove(other.uid);
            } else {
                mine.put(other.uid, c.str("name").trim());
            }
            return Reply.ok(null);
        }));
        s.on("user/contacts", c -> signedIn(c, () -> Reply.ok(contacts(s, c.user))));

        s.on("pai/tip_messages", c -> signedIn(c, () -> {
            List<JSONObject> all = ProfileState.of(s.state).tipsOf(c.user.uid);
            int from = Math.min(c.num("page"), all.size());
            return Reply.ok(new ArrayList<>(all.subList(from, Math.min(from + PAGE, all.size()))));
        }));
        s.on("pai/tip_messages/clear", c -> signedIn(c, () -> {
            ProfileState.of(s.state).tipsOf(c.user.uid).clear();
            return Reply.ok(null);
        }));

        s.on("private_letter/list", c -> signedIn(c, () -> {
            List<Letters> mine = new ArrayList<>();
            for (Letters l : ProfileState.of(s.state).letters.values()) {
                if (l.has(c.user.uid)) {
                    mine.add(l);
                }
            }
            mine.sort(Comparator.comparing((Letters l) -> l.list.get(0).getIntValue("pmid")).reversed());
            JSONArray list = new JSONArray();
            int from = Math.max(c.num("page") - 1, 0) * PAGE;
            for (Letters l : mine.subList(Math.min(from, mine.size()), Math.min(from + PAGE, mine.size()))) {
                State.User other = s.state.users.get(l.uid1 == c.user.uid ? l.uid2 : l.uid1);
                JSONObject item = new JSONObject();
                item.put("plid", l.plid);
                item.put("touid", other.uid);
                item.put("username", name(other));
                item.put("icon", AccountEndpoints.userData(other).getString("faceurl"));
                item.put("message", l.list.get(0).getString("message"));
                item.put("time", l.list.get(0).getString("time"));
                list.add(item);
            }
            return Reply.ok(list);
        }));
        s.on("private_letter/history", c -> signedIn(c, () -> {
            Letters l = ProfileState.of(s.state).letters.get(c.num("plid"));
            if (l == null || !l.has(c.user.uid)) {
                return Reply.fail(1, "没有这个私信会话");
            }
            int from = Math.min(Math.max(c.num("page") - 1, 0) * PAGE, l.list.size());
            return Reply.ok(new ArrayList<>(l.list.subList(from, Math.min(from + PAGE, l.list.size()))));
        }));

        s.on("meet/like/list", c -> signedIn(c, () -> {
            ProfileState p = ProfileState.of(s.state);
            List<Integer> uids = new ArrayList<>();
            for (State.User u : s.state.users.values()) {
                boolean likesMe = p.likesOf(u.uid).contains(c.user.uid), iLike = p.likesOf(c.user.uid).contains(u.uid);
                int type = c.num("type");
                if (type == 0 && likesMe || type == 1 && iLike || type == 2 && likesMe && iLike) {
                    uids.add(u.uid);
                }
            }
            return Reply.ok(likePage(s, uids, c.num("page")));
        }));
        s.on("meet/like/by_user", c -> {
            if (!s.state.users.containsKey(c.num("uid"))) {
                return Reply.fail(1, "用户不存在");
            }
            List<Integer> uids = new ArrayList<>();
            for (Map.Entry<Integer, Set<Integer>> e : ProfileState.of(s.state).likes.entrySet()) {
                if (e.getValue().contains(c.num("uid"))) {
                    uids.add(e.getKey());
                }
            }
            return Reply.ok(likePage(s, uids, c.num("page")));
        });

        s.on("auth/list", c -> signedIn(c, () -> {
            Map<Integer, Integer> mine = ProfileState.of(s.state).authsOf(c.user.uid);
            JSONArray list = new JSONArray();
            for (Object o : Site.of(s.state).list("auth_groups")) {
                JSONObject group = (JSONObject) ((JSONObject) o).clone();
                Integer shown = mine.get(group.getIntValue("group_id"));
                if ((c.num("type") == 2) == (shown != null)) {
                    group.put("is_show", shown == null ? 0 : shown);
                    list.add(group);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            data.put("instructions", c.num("type") == 1 ? Site.of(s.state).data.getString("auth_instructions") : "");
            return Reply.ok(data);
        }));
        s.on("auth/show", c -> signedIn(c, () -> {
            Map<Integer, Integer> mine = ProfileState.of(s.state).authsOf(c.user.uid);
            Integer shown = mine.get(c.num("group_id"));
            if (shown == null) {
                return Reply.fail(1, "还没有获得这个认证");
            }
            mine.put(c.num("group_id"), 1 - shown);
            return Reply.ok(1 - shown);
        }));
    }

    private interface Work {
        Reply run();
    }

    private static Reply signedIn(StubServer.Call c, Work work) {
        return c.user == null ? Reply.fail(1, "请先登录") : work.run();
    }

    static String name(State.User u) {
        String nickname = u.profile.getString("nickname");
        return nickname == null || nickname.isEmpty() ? u.username : nickname;
    }

    private static final int BIND = 4;

    /** null when code is the bind code last sent to the account and still fresh, else the failure */
    private static Reply wrongCode(StubServer s, String account, String code) {
        AccountState.Code sent = AccountState.of(s.state).codes.get(account);
        if (sent == null || sent.type != BIND || !sent.value.equals(code.trim())) {
            return Reply.fail(1, "验证码错误");
        }
        return sent.expired() ? Reply.fail(10004, "验证码已失效，请重新获取") : null;
    }

    /** The code sent to the bound phone or e-mail proves the owner: a change of it may follow. */
    private static Reply checkBound(StubServer s, String account, String code) {
        if (account.isEmpty()) {
            return Reply.fail(1, "还没有绑定手机号或邮箱");
        }
        Reply bad = wrongCode(s, account, code);
        if (bad != null) {
            return bad;
        }
        AccountState.of(s.state).codes.get(account).checked = true;
        return Reply.ok(null);
    }

    /** type 1 binds a first phone (e-mail); type 3 changes it after the old one passed checkBound. */
    private static Reply bind(StubServer s, StubServer.Call c, boolean email, String account, String code) {
        String current = email ? c.user.email : c.user.phone;
        AccountState.Code proof = AccountState.of(s.state).codes.get(current);
        if (c.num("type") == 1 && !current.isEmpty()) {
            return Reply.fail(1, "已经绑定过了");
        }
        if (c.num("type") == 3 && (proof == null || !proof.checked || !email && !c.str("old_phone").endsWith(current))) {
            return Reply.fail(1, "请先验证原来绑定的账号");
        }
        State.User owner = AccountEndpoints.byAccount(s.state, account);
        if (owner != null) {
            return Reply.fail(1, owner == c.user ? "已经绑定过了" : "该账号已被其他用户绑定");
        }
        Reply bad = wrongCode(s, account, code);
        if (bad != null) {
            return bad;
        }
        AccountState.of(s.state).codes.remove(account);
        AccountState.of(s.state).codes.remove(current);
        if (email) {
            c.user.email = account;
        } else {
            c.user.phone = account;
        }
        return Reply.ok(null);
    }

    private static JSONObject profileDetail(StubServer s, State.User u) {
        String[] fields = {"faceurl", "sign", "birthday", "nickname", "gender"};
        int filled = 0;
        for (String f : fields) {
            Object v = u.profile.get(f);
            if (v != null && !String.valueOf(v).isEmpty() && !String.valueOf(v).equals("0")) {
                filled++;
            }
        }
        JSONObject data = new JSONObject();
        data.put("profile_done", filled == fields.length ? 1 : 0);
        data.put("profile_percent", filled * 100 / fields.length);
        data.put("profile_url", "http://localhost:" + StubServer.PORT + "/web/profile");
        JSONArray list = new JSONArray();
        Map<Integer, Integer> mine = ProfileState.of(s.state).authsOf(u.uid);
        for (Object o : Site.of(s.state).list("auth_groups")) {
            JSONObject group = (JSONObject) o;
            if (mine.containsKey(group.getIntValue("group_id"))) {
                list.add(group);
            }
        }
        data.put("list", list);
        data.put("voice", u.profile.get("voice"));
        return data;
    }

    private static JSONObject privacy(StubServer s, State.User u) {
        return ProfileState.of(s.state).privacy.computeIfAbsent(u.uid, k -> {
            JSONObject p = new JSONObject();
            p.put("user_list_who", 0);
            p.put("user_list_how_long", 0);
            p.put("join_status_me", 1);
            p.put("privacy_status", 0);
            p.put("chat_privacy_status", 0);
            return p;
        });
    }

    private static Reply setPrivacy(StubServer s, StubServer.Call c, String key, int... allowed) {
        for (int a : allowed) {
            if (a == c.num("status")) {
                privacy(s, c.user).put(key, a);
                return Reply.ok(new JSONObject().fluentPut("is_success", true));
            }
        }
        return Reply.fail(1, "设置不正确");
    }

    /** Every other user, under the first letter of their (remark) name, sorted: the @-mention list. */
    private static JSONArray contacts(StubServer s, State.User me) {
        Map<Integer, String> remarks = ProfileState.of(s.state).remarks.getOrDefault(me.uid, Map.of());
        List<JSONObject> people = new ArrayList<>();
        for (State.User u : s.state.users.values()) {
            if (u != me) {
                JSONObject p = new JSONObject();
                p.put("uid", u.uid);
                p.put("nickname", remarks.getOrDefault(u.uid, name(u)));
                people.add(p);
            }
        }
        people.sort(Comparator.comparing(p -> p.getString("nickname").toUpperCase()));
        JSONArray list = new JSONArray();
        String letter = null;
        for (JSONObject p : people) {
            char first = Character.toUpperCase(p.getString("nickname").charAt(0));
            String l = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
            if (!l.equals(letter)) {
                letter = l;
                list.add(new JSONObject().fluentPut("letter", l));
            }
            list.add(new JSONObject().fluentPut("contactsDetailEntity", p));
        }
        return list;
    }

    private static JSONArray likePage(StubServer s, List<Integer> uids, int page) {
        uids.sort(Integer::compare);
        JSONArray list = new JSONArray();
        int from = Math.max(page - 1, 0) * PAGE;
        for (int i = from; i < Math.min(from + PAGE, uids.size()); i++) {
            State.User u = s.state.users.get(uids.get(i));
            JSONObject item = new JSONObject();
            item.put("uid", u.uid);
            item.put("username", name(u));
            list.add(item);
        }
        return list;
    }

    /** The "my" page: the site's module list with the user header and assets filled in for this user. */
    private static JSONObject myPage(StubServer s, State.User u) {
        JSONArray head = new JSONArray();
        for (Object o : Site.of(s.state).list("my_modules")) {
            JSONObject module = (JSONObject) ((JSONObject) o).clone();
            JSONObject data = (JSONObject) module.getJSONObject("data").clone();
            if (module.getIntValue("type") == 132 && u != null) {
                data.put("username", name(u));
                data.put("avatar", u.profile.getString("faceurl") == null ? "" : u.profile.getString("faceurl"));
                data.put("signature", u.profile.getString("sign") == null ? "" : u.profile.getString("sign"));
            }
            if (module.getIntValue("type") == 133 && u != null) {
                JSONArray items = new JSONArray();
                for (Object o2 : data.getJSONArray("items")) {
                    JSONObject item = (JSONObject) ((JSONObject) o2).clone();
                    if ("gold".equals(item.getString("key"))) {
                        item.put("value", String.valueOf(u.profile.getIntValue("gold")));
                    } else if ("liked".equals(item.getString("key"))) {
                        long liked = ProfileState.of(s.state).likes.values().stream().filter(l -> l.contains(u.uid)).count();
                        item.put("value", String.valueOf(liked));
                    }
                    items.add(item);
                }
                data.put("items", items);
            }
            module.put("data", data);
            head.add(module);
        }
        JSONObject page = new JSONObject();
        page.put("head", head);
        page.put("feed", new JSONArray());
        return page;
    }
}
