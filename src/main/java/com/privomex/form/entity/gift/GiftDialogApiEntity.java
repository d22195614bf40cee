/*
 * Holds a gift-dialog reply: ret and text, then a DataEntity with a gold string and a list of
 * GiftDialogEntity gifts.
 */
package com.privomex.form.entity.gift;

import java.util.List;

public class GiftDialogApiEntity {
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
         * Kept as a String, not a number, so any arithmetic needs an explicit parse. That parse
         * throws NumberFormatException on non-numeric text or null.
         */
        private String gold;
        private List<GiftDialogEntity> gifts;

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public List<GiftDialogEntity> getGifts() {
            return gifts;
        }

        public void setGifts(List<GiftDialogEntity> gifts) {
            this.gifts = gifts;
        }
    }
}
