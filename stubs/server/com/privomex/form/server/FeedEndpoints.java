package com.privomex.form.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.privomex.form.server.StubServer.Reply;

/**
 * Forum, discovery and pai feeds: module lists from site.json (forum_tabs, forum_head, discover_head,
 * typed_feed_head), threads and pai posts from {@link FeedState}, 10 to a page; likes and replies kept.
 */
public final class FeedEndpoints {
    static final int PAGE_SIZE = 10;

    /** Threads and pai posts the feeds serve. */
    public static final class FeedState {
        // the app's calls (server threads) and the tests read and change them at once
        public final List<JSONObject> threads = new CopyOnWriteArrayList<>();
        public final List<Pai> pais = new CopyOnWriteArrayList<>();

        public static final class Pai {
            public final JSONObject post = new JSONObject();
            public final Set<Integer> likedBy = new HashSet<>();
            public final JSONArray replies = new JSONArray();
        }

        FeedState() {
            String[] forums = {"灌水", "求助"};
            for (int tid = 1; tid <= 25; tid++) {
                JSONObject t = new JSONObject();
                t.put("tid", tid);
                t.put("fid", tid % 2 + 1);
                t.put("forum_name", forums[tid % 2]);
                t.put("subject", "帖子 " + tid);
                t.put("author", "user" + (tid % 3 + 1));
                t.put("replies", tid * 7 % 11);
                t.put("hits", tid * 37 % 101);
                t.put("dateline", 1700000000 + tid * 3600);
                t.put("lastpost", 1700000000 + (26 - tid) * 1800);
                t.put("images", tid % 3);
                threads.add(t);
            }
            for (int id = 1; id <= 3; id++) {
                Pai p = new Pai();
                p.post.put("id", id);
                p.post.put("user_id", id);
                p.post.put("nickname", "user" + id);
                p.post.put("avatar", "");
                p.post.put("textViewContent", "动态 " + id);
                p.post.put("direct", "privomex://paidetail/?id=" + id);
                p.post.put("share_url", "http://localhost:18631/web/pai/" + id);
                p.post.put("share_img", "");
                pais.add(p);
            }
        }

        /** A new pai post (published from the app) with the next id; a thread likewise gets the next tid. */
        public synchronized Pai addPai(JSONObject post) {
            int id = 0;
            for (Pai p : pais) {
                id = Math.max(id, p.post.getIntValue("id"));
            }
            Pai p = new Pai();
            p.post.putAll(post);
            p.post.put("id", id + 1);
            pais.add(p);
            return p;
        }

        public synchronized JSONObject addThread(JSONObject thread) {
            int tid = 0;
            for (JSONObject t : threads) {
                tid = Math.max(tid, t.getIntValue("tid"));
            }
            thread.put("tid", tid + 1);
            threads.add(thread);
            return thread;
        }

        public JSONObject thread(int tid) {
            for (JSONObject t : threads) {
                if (t.getIntValue("tid") == tid) {
                    return t;
                }
            }
            return null;
        }

        public Pai pai(int id) {
            for (Pai p : pais) {
                if (p.post.getIntValue("id") == id) {
                    return p;
                }
            }
            return null;
        }
    }

    public static FeedState feed(State state) {
        return state.part(FeedState.class, FeedState::new);
    }

    static FeedState feed(StubServer s) {
        return feed(s.state);
    }

    static void register(StubServer s) {
        s.on("infoflow/tab", c -> {
            Site site = Site.of(s.state);
            int page = Math.max(1, c.num("page"));
            int tabid = c.num("tabid");
            List<JSONObject> threads = new ArrayList<>();
            for (JSONObject t : feed(s).threads) {
                if (tabid == 0 || t.getIntValue("fid") == tabid) {
                    threads.add(t);
                }
            }
            threads.sort(Comparator.comparingInt((JSONObject t) -> t.getIntValue("dateline")).reversed());
            JSONArray feedItems = new JSONArray();
            for (JSONObject t : page(threads, page)) {
                int images = t.getIntValue("images");
                feedItems.add(module(images == 0 ? 111 : images == 1 ? 112 : 113, 1, threadItem(t)));
            }
            JSONObject data = new JSONObject();
            data.put("head", page == 1 && tabid == 0 ? site.list("forum_head") : new JSONArray());
            data.put("feed", feedItems);
            JSONObject ext = new JSONObject();
            ext.put("tab_info", site.list("forum_tabs"));
            data.put("ext", ext);
            return Reply.ok(data);
        });
        s.on("forum/ordered", c -> {
            String order = c.str("order").isEmpty() ? "hits" : c.str("order");
            List<JSONObject> threads = new ArrayList<>(feed(s).threads);
            threads.sort(Comparator.comparingInt((JSONObject t) -> t.getIntValue(order)).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject t : page(threads, Math.max(1, c.num("page")))) {
                JSONObject item = (JSONObject) t.clone();
                item.put("direct", "privomex://thread/?tid=" + t.getIntValue("tid"));
                list.add(item);
            }
            return Reply.ok(list);
        });
        s.on("discover/modules", c -> Reply.ok(modules(s, c, Site.of(s.state).list("discover_head"), 1)));
        s.on("module/typed_feed", c -> Reply.ok(modules(s, c, Site.of(s.state).list("typed_feed_head"), Math.max(1, c.num("page")))));
        s.on("pai/like", c -> {
            if (c.user == null) {
                return Reply.fail(1, "请先登录");
            }
            FeedState.Pai pai = feed(s).pai(c.num("side_id"));
            if (pai == null) {
                return Reply.fail(2, "动态不存在");
            }
            synchronized (pai) {
                if (!pai.likedBy.remove(c.user.uid)) {
                    pai.likedBy.add(c.user.uid);
                }
            }
            return Reply.ok(null);
        });
        s.on("reply/post", c -> {
            if (c.user == null) {
                return Reply.fail(1, "请先登录");
            }
            FeedState.Pai pai = feed(s).pai(c.num("side_id"));
            if (pai == null) {
                return Reply.fail(2, "动态不存在");
            }
            if (c.str("content").trim().isEmpty()) {
                return Reply.fail(3, "请输入评论内容");
            }
            JSONObject reply = new JSONObject();
            JSONObject toUser = null;
            synchronized (pai) {
                reply.put("id", pai.replies.size() + 1);
                reply.put("user_id", c.user.uid);
                reply.put("nickname", c.user.username);
                reply.put("content", c.str("content"));
                for (Object o : pai.replies) {
                    JSONObject r = (JSONObject) o;
                    if (c.num("reply_id") != 0 && r.getIntValue("id") == c.num("reply_id")) {
                        toUser = new JSONObject();
                        toUser.put("uid", r.getIntValue("user_id"));
                        toUser.put("username", r.getString("nickname"));
                        reply.put("reply_user_id", r.getIntValue("user_id"));
                        reply.put("reply_nickname", r.getString("nickname"));
                    }
                }
                pai.replies.add(0, reply);
            }
            JSONObject replyData = new JSONObject();
            replyData.put("content", reply.getString("content"));
            replyData.put("to_user", toUser);
            JSONObject wrapped = new JSONObject();
            wrapped.put("data", replyData);
            JSONObject data = new JSONObject();
            data.put("id", reply.getIntValue("id"));
            data.put("reply", wrapped);
            return Reply.ok(data);
        });
    }

    /** head modules (first page only) and the pai posts of the page as type 121 items, as the caller sees them */
    private static JSONObject modules(StubServer s, StubServer.Call c, JSONArray head, int page) {
        JSONArray feedItems = new JSONArray();
        for (FeedState.Pai pai : page(feed(s).pais, page)) {
            JSONObject post;
            synchronized (pai) {
                post = (JSONObject) pai.post.clone();
                post.put("like_num", pai.likedBy.size());
                post.put("is_liked", c.user != null && pai.likedBy.contains(c.user.uid) ? 1 : 0);
                JSONArray likes = new JSONArray();
                for (int uid : pai.likedBy) {
                    JSONObject like = new JSONObject();
                    like.put("user_id", uid);
                    likes.add(like);
                }
                post.put("likes", likes);
                post.put("replies", pai.replies.clone());
                post.put("reply_num", pai.replies.size());
            }
            feedItems.add(module(121, 0, post));
        }
        JSONObject data = new JSONObject();
        data.put("head", page == 1 ? head : new JSONArray());
        data.put("feed", feedItems);
        return data;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static JSONObject module(int type, int line, JSONObject data) {
        JSONObject m = new JSONObject();
        m.put("type", type);
        m.put("line", line);
        m.put("data", data);
        return m;
    }

    private static JSONObject threadItem(JSONObject t) {
        JSONObject item = new JSONObject();
        item.put("id", t.getIntValue("tid"));
        item.put("title", t.getString("subject"));
        item.put("user_name", t.getString("author"));
        item.put("reply_num", t.getIntValue("replies"));
        item.put("direct", "privomex://thread/?tid=" + t.getIntValue("tid"));
        JSONArray images = new JSONArray();
        for (int i = 0; i < t.getIntValue("images"); i++) {
            images.add("");
        }
        item.put("images", images);
        return item;
    }
}
