/*
 * Enum pairing two constants with fixed integer codes, 1 and 2, read back through getValue.
 */
package com.belrotro.ekyc.merchant.constant;

public enum MerchantConstant {

    EID_TYPE(1),

    EKYC_TYPE(2)
    ;

    private final Integer value;

    MerchantConstant(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

}
