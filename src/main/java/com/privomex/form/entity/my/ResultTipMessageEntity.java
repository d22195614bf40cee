/*
 * Holds an int ret, a String text and a list of DataEntity entries, each an int mid with a
 * username, content and time. It is a plain holder: getters return exactly what the setters
 * stored, and unset fields stay 0 or null.
 */
package com.privomex.form.entity.my;

import java.util.List;

public class ResultTipMessageEntity {
    private int ret;
    private String text;
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * Fields are declared in the order mid, username, content, time, but the accessors list mid
     * last. Their order has no effect on behaviour.
     */
    public static class DataEntity {
        private int mid;
        private String username;
        private String content;
        /**
         * Stored as a String as given, not parsed into a date.
         */
        private String time;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }
    }
}
