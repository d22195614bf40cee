/*
 * Carries one MyShippingAddressEntity.MyShippingAddressData value, which is null until
 * setAddressData is called.
 */
package com.privomex.form.event;

import com.privomex.form.entity.wallet.MyShippingAddressEntity;

public class AddressUpdatedEvent {
    /**
     * Stores the reference given; no copy is made.
     */
    private MyShippingAddressEntity.MyShippingAddressData addressData;

    public MyShippingAddressEntity.MyShippingAddressData getAddressData() {
        return addressData;
    }

    public void setAddressData(MyShippingAddressEntity.MyShippingAddressData addressData) {
        this.addressData = addressData;
    }
}
