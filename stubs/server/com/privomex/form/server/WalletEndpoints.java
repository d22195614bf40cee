package com.privomex.form.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.privomex.form.server.StubServer.Reply;

/**
 * Wallet, gifts and shipping addresses. Balance and records are kept per user here, gold in the user's profile
 * ({@code gold}, as user/gold_level reads it). There is no payment provider: recharge and gold purchase make
 * orders that stay unpaid. Regions come from the data file regions.json beside this class.
 */
public final class WalletEndpoints {
    private static final int PAGE = 10;

    /** Record types: 0 balance, 1 gold, 2 balance reward, 3 gold reward, 4 gift received, 5 gift sent, 6 activity red packet, 7 cash red packet. */
    static final class Purse {
        long balanceCents;
        final List<JSONObject> records = new ArrayList<>();
        final List<JSONObject> addresses = new ArrayList<>();
    }

    static final class WalletState {
        final Map<Integer, Purse> purses = new ConcurrentHashMap<>();
        final Map<Integer, JSONObject> orders = new ConcurrentHashMap<>();
        private int nextId = 1001;

        synchronized int nextId() {
            return nextId++;
        }

        Purse of(State.User u) {
            return purses.computeIfAbsent(u.uid, k -> new Purse());
        }
    }

    private WalletEndpoints() {
    }

    static WalletState wallet(State state) {
        return state.part(WalletState.class, WalletState::new);
    }

    /** Adds a record to the user's wallet and gives it back (its id is the bill id). */
    public static JSONObject record(State state, State.User u, int type, String title, String amount) {
        JSONObject r = new JSONObject();
        r.put("id", wallet(state).nextId());
        r.put("type", type);
        r.put("title", title);
        r.put("amount", amount);
        r.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        r.put("type2", "");
        r.put("note", "");
        synchronized (wallet(state).of(u)) {
            wallet(state).of(u).records.add(0, r);
        }
        return r;
    }

    static void register(StubServer s) {
        on(s, "wallet/detail", c -> {
            JSONObject setting = Site.of(s.state).obj("base_setting");
            JSONObject conf = Site.of(s.state).obj("wallet");
            JSONObject d = new JSONObject();
            boolean noPhone = c.user.phone.isEmpty() && c.user.email.isEmpty();
            d.put("tips", noPhone ? "为了您的资金安全，请先绑定手机号" : "");
            d.put("tips_type", noPhone ? 1 : 3);
            d.put("gold_store_name", conf.getString("gold_store_name"));
            d.put("pay", setting.getIntValue("open_pay"));
            d.put("buy_gold", setting.getIntValue("open_buy_gold"));
            d.put("cash", conf.getIntValue("cash"));
            d.put("charge", conf.getIntValue("charge"));
            d.put("gift", conf.getIntValue("gift"));
            d.put("gold_name", setting.getString("gold_name"));
            d.put("gold", String.valueOf(gold(c.user)));
            d.put("balance", yuan(wallet(s.state).of(c.user).balanceCents));
            d.put("record", conf.getString("record_url"));
            d.put("buy_gold_str", conf.getString("buy_gold_str"));
            d.put("buy_gold_cash", conf.getString("buy_gold_cash"));
            return Reply.ok(d);
        });
        on(s, "wallet/recharge", c -> {
            int min = Site.of(s.state).obj("base_setting").getIntValue("pay_charge_min");
            long cents = Math.round(Double.parseDouble(c.str("amount").isEmpty() ? "0" : c.str("amount")) * 100);
            if (cents <= 0 || cents < min * 100L) {
                return Reply.fail(1, "单次充值不得低于" + min + "元");
            }
            JSONObject r = record(s.state, c.user, 0, "充值", "+" + yuan(cents));
            return Reply.ok(order(s, c.user, "recharge", yuan(cents), r));
        });
        on(s, "wallet/gold/buy", c -> {
            int gold = c.num("gold");
            if (Site.of(s.state).obj("base_setting").getIntValue("open_buy_gold") != 1) {
                return Reply.fail(1, "暂未开放购买");
            }
            if (gold <= 0) {
                return Reply.fail(1, "请输入正确的数量");
            }
            double price = Site.of(s.state).obj("wallet").getDoubleValue("buy_gold_cash");
            JSONObject r = record(s.state, c.user, 1, "购买" + goldName(s), "+" + gold);
            return Reply.ok(order(s, c.user, "gold", yuan(Math.round(gold * price * 100)), r));
        });
        on(s, "wallet/records", c -> Reply.ok(page(records(s, c.user, c.num("type"), -1), c.num("page"))));
        on(s, "gift/records", c -> Reply.ok(page(records(s, c.user, 4, 5), c.num("page"))));
        on(s, "wallet/bill/detail", c -> {
            for (JSONObject r : records(s, c.user, -1, -1)) {
                if (r.getIntValue("id") == c.num("id")) {
                    JSONObject d = (JSONObject) r.clone();
                    d.put("type", r.getString("title"));
                    return Reply.ok(d);
                }
            }
            return Reply.fail(1, "账单不存在");
        });
        on(s, "gift/list", c -> {
            JSONObject d = new JSONObject();
            d.put("gifts", Site.of(s.state).obj("wallet").getJSONArray("gifts"));
            d.put("gold", String.valueOf(gold(c.user)));
            return Reply.ok(d);
        });
        // the gifts' pictures: files beside this class under the paths of site.json's covers
        for (Object g : Site.load().obj("wallet").getJSONArray("gifts")) {
            String path = ((JSONObject) g).getString("cover").replaceFirst("^http://[^/]+/", "");
            byte[] picture = file(path);
            s.on(path, c -> new Reply(200, "image/png", picture));
        }
        on(s, "gift/send", c -> {
            JSONObject gift = null;
            for (Object g : Site.of(s.state).obj("wallet").getJSONArray("gifts")) {
                if (((JSONObject) g).getIntValue("gid") == c.num("gid")) {
                    gift = (JSONObject) g;
                }
            }
            int num = c.num("num");
            if (gift == null || num < 1) {
                return Reply.fail(1, "请选择礼物");
            }
            int cost = gift.getIntValue("gold") * num;
            String what = gift.getString("name") + "×" + num;
            State.User to = s.state.users.get(c.num("to_uid"));
            synchronized (c.user) {
                int gold = gold(c.user);
                if (gold < cost) {
                    return Reply.fail(815, "您的" + goldName(s) + "不足");
                }
                c.user.profile.put("gold", gold - cost);
            }
            record(s.state, c.user, 1, "送出礼物 " + what, "-" + cost).put("account_balance", gold(c.user) + goldName(s));
            record(s.state, c.user, 5, "送给" + (to == null ? "TA" : to.username) + " " + what, "-" + cost);
            if (to != null) {
                record(s.state, to, 4, "收到" + c.user.username + "的 " + what, "+" + cost);
            }
            JSONObject d = new JSONObject();
            d.put("is_pay", 1);
            d.put("order_id", "G" + wallet(s.state).nextId());
            return Reply.ok(d);
        });

        on(s, "address/list", c -> {
            List<JSONObject> list = new ArrayList<>(wallet(s.state).of(c.user).addresses);
            list.sort((a, b) -> b.getIntValue("is_default") - a.getIntValue("is_default"));
            return Reply.ok(list);
        });
        on(s, "address/add", c -> {
            JSONObject a = new JSONObject();
            a.put("aid", wallet(s.state).nextId());
            Reply wrong = fill(s, c, a);
            if (wrong == null) {
                wallet(s.state).of(c.user).addresses.add(a);
            }
            return ok(wrong);
        });
        on(s, "address/update", c -> {
            JSONObject a = address(s, c);
            return a == null ? Reply.fail(1, "地址不存在") : ok(fill(s, c, a));
        });
        on(s, "address/delete", c -> {
            JSONObject a = address(s, c);
            if (a == null) {
                return Reply.fail(1, "地址不存在");
            }
            wallet(s.state).of(c.user).addresses.remove(a);
            return Reply.ok(null);
        });
        s.on("address/provinces", c -> Reply.ok(names(regions())));
        s.on("address/cities", c -> Reply.ok(names(child(regions(), c.num("id"), "cities"))));
        s.on("address/areas", c -> {
            for (Object p : regions()) {
                JSONArray areas = child(((JSONObject) p).getJSONArray("cities"), c.num("id"), "areas");
                if (!areas.isEmpty()) {
                    return Reply.ok(names(areas));
                }
            }
            return Reply.ok(new JSONArray());
        });
    }

    private static byte[] file(String name) {
        try (InputStream in = WalletEndpoints.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException(name + " missing beside " + WalletEndpoints.class.getName(), e);
        }
    }

    private static void on(StubServer s, String path, StubServer.Handler h) {
        s.on(path, c -> c.user == null ? Reply.fail(1, "请先登录") : h.handle(c));
    }

    private static int gold(State.User u) {
        return u.profile.getIntValue("gold");
    }

    private static String goldName(StubServer s) {
        return Site.of(s.state).obj("base_setting").getString("gold_name");
    }

    private static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    /** A payment order for the record; it stays unpaid. */
    private static int order(StubServer s, State.User u, String kind, String money, JSONObject record) {
        int id = wallet(s.state).nextId();
        JSONObject o = new JSONObject();
        o.put("uid", u.uid);
        o.put("kind", kind);
        o.put("money", money);
        o.put("paid", false);
        wallet(s.state).orders.put(id, o);
        record.put("type2", "待支付");
        record.put("out_trade_no", String.valueOf(id));
        record.put("note", "应付" + money + "元，订单未支付");
        return id;
    }

    private static List<JSONObject> records(StubServer s, State.User u, int type, int orType) {
        List<JSONObject> out = new ArrayList<>();
        Purse purse = wallet(s.state).of(u);
        synchronized (purse) {
            for (JSONObject r : purse.records) {
                if (type < 0 || r.getIntValue("type") == type || r.getIntValue("type") == orType) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    private static List<JSONObject> page(List<JSONObject> all, int page) {
        int from = Math.max(page - 1, 0) * PAGE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(from + PAGE, all.size()));
    }

    private static JSONObject address(StubServer s, StubServer.Call c) {
        for (JSONObject a : wallet(s.state).of(c.user).addresses) {
            if (a.getIntValue("aid") == c.num("aid")) {
                return a;
            }
        }
        return null;
    }

    /** Copies the form into the address; a missing field refuses it. The default flag moves to it. */
    private static Reply fill(StubServer s, StubServer.Call c, JSONObject a) {
        for (String k : new String[]{"name", "mobile", "province", "city", "area", "detail"}) {
            if (c.str(k).trim().isEmpty()) {
                return Reply.fail(1, "请填写完整的收货信息");
            }
        }
        for (String k : new String[]{"name", "mobile", "province", "city", "area", "detail"}) {
            a.put(k, c.str(k).trim());
        }
        a.put("is_default", c.num("is_default") == 1 ? 1 : 0);
        if (c.num("is_default") == 1) {
            for (JSONObject other : wallet(s.state).of(c.user).addresses) {
                if (other != a) {
                    other.put("is_default", 0);
                }
            }
        }
        return null;
    }

    private static Reply ok(Reply wrong) {
        return wrong == null ? Reply.ok(null) : wrong;
    }

    private static JSONArray regions() {
        return JSON.parseArray(new String(file("regions.json"), StandardCharsets.UTF_8));
    }

    private static JSONArray child(JSONArray list, int id, String key) {
        for (Object o : list) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return ((JSONObject) o).getJSONArray(key);
            }
        }
        return new JSONArray();
    }

    private static JSONArray names(JSONArray list) {
        JSONArray out = new JSONArray();
        for (Object o : list) {
            JSONObject r = new JSONObject();
            r.put("id", ((JSONObject) o).getIntValue("id"));
            r.put("name", ((JSONObject) o).getString("name"));
            out.add(r);
        }
        return out;
    }
}
