/*
 * Enumerates quota type codes; EID_TYPE's value 1 is the type the history search is fixed to.
 */
package com.belrotro.ekyc.quota_vmg.constant;

public enum QuotaVMGConstant {
    EID_TYPE(1);

    private final Integer value;

    QuotaVMGConstant(final Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return this.value;
    }
}
