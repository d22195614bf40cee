/*
 * Response wrapper whose BindThirdData holds three int flags: is_bind_qq, is_bind_wx and
 * is_bind_wb.
 */
package com.privomex.form.entity.wallet;

public class BindThirdEntity {
    private int ret;
    private String text;
    private BindThirdData data;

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

    public BindThirdData getData() {
        return data;
    }

    public void setData(BindThirdData data) {
        this.data = data;
    }

    /**
     * The three flags are independent ints with no shared rule, so any combination can be stored,
     * and each reads 0 until set.
     */
    public static class BindThirdData {
        /**
         * No range is enforced, so values other than 0 and 1 are accepted. A test written as == 1
         * and one written as != 0 give different answers for such values.
         */
        private int is_bind_qq;
        private int is_bind_wx;
        private int is_bind_wb;

        public int getIs_bind_qq() {
            return is_bind_qq;
        }

        public void setIs_bind_qq(int is_bind_qq) {
            this.is_bind_qq = is_bind_qq;
        }

        public int getIs_bind_wx() {
            return is_bind_wx;
        }

        public void setIs_bind_wx(int is_bind_wx) {
            this.is_bind_wx = is_bind_wx;
        }

        public int getIs_bind_wb() {
            return is_bind_wb;
        }

        public void setIs_bind_wb(int is_bind_wb) {
            this.is_bind_wb = is_bind_wb;
        }
    }
}
