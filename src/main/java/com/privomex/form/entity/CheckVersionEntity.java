/*
 * Wraps a ret code and text around a nested DataEntity that carries a url, content and
 * version_name, all read and written through plain getters and setters.
 */
package com.privomex.form.entity;

public class CheckVersionEntity {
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

    /**
     * The nested block stays null on the outer object until setData is called, so callers must
     * check getData before reading url, content or version_name.
     */
    public static class DataEntity {
        private String url;
        private String content;
        private String version_name;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }
    }
}
