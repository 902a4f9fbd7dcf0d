/*
 * Named user settings. ENABLE and CHANNEL_MERCHANT hold the Integer 1 and CHANNEL_MERCHANT_STR
 * holds text, so casting to the wrong type throws ClassCastException.
 */
package com.belrotro.ekyc.core.constant;

/**
 * Values are Integer or String; callers cast getValue() to the type they need.
 */
public enum UserConstant {
    ENABLE(1),
    CHANNEL_MERCHANT(1),
    CHANNEL_MERCHANT_STR("MERCHANT");

    private final Object value;

    UserConstant(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
