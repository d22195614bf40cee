/*
 * Holds an int ret, a String text and a single DataEntity record. Every field of that record,
 * including amount and account_balance, is a String. No number parsing happens here, so amounts
 * keep exactly the text that was set, and a caller must convert them before doing any arithmetic.
 */
package com.privomex.form.entity.wallet;

public class MyAssetBalanceDetailEntity {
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
     * One record, not a list as in the contact and message entities. Each field stays null until
     * its setter runs.
     */
    public static class DataEntity {
        private String type;
        private String type2;
        /**
         * Stored as text with no rounding or validation; "12.50" stays "12.50", and a non-numeric
         * value is kept just as well.
         */
        private String amount;
        private String date;
        /**
         * out_trade_no and trade_no are two separate strings. Nothing here requires either one or
         * relates them.
         */
        private String out_trade_no;
        private String pay_type;
        private String trade_no;
        /**
         * A String like amount, so no sum or comparison with amount can happen without parsing
         * first.
         */
        private String account_balance;
        private String note;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType2() {
            return type2;
        }

        public void setType2(String type2) {
            this.type2 = type2;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public String getAccount_balance() {
            return account_balance;
        }

        public void setAccount_balance(String account_balance) {
            this.account_balance = account_balance;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
