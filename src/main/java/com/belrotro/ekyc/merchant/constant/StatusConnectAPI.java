/*
 * Maps the API connection status to stored integers, 0 for LOCK and 1 for UNLOCK; MerchantService
 * stores UNLOCK's value when a new merchant's DTO gives no status.
 */
package com.belrotro.ekyc.merchant.constant;

public enum StatusConnectAPI {

    LOCK(0),
    UNLOCK(1);

    private final int value;

    StatusConnectAPI(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
