package com.privomex.form.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The site's configuration from the data file site.json beside this class (base settings, the newest app version,
 * page module lists). Each reset of the server state gets a fresh copy, so a test may change it.
 */
public final class Site {
    public final JSONObject data;

    private Site(JSONObject data) {
        this.data = data;
    }

    static Site load() {
        try (InputStream in = Site.class.getResourceAsStream("site.json")) {
            return new Site(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("site.json missing beside " + Site.class.getName(), e);
        }
    }

    public static Site of(State state) {
        return state.part(Site.class, Site::load);
    }

    public JSONObject obj(String key) {
        return data.getJSONObject(key);
    }

    public JSONArray list(String key) {
        JSONArray a = data.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }
}
