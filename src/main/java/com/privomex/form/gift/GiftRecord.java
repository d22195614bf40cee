/*
 * A mutable bean that groups a gift's id, message, order id and source module string with its
 * display and source entities. Every field has a plain getter and setter and no other logic, and
 * each starts at null or zero until it is set.
 */
package com.privomex.form.gift;

import com.privomex.form.entity.gift.GiftDisplayEntity;
import com.privomex.form.entity.gift.GiftSourceEntity;

/**
 * Has no explicit constructor, so instances come from the implicit no-argument one and are then
 * filled through the setters.
 */
public class GiftRecord {
    private int giftId;
    private String message;
    private String orderId;
    private String sourceModule;
    private GiftDisplayEntity display;
    private GiftSourceEntity source;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSourceModule() {
        return sourceModule;
    }

    public void setSourceModule(String sourceModule) {
        this.sourceModule = sourceModule;
    }

    public GiftDisplayEntity getDisplay() {
        return display;
    }

    public void setDisplay(GiftDisplayEntity display) {
        this.display = display;
    }

    public GiftSourceEntity getSource() {
        return source;
    }

    public void setSource(GiftSourceEntity source) {
        this.source = source;
    }
}
