/*
 * Maps each state of a balance change request to the integer kept in the entity's status column
 * and matched by queries.
 */
package com.belrotro.ekyc.request_balance_change.constant;

public enum RequestBalanceChangeConstant {
    PENDING(1),
    APPROVED(2),
    REJECTED(3);

    private final Integer value;

    RequestBalanceChangeConstant(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
