/*
 * Holds a gift-send reply: ret and text, then a DataEntity with an is_pay int and an order_id
 * string.
 */
package com.privomex.form.entity.gift;

public class GiftSendApiEntity {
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
         * An int, not a boolean, so values other than 0 and 1 are kept as given. order_id beside
         * it is null when absent.
         */
        private int is_pay;
        private String order_id;

        public int getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}
