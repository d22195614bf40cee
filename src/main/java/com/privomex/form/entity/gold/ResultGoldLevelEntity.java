/*
 * Holds a server-style reply: an int status `ret`, a text message and a nested GoldLevelEntity
 * payload with user, coin, task and level values. There is no logic beyond storing and returning
 * fields. A few getters swap null or empty strings for a default so callers can show the value
 * without a null check. No call order is needed, and nothing is validated.
 */
package com.privomex.form.entity.gold;

import android.text.TextUtils;

/**
 * 金币等级信息
 */

public class ResultGoldLevelEntity {

    /**
     * Defaults to 0 when never set, so an unset reply cannot be told apart from one whose status
     * is 0.
     */
    private int ret;
    private String text;
    /**
     * Stays null until setData is called; getData hands back the same object, so callers must
     * null-check before reading the payload.
     */
    private GoldLevelEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public GoldLevelEntity getData() {
        return data;
    }

    public void setData(GoldLevelEntity data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built and filled without an outer ResultGoldLevelEntity.
     */
    public static class GoldLevelEntity {
        /**
         * Primitive int, so a missing value reads as 0, not null.
         */
        private int is_join;  //是否加入了活动

        //用户信息
        private String uid;
        private String username;
        /**
         * Kept as a String with no default; getGold_num may return null, and callers must parse it
         * themselves.
         */
        private String gold_num;

        public int getIs_join() {
            return is_join;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getGold_num() {
            return gold_num;
        }

        public void setGold_num(String gold_num) {
            this.gold_num = gold_num;
        }

        //金币信息
        private String gold_name;
        private String gold_url;

        public String getGold_name() {
            // Only null is replaced; an empty string set here comes back unchanged. The TextUtils
            // getters below treat null and "" alike.
            return gold_name != null ? gold_name : "";
        }

        public void setGold_name(String gold_name) {
            this.gold_name = gold_name;
        }

        public String getGold_url() {
            return gold_url;
        }

        public void setGold_url(String gold_url) {
            this.gold_url = gold_url;
        }

        //任务信息
        private String assign_str;
        private String assign_name;
        private String assign_url;
        /**
         * Primitive int defaulting to 0; its getter returns it unchanged.
         */
        private int is_assign;

        public String getAssign_str() {
            return assign_str;
        }

        public void setAssign_str(String assign_str) {
            this.assign_str = assign_str;
        }

        public String getAssign_name() {
            return assign_name;
        }

        public void setAssign_name(String assign_name) {
            this.assign_name = assign_name;
        }

        public String getAssign_url() {
            return assign_url;
        }

        public void setAssign_url(String assign_url) {
            this.assign_url = assign_url;
        }

        public int getIs_assign() {
            return is_assign;
        }

        public void setIs_assign(int is_assign) {
            this.is_assign = is_assign;
        }

        //等级信息
        private String level_name;
        private String level_url;
        /**
         * Returned raw with no default, unlike u_level_num below, so the two can disagree when one
         * is unset.
         */
        private String u_level;

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getLevel_url() {
            return level_url;
        }

        public void setLevel_url(String level_url) {
            this.level_url = level_url;
        }

        public String getU_level() {
            return u_level;
        }

        public void setU_level(String u_level) {
            this.u_level = u_level;
        }

        //当前等级
        private String u_level_num;
        private String u_level_name;

        public String getU_level_num() {
            // TextUtils.isEmpty is true for both null and "", so an unset value or "" gives "1",
            // while "3" gives "3". The result is still a String, and a non-numeric value passes
            // through unchanged.
            return !TextUtils.isEmpty(u_level_num) ? u_level_num : "1";
        }

        public void setU_level_num(String u_level_num) {
            this.u_level_num = u_level_num;
        }

        public String getU_level_name() {
            // Null and "" both come back as "", so the result is never null.
            return !TextUtils.isEmpty(u_level_name) ? u_level_name : "";
        }

        public void setU_level_name(String u_level_name) {
            this.u_level_name = u_level_name;
        }

        private String reward_txt;//激活活动的文案

        public String getReward_txt() {
            // Null and "" both come back as "", so the result is never null.
            return !TextUtils.isEmpty(reward_txt) ? reward_txt : "";
        }

        public void setReward_txt(String reward_txt) {
            this.reward_txt = reward_txt;
        }

        private String balance;//金币值

        public String getBalance() {
            // Only null is turned into ""; an empty string is returned as stored.
            return balance != null ? balance : "";
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        /**
         * Primitive boolean, so it reads false until set to true.
         */
        private boolean has_new_envelope;//是否有新红包
        public boolean isHas_new_envelope() {
            return has_new_envelope;
        }

        public void setHas_new_envelope(boolean has_new_envelope) {
            this.has_new_envelope = has_new_envelope;
        }

    }

}
