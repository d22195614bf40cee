/*
 * Serves city search and a forecast made up from the city name's hash, records share reports and
 * answers each with any red packet stored for that content, matches share words, and lets users
 * collect or delete feed threads and pai posts held in FeedEndpoints' state.
 */
package com.privomex.form.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.privomex.form.server.StubServer.Reply;

/**
 * Weather (city search, 15-day forecast), sharing (share reports with share red packets, share words), the APK
 * download of the newest version, and the share panel's collect and delete of threads and pai posts.
 */
public final class MiscEndpoints {
    private static final String[] WEATHER = {"晴", "多云", "阴", "小雨", "中雨", "雷阵雨", "小雪"};
    private static final String[] WIND = {"东风", "南风", "西风", "北风", "东南风", "西北风"};
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** This area's server state. Content keys are "thread:&lt;tid&gt;" and "pai:&lt;side_id&gt;" (the feeds' posts). */
    public static final class MiscState {
        /** "uid|content key" of each collect */
        public final Set<String> collects = ConcurrentHashMap.newKeySet();
        /** every share reported: {uid, id, share_type, type, url} */
        public final List<JSONObject> shares = new CopyOnWriteArrayList<>();
        /** content key -> its share red packet {pid, status, text, msg, username, avatar, uid} */
        public final Map<String, JSONObject> sharePackets = new ConcurrentHashMap<>();
    }

    public static MiscState state(State s) {
        return s.part(MiscState.class, MiscState::new);
    }

    /** Makes the feeds' thread ("thread") or pai post ("pai") with this id, written by the user. */
    public static void addPost(State s, String kind, int id, int authorUid) {
        FeedEndpoints.FeedState feed = FeedEndpoints.feed(s);
        if (kind.equals("thread")) {
            JSONObject t = feed.thread(id);
            if (t == null) {
                t = new JSONObject();
                t.put("tid", id);
                feed.threads.add(t);
            }
            t.put("authorid", authorUid);
        } else {
            FeedEndpoints.FeedState.Pai p = feed.pai(id);
            if (p == null) {
                p = new FeedEndpoints.FeedState.Pai();
                p.post.put("id", id);
                feed.pais.add(p);
            }
            p.post.put("user_id", authorUid);
        }
    }

    /** The author of the content, or null when there is no such content. */
    private static Integer author(State s, String key) {
        String[] k = key.split(":");
        int id = Integer.parseInt(k[1].isEmpty() ? "0" : k[1]);
        FeedEndpoints.FeedState feed = FeedEndpoints.feed(s);
        if (k[0].equals("thread")) {
            JSONObject t = feed.thread(id);
            return t == null ? null : t.getIntValue("authorid");
        }
        FeedEndpoints.FeedState.Pai p = feed.pai(id);
        return p == null ? null : p.post.getIntValue("user_id");
    }

    static void register(StubServer s) {
        s.on("weather/city/search", c -> {
            JSONArray found = new JSONArray();
            String name = c.str("name").trim();
            for (Object o : Site.of(s.state).list("weather_cities")) {
                JSONObject city = (JSONObject) o;
                if (!name.isEmpty() && city.getString("city_name").contains(name)) {
                    found.add(city);
                }
            }
            return Reply.ok(found);
        });
        s.on("weather/forecast15", c -> c.str("name").trim().isEmpty()
                ? Reply.fail(1, "请选择城市") : Reply.ok(forecast(c.str("name").trim())));
        s.on("share/report", c -> {
            JSONObject share = new JSONObject();
            share.put("uid", c.user == null ? 0 : c.user.uid);
            share.put("id", c.str("id"));
            share.put("share_type", c.num("share_type"));
            share.put("type", c.num("type"));
            share.put("url", c.str("url"));
            state(s.state).shares.add(share);
            JSONObject packet = state(s.state).sharePackets.get(key(c.num("type") == 0 ? "thread" : "pai", c.str("id")));
            JSONObject data = new JSONObject();
            data.put("pid", 0);
            if (packet != null) {
                data.putAll(packet);
            }
            return Reply.ok(data);
        });
        s.on("share/word/check", c -> {
            String text = c.str("word");
            for (Object o : Site.of(s.state).list("share_words")) {
                JSONObject word = (JSONObject) o;
                if (text.contains(word.getString("word"))) {
                    JSONObject data = new JSONObject();
                    data.put("title", word.getString("title"));
                    data.put("content", word.getString("content"));
                    data.put("direct", word.getString("direct"));
                    return Reply.ok(data);
                }
            }
            return Reply.fail(1, "口令已失效");
        });
        // The download is a short UTF-8 text naming the version with an APK content type, not an
        // actual Android package.
        s.on("download/form.apk", c -> Reply.raw("application/vnd.android.package-archive",
                ("form " + Site.of(s.state).obj("version").getString("version_name")).getBytes(StandardCharsets.UTF_8)));
        s.on("thread/collect", c -> collect(s, c, key("thread", c.str("tid")), c.num("iscollect") == 1));
        s.on("pai/collect", c -> {
            String key = key("pai", c.str("side_id"));
            return collect(s, c, key, c.user == null || !state(s.state).collects.contains(c.user.uid + "|" + key));
        });
        s.on("thread/delete", c -> delete(s, c, key("thread", c.str("tid"))));
        s.on("pai/delete", c -> delete(s, c, key("pai", c.str("side_id"))));
    }

    private static String key(String kind, String id) {
        return kind + ":" + id;
    }

    private static Reply collect(StubServer s, StubServer.Call c, String key, boolean collect) {
        if (c.user == null) {
            return Reply.fail(1, "请先登录");
        }
        if (author(s.state, key) == null) {
            return Reply.fail(1, "内容不存在或已删除");
        }
        if (collect) {
            state(s.state).collects.add(c.user.uid + "|" + key);
        } else {
            state(s.state).collects.remove(c.user.uid + "|" + key);
        }
        return Reply.ok(null);
    }

    private static Reply delete(StubServer s, StubServer.Call c, String key) {
        if (c.user == null) {
            return Reply.fail(1, "请先登录");
        }
        Integer author = author(s.state, key);
        if (author == null) {
            return Reply.fail(1, "内容不存在或已删除");
        }
        if (author != c.user.uid && !"1".equals(c.user.profile.getString("is_admin"))) {
            return Reply.fail(1, "没有权限删除");
        }
        FeedEndpoints.FeedState feed = FeedEndpoints.feed(s.state);
        if (key.startsWith("thread:")) {
            feed.threads.remove(feed.thread(Integer.parseInt(key.substring(7))));
        } else {
            feed.pais.remove(feed.pai(Integer.parseInt(key.substring(4))));
        }
        state(s.state).collects.removeIf(k -> k.endsWith("|" + key));
        return Reply.ok(null);
    }

    /** 15 days from today for the city; the same city always gets the same weather. */
    public static List<JSONObject> forecast(String city) {
        int h = city.hashCode() & 0x7fffffff;
        LocalDate today = LocalDate.now();
        List<JSONObject> days = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            LocalDate date = today.plusDays(i);
            int v = (h / (i + 1) + i * 7) & 0x7fffffff;
            int low = h % 20 - 2 + v % 5;
            JSONObject day = new JSONObject();
            day.put("date", String.format("%02d-%02d", date.getMonthValue(), date.getDayOfMonth()));
            day.put("week", WEEK[date.getDayOfWeek().getValue() - 1]);
            day.put("weather", WEATHER[v % WEATHER.length]);
            day.put("temp_low", low);
            day.put("temp_high", low + 5 + v % 6);
            day.put("wind", WIND[(h + i) % WIND.length] + (1 + v % 4) + "级");
            days.add(day);
        }
        return days;
    }
}
