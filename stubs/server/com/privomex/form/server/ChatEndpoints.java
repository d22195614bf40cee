package com.privomex.form.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.privomex.form.server.StubServer.Call;
import static com.privomex.form.server.StubServer.Reply;

/**
 * Chat groups and the "meet" list: groups created under review (a moderator passes or rejects them with a reason),
 * their members, notice, join requests and the notices they send, the group QR image; the users one has met.
 */
public final class ChatEndpoints {
    static final int PAGE = 20, INFORM_PAGE = 10, MEET_PAGE = 10;

    public static final class Group {
        public int gid, owner, status = 3;
        public String eid = "", name, desc, cover, notice = "", reason = "群组正在审核中，请耐心等待";
        public final List<Integer> members = new ArrayList<>();
    }

    static final class Apply {
        int id, gid, uid, status;
    }

    static final class Inform {
        int id, uid, type, gid, applyId;
        String bottom;
    }

    static final class Meet {
        int id, uid, other;
        String text;
    }

    static final class ChatState {
        final Map<Integer, Group> groups = new LinkedHashMap<>();
        final List<Apply> applies = new ArrayList<>();
        final List<Inform> informs = new ArrayList<>();
        final List<Meet> meets = new ArrayList<>();
        int nextId = 1;
    }

    static ChatState of(State state) {
        return state.part(ChatState.class, ChatState::new);
    }

    /** The groups by gid (tests read them). */
    public static Map<Integer, Group> groups(State state) {
        return of(state).groups;
    }

    /** The moderator's decision on a group under review: it passes (gets its IM group id) or is rejected. */
    public static void review(State state, int gid, boolean pass, String reason) {
        ChatState cs = of(state);
        synchronized (cs) {
            Group g = cs.groups.get(gid);
            g.status = pass ? 1 : 2;
            g.reason = reason;
            if (pass) {
                g.eid = String.valueOf(1000000 + gid);
                inform(cs, g.owner, 3, g, 0, "审核通过");
            }
        }
    }

    /** Records that {@code who} met {@code other} (the meet list shows the newest first). */
    public static void meet(State state, State.User who, State.User other, String text) {
        ChatState cs = of(state);
        synchronized (cs) {
            Meet m = new Meet();
            m.id = cs.nextId++;
            m.uid = who.uid;
            m.other = other.uid;
            m.text = text;
            cs.meets.add(m);
        }
    }

    interface Work {
        Reply run(ChatState cs, Call c);
    }

    static void register(StubServer s) {
        on(s, "group/create", (cs, c) -> {
            String error = checkInfo(s, c);
            if (error != null) {
                return Reply.fail(1, error);
            }
            int limit = Site.of(s.state).obj("chat").getIntValue("group_limit");
            int own = 0;
            for (Group g : cs.groups.values()) {
                own += g.owner == c.user.uid ? 1 : 0;
            }
            if (own >= limit) {
                return Reply.fail(1, "您一共可以创建" + limit + "个群组");
            }
            Group g = new Group();
            g.gid = cs.nextId++;
            g.owner = c.user.uid;
            g.members.add(c.user.uid);
            setInfo(s, g, c);
            cs.groups.put(g.gid, g);
            return Reply.result(0, "已提交审核", null);
        });
        on(s, "group/review/detail", (cs, c) -> owned(cs, c, false, g -> {
            JSONObject d = new JSONObject();
            d.put("eid", g.eid);
            d.put("name", g.name);
            d.put("desc", g.desc);
            d.put("cover", g.cover);
            d.put("status", g.status);
            d.put("text", g.reason);
            return Reply.ok(d);
        }));
        on(s, "group/review/delete", (cs, c) -> owned(cs, c, false, g -> {
            if (g.status == 1) {
                return Reply.fail(1, "群已通过审核");
            }
            cs.groups.remove(g.gid);
            return Reply.ok(null);
        }));
        on(s, "group/review/resubmit", (cs, c) -> owned(cs, c, false, g -> {
            String error = g.status != 2 ? "该群不在驳回状态" : checkInfo(s, c);
            if (error != null) {
                return Reply.fail(1, error);
            }
            setInfo(s, g, c);
            g.status = 3;
            g.reason = "群组正在审核中，请耐心等待";
            return Reply.result(0, "已重新提交审核", null);
        }));
        on(s, "group/info/update", (cs, c) -> owned(cs, c, true, g -> {
            String error = checkInfo(s, c);
            if (error != null) {
                return Reply.fail(1, error);
            }
            setInfo(s, g, c);
            return Reply.ok(null);
        }));
        on(s, "group/notice", (cs, c) -> owned(cs, c, true, g -> {
            g.notice = c.str("notice");
            return Reply.ok(null);
        }));
        on(s, "group/list", (cs, c) -> {
            List<Object> mine = new ArrayList<>();
            for (Group g : cs.groups.values()) {
                if (g.owner == c.user.uid || (g.status == 1 && g.members.contains(c.user.uid))) {
                    JSONObject d = new JSONObject();
                    d.put("gid", g.gid);
                    d.put("eid", g.eid);
                    d.put("name", g.name);
                    d.put("desc", g.desc);
                    d.put("cover", g.cover);
                    d.put("notice", g.notice);
                    d.put("status", g.status);
                    d.put("member_num", g.members.size());
                    d.put("max_num", maxNum(s));
                    d.put("is_admin", g.owner == c.user.uid ? 1 : 0);
                    d.put("qrcode", "http://localhost:" + StubServer.PORT + "/group/qrcode?gid=" + g.gid);
                    mine.add(d);
                }
            }
            return Reply.ok(page(mine, c.num("page"), PAGE));
        });
        on(s, "group/members", (cs, c) -> member(cs, c, g -> {
            List<Object> users = users(s, g.members, null);
            JSONObject d = new JSONObject();
            int page = Math.max(1, c.num("page"));
            d.put("users", page(users, page, PAGE));
            d.put("is_end", page * PAGE >= users.size() ? 1 : 0);
            return Reply.ok(d);
        }));
        on(s, "group/members/search", (cs, c) -> member(cs, c, g -> {
            JSONObject d = new JSONObject();
            d.put("users", users(s, g.members, c.str("text").toLowerCase()));
            d.put("is_end", 1);
            return Reply.ok(d);
        }));
        on(s, "group/members/candidates", (cs, c) -> owned(cs, c, true, g -> {
            List<Integer> others = new ArrayList<>();
            for (State.User u : s.state.users.values()) {
                if (!g.members.contains(u.uid)) {
                    others.add(u.uid);
                }
            }
            return Reply.ok(users(s, others, null));
        }));
        on(s, "group/members/removable", (cs, c) -> owned(cs, c, true, g -> {
            List<Integer> others = new ArrayList<>(g.members);
            others.remove(Integer.valueOf(g.owner));
            return Reply.ok(users(s, others, null));
        }));
        on(s, "group/members/add", (cs, c) -> owned(cs, c, true, g -> {
            List<Integer> uids = uids(c);
            JSONArray cancel = new JSONArray();
            for (int uid : uids) {
                if (g.members.contains(uid) || !s.state.users.containsKey(uid)) {
                    cancel.add(uid);
                }
            }
            JSONObject d = new JSONObject();
            d.put("cancel_uids", cancel);
            if (!cancel.isEmpty() || uids.isEmpty() || g.members.size() + uids.size() > maxNum(s)) {
                d.put("result", 0);
                d.put("text", cancel.isEmpty() ? "群成员已满" : "所选成员中有人已在群中或不存在");
                return Reply.ok(d);
            }
            for (int uid : uids) {
                g.members.add(uid);
                inform(cs, uid, 3, g, 0, "你已加入该群");
            }
            d.put("result", 1);
            return Reply.ok(d);
        }));
        on(s, "group/members/remove", (cs, c) -> owned(cs, c, true, g -> {
            List<Integer> uids = uids(c);
            if (uids.contains(g.owner)) {
                return Reply.fail(1, "不能删除群主");
            }
            g.members.removeAll(uids);
            return Reply.ok(null);
        }));
        on(s, "group/informs", (cs, c) -> {
            List<Object> list = new ArrayList<>();
            for (int i = cs.informs.size() - 1; i >= 0; i--) {
                Inform in = cs.informs.get(i);
                Group g = cs.groups.get(in.gid);
                if (in.uid == c.user.uid && g != null) {
                    JSONObject d = new JSONObject();
                    d.put("type", in.type);
                    d.put("gid", in.gid);
                    d.put("apply_id", in.applyId);
                    d.put("bottom", in.bottom);
                    JSONObject group = new JSONObject();
                    group.put("eid", g.eid);
                    group.put("name", g.name);
                    group.put("cover", g.cover);
                    d.put("group", group);
                    list.add(d);
                }
            }
            JSONObject d = new JSONObject();
            d.put("list", page(list, c.num("page"), INFORM_PAGE));
            return Reply.ok(d);
        });
        on(s, "group/can_join", (cs, c) -> approved(cs, c, g -> {
            JSONObject d = new JSONObject();
            d.put("in", g.members.contains(c.user.uid) ? 1 : 0);
            d.put("text", "申请加入「" + g.name + "」，需群主同意");
            return Reply.ok(d);
        }));
        on(s, "group/apply", (cs, c) -> approved(cs, c, g -> {
            if (g.members.contains(c.user.uid)) {
                return Reply.fail(1, "您已经在此群中");
            }
            for (Apply a : cs.applies) {
                if (a.gid == g.gid && a.uid == c.user.uid && a.status == 0) {
                    return Reply.fail(1, "已申请，请等待群主审核");
                }
            }
            Apply a = new Apply();
            a.id = cs.nextId++;
            a.gid = g.gid;
            a.uid = c.user.uid;
            cs.applies.add(a);
            inform(cs, g.owner, 1, g, a.id, c.user.username + "申请入群：" + c.str("reason"));
            return Reply.ok(null);
        }));
        on(s, "group/apply/handle", (cs, c) -> {
            for (Apply a : cs.applies) {
                Group g = cs.groups.get(a.gid);
                if (a.id == c.num("apply_id") && g != null && g.owner == c.user.uid) {
                    if (a.status != 0) {
                        return Reply.fail(1, "该申请已处理");
                    }
                    a.status = c.num("type") == 1 ? 1 : 2;
                    if (a.status == 1) {
                        g.members.add(a.uid);
                        inform(cs, a.uid, 3, g, a.id, "入群申请已通过");
                    } else {
                        inform(cs, a.uid, 2, g, a.id, "入群申请被拒绝" + (c.str("reason").isEmpty() ? "" : "：" + c.str("reason")));
                    }
                    return Reply.ok(null);
                }
            }
            return Reply.fail(1, "申请不存在");
        });
        s.on("group/qrcode", c -> {
            Group g = of(s.state).groups.get(c.num("gid"));
            return g == null ? Reply.fail(1, "群不存在") : Reply.raw("image/png", qrImage("group:" + g.gid + ":" + g.eid));
        });
        on(s, "meet/list", (cs, c) -> {
            List<Object> list = new ArrayList<>();
            for (int i = cs.meets.size() - 1; i >= 0 && list.size() < MEET_PAGE; i--) {
                Meet m = cs.meets.get(i);
                if (m.uid == c.user.uid && (c.num("last_id") == 0 || m.id < c.num("last_id"))) {
                    JSONObject d = new JSONObject();
                    d.put("id", m.id);
                    d.put("uid", m.other);
                    d.put("nickname", s.state.users.get(m.other).username);
                    d.put("text", m.text);
                    list.add(d);
                }
            }
            return Reply.ok(list);
        });
        on(s, "meet/clear", (cs, c) -> {
            cs.meets.removeIf(m -> m.uid == c.user.uid);
            return Reply.ok(null);
        });
    }

    /** A logged-in call, run with the chat state locked. */
    private static void on(StubServer s, String path, Work work) {
        s.on(path, c -> {
            if (c.user == null) {
                return Reply.fail(1, "请先登录");
            }
            ChatState cs = of(s.state);
            synchronized (cs) {
                return work.run(cs, c);
            }
        });
    }

    interface GroupWork {
        Reply run(Group g);
    }

    private static Reply owned(ChatState cs, Call c, boolean mustBeApproved, GroupWork work) {
        Group g = cs.groups.get(c.num("gid"));
        if (g == null || g.owner != c.user.uid) {
            return Reply.fail(1, "群不存在或您不是群主");
        }
        return mustBeApproved && g.status != 1 ? Reply.fail(1, "群还未通过审核") : work.run(g);
    }

    private static Reply member(ChatState cs, Call c, GroupWork work) {
        Group g = cs.groups.get(c.num("gid"));
        return g == null || g.status != 1 || !g.members.contains(c.user.uid) ? Reply.fail(1, "您不在此群中") : work.run(g);
    }

    private static Reply approved(ChatState cs, Call c, GroupWork work) {
        Group g = cs.groups.get(c.num("gid"));
        return g == null || g.status != 1 ? Reply.fail(1, "群不存在") : work.run(g);
    }

    private static String checkInfo(StubServer s, Call c) {
        if (c.str("name").trim().isEmpty()) {
            return "请输入群名称";
        }
        if (c.str("name").length() > 16) {
            return "群名称不能超过16个字";
        }
        if (c.str("desc").trim().isEmpty()) {
            return "请输入群描述";
        }
        String cover = c.str("cover");
        return cover.startsWith("http") || UploadEndpoints.of(s.state).files.containsKey(cover) ? null : "请选择群头像";
    }

    /** The cover is the key of an uploaded file (UpLoadService) or, left unchanged, the group's cover URL. */
    private static void setInfo(StubServer s, Group g, Call c) {
        g.name = c.str("name").trim();
        g.desc = c.str("desc").trim();
        String cover = c.str("cover");
        g.cover = cover.startsWith("http") ? cover : UploadEndpoints.HOST + "qiniu/file?key=" + cover;
    }

    private static void inform(ChatState cs, int uid, int type, Group g, int applyId, String bottom) {
        Inform in = new Inform();
        in.id = cs.nextId++;
        in.uid = uid;
        in.type = type;
        in.gid = g.gid;
        in.applyId = applyId;
        in.bottom = bottom;
        cs.informs.add(in);
    }

    private static int maxNum(StubServer s) {
        return Site.of(s.state).obj("chat").getIntValue("group_max_num");
    }

    private static List<Integer> uids(Call c) {
        List<Integer> uids = new ArrayList<>();
        JSONArray a = c.params.getJSONArray("uids");
        for (int i = 0; a != null && i < a.size(); i++) {
            uids.add(a.getIntValue(i));
        }
        return uids;
    }

    /** The users as ContactsDetailEntity, those whose name contains {@code word} when it is given. */
    private static List<Object> users(StubServer s, List<Integer> uids, String word) {
        List<Object> out = new ArrayList<>();
        for (int uid : uids) {
            State.User u = s.state.users.get(uid);
            if (u != null && (word == null || u.username.toLowerCase().contains(word))) {
                JSONObject d = new JSONObject();
                d.put("uid", u.uid);
                d.put("nickname", u.username);
                out.add(d);
            }
        }
        return out;
    }

    private static List<Object> page(List<Object> all, int page, int size) {
        int from = (Math.max(1, page) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A 21x21-module black-and-white PNG drawn from the text (the card's code image). */
    static byte[] qrImage(String text) {
        BufferedImage img = new BufferedImage(84, 84, BufferedImage.TYPE_INT_RGB);
        int h = text.hashCode();
        for (int y = 0; y < 84; y++) {
            for (int x = 0; x < 84; x++) {
                int bit = ((x / 4) * 31 + (y / 4) * 17 + h) & 7;
                img.setRGB(x, y, bit < 4 ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
