/*
 * Wraps a response made of an int ret, a text string and a list of PrivateMsgContentEntity
 * messages. The list keeps the order it was set with, since nothing here sorts it. Because time is
 * kept as a string, ordering by time would need parsing by the caller.
 */
package com.privomex.form.entity.my;

import java.util.List;

public class RequestPrivateMsgContentEntity {
    private int ret;
    private String text;
    private List<PrivateMsgContentEntity> data;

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

    public List<PrivateMsgContentEntity> getData() {
        return data;
    }

    public void setData(List<PrivateMsgContentEntity> data) {
        this.data = data;
    }

    /** 一条私信：发信人、内容、时间 */
    public static class PrivateMsgContentEntity {
        private String author;
        private String message;
        /**
         * A String rather than a number or date type, so no format is enforced on the stored time.
         */
        private String time;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
