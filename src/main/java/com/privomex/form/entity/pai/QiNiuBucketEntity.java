/*
 * Response wrapper whose DataEntity holds one String, upload_token.
 */
package com.privomex.form.entity.pai;

public class QiNiuBucketEntity {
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
         * getUpload_token keeps the underscore so that bean mapping reads the key upload_token.
         * Renaming it to camel case would change the mapped key and leave the value null.
         */
        private String upload_token;

        public String getUpload_token() {
            return upload_token;
        }

        public void setUpload_token(String upload_token) {
            this.upload_token = upload_token;
        }
    }
}
