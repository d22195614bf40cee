/*
 * Nests three levels: an int id with a ReplyEntity, whose DataEntity holds the text content and a
 * to_user of type CommonUserEntity. Reading the text takes getReply().getData().getContent(), and
 * each level is null until it is set, so a caller must check every step.
 */
package com.privomex.form.entity.pai.newpai;

import com.privomex.form.entity.common.CommonUserEntity;

public class PaiReplyCallBackEntity {
    private int id;
    private ReplyEntity reply;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ReplyEntity getReply() {
        return reply;
    }

    public void setReply(ReplyEntity reply) {
        this.reply = reply;
    }

    public static class ReplyEntity {
        /**
         * Null until setData is called, so getData() callers need a null check.
         */
        private DataEntity data;

        public DataEntity getData() {
            return data;
        }

        public void setData(DataEntity data) {
            this.data = data;
        }

        public static class DataEntity {
            private String content;
            private CommonUserEntity to_user;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public CommonUserEntity getTo_user() {
                return to_user;
            }

            public void setTo_user(CommonUserEntity to_user) {
                this.to_user = to_user;
            }
        }
    }
}
