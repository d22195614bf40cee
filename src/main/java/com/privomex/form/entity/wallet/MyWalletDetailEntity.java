/*
 * Holds an int ret, a String text and one MyWalletDetailData. That record mixes int fields with
 * String fields, all stored and returned unchanged. The ints default to 0 and the Strings to null
 * until their setters run.
 */
package com.privomex.form.entity.wallet;

public class MyWalletDetailEntity {
    private int ret;
    private String text;
    private MyWalletDetailData data;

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

    public MyWalletDetailData getData() {
        return data;
    }

    public void setData(MyWalletDetailData data) {
        this.data = data;
    }

    public static class MyWalletDetailData {
        /**
         * tips is text, while tips_type is a separate int; this class does not relate the two.
         */
        private String tips;
        private int tips_type;
        /**
         * pay, cash, charge and gift are plain ints. An unset one reads as 0, which cannot be told
         * apart from a set 0.
         */
        private int pay;
        private int cash;
        private int charge;
        private int gift;
        /**
         * buy_gold is an int, while buy_gold_str and buy_gold_cash are Strings. Each is set on its
         * own, and nothing keeps them consistent.
         */
        private int buy_gold;
        private String buy_gold_str;
        private String buy_gold_cash;
        /**
         * balance and gold are Strings, not numbers, so a caller must parse them before comparing
         * or adding.
         */
        private String balance;
        private String gold;
        /**
         * gold_name and gold_store_name are two separate display strings with separate setters.
         */
        private String gold_name;
        private String gold_store_name;
        /**
         * Kept as a String like the other text fields; no format is enforced here.
         */
        private String record;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getTips_type() {
            return tips_type;
        }

        public void setTips_type(int tips_type) {
            this.tips_type = tips_type;
        }

        public int getPay() {
            return pay;
        }

        public void setPay(int pay) {
            this.pay = pay;
        }

        public int getCash() {
            return cash;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }

        public int getCharge() {
            return charge;
        }

        public void setCharge(int charge) {
            this.charge = charge;
        }

        public int getGift() {
            return gift;
        }

        public void setGift(int gift) {
            this.gift = gift;
        }

        public int getBuy_gold() {
            return buy_gold;
        }

        public void setBuy_gold(int buy_gold) {
            this.buy_gold = buy_gold;
        }

        public String getBuy_gold_str() {
            return buy_gold_str;
        }

        public void setBuy_gold_str(String buy_gold_str) {
            this.buy_gold_str = buy_gold_str;
        }

        public String getBuy_gold_cash() {
            return buy_gold_cash;
        }

        public void setBuy_gold_cash(String buy_gold_cash) {
            this.buy_gold_cash = buy_gold_cash;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getGold_name() {
            return gold_name;
        }

        public void setGold_name(String gold_name) {
            this.gold_name = gold_name;
        }

        public String getGold_store_name() {
            return gold_store_name;
        }

        public void setGold_store_name(String gold_store_name) {
            this.gold_store_name = gold_store_name;
        }

        public String getRecord() {
            return record;
        }

        public void setRecord(String record) {
            this.record = record;
        }
    }
}
