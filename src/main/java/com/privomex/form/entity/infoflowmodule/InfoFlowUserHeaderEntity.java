/*
 * Holds a user's display fields: username, avatar, signature, a direct string, an int is_vip and a
 * list of raw JSONObject tags. All of them sit behind getters and setters with no checks.
 */
package com.privomex.form.entity.infoflowmodule;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class InfoFlowUserHeaderEntity {
    private String username;
    private String avatar;
    private String signature;
    private String direct;
    /**
     * Plain int rather than boolean, so any value can be stored; a fresh object reads 0.
     */
    private int is_vip;
    /**
     * Tags stay raw fastjson JSONObject maps, so callers read their keys directly.
     */
    private List<JSONObject> tags;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public List<JSONObject> getTags() {
        return tags;
    }

    public void setTags(List<JSONObject> tags) {
        this.tags = tags;
    }
}
