/*
 * Response wrapper whose DataEntity returns an int id plus three Strings: direct, share_url and
 * share_img.
 */
package com.privomex.form.entity.pai;

public class Pai_PublishSuccessEntity {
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
     * id reads 0 and the Strings read null until they are set, so an unset id can't be told apart
     * from a real id of 0.
     */
    public static class DataEntity {
        private int id;
        private String direct;
        /**
         * share_url and share_img are stored exactly as given, with no URL check.
         */
        private String share_url;
        private String share_img;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }
    }
}
