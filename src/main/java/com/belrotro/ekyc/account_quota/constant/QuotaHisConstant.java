/*
 * Two QuotaHis type codes, charge as 1 and transaction as 2, read through getValue.
 */
package com.belrotro.ekyc.account_quota.constant;

public enum QuotaHisConstant {
    CHARGE_TYPE(1),
    TRANSACTION_TYPE(2);

    private final Integer value;

    QuotaHisConstant(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return this.value;
    }
}
