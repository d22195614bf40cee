/*
 * Issues Qiniu-style upload tokens signed with fixed keys and takes form uploads at the server
 * root, keeping the bytes in memory for qiniu/file. It also stores forum attachments, and
 * publishes threads and pai posts into FeedEndpoints' state only after their attachments or
 * uploaded keys are found.
 */
package com.privomex.form.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static com.privomex.form.server.StubServer.Reply;

/**
 * Uploads and publishing: Qiniu-shaped upload tokens and form upload (POST / with file, key, token, crc32; the bytes
 * are kept under the key and served at qiniu/file?key=), the forum attachment upload (aid), threads and pai posts
 * published with them (they join the feeds' {@link FeedEndpoints.FeedState}) and the new pai post as module items.
 * The group a chat group avatar upload creates is ChatEndpoints' (its cover is the uploaded file).
 */
public final class UploadEndpoints {
    static final String ACCESS_KEY = "formAK";
    static final String SECRET_KEY = "formSK";
    static final String HOST = "http://localhost:" + StubServer.PORT + "/";

    /** One forum attachment. */
    public static final class Attachment {
        public final int aid, uid;
        public final String name;
        public final byte[] bytes;

        Attachment(int aid, int uid, String name, byte[] bytes) {
            this.aid = aid;
            this.uid = uid;
            this.name = name;
            this.bytes = bytes;
        }
    }

    public static final class UploadState {
        /** Qiniu key -> stored bytes */
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
        public final Map<Integer, Attachment> attachments = new ConcurrentHashMap<>();
        int nextId = 1;

        synchronized int nextId() {
            return nextId++;
        }
    }

    public static UploadState of(State state) {
        return state.part(UploadState.class, UploadState::new);
    }

    static void register(StubServer s) {
        s.on("qiniu/token", c -> {
            if (c.user == null) {
                return Reply.fail(1, "请先登录");
            }
            JSONObject data = new JSONObject();
            data.put("upload_token", token(c.str("bucket"), System.currentTimeMillis() / 1000 + 3600));
            return Reply.ok(data);
        });
        s.on("", c -> qiniuUpload(of(s.state), c));
        s.on("qiniu/file", c -> {
            byte[] bytes = of(s.state).files.get(c.str("key"));
            return bytes == null ? new Reply(404, "text/plain", new byte[0]) : Reply.raw(contentType(c.str("key")), bytes);
        });
        s.on("upload/attachment", c -> {
            State.User u = s.state.userByToken(c.str("token"));
            Object file = c.params.get("attachment_file");
            if (u == null) {
                return Reply.fail(1, "请先登录");
            }
            if (!(file instanceof Multipart.Part) || ((Multipart.Part) file).bytes.length == 0) {
                return Reply.fail(2, "请选择附件");
            }
            UploadState st = of(s.state);
            Multipart.Part part = (Multipart.Part) file;
            Attachment a = new Attachment(st.nextId(), u.uid, part.filename, part.bytes);
            st.attachments.put(a.aid, a);
            JSONObject data = new JSONObject();
            data.put("aid", String.valueOf(a.aid));
            return Reply.ok(data);
        });
        s.on("upload/file", c -> {
            Attachment a = of(s.state).attachments.get(c.num("aid"));
            return a == null ? new Reply(404, "text/plain", new byte[0]) : Reply.raw(contentType(a.name), a.bytes);
        });
        s.on("thread/publish", c -> publishThread(s.state, c));
        s.on("pai/publish", c -> publishPai(s.state, c));
        s.on("pai/module", c -> {
            FeedEndpoints.FeedState.Pai pai = FeedEndpoints.feed(s.state).pai(c.num("id"));
            if (pai == null) {
                return Reply.fail(2, "动态不存在");
            }
            JSONObject item = new JSONObject();
            item.put("type", 121);
            item.put("line", 0);
            item.put("data", pai.post);
            JSONArray feed = new JSONArray();
            feed.add(item);
            JSONObject data = new JSONObject();
            data.put("head", new JSONArray());
            data.put("feed", feed);
            return Reply.ok(data);
        });
    }

    /** "AK:SIGN:urlsafeBase64(putPolicy)" as Qiniu issues it */
    static String token(String bucket, long deadline) {
        JSONObject policy = new JSONObject();
        policy.put("scope", bucket);
        policy.put("deadline", deadline);
        policy.put("returnBody", "{\"key\":$(key),\"hash\":$(etag),\"width\":$(imageInfo.width),\"height\":$(imageInfo.height)}");
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Qiniu form upload: answers as Qiniu does, with the HTTP status and {"error"} on failure. */
    private static Reply qiniuUpload(UploadState st, StubServer.Call c) {
        String[] token = c.str("token").split(":");
        // Only the access key, signature and deadline are checked, and the policy's scope is never
        // compared with any bucket or key, unlike Qiniu, which limits an upload to the bucket (and
        // key) named in the token's scope.
        if (token.length != 3 || !token[0].equals(ACCESS_KEY) || !token[1].equals(sign(token[2]))) {
            return qiniuError(401, "bad token");
        }
        JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8));
        if (policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
            return qiniuError(401, "token out of date");
        }
        Object file = c.params.get("file");
        if (!(file instanceof Multipart.Part)) {
            return qiniuError(400, "file is empty");
        }
        byte[] bytes = ((Multipart.Part) file).bytes;
        CRC32 crc = new CRC32();
        crc.update(bytes);
        if (!c.str("crc32").isEmpty() && Long.parseLong(c.str("crc32")) != crc.getValue()) {
            return qiniuError(406, "crc32 not match");
        }
        String key = c.str("key");
        if (st.files.putIfAbsent(key, bytes) != null) {
            return qiniuError(614, "file exists");
        }
        // The answer always has this fixed shape and ignores the policy's returnBody, unlike
        // Qiniu, which fills in the returnBody template. Its hash is the CRC32 in hex, not Qiniu's
        // SHA-1-based etag.
        JSONObject answer = new JSONObject();
        answer.put("key", key);
        answer.put("hash", Long.toHexString(crc.getValue()));
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image != null) {
                answer.put("width", image.getWidth());
                answer.put("height", image.getHeight());
            }
        } catch (IOException e) {
            // not an image: no size
        }
        return Reply.raw("application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply qiniuError(int status, String error) {
        JSONObject e = new JSONObject();
        e.put("error", error);
        return new Reply(status, "application/json", e.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply publishThread(State state, StubServer.Call c) {
        UploadState st = of(state);
        if (c.user == null) {
            return Reply.fail(1, "请先登录");
        }
        if (c.num("fid") <= 0) {
            return Reply.fail(1, "请选择版块");
        }
        if (c.str("title").trim().isEmpty()) {
            return Reply.fail(1, "请输入标题");
        }
        if (c.str("content").trim().isEmpty()) {
            return Reply.fail(1, "请输入内容");
        }
        JSONArray images = new JSONArray();
        JSONArray flashatt = c.params.getJSONArray("flashatt");
        for (int i = 0; flashatt != null && i < flashatt.size(); i++) {
            Attachment a = st.attachments.get(Integer.parseInt(flashatt.getJSONObject(i).getString("aid")));
            if (a == null || a.uid != c.user.uid) {
                return Reply.fail(1, "附件不存在");
            }
            images.add(HOST + "upload/file?aid=" + a.aid);
        }
        long now = System.currentTimeMillis() / 1000;
        JSONObject t = new JSONObject();
        t.put("fid", c.num("fid"));
        t.put("subject", c.str("title"));
        t.put("content", c.str("content"));
        t.put("author", c.user.username);
        t.put("authorid", c.user.uid);
        t.put("replies", 0);
        t.put("hits", 0);
        t.put("dateline", now);
        t.put("lastpost", now);
        t.put("images", images.size());
        t.put("image_urls", images);
        FeedEndpoints.feed(state).addThread(t);
        JSONObject data = new JSONObject();
        data.put("tid", t.getIntValue("tid"));
        data.put("tips", "");
        return Reply.ok(data);
    }

    private static Reply publishPai(State state, StubServer.Call c) {
        UploadState st = of(state);
        if (c.user == null) {
            return Reply.fail(1, "请先登录");
        }
        JSONArray attaches = c.params.getJSONArray("attaches");
        JSONObject video = c.params.getJSONObject("video");
        if (c.str("content").trim().isEmpty() && (attaches == null || attaches.isEmpty()) && video == null) {
            return Reply.fail(1, "请输入内容");
        }
        JSONArray images = new JSONArray();
        for (int i = 0; attaches != null && i < attaches.size(); i++) {
            JSONObject a = attaches.getJSONObject(i);
            if (!st.files.containsKey(a.getString("url"))) {
                return Reply.fail(1, "图片上传失败，请重新发布");
            }
            JSONObject image = new JSONObject();
            image.put("url", HOST + "qiniu/file?key=" + a.getString("url"));
            image.put("w", a.getIntValue("w"));
            image.put("h", a.getIntValue("h"));
            images.add(image);
        }
        if (video != null && !st.files.containsKey(video.getString("url"))) {
            return Reply.fail(1, "视频上传失败，请重新发布");
        }
        JSONObject p = new JSONObject();
        p.put("user_id", c.user.uid);
        p.put("nickname", c.user.username);
        p.put("avatar", "");
        p.put("textViewContent", c.str("content"));
        p.put("share_img", images.isEmpty() ? "" : images.getJSONObject(0).getString("url"));
        p.put("images", images);
        p.put("video", video == null ? null : HOST + "qiniu/file?key=" + video.getString("url"));
        p.put("address", c.str("address"));
        p.put("at_uid", c.params.getJSONArray("at_uid"));
        p = FeedEndpoints.feed(state).addPai(p).post;
        int id = p.getIntValue("id");
        p.put("direct", "privomex://paidetail/?id=" + id);
        p.put("share_url", HOST + "web/pai/" + id);
        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("direct", p.getString("direct"));
        data.put("share_url", p.getString("share_url"));
        data.put("share_img", p.getString("share_img"));
        return Reply.ok(data);
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : n.endsWith(".mp4") ? "video/mp4"
                : n.endsWith(".amr") ? "audio/amr" : "image/jpeg";
    }
}
