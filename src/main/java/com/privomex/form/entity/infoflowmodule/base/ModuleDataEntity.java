/*
 * Wraps a response made of an int ret, a text string and a DataEntity. DataEntity holds two lists
 * of ModuleItemEntity, head and feed, plus an ExtEntity whose only content is a list of
 * ForumTabEntity called tab_info. Reading tab_info means going through data, then ext, then
 * tab_info, and any of these can be null.
 */
package com.privomex.form.entity.infoflowmodule.base;

import com.privomex.form.entity.forum.ForumTabEntity;

import java.util.List;

public class ModuleDataEntity {
    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * head and feed share one element type, so the same kind of ModuleItemEntity object can be
         * placed in either list.
         */
        private List<ModuleItemEntity> head;
        private List<ModuleItemEntity> feed;
        private ExtEntity ext;

        public List<ModuleItemEntity> getHead() {
            return head;
        }

        public void setHead(List<ModuleItemEntity> head) {
            this.head = head;
        }

        public List<ModuleItemEntity> getFeed() {
            return feed;
        }

        public void setFeed(List<ModuleItemEntity> feed) {
            this.feed = feed;
        }

        public ExtEntity getExt() {
            return ext;
        }

        public void setExt(ExtEntity ext) {
            this.ext = ext;
        }

        /**
         * Static nested inside a static nested class, so a mapper can build it without any outer
         * instances.
         */
        public static class ExtEntity {
            private List<ForumTabEntity> tab_info;

            public List<ForumTabEntity> getTab_info() {
                return tab_info;
            }

            public void setTab_info(List<ForumTabEntity> tab_info) {
                this.tab_info = tab_info;
            }
        }
    }
}
