/*
 * Holds the flag value that Role.merchantDefault is matched against when the default merchant role
 * is looked up.
 */
package com.belrotro.ekyc.core.constant;

public enum RoleConstant {
    /**
     * Flag of the role every new merchant receives.
     */
    MERCHANT_DEFAULT(Boolean.TRUE);

    private final Boolean value;

    RoleConstant(Boolean value) {
        this.value = value;
    }

    public Boolean getValue() {
        return value;
    }
}
